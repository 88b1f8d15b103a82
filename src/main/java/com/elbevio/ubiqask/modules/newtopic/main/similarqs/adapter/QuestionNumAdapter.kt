/*
 * Shows each question-number label as a clickable TextView and marks one of them as selected. A
 * click passes the position to onItemClick, stores it in selectIndex and rebinds every item, so
 * only the item at selectIndex appears selected.
 */
package com.elbevio.ubiqask.modules.newtopic.main.similarqs.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.metahome.R

class QuestionNumAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_question_num) {

    var onItemClick: ((position: Int) -> Unit)? = null

    var selectIndex = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvQuestionNum, item)

        holder.getView<TextView>(R.id.tvQuestionNum)
            .setOnClickListener { view ->
                onItemClick?.invoke(holder.layoutPosition)
                selectIndex = holder.layoutPosition
                notifyDataSetChanged()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

        // This is set on every bind, so a recycled view does not keep an old selected state.
        holder.getView<TextView>(R.id.tvQuestionNum).setSelected(holder.layoutPosition == selectIndex)
    }
}
