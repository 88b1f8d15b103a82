/*
 * Picks the H5 web host and the websocket address from the environment name that AsProfilerManager
 * reports. In debug builds, a host saved in SharedPreferences overrides the built-in one. Each
 * environment keeps its saved host under its own key. The methods without an env argument choose
 * that key at call time from the current environment, while the ForEnv variants take a key
 * directly. Nothing is cached, so each call reads the environment and the preferences again.
 */
package com.evrirex.common.aidia

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.config.AppConfig
import com.evrirex.lib.xesdebug.asprofiler.no.op.AsProfilerManager

object WebDomainUtils {

    private const val SP_NAME = "web_domain_prefs"

    // ======== 生产主机 =========

    private const val H5_HOST = "https://h5.example/"

    // ======== 测试主机 =========

    private const val H5_DEBUG_HOST = "https://h5-test.example/"

    // ======= 临时 =========
    private const val H5_HOST_YR = "https://203.0.113.10:3090/"
    private const val H5_HOST_YR_LITE = "https://203.0.113.10:3091/"

    // ======== ws链接 =========

    private const val WS_URL = "wss://api.example/precision/ws/imgUpload"
    private const val WS_URL_PRE = "wss://api-pre.example/precision/ws/imgUpload"
    private const val WS_URL_TEST = "wss://api-test.example/precision/ws/imgUpload"

    // 各环境独立的 SP Key
    const val KEY_WEB_HOST_UAT = "web_host_uat"
    const val KEY_WEB_HOST_TEST = "web_host_test"
    const val KEY_WEB_HOST_RELEASE = "web_host_release"

    private val sp: SharedPreferences
        get() = BaseApplication.getContext()
            .applicationContext
            .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    /**
     * 根据当前 env 返回对应的 SP Key
     */
    private fun getEnvKey(): String {
        // Any env other than "ENV_UAT" or "ENV_TEST", including null, uses the release key. For
        // example, "ENV_PRE" maps to web_host_release.
        val env = AsProfilerManager.getInstance().env
        return when {
            TextUtils.equals(env, "ENV_UAT") -> KEY_WEB_HOST_UAT
            TextUtils.equals(env, "ENV_TEST") -> KEY_WEB_HOST_TEST
            else -> KEY_WEB_HOST_RELEASE
        }
    }

    /**
     * 获取当前环境的标识
     */
    fun getCurrentEnvKey(): String = getEnvKey()

    /**
     * 清除所有环境主机地址
     */
    fun clearAllWebHost() {
        // All three removals go through one editor, so they are applied together.
        sp.edit()
            .remove(KEY_WEB_HOST_UAT)
            .remove(KEY_WEB_HOST_TEST)
            .remove(KEY_WEB_HOST_RELEASE)
            .apply()
    }

    /**
     * 保存当前环境的 WebHost
     */
    fun saveWebHost(value: String) {
        // A host saved while env is ENV_TEST is not returned after switching to ENV_UAT, until a
        // UAT host is saved too.
        sp.edit().putString(getEnvKey(), value).apply()
    }

    /**
     * 保存指定环境的 WebHost
     */
    fun saveWebHostForEnv(envKey: String, value: String) {
        // envKey is not checked, so any string becomes a key.
        sp.edit().putString(envKey, value).apply()
    }

    /**
     * 获取当前环境已保存的 WebHost
     */
    fun getSavedWebHost(): String? {
        val value = sp.getString(getEnvKey(), null)
        // An empty saved string counts as absent, so saving "" turns the override off.
        return if (value.isNullOrEmpty()) null else value
    }

    /**
     * 获取指定环境已保存的 WebHost
     */
    fun getSavedWebHostForEnv(envKey: String): String? {
        val value = sp.getString(envKey, null)
        return if (value.isNullOrEmpty()) null else value
    }

    /**
     * 清除当前环境已保存的 WebHost
     */
    fun clearWebHost() {
        sp.edit().remove(getEnvKey()).apply()
    }

    /**
     * 清除指定环境已保存的 WebHost
     */
    fun clearWebHostForEnv(envKey: String) {
        sp.edit().remove(envKey).apply()
    }

    fun getWebHost(): String {
        // A saved host is used only when AppConfig.DEBUG is true. In other builds it stays stored
        // but is ignored.
        if (AppConfig.DEBUG) {
            getSavedWebHost()?.let { return it }
        }
        val env = AsProfilerManager.getInstance().env
        return when {
            // UAT and release both resolve to H5_HOST. Only ENV_TEST gets the test host.
            TextUtils.equals(env, "ENV_UAT") -> H5_HOST
            TextUtils.equals(env, "ENV_TEST") -> H5_DEBUG_HOST
            else -> H5_HOST
        }
    }
    fun getWsAddr(): String {
        return when {
            // Unlike the web host, UAT maps to the pre-release socket, and there is no saved
            // override here.
            TextUtils.equals(AsProfilerManager.getInstance().env, "ENV_UAT") -> WS_URL_PRE
            TextUtils.equals(AsProfilerManager.getInstance().env, "ENV_TEST") -> WS_URL_TEST
            else -> WS_URL
        }
    }

    @JvmStatic
    val isTestEnv: Boolean
        get() {
            when {
                TextUtils.equals(AsProfilerManager.getInstance().env, "ENV_UAT") -> return true
                TextUtils.equals(AsProfilerManager.getInstance().env, "ENV_TEST") -> return true
                else -> return false
            }
        }
}
