/*
 * Shows the share-question screen. It inflates a layout with a toolbar and a container, puts
 * either a pad or a phone share fragment into the container, and wires the toolbar menu to close
 * the screen. It also sets the status and navigation bar colours. Activity results are forwarded
 * to the Tencent SDK for each hosted ResidentShareFragment, together with that fragment's QQ
 * listener.
 */
package com.elbevio.ubiqask.modules.topic

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.tencent.tauth.Tencent
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityShareTopic2Binding
import com.elbevio.ubiqask.modules.topic.ui.main.PadShareTopic2Fragment
import com.elbevio.ubiqask.modules.topic.ui.main.ShareTopic2Fragment
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesBarUtils
import com.evrirex.lib.share.ResidentShareFragment

class ShareTopic2Activity : XesBaseActivity() {


    /**
     * Set in onCreate before any other method reads it, which the !! uses below rely on.
     */
    private var binding: ActivityShareTopic2Binding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShareTopic2Binding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // On recreation the fragment manager restores the fragment by itself, so adding it only on
        // a fresh start avoids a second copy; commitNow attaches it before initToolbar runs.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.container,
                    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) PadShareTopic2Fragment.newInstance() else ShareTopic2Fragment.newInstance()
                )
                .commitNow()
        }
        initToolbar()
    }

    private fun initToolbar() {
        //初始化toolbar
        binding!!.toolbar.title = ""
        if (binding!!.toolbarTitleExt != null) {
            binding!!.toolbarTitleExt!!.setText(ResUtils.getString(R.string.title_share_question))
        }

        if (binding!!.toolbarMenu != null) {
            // Clicks reach onUnDoubleClick, which closes the activity.
            binding!!.toolbarMenu.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    finish()
                }
            })
        }
    }

    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        statusBarConfig.setStatusBarColor(R.color.ubiq_color_background)
        statusBarConfig.setEnableStatusBar(true)
        setNavigationColor(resources.getColor(R.color.ubiq_color_background, theme))
        // Besides the StatusBarConfig settings, the colour is also applied directly through
        // XesBarUtils, read from another module's resources.
        XesBarUtils.setStatusBarColor(
            this,
            resources.getColor(com.evrirex.parentsmeeting.base.R.color.ubiq_color_background, null)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logger.d("onActivityResult:requestCode=$requestCode,resultCode=$resultCode,data$data")
        // Every fragment of that type gets the same result, and each call passes that fragment's
        // own QQ listener to the Tencent SDK.
        val fragments = supportFragmentManager.getFragments()
        for (fragment in fragments) {
            if (fragment is ResidentShareFragment) {
                Tencent.onActivityResultData(requestCode, resultCode, data, fragment.getQqListener())
            }
        }
    }
}
