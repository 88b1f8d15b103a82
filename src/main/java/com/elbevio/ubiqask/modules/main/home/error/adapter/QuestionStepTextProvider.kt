/*
 * Binds a QuestionStepBean as a numbered step that shows its rich-text step content.
 */
package com.elbevio.ubiqask.modules.main.home.error.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.widgets.XesRichTextView

/**
 * 解题列表adapter
 */
class QuestionStepTextProvider : BaseItemProvider<QuestionStepBean>() {
    override val layoutId: Int
        get() = R.layout.layout_question_step

    /**
     * QuestionStepAdapter routes a bean here only when its type equals this value, 1.
     */
    override val itemViewType: Int
        get() = 1

    override fun convert(helper: BaseViewHolder, item: QuestionStepBean) {
        // layoutPosition is zero-based, so the first row shows 1.
        helper.setText(R.id.tvNumber, (helper.layoutPosition + 1).toString())
        helper.getView<XesRichTextView>(R.id.xrTvStepDetail)
            .setText(item.step, false)
    }

}
