/*
 * Binds a solution-step message. A full bind runs the base text binding, sets the step number from
 * the message's SolutionStepDTO and renders the content. A stream-update payload re-renders only
 * the content, leaving the number and the rest of the cell untouched. The pad layout is used when
 * the pad rules support the page. A message with null or empty content counts as an empty card.
 */
package com.elbevio.ubiqask.modules.topic.viewprovider.xiaolai

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskTextMessageProvider
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.evrirex.common.padland.PadAdapterUtils

/**
 * 讲解页的一个解题步骤：步骤序号 + 流式展示的步骤内容（payload "UPDATE_STREAM_MSG" 只刷新内容）
 */
class StepOneProvider : BaseAskTextMessageProvider<AskMessage>() {
    override val itemViewType: Int get() {
        return ChatMessageType.TYPE_STEP_ONE.intValue()
    }

    override val layoutId: Int get() {
        return if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            R.layout.item_data_step_one_pad
        } else {
            R.layout.item_data_step_one
        }
    }

    override fun convert(helper: BaseViewHolder, data: AskMessage) {
        try {
            super.convert(helper, data)
            // When the object is not a SolutionStepDTO, or its step is null, the number is left
            // blank rather than failing.
            val dto = data.allPowerfulObj as? QuestionAnswerDTO.SolutionStepDTO
            helper.getView<TextView>(R.id.tv_seq).text = dto?.step?.toString() ?: ""
            setStepContent(helper, data)
        } catch (e: Exception) {
            logConvertException(TAG, e)
        }
    }

    override fun convert(helper: BaseViewHolder, item: AskMessage, payloads: List<Any>) {
        // Only the first payload is checked; any other payload, or none, falls back to the full
        // bind.
        if (payloads.isNotEmpty() && "UPDATE_STREAM_MSG" == payloads[0].toString()) {
            setStepContent(helper, item)
        } else {
            convert(helper, item)
        }
    }

    private fun setStepContent(helper: BaseViewHolder, data: AskMessage) {
        val content = helper.getView<View>(R.id.tv_content)
        // Shared by full and payload binds, so streamed updates render the content exactly as a
        // full bind does.
        setContentByView(content, data, data.content, true, maxWidth)
    }

    override fun isSupportEmptyContent(): Boolean = false

    /**
     * A null message, or null or empty content, counts as empty.
     */
    override fun isCardEmpty(data: AskMessage?): Boolean {
        return TextUtils.isEmpty(data?.content)
    }

    companion object {
        private const val TAG = "StepOneProvider"
    }
}
