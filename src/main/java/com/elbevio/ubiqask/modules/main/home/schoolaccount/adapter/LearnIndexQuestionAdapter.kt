/*
 * Binds the question ranking rows. Each row shows a medal image for the first three positions, the
 * question text in a rich text view, an optional knowledge point line and the answer count.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.QuestionBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.widgets.XesRichTextView

/**
 * 最高答疑次数排行的列表的适配器
 */
class LearnIndexQuestionAdapter(data: MutableList<QuestionBean>) :
    BaseQuickAdapter<QuestionBean, BaseViewHolder>(R.layout.item_learn_index_question, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: QuestionBean) {
        val ivTop = holder.getView<ImageView>(R.id.iv_top)
        // Position is looked up from list order, so the top three rows get medals; other rows
        // reset the image to 0 so a recycled view keeps no medal.
        when (getItemPosition(item)) {
            0 -> ivTop.setImageResource(R.drawable.ic_practice_top1)
            1 -> ivTop.setImageResource(R.drawable.ic_practice_top2)
            2 -> ivTop.setImageResource(R.drawable.ic_practice_top3)
            else -> ivTop.setImageResource(0)
        }
        holder.getView<XesRichTextView>(R.id.tv_question_name).setText(item.questionName, false)
        val tvKnowledgePoint = holder.getView<TextView>(R.id.tv_Knowledge_point)
        // A null kpName removes the line with GONE, leaving no gap. The VISIBLE branch is still
        // needed because a reused holder may arrive hidden from an earlier row.
        if (item.kpName == null) {
            tvKnowledgePoint.visibility = View.GONE
        } else {
            tvKnowledgePoint.visibility = View.VISIBLE
            holder.setText(R.id.tv_Knowledge_point, "知识点：${item.kpName}")
        }
        // For example, qaNum 3 is shown as 答疑次数:3次.
        holder.setText(R.id.tv_answer_num, "答疑次数:${item.qaNum}次")
    }
}
