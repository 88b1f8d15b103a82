/*
 * Binds each answer card item to a cell showing its showNo, with the text color and a 1dp border
 * color chosen from isCorrect.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.main.AnswerCardBean
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.frameutils.screen.XesDensityUtils

class AnswerSheetAdapter : BaseQuickAdapter<AnswerCardBean, BaseViewHolder>(R.layout.layout_answer_sheet_item) {
    override fun convert(holder: BaseViewHolder, item: AnswerCardBean) {
        holder.getView<TextView>(R.id.tvQuestionNUm).apply {
            this.setTextColor(getColor(item.isCorrect ?: 0))
            text = item.showNo.toString()
            ((background as? GradientDrawable)?.apply {
                setStroke(XesDensityUtils.dp2px(1f), getColor(item.isCorrect ?: 0))
            })
        }
    }

    /**
     * Maps 0, 1 and 2 to their own color resources and any other value to training_answer_def.
     * convert passes a null isCorrect as 0.
     */
    private fun getColor(type: Int): Int {
        return when (type) {
            0 -> R.color.COLOR_B0B0B0
            1 -> R.color.COLOR_7AC160
            2 -> R.color.COLOR_FF6767
            else -> R.color.training_answer_def
        }.let { context.resources.getColor(it, null) }
    }
}
