/*
 * Styles each filter option as a text cell by its state: an option whose state equals the selected
 * value gets the highlight text color and the selected background, while any other state gets dark
 * text on a background chosen by pad support. The option name is set after styling in every case.
 */
package com.elbevio.ubiqask.modules.main.home.homework.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterBean
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterSelect
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils

class FilterSelectTypeAdapter(data: MutableList<FilterBean>?) :
    BaseQuickAdapter<FilterBean, BaseViewHolder>(
        R.layout.error_history_item_view, data
    ) {
    override fun convert(holder: BaseViewHolder, item: FilterBean) {
        if (item.state == FilterSelect.SELECTED.state) {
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
            // Pad support is checked against the context on every bind, so the unselected
            // background follows whatever the rules report at that moment.
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                holder.setBackgroundResource(R.id.text, R.drawable.bg_shape_radius_8_f5f5f6)
            } else {
                holder.setBackgroundResource(R.id.text, R.drawable.shape_white_corners_dp8)
            }

        }
        holder.setText(R.id.text, item.name)
    }
}
