/*
 * Binds the question-group header row, picking a pad or phone layout and writing the group index
 * from the message's QuestionAnswerDTO into tv_name. ll_root is shown only when the stream status
 * is neither receiving nor undefined. The whole bind sits in a try block, so a failed cast or a
 * missing view is logged instead of thrown.
 */
package com.elbevio.ubiqask.modules.topic.viewprovider.xiaolai

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskTextMessageProvider
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.evrirex.common.padland.PadAdapterUtils

class StepGroupProvider : BaseAskTextMessageProvider<AskMessage>() {

    override val itemViewType: Int get() {
        // This is the same view type value that ShareStepGroupProvider returns.
        return ChatMessageType.TYPE_STEP_GROUP.intValue()
    }

    override val layoutId: Int get() {
        return if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            R.layout.item_data_step_group_pad
        } else {
            R.layout.item_data_step_group
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (isSupportEmptyContent) {
            showEmptyContentCard(holder, null)
        }
    }

    override fun convert(holder: BaseViewHolder, data: AskMessage) {
        try {
            super.convert(holder, data)
            // the group header stays hidden while the stream status is 768 or 769
            if (data.uiExt.streamContentStatus != StreamContentStatus.STREAM_STATUS_RECEIVERING
                    && data.uiExt.streamContentStatus != StreamContentStatus.STREAM_STATUS_UNDEFINE) {
                holder.setVisible(R.id.ll_root, true)
            } else {
                // setGone makes the hidden header take no space in the layout.
                holder.setGone(R.id.ll_root, true)
            }
            // This runs whether or not ll_root is shown, so the title text is already set when the
            // header appears.
            val dto =  data.allPowerfulObj as QuestionAnswerDTO
            val questionIndex = dto.questionIndex
            val tvQuestionIndex = holder!!.getView<TextView>(R.id.tv_name)
            // For questionIndex 2, the format receives the string "2".
            tvQuestionIndex.text = tvQuestionIndex.resources?.getString(R.string.title_question_which_group, "" + questionIndex)
        } catch (e: Exception) {
            logConvertException(TAG, e)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun isSupportEmptyContent(): Boolean = false


    /**
     * Null or empty content counts as empty.
     */
    override fun isCardEmpty(data: AskMessage?): Boolean {
        return TextUtils.isEmpty(data?.content)
    }

    override fun showEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        helper.setGone(R.id.item_view, true)
    }

    protected fun hideEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        helper.setVisible(R.id.item_view, true)
    }

    companion object {
        private const val TAG="StepGroupProvider"
    }

}
