/*
 * Makes the status bar or navigation bar transparent so content draws beneath it, by setting the
 * decor view's system UI flags and the bar colour. setTransparentStatusBar overwrites the whole
 * flag set, while both navigation methods OR their flags onto the current value. Calling the
 * status-bar method after a navigation one therefore wipes the navigation flags, so call it first.
 */
package com.elbevio.ubiqask.modules.utils

import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat

/**
 * UbiqStatusBarUtils
 * 状态栏设置透明工具
 */
class UbiqStatusBarUtils {
    companion object {
        @JvmStatic
        fun setTransparentStatusBar(window: Window, lightStatusBarText: Boolean = true) {
            // True leaves out SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, keeping the default light icons for
            // dark content behind the bar.
            val flags = if (lightStatusBarText) {
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or // Makes views draw under the status bar.
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or // Makes views draw under the status bar.
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        // Dark status bar text for light backgrounds.
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            window.decorView.systemUiVisibility = flags
            window.statusBarColor = ContextCompat.getColor(
                window.decorView.context,
                android.R.color.transparent
            )
        }

        @JvmStatic
        fun setTransparentNavigationBar(window: Window, lightStatusBarText: Boolean = true) {
            // Here lightStatusBarText governs the navigation icons: true adds
            // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR for dark icons. Because flags are OR-ed in,
            // passing false never clears a light flag that is already set.
            val flags = if (lightStatusBarText) {
                window.decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or // Makes views draw under the navigation bar.
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                window.decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or // Makes views draw under the navigation bar.
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            window.decorView.systemUiVisibility = flags
            window.navigationBarColor = ContextCompat.getColor(
                window.decorView.context,
                android.R.color.transparent
            )
        }

        /**
         * Sets the same flags as the overload above, but gives the bar the caller's colour instead
         * of transparent. color must be a resolved colour value, not a resource id.
         */
        @JvmStatic
        fun setTransparentNavigationBar(
            window: Window,
            lightStatusBarText: Boolean = true,
            color: Int
        ) {
            val flags = if (lightStatusBarText) {
                window.decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or // Makes views draw under the navigation bar.
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                window.decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or // Makes views draw under the navigation bar.
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            window.decorView.systemUiVisibility = flags
            window.navigationBarColor = color
        }
    }
}
