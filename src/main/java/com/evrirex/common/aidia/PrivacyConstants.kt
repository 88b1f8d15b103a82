/*
 * Holds relative paths to the legal pages. Each path carries a "from" query parameter whose value
 * comes from AppConfig.LEGAL_CONFIGS. The paths start with "/" and have no scheme or host, so a
 * caller has to join them to a host before loading them.
 */
package com.evrirex.common.aidia

import com.evrirex.common.config.AppConfig

class PrivacyConstants {
    /**
     * Each value is built from AppConfig.LEGAL_CONFIGS once, when the companion object is first
     * initialized. H5_PRIVACY_AGREEMENT points at the user-guide path.
     */
    companion object {
        /**
         * 隐私政策链接
         */
        val URL_PRIVACY = "/claw-pad/legal/privacy?from=${AppConfig.LEGAL_CONFIGS}"

        /**
         * 用户协议链接
         */
        val URL_USER_AGREEMENT = "/claw-pad/legal/user-agreement?from=${AppConfig.LEGAL_CONFIGS}"

        /**
         * 个人信息第三方共享清单链接
         */
        val URL_PRIVACY_LIST = "/claw-pad/legal/privacy-list?from=${AppConfig.LEGAL_CONFIGS}"

        /**
         * 儿童隐私保护声明链接
         */
        val URL_CHILDREN_PRIVACY = "/claw-pad/legal/children-privacy?from=${AppConfig.LEGAL_CONFIGS}"

        /**
         * 充值协议链接
         */
        val URL_RECHARGE_AGREEMENT = "/claw-pad/legal/recharge-agreement?from=${AppConfig.LEGAL_CONFIGS}"

        /**
         * SDK列表链接
         */
        val URL_SDK_LIST = "/claw-pad/legal/sdk-list?from=${AppConfig.LEGAL_CONFIGS}"

        /**
         * 隐私政策速览链接
         */
        val URL_PRIVACY_SUMMARY = "/claw-pad/legal/privacy-summary?from=${AppConfig.LEGAL_CONFIGS}"

        /**
         * 权限清单链接
         */
        val URL_PERMISSIONS = "/claw-pad/legal/permissions?from=${AppConfig.LEGAL_CONFIGS}"

        /**
         * 账号注销政策链接
         */
        val URL_DEACTIVATION = "/claw-pad/legal/deactivation?from=${AppConfig.LEGAL_CONFIGS}"


        /**
         * 使用指南链接
         */
        val H5_PRIVACY_AGREEMENT = "/claw-pad/legal/user-guide?from=${AppConfig.LEGAL_CONFIGS}"
    }
}
