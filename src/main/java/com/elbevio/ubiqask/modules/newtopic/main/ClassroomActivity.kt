/*
 * Hosts the new-topic screen in a window locked to landscape on pads the pad rules support and to
 * portrait elsewhere, with the screen kept on. onCreate sets orientation and window flags before
 * super.onCreate. It then hands the shared view model to the stream and tracking view models and
 * refreshes the ASR config if needed. Last, it inflates the layout and attaches NewTopicFragment,
 * passing the intent extras as its arguments. Theme changes repaint the container background and
 * the navigation bar color.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import com.elbevio.ubiqask.modules.base.BaseMainThemeActivity
import com.elbevio.ubiqask.modules.camera.buss.AiHttpManager
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.utils.getThemeColor
import com.elbevio.ubiqask.modules.utils.getThemeDrawable
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.screen.XesBarUtils
import com.evrirex.lib.log.Loger

open  class ClassroomActivity : BaseMainThemeActivity() {

    private val TAG = "ClassroomActivity"

    companion object {

        // type2 代表是整页解析还是单题解析
        const val PARAM_KEY_TYPE2 = "type2"

        const val PARAM_TYPE2_SINGLE = 1//自由问解析

        const val PARAM_TYPE2_FULL_CORRECTION = 2

        const val PARAM_TYPE2_FULL_EXPLAIN = 3
        const val PARAM_TYPE2_DEFAULT = 0

    }

    override fun retryMainData() {

    }

    override fun onApplyThemeResource(theme: Resources.Theme?, resid: Int, first: Boolean) {
        super.onApplyThemeResource(theme, resid, first)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        super.setRequestedOrientation(requestedOrientation)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation and soft-input mode are applied before super.onCreate, so they are in
        // place before any layout is inflated.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) {
            // 支持 pad
            val window = getWindow()
            //软键盘弹出时不调整布局
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            val requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            setRequestedOrientation(requestedOrientation)
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        // These lazy view models are created on first access here, after super.onCreate. The
        // shared one is created by the first call and reused by the second.
        streamTopicViewModel.initViewModel(mSharedViewModel)
        sensorTrackViewModel.initViewModel(mSharedViewModel)
        //重新获取ASR地址
        aiHttpManager.refreshAsrConfigIfNeed()
        setContentView(R.layout.activity_topic_port)
        val newTopicFragment = NewTopicFragment.newInstance()
        // The extras are forwarded unchanged, so keys such as type2 reach the fragment. If the
        // intent had no extras, the arguments are null.
        newTopicFragment.arguments = getIntent().getExtras();
        // commitNow runs the replace synchronously, so the fragment is attached to the container
        // before onCreate returns.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, newTopicFragment)
                .commitNow();
        // Reads the activity's requestedOrientation property, which holds the value set above.
        Loger.i(TAG + "-->" + requestedOrientation)
    }

    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)

        // The status bar is made transparent and then forced full-screen, so page content draws
        // beneath it.
        statusBarConfig.setStatusBarColor(R.color.transparent)
        statusBarConfig.isEnableStatusBar = true

        setNavigationColor(this.getThemeColor(R.attr.themeNavigationBarColor))

        //强行沉浸式状态栏 ，
        XesBarUtils.setFullStatusBar(this)
    }

    override fun onThemeChanged() {
        // The container only exists after setContentView in onCreate, so this lookup relies on
        // being called after that.
        findViewById<View>(R.id.container).setBackgroundDrawable(getThemeDrawable(R.attr.pageBackground))
        setNavigationColor(this.getThemeColor(R.attr.themeNavigationBarColor))

    }
    /**
     * Built during field initialisation with this activity, so it exists before onCreate runs.
     */
    private var aiHttpManager = AiHttpManager(this)

    private val mSharedViewModel by viewModels<NewTopicSharedViewModel>()

    private val streamTopicViewModel by viewModels<StreamTopicViewModel>()

    private val sensorTrackViewModel by viewModels<TopicSensorTrackViewModel>()

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }

    /**
     * Returning null gives the base class no page-status view binding for this screen.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

}
