/*
 * Integer constants for the share flow: page types, result codes, SHARESCENE flag values, TYPE ids
 * for each grid target, and a save folder. XesShareActivity compares the share type with
 * SHARE_BIGIMAGE, compares a target's type with TYPE_QQ and TYPE_QZONE, and passes SHARE_SUCCESS,
 * SHARE_CANCEL or SHARE_ERROR to XesShareBll.onDestroy.
 */
package com.evrirex.lib.share;

import java.io.File;

/**
 * 分享配置类<br>
 */
public class XesShareConfig {
    //分享类型
    public static final int SHARE_WEBVIEW = 0x1;//通用分享弹框
    public static final int SHARE_BIGIMAGE = 0x2;//大图分享
    public static final int SHARE_WXMINI = 3;//微信小程序分享
    public static final int SHARE_BUSINESS_CARD = 4;// 名片分享
    public static final int SHARE_BUSINESS_FILE = 5;//小程序文件分享
    //分享结果
    public static final int SHARE_SUCCESS = 1;//分享成功
    /**
     * These result codes are the values qqListener passes to XesShareBll.onDestroy; UN_INSTALL
     * shares the value 4 with SHARE_BUSINESS_CARD, so the two sets must not be mixed.
     */
    public static final int SHARE_CANCEL = 2;//分享取消
    public static final int SHARE_ERROR = 3;//分享失败
    public static final int UN_INSTALL = 4;//没有安装app

    /**
     * Each scene is a distinct power of two, so several fit into one int, for example WECHAT|QQ =
     * 1|4 = 5.
     */
    public static final int SHARESCENE_WECHAT = 1;//分享到微信
    public static final int SHARESCENE_MOMENTS = 2;//分享到朋友圈
    public static final int SHARESCENE_QQ = 4;//分享到QQ
    public static final int SHARESCENE_QZONE = 8;//分享到Qzone
    public static final int SHARESCENE_WEBVIEW = 0x10;

    public static final int SHARESCENE_SAVE_PICTURE = 0x20;//保存图片
    public static final int SHARESCENE_CREATE_BUSINESS_CARD = 0x40;//分享生成办学卡片
    public static final int SHARESCENE_DOWNLOAD_BUSINESS_CARD = 0x80;//保存办学卡片
    public static final int SHARESCENE_OPEN_WITH_EXTRACT_APP = 0x100;//由第三方APP打开
    public static final int SHARESCENE_BROWSER_CLOSE = 0x200;//关闭当前web页面
    /**
     * 刷新当前H5页面
     */
    public static final int SHARESCENE_BROWSER_REFRESH = 0x400;
    public static final int SHARESCENE_CREATE_IMAGE = 0x1000;//生成大图
    public static final int SHARESCENE_WEIBO = 0x2000;//分享到微博


    /**
     * TYPE values are plain sequential ids, not bits: QQ is 4 in both sets, but QZONE is 5 here
     * and 8 as a scene.
     */
    public static final int TYPE_WECHAT = 1;//分享到微信
    public static final int TYPE_MOMENTS = 2;//分享到朋友圈
    public static final int TYPE_PASTE = 3;//分享到剪切板
    public static final int TYPE_QQ = 4;//分享到QQ
    public static final int TYPE_QZONE = 5;//分享到Qzone
    public static final int TYPE_SAVE_PICTURE = 6;// 保存图片
    public static final int TYPE_CREATE_BUSINESS_CARD = 7;//分享生成办学卡片
    public static final int TYPE_SAVE_BUSINESS_CARD = 8;// 保存办学卡片
    public static final int TYPE_OPEN_WITH_EXTRACT_APP = 9;//由第三方APP打开
    public static final int TYPE_BROWSER_REFRESH = 10;// h5刷新
    public static final int TYPE_BROWSER_CLOSE = 11;//关闭当前web页面
    public static final int TYPE_CREATE_IMAGE = 12; //生成大图
    public static final int TYPE_WEIBO = 13;//分享到微博


    /**
     * 图片本地保存文件夹
     */
    public static final String IMAGE_SAVE_DIR = "parentsmeeting" + File.separator + "save_images" + File.separator;

}
