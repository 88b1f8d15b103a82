/*
 * Print size presets, each carrying a float scale value.
 */
package com.elbevio.ubiqask.modules.main.home.error.widget

enum class PrintSize(val value: Float) {
    /**
     * 小,中,大
     * 小:0.018
     * 中:0.02
     * 大:0.022
     */
    SMALL(0.018f), MEDIUM(0.020f), LARGE(0.022f)
}
