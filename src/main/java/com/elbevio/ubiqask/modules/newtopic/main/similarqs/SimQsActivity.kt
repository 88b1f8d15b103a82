/*
 * Shows the similar-question screen: a toolbar over a container holding SimQsFragment, with bars
 * tinted simqa_bg. onCreate inflates the binding, places the fragment, then sets up the toolbar,
 * which needs the binding already set.
 */
package com.elbevio.ubiqask.modules.newtopic.main.similarqs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivitySimilarQuestionBinding
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesBarUtils

class SimQsActivity : XesBaseActivity() {

    /**
     * Null until onCreate inflates it; every later use force-unwraps it.
     */
    private var binding: ActivitySimilarQuestionBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySimilarQuestionBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // replace clears any fragment already in the container, and commitNow attaches the new one
        // before onCreate continues.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, SimQsFragment.newInstance())
            .commitNow()
        initToolbar()
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Close this screen once a launched page reports success
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    private fun initToolbar() {
        // Blanks the default title so only the custom title view shows; the title and menu views
        // are optional, and when absent their text or close action is skipped.
        binding!!.toolbar.setTitle("")
        binding!!.toolbarTitleExt?.setText("相似题推荐")
        binding!!.toolbarMenu?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                finish()
            }
        })
    }

    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        statusBarConfig.setStatusBarColor(R.color.simqa_bg)
        statusBarConfig.setEnableStatusBar(true)
        // The navigation bar gets the same simqa_bg color as the status bar.
        setNavigationColor(resources.getColor(R.color.simqa_bg, theme))
        XesBarUtils.setStatusBarColor(this, resources.getColor(R.color.simqa_bg, null))
    }

}
