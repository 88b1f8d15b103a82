/*
 * Stores the app mode as an integer (0 normal, 1 lite) in a private SharedPreferences file and
 * reads it back on every access. Nothing is cached, so the mode checks see a value saved by
 * setAppMode as soon as that call returns.
 */
package com.evrirex.common.aidia

import android.content.Context
import android.content.SharedPreferences
import com.evrirex.common.base.BaseApplication
import com.evrirex.lib.log.Loger

/**
 * 應用模式管理
 */
object AppModeManager {

    const val APP_MODE_NORMAL = 0
    const val APP_MODE_LITE = 1

    private const val SP_NAME = "app_mode_prefs"
    private const val KEY_APP_MODE = "app_mode"
    val TAG = AppModeManager::class.java.simpleName

    /**
     * Looked up from the application context on each use, so BaseApplication must already have a
     * context.
     */
    private val sp: SharedPreferences
        get() = BaseApplication.getContext()
            .applicationContext
            .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    /**
     * Defaults to APP_MODE_NORMAL when no mode has been stored.
     */
    val appMode: Int
        get() = sp.getInt(KEY_APP_MODE, APP_MODE_NORMAL)

    /**
     * 設置應用模式，支持可選的回調
     */
    fun setAppMode(mode: Int, callback: ((Int, String) -> Unit)? = null) {
        val currentMode = appMode
        // Setting the same mode skips the write but still reports code 0 to the callback.
        if (currentMode == mode) {
            Loger.d(TAG, "setAppMode: mode unchanged, mode=$mode")
            callback?.invoke(0, "模式未变更")
            return
        }

        try {
            // apply() writes to disk in the background, so the catch only sees errors thrown while
            // editing, not failed disk writes. The mode is not checked, so a value such as 2 makes
            // both isNormalMode and isLiteMode false.
            sp.edit().putInt(KEY_APP_MODE, mode).apply()
            Loger.d(TAG, "setAppMode: $currentMode -> $mode")
            callback?.invoke(0, "切换成功")
        } catch (e: Exception) {
            Loger.e(TAG, "setAppMode failed: ${e.message}")
            callback?.invoke(-1, e.message ?: "未知错误")
        }
    }

    /**
     * 判斷是否爲標準模式
     */
    val isNormalMode: Boolean get() = appMode == APP_MODE_NORMAL

    /**
     * 判斷是否爲精簡模式
     */
    val isLiteMode: Boolean get() = appMode == APP_MODE_LITE
}
