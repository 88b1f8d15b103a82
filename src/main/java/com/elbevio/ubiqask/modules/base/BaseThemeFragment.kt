/*
 * Fragment base that keeps subclasses in step with the classroom theme. It registers with
 * ClassroomThemeManager in onCreate and unregisters in onDestroy, so notifications cover the whole
 * fragment lifetime, and it reapplies the current theme to the host activity once the view exists.
 */
package com.elbevio.ubiqask.modules.base

import android.os.Bundle
import android.view.View
import com.elbevio.ubiqask.base.BaseFragment
import com.elbevio.ubiqask.modules.utils.ClassroomThemeManager
import com.elbevio.ubiqask.modules.utils.ThemeObserver

/**
 * 实现主题改变效果
 */
abstract class BaseThemeFragment : BaseFragment(), ThemeObserver {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ClassroomThemeManager.registerObserver(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ClassroomThemeManager.setTheme(ClassroomThemeManager.currentTheme(), requireActivity())
    }

    /**
     * Empty default; override to restyle views when notified.
     */
    override fun onThemeChanged() {

    }

    override fun onDestroy() {
        super.onDestroy()
        ClassroomThemeManager.unregisterObserver(this)
    }

}
