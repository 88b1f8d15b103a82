/*
 * Handles summary card actions for the board fragment. Saving a node first snapshots the visible
 * web view into BitmapUtil. It then opens NodeSaveTopicActivity with the classroom info and
 * records the click. Finishing the summary requests a banner and then runs a coroutine. That
 * coroutine adds or refreshes the evaluation row with the classroom vote type, notifies the
 * summary state listener and scrolls to the bottom, with short pauses between these steps.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.modules.main.BannerLocation
import com.elbevio.ubiqask.modules.newtopic.main.NodeSaveTopicActivity
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.adapter.AdapterTypeBean
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.adapter.listener.SummaryCardItemListener
import com.elbevio.ubiqask.modules.newtopic.main.node.adapter.BitmapUtil
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.evrirex.lib.log.Loger
import com.evrirex.ubiqask.widget.floatmenu.TAG
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class BoardFragmentSummaryCardListener(private val fragment: BoardFragment) : SummaryCardItemListener {

    override fun onClickSaveNode() {
        // Nothing happens without classroom info.
        fragment.viewModel.classRoomInfo?.let {
            if (fragment.binding.specialImg.visibility ==  View.VISIBLE) {
                Loger.i(TAG, "setBitmap")
                // The view is captured only while it is shown; a failed capture is ignored, and
                // the save screen still opens.
                try {
                    val bitmap = fragment.binding.specialImg.captureFullWebView()
                    BitmapUtil.bitmap = bitmap
                }catch (exception: Exception) {

                }
            }
            val from = fragment.shareViewModel.from
            val activity = fragment.requireActivity()
            NodeSaveTopicActivity.toStart(from, it, activity)
            fragment.trackViewModel.trackSummarySaveClick()
        }
    }

    override fun summeryFinish() {
        if (fragment.isDis) return
        fragment.bannerViewModel.getBanner(BannerLocation.VRClass)
        // Tied to the view lifecycle, so it stops if the view is destroyed during a delay.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            delay(80)
            val feedbackPosition = fragment.adapter.feedbackPosition
            //添加反馈消息
            if (feedbackPosition < 0) {
                // With 5 items, size - 1 puts the row at index 4, just before the last item; the
                // vote type falls back to 0.
                fragment.adapter.addData(fragment.adapter.data.size - 1, AdapterTypeBean(ChatMessageType.TYPE_REMOTE_EVALUATE.intValue(), AskMessage().apply {
                    voteType = fragment.shareViewModel.classroomInfo.value?.voteType ?: 0
                }, true))
            } else {
                // The row at that position must hold an AskMessage, or the cast throws.
                val askMessage = (fragment.adapter.data[feedbackPosition].data) as AskMessage
                askMessage.voteType = fragment.shareViewModel.classroomInfo.value?.voteType ?: 0
                fragment.adapter.notifyItemChanged(feedbackPosition)
            }
            delay(40)
            val stateData = fragment.viewModel.summaryCardState
            // Any non-null isPlayAmin triggers drawComplete.
            if (!(stateData.isPlayAmin == null)) {
                fragment.mSummaryStateListener?.drawComplete()
            }
            delay(20)
            onScrollByBottom()
        }
    }

    override fun onScrollByBottom() {
        Loger.i("onScrollByBottom-->")

        fragment.scrollToBottom()
    }

    override fun onRetry() {
    }

    override fun speakState(): Int {
        // Negative while no evaluation row exists, which summeryFinish checks before adding one.
        return fragment.adapter.feedbackPosition
    }
}
