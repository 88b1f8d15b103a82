/*
 * Renders AnswerConditionBean options as selectable chips in a shared item layout. Each bind picks
 * the text color and background from the item's isSelect flag. For unselected rows the background
 * also depends on whether the current page supports pad layout. A tap sends the row's position to
 * childViewClickListener and then reports the click to analytics. The adapter never changes
 * isSelect itself, so the listener's owner must update the beans and refresh the rows before the
 * highlight moves.
 */
package com.elbevio.ubiqask.modules.main.home.error.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.main.home.error.bean.AnswerConditionBean
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils

class AnswerConditionAdapter(data: MutableList<AnswerConditionBean>) :
    BaseQuickAdapter<AnswerConditionBean, BaseViewHolder>(R.layout.error_history_item_view, data) {
    /**
     * Stays null until the owner sets it; taps are then only sent to analytics.
     */
    var childViewClickListener: ChildViewClickListener? = null

    /**
     * Recycled holders may still carry another row's style, so both branches set the text color
     * and the background on every bind.
     */
    override fun convert(holder: BaseViewHolder, item: AnswerConditionBean) {
        //处理选中后的颜色
        if (item.isSelect) {
            holder.setTextColor(
                R.id.text,
                ContextCompat.getColor(context, R.color.dialog_btn_textcolor2)
            )
            holder.setBackgroundResource(R.id.text, R.drawable.bg_selected_filter_item)
        } else {
            holder.setTextColor(
                R.id.text,
                ContextCompat.getColor(context, R.color.COLOR_1A1A1A)
            )
            //适配Pad
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                // The pad check runs again on each bind, so its result is never cached in the
                // adapter.
                holder.setBackgroundResource(R.id.text, R.drawable.bg_shape_radius_8_f5f5f6)
            } else {
                holder.setBackgroundResource(R.id.text, R.drawable.shape_white_corners_dp8)
            }
        }
        holder.setText(R.id.text, item.title)
        holder.itemView.setOnClickListener { view ->
            childViewClickListener?.onChildViewClick(holder.adapterPosition)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    interface ChildViewClickListener {
        fun onChildViewClick(position: Int)
    }
}
