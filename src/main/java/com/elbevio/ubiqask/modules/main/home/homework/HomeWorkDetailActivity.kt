/*
 * Hosts the homework detail screen in the same way as the list screen: bar styling for phone or
 * pad, the shared homework layout, and a HomeWorkDetailFragment added to fragment_main on first
 * creation only.
 */
package com.elbevio.ubiqask.modules.main.home.homework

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

class HomeWorkDetailActivity : BaseMainActivity() {
    private val binding: ActivityHomeworkBinding by lazy {
        ActivityHomeworkBinding.inflate(
            LayoutInflater.from(this@HomeWorkDetailActivity)
        )
    }

    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        // Pad-supported pages get a transparent status bar; on other pages the status bar turns
        // white, both directly and through statusBarConfig, and the navigation bar turns white as
        // well.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) {
            UbiqStatusBarUtils.setTransparentStatusBar(window, false)
        } else {
            XesBarUtils.setStatusBarColor(this, resources.getColor(R.color.white, null))
            statusBarConfig.setEnableStatusBar(true)
            statusBarConfig.setStatusBarColor(R.color.white)
            setNavigationColor(resources.getColor(R.color.white, theme))
        }
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        // No page-status binding is supplied for this screen.
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework)

        // Adds a fresh HomeWorkDetailFragment on first creation; a restored one is kept otherwise.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.fragment_main,
                    HomeWorkDetailFragment.newInstance()
                )
                .commit()
        }
    }

    /**
     * Left empty, so a retry request reaching this activity does nothing.
     */
    override fun retryMainData() {
    }
}
