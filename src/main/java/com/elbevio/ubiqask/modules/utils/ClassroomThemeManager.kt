package com.elbevio.ubiqask.modules.utils

import android.content.Context
import android.preference.PreferenceManager
import java.lang.ref.WeakReference

object ClassroomThemeManager {
    private const val PREF_THEME = "PREF_THEME"

    private val themeObservers = mutableListOf<WeakReference<ThemeObserver>>()

    private var currentTheme: Theme = Theme.DEFAULT

    fun init(context: Context) {
        val themeName = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(PREF_THEME, Theme.DEFAULT.name)
        // A stored name that no longer matches an enum constant makes valueOf throw, so renaming a
        // constant breaks startup for users who saved it.
        currentTheme = Theme.valueOf(themeName ?: Theme.DEFAULT.name)
    }

    fun currentTheme(): Theme = currentTheme

    fun setTheme(theme: Theme, context: Context) {
        // Setting the current theme again returns early, skipping the apply, save and notify
        // steps.
        if (currentTheme == theme) {
            return
        }
        currentTheme = theme
        // Only the given context gets the new theme; other screens rely on observers to react.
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
        // Dead weak references are pruned on every registration so the list does not grow without
        // bound.
        themeObservers.removeAll { it.get() == null }
        themeObservers.add(WeakReference(observer))
    }

    fun unregisterObserver(observer: ThemeObserver) {
        // Removing also drops cleared references; an observer registered twice is removed in both
        // entries.
        themeObservers.removeAll { it.get() == null || it.get() == observer }
    }

    private fun notifyThemeChanged() {
        // Observers are held weakly, so one that is garbage collected without unregistering is
        // silently skipped.
        themeObservers.forEach { it.get()?.onThemeChanged() }
    }
}
