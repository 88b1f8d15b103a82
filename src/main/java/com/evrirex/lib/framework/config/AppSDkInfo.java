/*
 * Stores app ids for third-party SDKs as public mutable statics read through getters, plus a
 * default share text built from the app name.
 */
package com.evrirex.lib.framework.config;

/**
 * 第三方SDK的appid（占位值，发布时替换）
 */
public class AppSDkInfo {
    public static String wxAppId = "YOUR_WX_APP_ID";
    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String loginClientId = "YOUR_LOGIN_CLIENT_ID";
    public static String shenDunId = "YOUR_SHENDUN_ID";
    public static String umAppId = "YOUR_UMENG_APP_ID";
    public static String buglyAppId = "YOUR_BUGLY_APP_ID";

    public static String getWxAppId() {
        return wxAppId;
    }

    public static String getQQAppId() {
        return qqAppId;
    }

    public static String getLoginClientId() {
        return loginClientId;
    }

    public static String getShenDunId() {
        return shenDunId;
    }

    public static String getUmAPPid() {
        return umAppId;
    }

    public static String getBuglyAPPid() {
        return buglyAppId;
    }

    /**
     * 分享默认描述语
     */
    public static String getSogLen() {
        // Built on each call from SDKInfo.appName, so the text carries no name until that field is
        // set; it invites the user to study with the app.
        return "快来和" + SDKInfo.appName + "一起学习吧";
    }
}
