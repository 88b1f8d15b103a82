/*
 * Exposes native features to page JavaScript once this object is registered with a WebView;
 * Android lets pages call only the methods marked @JavascriptInterface. Each method passes its
 * arguments unchanged and in order to the ProviderListener given at construction, and returns that
 * listener's value. When the listener is null, every call does nothing and value-returning methods
 * fall back to "", false or 0. These are the same defaults ProviderListener returns when a
 * subclass does not override a method. Page calls arrive on the WebView's background bridge
 * thread, not the main thread, so listener code that touches views has to post to the main thread.
 */
package com.evrirex.lib.corebrowser.provider;

import android.webkit.JavascriptInterface;

import com.evrirex.lib.corebrowser.listener.ProviderListener;

public class FunctionProvider {

    /**
     * Receives every forwarded call. It is set only in the constructor, so a provider made with
     * null does nothing for its whole life.
     */
    private ProviderListener mProviderListener;

    /**
     * BrowserManager registers each provider under one JavaScript name, and several providers may
     * share a single listener.
     */
    public FunctionProvider(ProviderListener listener) {
        this.mProviderListener = listener;
    }

    /**
     * The start overloads, like the other overloaded methods here, differ in argument count; that
     * count is how a page call such as start(url, data) reaches the two-argument version.
     */
    @JavascriptInterface
    public void start(String url) {
        if (mProviderListener != null) {
            mProviderListener.start(url);
        }
    }

    @JavascriptInterface
    public void start(String url, String tnativeRequest) {
        if (mProviderListener != null) {
            mProviderListener.start(url, tnativeRequest);
        }
    }

    @JavascriptInterface
    public void start(String url, String tnativeRequest, String callback) {
        if (mProviderListener != null) {
            mProviderListener.start(url, tnativeRequest, callback);
        }
    }

    @JavascriptInterface
    public void startForResult(String url, int requestCode) {
        if (mProviderListener != null) {
            mProviderListener.startForResult(url, requestCode);
        }
    }

    /**
     * The middle argument fills the listener's params slot, so startForResult(url, json, 2)
     * forwards json as the payload and 2 as requestCode.
     */
    @JavascriptInterface
    public void startForResult(String url, String tnativeRequest, int requestCode) {
        if (mProviderListener != null) {
            mProviderListener.startForResult(url, tnativeRequest, requestCode);
        }
    }

    /**
     * Arguments are passed by position: url fills the listener's module slot, tnativeRequest its
     * url, isOrientation its params and isTop its startType. So a page calling startModule("m",
     * "u", "{}", 1, 0) delivers module m, url u, params {} and startType 1.
     */
    @JavascriptInterface
    public void startModule(String url, String tnativeRequest, String isOrientation, int isTop, int requestCode) {
        if (mProviderListener != null) {
            mProviderListener.startModule(url, tnativeRequest, isOrientation, isTop, requestCode);
        }
    }


    /**
     * Returns whatever string the listener gives for tag. The empty string is both the no-listener
     * fallback and ProviderListener's default, so the page cannot tell an unknown tag from a
     * missing listener.
     */
    @JavascriptInterface
    public String getInfo(String tag) {
        if (mProviderListener != null) {
            return mProviderListener.getInfo(tag);
        }
        return "";
    }

    @JavascriptInterface
    public void xesLogin(String tnativeRequest) {
        if (mProviderListener != null) {
            mProviderListener.xesLogin(tnativeRequest);
        }
    }

    @JavascriptInterface
    public void xesLoginReload(String tnativeRequest) {
        if (mProviderListener != null) {
            mProviderListener.xesLoginReload(tnativeRequest);
        }
    }

    /**
     * Arguments are passed in order, so the first fills the listener's permissionType slot and the
     * second its callback slot.
     */
    @JavascriptInterface
    public void requestAuth(String tnativeRequest, String type) {
        if (mProviderListener != null) {
            mProviderListener.requestAuth(tnativeRequest, type);
        }
    }

    /**
     * The first argument of putCache, getCache and removeCache is the key for the listener's cache
     * methods. getCache returns nothing itself; it hands the listener a callback name, so the
     * listener has to deliver the value back to the page.
     */
    @JavascriptInterface
    public void putCache(String id, String data) {
        if (mProviderListener != null) {
            mProviderListener.putCache(id, data);
        }
    }

    @JavascriptInterface
    public void getCache(String data, String callback) {
        if (mProviderListener != null) {
            mProviderListener.getCache(data, callback);
        }
    }

    @JavascriptInterface
    public void removeCache(String id) {
        if (mProviderListener != null) {
            mProviderListener.removeCache(id);
        }
    }

    @JavascriptInterface
    public void removeAllCache() {
        if (mProviderListener != null) {
            mProviderListener.removeAllCache();
        }
    }

    @JavascriptInterface
    public void alert(String tnativeRequest) {
        if (mProviderListener != null) {
            mProviderListener.alert(tnativeRequest);
        }
    }

    @JavascriptInterface
    public void showDialog(String tnativeRequest) {
        if (mProviderListener != null) {
            mProviderListener.showDialog(tnativeRequest);
        }
    }

    @JavascriptInterface
    public void setTitle(String tnativeRequest) {
        if (mProviderListener != null) {
            mProviderListener.setTitle(tnativeRequest);
        }
    }

    @JavascriptInterface
    public void setTitleColor(String tnativeRequest) {
        if (mProviderListener != null) {
            mProviderListener.setTitleColor(tnativeRequest);
        }
    }

    @JavascriptInterface
    public void setTitleVisible(int isVisible) {
        if (mProviderListener != null) {
            mProviderListener.setTitleVisible(isVisible);
        }
    }

    @JavascriptInterface
    public void setTitleMenu(int isVisible) {
        if (mProviderListener != null) {
            mProviderListener.setTitleMenu(isVisible);
        }
    }

    @JavascriptInterface
    public void onScreenShot(final String callback) {
        if (mProviderListener != null) {
            mProviderListener.onScreenShot(callback);
        }
    }

    /**
     * shareInfo fills the listener's tnativeRequest slot, followed by the callback name.
     */
    @JavascriptInterface
    public void onScreenShotShare(String shareInfo, String callback) {
        if (mProviderListener != null) {
            mProviderListener.onScreenShotShare(shareInfo, callback);
        }
    }

    @JavascriptInterface
    public void close() {
        if (mProviderListener != null) {
            mProviderListener.close();
        }
    }

    @JavascriptInterface
    public void setGoBackListener(String callback) {
        if (mProviderListener != null) {
            mProviderListener.setGoBackListener(callback);
        }
    }

    @JavascriptInterface
    public void goBack() {
        if (mProviderListener != null) {
            mProviderListener.goBack();
        }
    }

    @JavascriptInterface
    public void setSureBtnListener(String callback) {
        if (mProviderListener != null) {
            mProviderListener.setSureBtnListener(callback);
        }
    }

    /**
     * Without a listener this reports false, the same as ProviderListener's default, so a page
     * reads a missing listener as the app not being installed.
     */
    @JavascriptInterface
    public boolean isInstallWx() {
        if (mProviderListener != null) {
            return mProviderListener.isInstallWx();
        }
        return false;
    }

    /**
     * The fallback 0 sits on the listener's documented scale (-1 unknown, 0 none, 1 wifi, 2
     * mobile), so with no listener the page sees no connection rather than unknown.
     */
    @JavascriptInterface
    public int getNetWorkStatus() {
        if (mProviderListener != null) {
            return mProviderListener.getNetWorkStatus();
        }
        return 0;
    }

    /**
     * deviceInfo and obtainGPSInfo return the listener's strings, or "" when there is no listener,
     * so the page must handle an empty string where it expects JSON.
     */
    @JavascriptInterface
    public String deviceInfo() {
        if (mProviderListener != null) {
            return mProviderListener.deviceInfo();
        }
        return "";
    }

    @JavascriptInterface
    public String obtainGPSInfo() {
        if (mProviderListener != null) {
            return mProviderListener.obtainGPSInfo();
        }
        return "";
    }

    @JavascriptInterface
    public void xesLaunchMiniProgram(String appId, String path, int type) {
        if (mProviderListener != null) {
            mProviderListener.xesLaunchMiniProgram(appId, path, type);
        }
    }

    /**
     * Returns the listener's int unchanged, or 0 without a listener; the listener's own comment
     * describes 0 as no permission.
     */
    @JavascriptInterface
    public int checkPermission(int key) {
        if (mProviderListener != null) {
            return mProviderListener.checkPermission(key);
        }
        return 0;
    }

    @JavascriptInterface
    public void webSize(final String tnativeRequest) {
        if (mProviderListener != null) {
            mProviderListener.webSize(tnativeRequest);
        }
    }

    @JavascriptInterface
    public void showImages(final String tnativeRequest) {
        if (mProviderListener != null) {
            mProviderListener.showImages(tnativeRequest);
        }
    }
    

    @JavascriptInterface
    public void webAudioStatus(int status) {
        if (mProviderListener != null) {
            mProviderListener.webAudioStatus(status);
        }
    }

    @JavascriptInterface
    public void wxScanQRCode() {
        if (mProviderListener != null) {
            mProviderListener.wxScanQRCode();
        }
    }

    @JavascriptInterface
    public void saveImageWithBase64(String tnativeRequest, String imgBase64, String callback) {
        if (mProviderListener != null) {
            mProviderListener.saveImageWithBase64(tnativeRequest, imgBase64, callback);
        }
    }

    @JavascriptInterface
    public void initApp(String tnativeRequest) {
        if (mProviderListener != null) {
            mProviderListener.initApp(tnativeRequest);
        }
    }

    @JavascriptInterface
    public void keyboard(final String tnativeRequest) {
        if (mProviderListener != null) {
            mProviderListener.keyboard(tnativeRequest);
        }
    }

    @JavascriptInterface
    public void collectVoice() {
        if (mProviderListener != null) {
            mProviderListener.collectVoice();
        }
    }

    @JavascriptInterface
    public void notice(String tnativeRequest) {
        if (mProviderListener != null) {
            mProviderListener.notice(tnativeRequest);
        }
    }


    @JavascriptInterface
    public void jump(String tnativeRequest) {
        if (mProviderListener != null) {
            mProviderListener.jump(tnativeRequest);
        }
    }

    /**
     * webUrl fills the listener's tnativeRequest slot, followed by the callback name.
     */
    @JavascriptInterface
    public void getDataByCallBack(String webUrl, String callback) {
        if (mProviderListener != null) {
            mProviderListener.getDataByCallBack(webUrl, callback);
        }
    }


    /**
     * The value comes from the listener, or 0 without one, so a page that uses it for layout gets
     * no offset when there is no listener.
     */
    @JavascriptInterface
    public int getStatusBarHeight() {
        if (mProviderListener != null) {
            return mProviderListener.getStatusBarHeight();
        }
        return 0;
    }


    @JavascriptInterface
    public void getMemoryInfo(String callback) {
        if (mProviderListener != null) {
            mProviderListener.getMemoryInfo(callback);
        }
    }

    @JavascriptInterface
    public void startRecord(String tnativeRequest, String callback) {
        if (mProviderListener != null) {
            mProviderListener.startRecord(tnativeRequest, callback);
        }
    }

    @JavascriptInterface
    public void stopRecord() {
        if (mProviderListener != null) {
            mProviderListener.stopRecord();
        }
    }

    @JavascriptInterface
    public void scrollBarEnabled(String tnativeRequest) {
        if (mProviderListener != null) {
            mProviderListener.scrollBarEnabled(tnativeRequest);
        }
    }

    /**
     * All four strings are passed straight through; downLoadPath fills the listener's downloadPath
     * argument.
     */
    @JavascriptInterface
    public void registerDownloadProcess(String webUrl, String path, String downLoadPath, String callback) {
        if (mProviderListener != null) {
            mProviderListener.registerDownloadProcess(webUrl, path, downLoadPath, callback);
        }
    }

    /**
     * width and height arrive as ints alongside the url, path and title, in the same order the
     * listener declares them.
     */
    @JavascriptInterface
    public void downloadFile(String webUrl, String path, int width, int height, String title) {
        if (mProviderListener != null) {
            mProviderListener.downloadFile(webUrl, path, width, height, title);
        }
    }


    /**
     * 跳转系统设置
     */
    @JavascriptInterface
    public void jumpToSettingList() {
        if (mProviderListener != null) {
            mProviderListener.jumpToSettingList();
        }
    }

    /**
     * h5给原生发送消息
     */
    @JavascriptInterface
    public void postMessage(String string) {
        // The one- and two-argument postMessage are told apart by argument count; only the second
        // gives the listener a callback name to answer on.
        if (mProviderListener != null) {
            mProviderListener.postMessage(string);
        }
    }

    /**
     * h5给原生发送消息
     */
    @JavascriptInterface
    public void postMessage(String string, String callback) {
        if (mProviderListener != null) {
            mProviderListener.postMessage(string, callback);
        }
    }

    /**
     * 申请Android6.0系统权限的通用接口
     */
    @JavascriptInterface
    public void applyPermission(int id, String string) {
        // id fills the listener's permissionCode slot and string its id slot.
        if (mProviderListener != null) {
            mProviderListener.applyPermission(id, string);
        }
    }

    /**
     * 检测Android6.0系统权限的通用接口
     */
    @JavascriptInterface
    public void checkPermission(int id, String string) {
        if (mProviderListener != null) {
            mProviderListener.checkPermission(id, string);
        }
    }

    /**
     * 播放语音
     *
     * @param tnativeRequest
     */
    @JavascriptInterface
    public void playVoice(String tnativeRequest) {
        if (mProviderListener != null) {
            mProviderListener.playVoice(tnativeRequest);
        }
    }

    /**
     * 暂停播放语音
     *
     * @param tnativeRequest
     */
    @JavascriptInterface
    public void pauseVoice(String tnativeRequest) {
        if (mProviderListener != null) {
            mProviderListener.pauseVoice(tnativeRequest);
        }
    }

    /**
     * 停止播放语音
     *
     * @param tnativeRequest
     */
    @JavascriptInterface
    public void stopVoice(String tnativeRequest) {
        if (mProviderListener != null) {
            mProviderListener.stopVoice(tnativeRequest);
        }
    }

    /**
     * 开始语音翻译
     *
     * @param tnativeRequest
     */
    @JavascriptInterface
    public String translateVoice(String tnativeRequest, int second, boolean trans, String translateLanType, int i) {
        // In this five-argument form, translateLanType fills the listener's voiceble slot and the
        // extra int i is passed through untouched. The listener's string result is returned to the
        // page.
        if (mProviderListener != null) {
            return mProviderListener.translateVoice(tnativeRequest, second, trans, translateLanType, i);
        }

        return "";
    }

    /**
     * 开始语音翻译
     *
     * @param tnativeRequest
     */
    @JavascriptInterface
    public String translateVoice(String tnativeRequest, int second, boolean trans, String translateLanType) {
        // This four-argument form is chosen when the page omits the last int. It returns "" both
        // without a listener and under ProviderListener's default.
        if (mProviderListener != null) {
            return mProviderListener.translateVoice(tnativeRequest, second, trans, translateLanType);
        }

        return "";
    }

    /**
     * 停止语音翻译
     */
    @JavascriptInterface
    public void stopTranslateVoice() {
        // Calls only the listener's no-argument stopTranslateVoice, not its TalJsNativeParam
        // overload.
        if (mProviderListener != null) {
            mProviderListener.stopTranslateVoice();
        }
    }

    /**
     * 重新开启语音翻译
     */
    @JavascriptInterface
    public void reTranslateVoice() {
        if (mProviderListener != null) {
            mProviderListener.reTranslateVoice();
        }
    }

    @JavascriptInterface
    public String getAppVersionJs() {
        if (mProviderListener != null) {
            // Returns the listener's string; as with every string method here, a page gets an
            // empty string when nothing overrides it.
            return mProviderListener.getAppVersionJs();
        }
        return "";
    }

    /**
     * h5获取云课堂互动题服务url
     *
     * @return
     */
    @JavascriptInterface
    public String getInteractiveUrl() {
        if (mProviderListener != null) {
            return mProviderListener.getInteractiveUrl();
        }
        return "";
    }

    /**
     * h5调用listenH5,给原生发消息
     *
     * @param storyPageId
     */

    @JavascriptInterface
    public void addMessageListener(String storyPageId) {
        // storyPageId is passed on as is; this method neither returns nor stores anything itself.
        if (mProviderListener != null) {
            mProviderListener.addMessageListener(storyPageId);
        }
    }
}
