package com.evrirex.lib.corebrowser.listener;

import com.garrora.evrirex.hybrid.jsbridge.TalJsNativeParam;

public abstract class ProviderListener {


    /**
     * 获取页面跳转标识
     *
     * @param url 跳转url
     */
    public void start(String url) {
    }

    /**
     * 获取页面跳转
     *
     * @param url            跳转url
     * @param tnativeRequest 传递参数
     */
    public void start(String url, String tnativeRequest) {
    }

    /**
     * 获取页面跳转
     *
     * @param url            跳转url
     * @param tnativeRequest 传递参数
     * @param callback       回调
     */
    public void start(String url, String tnativeRequest, String callback) {

    }

    /**
     * 页面startForResult 跳转标识
     *
     * @param url         跳转url
     * @param requestCode 请求返回码
     */
    public void startForResult(String url, int requestCode) {
    }

    /**
     * 页面startForResult 跳转标识
     *
     * @param url         跳转url
     * @param requestCode 请求返回码
     * @param params      传递json参数
     */
    public void startForResult(String url, String params, int requestCode) {
    }

    /**
     * @param module
     * @param url
     * @param params      传递json参数
     * @param startType   打开类型 默认0 0-查看网页 视网页是否是由小程序url跳转页 1-查看网页 传递反转参数 否则认定是小程序url 2-表示不是小程序类型 3-直播打开目标页 8模拟小程序框架请求支付
     * @param requestCode 预留处理 默认0
     */
    public void startModule(String module, String url, String params, int startType, int requestCode) {
    }

    /**
     * 通过tag 获取所需数据
     *
     * @param tag
     * @return
     */
    public String getInfo(String tag) {
        return "";
    }

    /**
     * 申请登录H5预课接口
     *
     * @param tnativeRequest
     */
    public void xesLogin(String tnativeRequest) {

    }

    /**
     * JSBridge 调登录后重新加载当前页面
     *
     * @param tnativeRequest
     */
    public void xesLoginReload(String tnativeRequest) {

    }

    /**
     * 请求权限接口
     *
     * @param permissionType 类型
     * @param callback       回调
     */
    public void requestAuth(String permissionType, String callback) {

    }

    /**
     * 存储缓存data信息
     *
     * @param key
     * @param data
     */
    public void putCache(String key, String data) {

    }

    /**
     * 获取key缓存的信息
     *
     * @param key
     * @param callback
     */
    public void getCache(String key, String callback) {

    }

    /**
     * 删除key对应的缓存
     *
     * @param key
     */
    public void removeCache(String key) {

    }

    /**
     * 删除全部缓存
     */
    public void removeAllCache() {

    }

    /**
     * 系统toast
     *
     * @param tnativeRequest
     */
    public void alert(String tnativeRequest) {

    }

    /**
     * 显示消息提示框
     *
     * @param tnativeRequest
     */
    public void showDialog(String tnativeRequest) {

    }

    /**
     * 设置头部标题
     *
     * @param title
     */
    public void setTitle(String title) {

    }

    /**
     * 设置头部标题颜色
     *
     * @param color
     */
    public void setTitleColor(String color) {

    }

    /**
     * 　设置页面头部的显示/隐藏
     *
     * @param visible
     */
    public void setTitleVisible(int visible) {

    }

    /**
     * 设置头部菜单按钮显示或者隐藏
     *
     * @param visible
     */
    public void setTitleMenu(int visible) {

    }

    /**
     * 控制当前页面截屏
     *
     * @param callback
     */
    public void onScreenShot(String callback) {

    }

    /**
     * 控制当前页面截屏带分享按钮
     *
     * @param tnativeRequest
     */
    public void onScreenShotShare(String tnativeRequest, String callback) {

    }

    /**
     * 提供给js的回调，用于关闭当前浏览器页面
     */
    public void close() {

    }

    /**
     * 提供给js的回调，用于设置用户在点击标题栏返回按钮时，执行业务逻辑
     *
     * @param callback
     */
    public void setGoBackListener(String callback) {

    }

    /**
     * 提供给js的回调，用于返回上一个页面
     */
    public void goBack() {

    }

    /**
     * 设置确定按钮的回调
     *
     * @param callback
     */
    public void setSureBtnListener(String callback) {

    }

    /**
     * 微信安装检测 true表示已安装,false表示未安装
     *
     * @return
     */
    public boolean isInstallWx() {
        return false;
    }

    /**
     * 获取网络状态
     *
     * @return -1 = 未知状态 0 = 没有网络连接 1 = wifi连接 2 = 手机连接
     */
    public int getNetWorkStatus() {
        return 0;
    }

    /**
     * 获取设备信息
     *
     * @return 返回json字符串（devicename，devicemodel，deviceosversion）
     */
    public String deviceInfo() {
        return "";
    }

    /**
     * 获取GPS坐标信息
     *
     * @return
     */
    public String obtainGPSInfo() {
        return "";
    }

    /**
     * 微信小程序唤起接口，传递原始ID和拉起路径
     *
     * @param appId
     * @param path
     * @param updateType 版本
     */
    public void xesLaunchMiniProgram(String appId, String path, int updateType) {

    }

    /**
     * 特殊应用权限
     * 返回 0 提示没有授权应用，返回1 代表开启应用权限
     */
    public int checkPermission(int key) {
        return 0;
    }

    /**
     * 页面变化数据回传
     */
    public void webSize(String tnativeRequest) {

    }

    /**
     * 显示多层次多图片
     */
    public void showImages(String tnativeRequest) {

    }

    /**
     * 播放器播放状态，用于界面监听手机播放音频的同步操作，比如背景播放图
     *
     * @param status 播放器播放状态 播放=1 暂停=2 停止=3
     */
    public void webAudioStatus(int status) {

    }

    /**
     * 扫描二维码
     */
    public void wxScanQRCode() {

    }

    /**
     * 保存图片
     */
    public void saveImageWithBase64(String tnativeRequest, String imgBase64, String callback) {

    }

    /**
     * 换肤功能
     *
     * @param tnativeRequest
     */
    public void initApp(String tnativeRequest) {

    }

    /**
     * 键盘操作，收拢，弹出。
     *
     * @param tnativeRequest
     */
    public void keyboard(String tnativeRequest) {

    }

    /**
     * 题目切图收集的语音识别接口
     */
    public void collectVoice() {

    }

    /**
     * 点击通知跳转
     *
     * @param tnativeRequest
     */
    public void notice(String tnativeRequest) {

    }

    /**
     * lottery 开启的跳转原生功能
     *
     * @param tnativeRequest
     */

    public void jump(String tnativeRequest) {

    }

    /**
     * 刷新页面
     *
     * @param tnativeRequest
     * @param callback
     */
    public void getDataByCallBack(String tnativeRequest, String callback) {

    }


    /**
     * 获取状态栏高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        return 0;
    }


    /**
     * 检测手机内存
     *
     * @param callback
     */
    public void getMemoryInfo(String callback) {

    }

    /**
     * 开始录音
     *
     * @param tnativeRequest
     * @param callback
     */

    public void startRecord(String tnativeRequest, String callback) {

    }

    /**
     * 停止录音
     */

    public void stopRecord() {

    }


    public void scrollBarEnabled(String tnativeRequest) {

    }

    /**
     * 进行下载动作，及注册状态
     *
     * @param webUrl
     * @param path
     * @param downloadPath
     * @param callback
     */
    public void registerDownloadProcess(String webUrl, String path, String downloadPath, String callback) {
    }


    /**
     * 进行下载动作，及注册状态
     *
     * @param webUrl
     * @param path
     * @param width
     * @param height
     * @param title
     */
    public void downloadFile(String webUrl, String path, int width, int height, String title) {

    }

    /**
     * 跳转系统设置
     */
    public void jumpToSettingList() {

    }

    /**
     * H5给原生发送消息
     */
    public void postMessage(String string) {

    }

    /**
     * H5给原生发送消息
     */
    public void postMessage(String string, String callback) {

    }

    /**
     * 申请Android6.0系统权限的通用接口
     */
    public void applyPermission(int permissionCode, String id) {

    }

    /**
     * 检测Android6.0系统权限的通用接口
     */
    public int checkPermission(int permissionCode, String id) {
        return 0;
    }


    /**
     * 播放语音
     *
     * @param tnativeRequest
     */
    public void playVoice(String tnativeRequest) {

    }

    /**
     * 暂停播放语音
     *
     * @param tnativeRequest
     */
    public void pauseVoice(String tnativeRequest) {

    }

    /**
     * 停止播放语音
     *
     * @param tnativeRequest
     */
    public void stopVoice(String tnativeRequest) {

    }

    /**
     * 语音翻译
     *
     * @param text       语音翻译文本
     * @param trans      true-英译中，
     *                   false-中译英
     * @return
     */
    public String translateVoice(String text, int second, boolean trans, String voiceble, int i) {
        return "";
    }


    public String translateVoice(String text, int second, boolean trans, String voiceble) {
        return "";
    }

    /**
     * 结束语音翻译
     */
    public void stopTranslateVoice() {

    }

    /**
     * 结束语音翻译
     *
     * @param tnativeRequest
     */
    public void stopTranslateVoice(TalJsNativeParam tnativeRequest) {

    }

    /**
     * 语音翻译
     *
     * @param tnativeRequest
     */
    public void translateVoice(TalJsNativeParam tnativeRequest) {

    }

    /**
     * 重新开始语音翻译
     */
    public void reTranslateVoice() {

    }

    public String getAppVersionJs() {
        return "";
    }

    /**
     * h5获取云课堂互动题服务url
     *
     * @return
     */
    public String getInteractiveUrl() {
        return "";
    }

    /**
     * h5调用listenH5,给原生发消息
     *
     * @param storyPageId
     */
    public void addMessageListener(String storyPageId) {
    }
    public void alert(TalJsNativeParam param) {
    }
    
    public void closeWebView(TalJsNativeParam param) {
    }
    
    public void share(TalJsNativeParam param) {
    }
    
    public void previewImage(TalJsNativeParam param) {
    }
    
    public void netWorkStatus(TalJsNativeParam param) {
    }
    
    public void wechatHasInstall(TalJsNativeParam param) {
    }
    
    public void deviceInformation(TalJsNativeParam param) {
    }
    
    public void navigationBarInfo(TalJsNativeParam param) {
    }
    
    public void deviceAuthorization(TalJsNativeParam param) {
    }
    
    public void latitudeAndLongitude(TalJsNativeParam param) {
    }
    
    public void postMessage(TalJsNativeParam param) {
    }
    
    public void openWechatScanCodePage(TalJsNativeParam param) {
    }
    
    public void screenShot(TalJsNativeParam param) {
    }
    
    public void goBack(TalJsNativeParam param) {
    }
    
    public void openWechatApplet(TalJsNativeParam param) {
    }
    
    public void setNavigationBar(TalJsNativeParam param) {
    }
    
    public void saveImage(TalJsNativeParam param) {
    }
    
    public void userInformation(TalJsNativeParam param) {
    }
    
    public void openLoginPage(TalJsNativeParam param) {
    }
    
    public void startRecord(TalJsNativeParam param) {
    }
    
    public void stopRecord(TalJsNativeParam param) {
    }
    
    public void playVoice(TalJsNativeParam param) {
    }
    
    public void pauseVoice(TalJsNativeParam param) {
    }
    
    public void openPaymentPage(TalJsNativeParam param) {
    }
    
    public void openNativeScheme(TalJsNativeParam param) {
    }
    
    public void openRecordPage(TalJsNativeParam param) {
    }
    
    public void openSystemSettingsPage(TalJsNativeParam param) {
    }
    
    public void playAdvertVideo(TalJsNativeParam param) {
    }

    public void alertBySystemWithItems(TalJsNativeParam param) {
    }
    public void webViewHistoryList(TalJsNativeParam param) {
    }
}
