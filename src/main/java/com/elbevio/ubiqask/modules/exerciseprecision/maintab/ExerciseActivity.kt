/*
 * Hosts the exercise main screen by adding an ExerciseMainFragment, with a "From" argument of 1,
 * into the fragment_main container, and sets the system bars for the device type. The base page
 * status view is turned off by returning null.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.maintab

import android.os.Bundle
import android.view.LayoutInflater
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityHomeworkBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.screen.XesBarUtils

class ExerciseActivity : BaseMainActivity() {
    private val binding by lazy {
        ActivityHomeworkBinding.inflate(LayoutInflater.from(this))
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? = null

    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        // Pad-supported pages get a transparent status bar. On other pages the status bar is
        // tinted white directly, the same white is also recorded in statusBarConfig, and the
        // navigation bar is set to white too.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) {
            UbiqStatusBarUtils.setTransparentStatusBar(window, false)
        } else {
            XesBarUtils.setStatusBarColor(this, resources.getColor(R.color.white, null))
            statusBarConfig.isEnableStatusBar = true
            statusBarConfig.statusBarColor = R.color.white
            setNavigationColor(resources.getColor(R.color.white, theme))
        }
    }

    override fun retryMainData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework)
        // After recreation the FragmentManager restores the fragment it already added, so adding
        // another here would stack a second copy over it.
        if (savedInstanceState != null) return

        val mainFragment = ExerciseMainFragment()

        val args = Bundle()
        args.putInt("From", 1)
        mainFragment.arguments = args

        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_main, mainFragment).commit()
    }
}
