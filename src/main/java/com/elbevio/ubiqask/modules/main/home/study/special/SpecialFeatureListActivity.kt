/*
 * Shows SpecialFeatureListFragment on a screen with a transparent status bar, handing the
 * launching intent's extras to the fragment as its arguments.
 */
package com.elbevio.ubiqask.modules.main.home.study.special

import android.os.Bundle
import android.view.Window
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.util.StatusBarConfig

class SpecialFeatureListActivity : BaseMainActivity() {
    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        // The base configuration runs first, so the transparent status bar setting below is
        // applied after it.
        super.onStatusBarConfig(statusBarConfig)
        val window: Window = getWindow()
        UbiqStatusBarUtils.setTransparentStatusBar(window, false)
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun retryMainData() {
    }

    /**
     * The fragment is added only on the first create; after a recreation with saved state the
     * restored fragment is kept.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_feature_list)
        if (savedInstanceState == null) {
            val fragment: SpecialFeatureListFragment = SpecialFeatureListFragment.newInstance()
            // The fragment gets the extras the activity was started with, so any keys the caller
            // put in the intent reach it.
            fragment.arguments = intent.extras
            // The fragment goes into the R.id.fragment_main container of
            // activity_special_feature_list, so setContentView must run before this transaction.
            supportFragmentManager.beginTransaction().add(R.id.fragment_main, fragment).commit()
        }
    }


}
