/*
 * A page with continue and restart choices. Each button first removes this fragment from its
 * parent manager and then calls the callback the host gave through setContinueListener or
 * setRestartListener, if one was given. The layout is the pad or the phone version depending on
 * the pad rules. The lifecycle overrides forward view creation, visibility, pause and resume to
 * the Sensors Data fragment tracking helper. The callbacks live only in fields, so after
 * recreation they are null until the host sets them again.
 */
package com.elbevio.ubiqask.modules.topic.ui.xiaolai

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentMainXiaolaiContinueBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentPadMainXiaolaiContinueBinding
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

class TopicXiaolaiContinueFragment : Fragment() {

    companion object {
        val TAG: String = TopicXiaolaiContinueFragment::class.java.simpleName
    }

    /**
     * Root of whichever binding was inflated; it is set in onCreateView and used to find the
     * buttons.
     */
    private var bindingRoot: ViewGroup? = null

    private var continueCallback: (() -> Unit)? = null
    private var restartCallback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The pad layout is used when the pad rules say this activity's page supports pad.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            bindingRoot = FragmentPadMainXiaolaiContinueBinding.inflate(inflater, container, false).root
        } else {
            bindingRoot = FragmentMainXiaolaiContinueBinding.inflate(inflater, container, false).root
        }
        // A clickable root takes touches itself, so they do not pass through to views underneath.
        bindingRoot!!.isClickable = true
        return bindingRoot!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initViews() {
        bindingRoot?.findViewById<View?>(R.id.tv_continue)?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // The removal is only scheduled, so the fragment is still attached while the
                // callback runs.
                closeCurPage()
                continueCallback?.invoke()
            }
        })

        bindingRoot?.findViewById<View?>(R.id.tv_restart)?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                closeCurPage()
                restartCallback?.invoke()
            }
        })
    }

    private fun closeCurPage() {
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    /**
     * Replaces any earlier continue listener; only one is kept for each action.
     */
    fun setContinueListener(function: () -> Unit) {
        continueCallback = function
    }

    fun setRestartListener(function: () -> Unit) {
        restartCallback = function
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * This deprecated hook is overridden only to forward the visibility hint to tracking.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
