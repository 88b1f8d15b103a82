/*
 * Derives per-business-line settings from the static fields of SDKInfo, so its results depend on
 * SDKInfo being filled in first. Log-service hosts and app ids and keys are public mutable statics
 * returned as they are by their getters. Legal-page links are built either as bundled asset pages
 * or as remote pages under privacyHost tagged with the business-line id.
 */
package com.evrirex.lib.framework.config;

import android.text.TextUtils;

/**
 * 按业务线区分的应用基础配置：名称、协议地址、UA、日志服务的地址与appid/appkey
 * （地址与密钥可在初始化前改写）
 */
public class AppBaseInfo {

    public static String privacyHost = "https://app.evrirex.com";
    public static String monitorHost = "https://log.monitor.example/log";
    public static String unifyHost = "https://log.unify.example/log";
    public static String liveApmHost = "https://log.liveapm.example/log";
    public static String performHost = "https://log.perform.example/log";
    public static String monitorAppId = "YOUR_MONITOR_APP_ID";
    public static String monitorAppKey = "YOUR_MONITOR_APP_KEY";
    public static String unifyAppId = "YOUR_UNIFY_APP_ID";
    public static String unifyAppKey = "YOUR_UNIFY_APP_KEY";
    public static String liveApmAppId = "YOUR_LIVE_APM_APP_ID";
    public static String liveApmAppKey = "YOUR_LIVE_APM_APP_KEY";
    public static String performAppId = "YOUR_PERFORM_APP_ID";
    public static String performAppSubmitId = "YOUR_PERFORM_SUBMIT_ID";
    public static String performAppKey = "YOUR_PERFORM_APP_KEY";

    /**
     * 本地协议版本
     */
    private static final int PRIVACY_VER = 6;

    public static String getAppName() {
        return SDKInfo.appName;
    }

    public static boolean isSubjectApp() {
        // Calling equals on the constant keeps these checks false rather than throwing when
        // businessLineId is null.
        return APPInfoConfig.SUBJECT_APPID.equals(SDKInfo.businessLineId);
    }

    public static boolean isHighSchoolApp() {
        return APPInfoConfig.HIGH_SCHOOL_APPID.equals(SDKInfo.businessLineId);
    }

    public static boolean isWxAPP() {
        return APPInfoConfig.WX_APPID.equals(SDKInfo.businessLineId);
    }

    /**
     * WebView UA后缀，如" xesApp/1.00.03 bl/119"
     */
    public static String getWebUa(boolean withSpace) {
        return (withSpace ? " " : "") + "xesApp/" + SDKInfo.VERSION_NAME + " bl/" + SDKInfo.businessLineId;
    }

    /**
     * 分享等外链地址：去掉首尾空白，无协议的"//"地址补https
     */
    public static String uaCheck(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String u = url.trim();
        return u.startsWith("//") ? "https:" + u : u;
    }

    /**
     * This key and the WebView key below differ only by a hyphen versus an underscore.
     */
    public static String getToKenKey() {
        return "tal-token";
    }

    public static String getWebviewToKenKey() {
        return "tal_token";
    }

    public static String getPrivacyKey() {
        return "privacy_version_" + SDKInfo.businessLineId;
    }

    public static int getPrivacyVer() {
        return PRIVACY_VER;
    }

    private static String legal(String name, boolean local) {
        // local picks a bundled asset page named name.html; otherwise the page sits under
        // privacyHost at /legal/, with the business line as the bl query parameter.
        return local ? "file:///android_asset/legal/" + name + ".html"
                : privacyHost + "/legal/" + name + "?bl=" + SDKInfo.businessLineId;
    }

    public static String getUserAgreement(boolean local) {
        return legal("user-agreement", local);
    }

    public static String getPrivacyHtml(boolean local) {
        return legal("privacy-policy", local);
    }

    public static String getChildrenAgreement(boolean local) {
        return legal("children-privacy", local);
    }

    /**
     * The getters read the fields at call time, so hosts or keys reassigned before use take
     * effect.
     */
    public static String getMonitorHost() {
        return monitorHost;
    }

    public static String getUnifyHost() {
        return unifyHost;
    }

    public static String getLiveApmHost() {
        return liveApmHost;
    }

    public static String getPerformHost() {
        return performHost;
    }

    public static String getMonitorAppIdId() {
        return monitorAppId;
    }

    public static String getMonitorAppKey() {
        return monitorAppKey;
    }

    public static String getUnifyAppId() {
        return unifyAppId;
    }

    public static String getUnifyAppKey() {
        return unifyAppKey;
    }

    public static String getLiveApmAppId() {
        return liveApmAppId;
    }

    public static String getLiveApmAppKey() {
        return liveApmAppKey;
    }

    public static String getPerformAppId() {
        return performAppId;
    }

    public static String getPerformAppSubmitId() {
        return performAppSubmitId;
    }

    public static String getPerformAppKey() {
        return performAppKey;
    }
}
