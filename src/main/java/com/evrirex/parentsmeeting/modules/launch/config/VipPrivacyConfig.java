/*
 * Gathers legal-document addresses as static strings. Six final values are copied from
 * XesPrivacyConfig when the class first initializes, as network and local variants of the user
 * agreement, privacy policy and children's agreement. Three relative paths also append
 * AppConfig.LEGAL_CONFIGS as the from parameter.
 */
package com.evrirex.parentsmeeting.modules.launch.config;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.XesPrivacyConfig;

public class VipPrivacyConfig {

    public static final String XES_PRIVACY_USER_NET_HTML = XesPrivacyConfig.getUserAgreement();
    public static final String XES_PRIVACY_NET_HTML = XesPrivacyConfig.getPrivacyHtml();
    public static final String XES_YOUNGER_NET_HTML = XesPrivacyConfig.getChildrenAgreement();

    public static final String XES_PRIVACY_USER_LOCAL_HTML = XesPrivacyConfig.getLocalUserAgreement();
    public static final String XES_PRIVACY_LOCAL_HTML = XesPrivacyConfig.getLocalPrivacyHtml();
    public static final String XES_YOUNGER_LOCAL_HTML = XesPrivacyConfig.getLocalChildrenAgreement();

    /**
     * These three fields are not final, so any code may reassign them. Their from value is fixed
     * when the class initializes.
     */
    public static String URL_USER_AGREEMENT = "/claw-pad/legal/user-agreement?from=" + AppConfig.LEGAL_CONFIGS;
    public static String URL_PRIVACY = "/claw-pad/legal/privacy?from=" + AppConfig.LEGAL_CONFIGS;
    public static String URL_CHILDREN_PRIVACY = "/claw-pad/legal/children-privacy?from=" + AppConfig.LEGAL_CONFIGS;
}
