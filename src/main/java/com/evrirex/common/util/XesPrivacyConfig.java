/*
 * Holds the shared preference keys, display titles and consent messages for the privacy flow, plus
 * thin accessors for the policy documents. Each accessor pair delegates to AppBaseInfo: the plain
 * getters pass false and the Local getters pass true, choosing between the two variants of the
 * privacy policy, user agreement and children's rules. The messages that embed SDKInfo.appName are
 * concatenated once, when the class is initialised, so they show whatever name was set at that
 * moment.
 */
package com.evrirex.common.util;

import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.SDKInfo;

public class XesPrivacyConfig {
    /**
     * Preference key under which XesPrivacyUtils reads the last acknowledged policy version,
     * stored as a numeric string.
     */
    public static final String XES_PRIVACY_ALERT_FLAG = "xes_app_common_privacy_alert_flag";
    public static final String XES_PRIVACY_ALERT_IS_FIRST = "xes_app_common_privacy_is_first";
    public static final String XES_PRIVACY_NAME = "《用户个人信息保护政策》";
    public static final String XES_SIMPLE_PRIVACY_YOUNGER_NAME = "《儿童个人保护规则》";
    /**
     * Not final, so other code can reassign this title at runtime.
     */
    public static String XES_SIMPLE_PRIVACY_USER_NAME = "《用户协议》";
    public static final String XES_PRIVACY_YOUNGER_NAME = "《儿童个人信息保护规则》";
    /**
     * Carries a %s placeholder that is not filled here; a caller must format it before display.
     */
    public static String XES_PRIVACY_USER_NAME = "《%s用户协议》";
    public static final String XES_PRIVACY_YOUNGER_MESSAGE = "由于您未满14岁，请确保获取监护人的同意后，再使用" + SDKInfo.appName + "APP。详情请参见《儿童个人信息保护规则》";
    /**
     * Not final like the title above, and built from the app name at class load.
     */
    public static String XES_PRIVACY_TOUR_MESSAGE = SDKInfo.appName + "将采用互联网业内的标准技术措施和数据安全措施保护您的个人信息安全。\n" +
              "我们可能会申请系统设备权限收集日志信息，用于排查相关问题，并申请存储权限，用于下载及缓存相关文件。您可以查看用《" + SDKInfo.appName + "用户协议》、《用户个人信息保护政策》和《儿童个人信息保护规则》查看您享有的权益和相应条款。\n" +
              "上述权限以及相册、存储空间这些敏感权限均不会默认或强制开启收集信息。\n" +
              "您的信任对我们非常重要！若您仍不同意本隐私政策，很遗憾我们将无法继续为您提供服务。";


    public static final int XES_PRIVACY_VESION_LOCAL = 6;
    public static final String XES_PRIVACY_ALERT = "1";
    /**
     * Key for an int flag that hasConfirmedPrivacy compares with LOOK_UP_AGREE.
     */
    public static final String XES_PRIVACY_LOOK_UP = "xes_app_privacy_look_up";
    public static final String XES_PRIVACY_PATH = "/xescommon/privacy";
    /**
     * The stored value that counts as agreement; LOOK_UP_ONLY or an absent value does not.
     */
    public static final int LOOK_UP_AGREE = 2;
    public static final int LOOK_UP_ONLY = 1;
    public static final String XES_WRITEOFF_NET_HTML = "https://web.privacy.example/privacy/accountCancellation";



    /**
     * Online variant: the false argument selects it, while the Local getters below pass true.
     */
    public static String getPrivacyHtml() {
        return AppBaseInfo.getPrivacyHtml(false);
    }

    public static String getUserAgreement() {
        return AppBaseInfo.getUserAgreement(false);
    }

    public static String getChildrenAgreement() {
        return AppBaseInfo.getChildrenAgreement(false);
    }

    public static String getLocalPrivacyHtml() {
        return AppBaseInfo.getPrivacyHtml(true);
    }

    public static String getLocalUserAgreement() {
        return AppBaseInfo.getUserAgreement(true);
    }

    public static String getLocalChildrenAgreement() {
        return AppBaseInfo.getChildrenAgreement(true);
    }
}
