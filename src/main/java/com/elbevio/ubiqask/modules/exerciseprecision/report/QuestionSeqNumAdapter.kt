/*
 * Binds each ReportPractice to a row that shows its one-based position and is styled by its
 * isCorrect value. The base adapter inflates item_question_seq_num for each row and calls convert,
 * which sets the text, background and text color of the single tv_seq view.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.report

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.base.BaseApplication

/**
 * @Description: 答题小编号
 *
 */
class QuestionSeqNumAdapter(data: MutableList<ReportPractice>) :
    BaseQuickAdapter<ReportPractice, BaseViewHolder>(
        R.layout.item_question_seq_num,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: ReportPractice) {

        // The position comes from looking the item up in the adapter data. Adding one makes the
        // first row read 1.
        val itemPosition = getItemPosition(item)
        helper.setText(R.id.tv_seq, "" + (itemPosition + 1))

        // 1 selects the 7AC160 stroke and color and 2 the FF6767 ones. Any other value falls to
        // the ffad29 stroke with the training_answer_def color.
        when (item.isCorrect) {
            1 -> {
                helper.setBackgroundResource(R.id.tv_seq, R.drawable.shape_round_7ac160_stroke_2)
                helper.setTextColor(
                    R.id.tv_seq,
                    BaseApplication.getContext().resources.getColor(R.color.COLOR_7AC160, null)
                )
            }
            2 -> {
                helper.setBackgroundResource(R.id.tv_seq, R.drawable.shape_round_ff6767_stroke_2)
                helper.setTextColor(
                    R.id.tv_seq,
                    BaseApplication.getContext().resources.getColor(R.color.COLOR_FF6767, null)
                )
            }
            else -> {
                helper.setBackgroundResource(R.id.tv_seq, R.drawable.shape_round_ffad29_stroke_2)
                helper.setTextColor(
                    R.id.tv_seq,
                    BaseApplication.getContext().resources.getColor(
                        R.color.training_answer_def,
                        null
                    )
                )
            }
        }
    }
}
