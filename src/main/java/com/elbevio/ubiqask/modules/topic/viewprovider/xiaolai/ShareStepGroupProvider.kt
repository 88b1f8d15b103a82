/*
 * Binds the shared-step group header row, choosing a pad or phone layout and filling tv_name with
 * the question's group index from the message's QuestionAnswerDTO. The base bind always runs
 * first. A null message stops there, leaving the header as the base bind left it.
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

class ShareStepGroupProvider : BaseAskTextMessageProvider<AskMessage>() {
    override val itemViewType: Int get() {
        return ChatMessageType.TYPE_STEP_GROUP.intValue()
    }

    override val layoutId: Int get() {
        // This is checked each time the layout id is read, using the provider's context.
        return if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            R.layout.item_data_share_step_group_pad
        } else {
            R.layout.item_data_share_step_group
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (isSupportEmptyContent) {
            showEmptyContentCard(holder, null)
        }
    }

    override fun convert(helper: BaseViewHolder, data: AskMessage?) {
        super.convert(helper, data)
        if (data == null) {
            return
        }

        // Expects allPowerfulObj to be a QuestionAnswerDTO; any other type throws here, because
        // this convert has no try block.
        val dto =  data.allPowerfulObj as QuestionAnswerDTO
        val questionIndex = dto.questionIndex
        val tvQuestionIndex = helper!!.getView<TextView>(R.id.tv_name)
        tvQuestionIndex.visibility = View.VISIBLE
        // The index is passed as a string, so questionIndex 3 goes to the title format as "3".
        tvQuestionIndex.text = tvQuestionIndex.resources?.getString(R.string.title_question_which_group, "" + questionIndex)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    /**
     * Because this is false, onViewDetachedFromWindow never calls showEmptyContentCard.
     */
    override fun isSupportEmptyContent(): Boolean = false


    override fun isCardEmpty(data: AskMessage?): Boolean {
        return TextUtils.isEmpty(data?.content)
    }

    override fun showEmptyContentCard(helper: BaseViewHolder, item: AskMessage?) {
        helper.setGone(R.id.item_view, true)
    }

    companion object {
        private const val TAG="ShareStepGroupProvider"
    }

}
