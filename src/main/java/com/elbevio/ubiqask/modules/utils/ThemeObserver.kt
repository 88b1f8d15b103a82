/*
 * Callback whose single method signals that the theme has changed.
 */
package com.elbevio.ubiqask.modules.utils

/**
 * desc  : 主题监听[ThemeObserver]
 */
interface ThemeObserver {
    fun onThemeChanged()
}
