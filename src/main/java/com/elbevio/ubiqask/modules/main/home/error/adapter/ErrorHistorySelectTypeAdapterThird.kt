/*
 * Binds each Value to a text row. When isSelect is true the row uses the selected colour and
 * background; otherwise it uses a plain style whose background depends on the pad check from
 * PadAdapterUtils. A row click hands its position to childViewClickListener, if one is set, and
 * then logs the click through SensorsDataAutoTrackHelper.
 */
package com.elbevio.ubiqask.modules.main.home.error.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.main.home.error.Value
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils

class ErrorHistorySelectTypeAdapterThird(data: MutableList<Value>?) :
    BaseQuickAdapter<Value, BaseViewHolder>(R.layout.error_history_item_view, data) {
    override fun convert(holder: BaseViewHolder, item: Value) {
        val type = item
        if (type.isSelect) {
            holder.setTextColor(
                R.id.text,
                ContextCompat.getColor(context, R.color.dialog_btn_textcolor2)
            )

            holder.setBackgroundResource(
                R.id.text,
                R.drawable.bg_selected_filter_item
            )
        } else {
            holder.setTextColor(R.id.text, ContextCompat.getColor(context, R.color.COLOR_1A1A1A))
            // Only the unselected style varies by device: pad-supported pages get the radius-8
            // grey background, others the white rounded one.
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                holder.setBackgroundResource(
                    R.id.text,
                    R.drawable.bg_shape_radius_8_f5f5f6
                )
            } else {
                holder.setBackgroundResource(
                    R.id.text,
                    R.drawable.shape_white_corners_dp8
                )
            }
        }

        holder.setText(R.id.text, type.name)
        holder.itemView.setOnClickListener {
            if (childViewClickListener != null) {
                childViewClickListener!!.onChildViewClick(holder.adapterPosition)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Null by default; it is read when the click happens, so it still takes effect if assigned
     * after rows are bound.
     */
    var childViewClickListener: ChildViewClickListener? = null

    interface ChildViewClickListener {
        fun onChildViewClick(position: Int)
    }
}
