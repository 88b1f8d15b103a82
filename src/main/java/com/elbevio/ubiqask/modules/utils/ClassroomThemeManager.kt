/*
 * Keeps the app-wide classroom theme in a singleton. init restores the theme from the default
 * shared preferences. setTheme applies a new theme to a context, saves its enum name and tells
 * registered observers. Observers are held through weak references, so registering one does not
 * keep it alive. The top-level extensions resolve one theme attribute on a context and apply it to
 * a view.
 */
package com.elbevio.ubiqask.modules.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import java.lang.ref.WeakReference

object ClassroomThemeManager {
    private const val PREF_THEME = "PREF_THEME"

    private val themeObservers = mutableListOf<WeakReference<ThemeObserver>>()

    private var currentTheme: Theme = Theme.DEFAULT

    fun init(context: Context) {
        val themeName = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(PREF_THEME, Theme.DEFAULT.name)
        // valueOf throws IllegalArgumentException if the stored name matches no Theme constant.
        currentTheme = Theme.valueOf(themeName ?: Theme.DEFAULT.name)
    }

    fun currentTheme(): Theme = currentTheme

    fun setTheme(theme: Theme, context: Context) {
        // Setting the current theme again returns early, so nothing is saved and no observer is
        // called.
        if (currentTheme == theme) {
            return
        }
        currentTheme = theme
        // This affects only this context and what it resolves from now on.
        context.setTheme(theme.resId)
        saveTheme(context, theme)
        notifyThemeChanged()
    }


    private fun saveTheme(context: Context, theme: Theme) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString(PREF_THEME, theme.name)
            .apply()
    }

    fun registerObserver(observer: ThemeObserver) {
        // Cleared references are pruned on each registration. An observer registered twice is
        // notified twice.
        themeObservers.removeAll { it.get() == null }
        themeObservers.add(WeakReference(observer))
    }

    fun unregisterObserver(observer: ThemeObserver) {
        themeObservers.removeAll { it.get() == null || it.get() == observer }
    }

    private fun notifyThemeChanged() {
        themeObservers.forEach { it.get()?.onThemeChanged() }
    }
}


/**
 * 教室主题管理类
 *
 */

/**
 * 从theme.xml中获取颜色
 *
 * @param attrRes theme.xml中定义的资源id
 * @return 颜色
 */
fun Context.getThemeColor(@AttrRes attrRes: Int): Int {
    val attrs = obtainStyledAttributes(intArrayOf(attrRes))
    // Falls back to gray when the attribute has no color. The value is read before recycle returns
    // the TypedArray.
    val color = attrs.getColor(0, Color.GRAY)
    attrs.recycle()
    return color
}

/**
 * 从theme.xml中获取drawable
 *
 *
 * @param attrRes theme.xml中定义的资源id
 * @return drawable
 */
fun Context.getThemeDrawable(@AttrRes attrRes: Int): Drawable? {
    val attrs = obtainStyledAttributes(intArrayOf(attrRes))
    val drawable = attrs.getDrawable(0)
    attrs.recycle()
    return drawable
}

fun Context.getThemeString(@AttrRes attrRes: Int): String? {
    val attrs = obtainStyledAttributes(intArrayOf(attrRes))
    val string = attrs.getString(0)
    attrs.recycle()
    return string
}

fun ImageView.setImageDrawableAttr(@AttrRes attrRes: Int) {
    setImageDrawable(context.getThemeDrawable(attrRes))
}

fun View.setBackgroundAttr(@AttrRes attrRes: Int) {
    setBackgroundDrawable(context.getThemeDrawable(attrRes))
}

fun TextView.setTextColorAttr(@AttrRes attrRes: Int) {
    setTextColor(context.getThemeColor(attrRes))
}
