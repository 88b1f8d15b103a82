/*
 * Binds a ranked list of knowledge points to practice rows, marking the first three positions with
 * medal images and showing each point's name, chapter, error rate and practice count.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.KnowlegeBean
import com.elbevio.ubiqask.modules.metahome.R

class LearnIndexPracticeAdapter(data: MutableList<KnowlegeBean>) :
    BaseQuickAdapter<KnowlegeBean, BaseViewHolder>(R.layout.item_learn_index_practice, data) {

    override fun convert(holder: BaseViewHolder, item: KnowlegeBean) {
        val ivTop = holder.getView<ImageView>(R.id.iv_top)
        // Rank comes from the item's place in the adapter's list, so the list must already be
        // sorted; resource 0 for later rows clears a medal left on a recycled view.
        when (getItemPosition(item)) {
            0 -> ivTop.setImageResource(R.drawable.ic_practice_top1)
            1 -> ivTop.setImageResource(R.drawable.ic_practice_top2)
            2 -> ivTop.setImageResource(R.drawable.ic_practice_top3)
            else -> ivTop.setImageResource(0)
        }
        holder.setText(R.id.tv_Knowledge_point, item.kpName)
        holder.setText(R.id.tv_chapter, item.chapterName)
        // errorRate is scaled as a fraction and truncated by toInt: 0.256 gives 25.6, shown as
        // 错误率:25%.
        holder.setText(R.id.tv_error_rate, "错误率:${(item.errorRate * 100).toInt()}%")
        holder.setText(R.id.tv_practice_num, "练习次数:${item.practiceNum}次")
    }
}
