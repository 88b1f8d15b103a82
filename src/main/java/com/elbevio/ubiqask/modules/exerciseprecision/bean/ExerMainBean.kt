/*
 * Exposes the preparation and standard practice-mode strings as constants, read through
 * stringValue() on PracticeModeReference.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.bean

import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference

class ExerMainBean {
    /**
     * These are plain vals, not const, so they are set when the companion initializes.
     */
    companion object {
        //备考模式
        val MODE_PREPARATION = PracticeModeReference.PREPARATION.stringValue()

        //标准模式
        val MODE_STANDARD = PracticeModeReference.STANDARD.stringValue()
    }
}
