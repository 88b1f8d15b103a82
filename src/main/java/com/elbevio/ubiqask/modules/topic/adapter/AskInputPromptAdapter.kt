/*
 * Shows a list of suggested actions. Each action's title is bound into the tv_content rich text
 * view of the item_ask_feedback_content row layout, and the caller supplies the mutable list.
 */
package com.elbevio.ubiqask.modules.topic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.basechat.chat.domain.suggestion.SuggestedActionsDTO
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.widgets.XesRichTextView

class AskInputPromptAdapter(data: MutableList<SuggestedActionsDTO.ActionsDTO>) :
    BaseQuickAdapter<SuggestedActionsDTO.ActionsDTO, BaseViewHolder>(
        R.layout.item_ask_feedback_content, data
    ) {

    override fun convert(holder: BaseViewHolder, item: SuggestedActionsDTO.ActionsDTO) {
        holder.getView<XesRichTextView>(R.id.tv_content).setText(item.title, false)
    }
}
