/*
 * Shows a volume notice overlay, picking a tablet or phone layout, and removes itself when the
 * user taps its next button, then runs a callback the host supplied through setCloseListener. The
 * lifecycle overrides each call their super method and then forward the event to
 * FragmentTrackHelper for analytics.
 */
package com.elbevio.ubiqask.modules.topic.ui.xiaolai

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentAudioVolumeNoticeBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentPadAudioVolumeNoticeBinding
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

class VolumeNoticeFragment : Fragment() {

    /**
     * Holds only the most recent listener. It stays null until setCloseListener is called, and
     * then a tap only closes the page.
     */
    private var closeCallback: (() -> Unit)? = null

    /**
     * Both layouts are held through their root ViewGroup, so initViews can look up the shared
     * button id without knowing which layout was inflated.
     */
    private var bindingRoot: ViewGroup? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The tablet layout is used only when the tablet rules accept the hosting activity.
        // Otherwise the phone layout is used.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            val binding = FragmentPadAudioVolumeNoticeBinding.inflate(inflater, container, false)
            bindingRoot = binding.root as ViewGroup
        } else {
            val binding = FragmentAudioVolumeNoticeBinding.inflate(inflater, container, false)
            bindingRoot = binding.root as ViewGroup
        }
        // A clickable root consumes touches, so taps on the overlay do not fall through to the
        // views beneath it.
        bindingRoot!!.isClickable = true
        return bindingRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initViews() {
        // If the inflated layout has no tv_next view, the safe calls skip it and no listener is
        // attached.
        bindingRoot?.findViewById<View?>(R.id.tv_next)?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // commit() is asynchronous, so the fragment may still be attached when the
                // callback below runs.
                closeCurPage()
                closeCallback?.invoke()
            }
        })
    }

    private fun closeCurPage() {
        parentFragmentManager.beginTransaction()
                .remove(this)
                .commit()
    }

    /**
     * Call this before the user taps next. A later call replaces the earlier listener.
     */
    fun setCloseListener(function: () -> Unit) {
        closeCallback = function
    }

    companion object {
        /**
         * Holds the simple class name. Callers can use it as a tag.
         */
        val TAG = VolumeNoticeFragment::class.java.simpleName.toString()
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

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
