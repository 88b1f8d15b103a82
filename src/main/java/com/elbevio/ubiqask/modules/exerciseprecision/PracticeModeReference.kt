/*
 * Maps each practice mode constant to the string returned by stringValue.
 */
package com.elbevio.ubiqask.modules.exerciseprecision

enum class PracticeModeReference private constructor(private val value: String) {
    STANDARD("standard"),
    PREPARATION("preparation");

    fun stringValue(): String {
        return value
    }
}
