/*
 * Hosts a share preview as a child fragment, with close and save buttons. A caller passes the
 * conversation info and messages to setData, which only stores them. onViewCreated then hands them
 * to the TopicXiaolaiSharePreviewFragment inside fragmentSharePreview, so setData must be called
 * before the view is created. Closing removes this fragment from its parent manager, and saving
 * asks the preview to store its image. The lifecycle overrides report events to the Sensors Data
 * tracker.
 */
package com.elbevio.ubiqask.modules.topic.ui.xiaolai

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentMainXiaolaiShareDialogBinding
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

class TopicXiaolaiShareDialogFragment : Fragment() {

    companion object {
        val TAG = TopicXiaolaiShareDialogFragment::class.java.simpleName
    }

    private lateinit var binding: FragmentMainXiaolaiShareDialogBinding

    /**
     * Held only until onViewCreated forwards them to the preview.
     */
    private var convInfo: AskSimpleConvInfo? = null
    private var data: List<AskMessage>? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentMainXiaolaiShareDialogBinding.inflate(inflater, container, false)
        // A clickable root consumes touches, so taps do not reach views under the dialog.
        binding.root.isClickable = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivClose.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                parentFragmentManager.beginTransaction().remove(this@TopicXiaolaiShareDialogFragment).commit()
            }
        })
        binding.tvSave.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                (binding.fragmentSharePreview.getFragment() as TopicXiaolaiSharePreviewFragment).saveImg {
                    if(PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)){
                        binding.ivClose.performClick()
                    }
                }
            }
        })

        (binding.fragmentSharePreview.getFragment() as TopicXiaolaiSharePreviewFragment).setData(convInfo, data)

        

        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Only stores the values; they reach the preview when onViewCreated runs.
     */
    fun setData(convInfo: AskSimpleConvInfo?, data: List<AskMessage>?) {
        this.data = data
        this.convInfo = convInfo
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
