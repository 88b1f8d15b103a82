/*
 * Activity base that sets the current classroom theme at creation and stays registered with
 * ClassroomThemeManager until onDestroy. On each theme change it re-applies the theme to every
 * ThemeView added through addView.
 */
package com.elbevio.ubiqask.modules.base

import android.os.Bundle
import com.elbevio.ubiqask.modules.utils.ClassroomThemeManager
import com.elbevio.ubiqask.modules.utils.ThemeObserver
import com.elbevio.ubiqask.modules.utils.ThemeView

abstract class BaseMainThemeActivity: BaseMainActivity(), ThemeObserver {
    private val themeView = mutableListOf<ThemeView>()
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place before any layout is inflated.
        setTheme(ClassroomThemeManager.currentTheme().resId)
        super.onCreate(savedInstanceState)
        ClassroomThemeManager.registerObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ClassroomThemeManager.unregisterObserver(this)
    }

    override fun onThemeChanged() {
        applyThemeToViews()
    }

    /**
     * 如果有需要实时处理主题样式的布局的话，需要keep那些地方
     */
    private fun applyThemeToViews() {
        themeView.forEach {
            it.setTheme.invoke(ClassroomThemeManager.currentTheme())
        }
    }

    /**
     * Entries are never removed, so a view added twice is themed twice.
     */
    fun addView(view: ThemeView){
        themeView.add(view)
    }

    /**
     * The override is empty, so this class does nothing here.
     */
    override fun setScreenOrientationIfNeed() {
    }

}
