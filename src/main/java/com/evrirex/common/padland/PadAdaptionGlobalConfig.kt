/*
 * Stores the user-level landscape switch in ShareDataManager under KEY_PAD_ADAPT.
 * PadAdaptionRules.isPageSupportPad reads it through isLandscapeMode as one of its conditions.
 */
package com.evrirex.common.padland

import com.evrirex.common.sharedata.ShareDataManager
import com.evrirex.lib.log.Loger

/**
 * 横竖屏适配   本地全局总开关
 */
object PadAdaptionGlobalConfig {

    const val KEY_PAD_ADAPT = "KEY_SCREEN_ADAPT"

    /**
     * 横竖屏适配总开关
     *
     * enable false 全局竖屏 true横竖屏适配
     * 横竖屏开关状态，并且设备支持横竖屏体验
     */
    fun enableLandscapeMode(enable: Boolean) {
        ShareDataManager.getInstance()
            .put(KEY_PAD_ADAPT, enable, 2, true)
        Loger.d(
            "PAD", "PadAdaptionGlobalConfig.enableLandscapeMode:${enable}" +
                    " ${isLandscapeMode()}"
        )
    }

    /**
     * 是否是横竖全局总开关
     */
    @JvmStatic
    fun isLandscapeMode(): Boolean {
        // Returns true when nothing has been stored, so landscape adaptation stays on until
        // enableLandscapeMode(false) is called.
        return ShareDataManager.getInstance()
            .getBoolean(KEY_PAD_ADAPT, true, 2)
    }
}
