/*
 * Fragment base registered with ClassroomThemeManager from onCreate to onDestroy. onThemeChanged
 * does nothing here, so subclasses override it to react to theme changes.
 */
package com.elbevio.ubiqask.modules.base

import android.os.Bundle
import com.elbevio.ubiqask.modules.utils.ClassroomThemeManager
import com.elbevio.ubiqask.modules.utils.ThemeObserver

abstract class BaseMainThemeFragment: BaseMainFragment(), ThemeObserver {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ClassroomThemeManager.registerObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ClassroomThemeManager.unregisterObserver(this)
    }

    override fun onThemeChanged() {

    }
}
