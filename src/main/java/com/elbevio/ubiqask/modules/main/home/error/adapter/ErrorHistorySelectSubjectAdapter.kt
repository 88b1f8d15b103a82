/*
 * Renders Value options, labelled by name, as selectable chips in the shared item layout, and can
 * take load-more paging. Each bind picks the text color and background from isSelect. Unselected
 * rows get a pad or phone background, depending on whether the current page supports pad layout. A
 * tap passes the row's adapter position to childViewClickListener and then reports the click to
 * analytics. The adapter never toggles isSelect, so the listener's owner updates the data and
 * refreshes the rows.
 */
package com.elbevio.ubiqask.modules.main.home.error.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.main.home.error.Value
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils

class ErrorHistorySelectSubjectAdapter(data: MutableList<Value>?) :
    BaseQuickAdapter<Value, BaseViewHolder>(R.layout.error_history_item_view, data),
    LoadMoreModule {
    /**
     * Null by default; taps are then only tracked.
     */
    var childViewClickListener: ChildViewClickListener? = null

    /**
     * Both branches set the color and the background, so a recycled holder never keeps a stale
     * selected style.
     */
    override fun convert(holder: BaseViewHolder, item: Value) {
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
                holder.setBackgroundResource(R.id.text, R.drawable.bg_shape_radius_8_f5f5f6)
            } else {
                holder.setBackgroundResource(R.id.text, R.drawable.shape_white_corners_dp8)
            }
        }
        holder.setText(R.id.text, item.name)
        holder.itemView.setOnClickListener { view ->
            childViewClickListener?.onChildViewClick(holder.adapterPosition)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    interface ChildViewClickListener {
        fun onChildViewClick(position: Int)
    }
}
