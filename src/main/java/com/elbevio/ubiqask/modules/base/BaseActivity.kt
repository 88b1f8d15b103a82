/*
 * Base activity that sets up ClassroomThemeManager for each screen right after the parent onCreate
 * has run. It also holds private helpers that make the status and navigation bars transparent so
 * content can draw under them.
 */
package com.elbevio.ubiqask.modules.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.elbevio.ubiqask.modules.utils.ClassroomThemeManager
import com.evrirex.common.base.XesBaseActivity

open class BaseActivity : XesBaseActivity() {

    // 透明化状态栏
    private fun transparentStatusBar(window: Window) {
        // 清除半透明状态栏标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // 添加绘制状态栏背景标志
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // 设置系统UI可见性标志
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        // 将状态栏颜色设置为透明
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 透明化导航栏
     */
    private fun transparentNavigationBar(window: Window) {
        // Android 10 起关闭导航栏对比度
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Without this, a contrast scrim would be drawn over the transparent navigation bar;
            // the property exists only from API 29, hence the version check.
            window.isNavigationBarContrastEnforced = false
        }

        // 清除半透明导航栏标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        // 添加绘制导航栏背景标志
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // 设置系统UI可见性标志
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

        // 将导航栏颜色设置为半透明
        window.navigationBarColor = 0x80000000.toInt()
    }

    /**
     * 重写onCreate方法，初始化主题管理
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme setup runs after XesBaseActivity's onCreate, so anything the parent sets up there
        // is in place first.
        super.onCreate(savedInstanceState)
        ClassroomThemeManager.init(this)
    }
}
