/*
 * Item provider that renders the FilterBean entries of a multi-type adapter as filter chips, with
 * the same selected and unselected styling as FilterListItemAdapter.
 */
package com.elbevio.ubiqask.modules.main.widget.adapter

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterBean
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterSelect
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils

/**
 * itemViewType is supplied by the caller; FilterGroupAdapter registers it as 1, which matches what
 * its getItemType returns for FilterBean.
 */
class TitleFilterAdapterProvide(override val itemViewType: Int) : BaseItemProvider<Any>() {

    override val layoutId: Int
        get() = R.layout.error_history_item_view

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items that are not FilterBean are left unbound.
        if (item is FilterBean) {
            // The selected state sets color, background and typeface together, so a recycled view
            // is fully restyled.
            if (item.state == FilterSelect.SELECTED.state) {
                holder.setTextColor(R.id.text, ContextCompat.getColor(context, R.color.dialog_btn_textcolor2))
                holder.setBackgroundResource(R.id.text,  R.drawable.bg_selected_filter_item)
                holder.getView<TextView>(R.id.text).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                holder.setTextColor(R.id.text, ContextCompat.getColor(context, R.color.COLOR_1A1A1A))
                // Pad-supporting pages get the grey rounded background for unselected chips; other
                // pages get the white one.
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                    holder.setBackgroundResource(R.id.text, R.drawable.bg_shape_radius_8_f5f5f6)
                } else {
                    holder.setBackgroundResource(R.id.text, R.drawable.shape_white_corners_dp8)
                }
                holder.getView<TextView>(R.id.text).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            holder.setText(R.id.text, item.name)
        }
    }
}
