/*
 * Hands out one shared PadAdaptionRules, created on the first call. That object copies
 * PadAdaptionInit's flags when it is built, so PadAdaptionInit.initConfig should run before this
 * is first called.
 */
package com.evrirex.common.padland

/**
 * 横竖屏适配   需要检查必须使用该类进行横竖屏判断
 */
class PadAdapterUtils {
    companion object {
        private var mPadAdapterRules: PadAdaptionRules? = null

        @JvmStatic
        fun getPadAdapterRules(): PadAdaptionRules {
            if (mPadAdapterRules == null) {
                mPadAdapterRules = PadAdaptionRules()
            }
            return mPadAdapterRules!!
        }
    }
}
