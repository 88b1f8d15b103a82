/*
 * Hosts NodeSaveTopicFragment in the container view and gives it a toolbar with a fixed title and
 * a close action. toStart is the entry point: it puts the classroom info as Gson JSON and the from
 * value in a bundle and starts a router module path, so callers do not build an intent for this
 * activity themselves. Pad-only behaviour (animations, closing on a root tap, navigation colour)
 * sits in isPad blocks, and both close paths go through finishActivity.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityNoteSaveTopicBinding
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo
import com.elbevio.ubiqask.modules.newtopic.main.node.NodeSaveTopicFragment
import com.elbevio.ubiqask.modules.newtopic.utils.isPad
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesBarUtils
import com.evrirex.lib.xesrouter.route.EvriRexRouter

class NodeSaveTopicActivity : XesBaseActivity() {

    /**
     * Set in onCreate; the !! reads in initToolbar depend on that having happened first.
     */
    private var binding: ActivityNoteSaveTopicBinding? = null

    companion object {
        fun toStart(from: Int, classroomInfo: ClassroomInfo, activity: Activity) {
            val bundle = Bundle()
            bundle.putString("classRoom", Gson().toJson(classroomInfo))
            bundle.putInt("from", from)
            EvriRexRouter.startModule("/gpthome/topicsavenode/xrsmodule", bundle)
            activity.isPad {
                activity.overridePendingTransition(0, 0)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNoteSaveTopicBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // Only on first creation; after recreation the restored fragment is kept rather than
        // replaced by a fresh one.
        if (savedInstanceState == null) {
            val nodeSaveTopicFragment = NodeSaveTopicFragment.newInstance()
            val transaction = supportFragmentManager.beginTransaction()
            isPad {
                transaction.setCustomAnimations(R.anim.dialog_enter, R.anim.dialog_exit)
            }
            // commitNow attaches the fragment before onCreate continues.
            transaction.replace(
                R.id.container,
                nodeSaveTopicFragment
            ).commitNow()

        }
        isPad {
            setNavigationColor(resources.getColor(R.color.save_node_pad_bg, theme))
        }
        initToolbar()
    }

    private fun initToolbar() {
        binding!!.toolbar.title = ""
        // The ?. calls skip views the binding exposes as nullable, such as ones absent from some
        // layouts.
        binding!!.toolbarTitleExt?.text = "保存笔记"
        binding!!.toolbarMenu?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                finishActivity()
            }
        })
        binding?.root?.setOnClickListener {
            isPad {
                finishActivity()
            }
        }
    }


    /**
     * Finishes first, then clears the exit animation inside isPad.
     */
    fun finishActivity() {
        finish()

        isPad {
            overridePendingTransition(0, 0)
        }

    }


    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        // On pages the pad rules do not support, the status and navigation bars are forced to
        // white.
        if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) {
            statusBarConfig.setStatusBarColor(R.color.white)
            statusBarConfig.setEnableStatusBar(true)
            setNavigationColor(resources.getColor(R.color.white, theme))
            XesBarUtils.setStatusBarColor(this, resources.getColor(com.evrirex.parentsmeeting.base.R.color.white, null))
        }
    }


}
