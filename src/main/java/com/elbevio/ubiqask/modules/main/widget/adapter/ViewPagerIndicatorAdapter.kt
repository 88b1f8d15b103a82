/*
 * Renders a row of tab labels for a pager indicator, highlighting the selected tab and showing its
 * indicator image.
 */
package com.elbevio.ubiqask.modules.main.widget.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.widget.ViewPagerTab
import com.elbevio.ubiqask.modules.metahome.R

class ViewPagerIndicatorAdapter(list: MutableList<ViewPagerTab>) :
    BaseQuickAdapter<ViewPagerTab, BaseViewHolder>(R.layout.layout_indicator_item, list) {

    override fun convert(holder: BaseViewHolder, item: ViewPagerTab) {
        // Selected tabs get the dark text color and a visible indicator image; other tabs get the
        // secondary text color and have the image removed from layout, so each rebind resets both.
        if (item.isSelected) {
            val selectTV = holder.getView<TextView>(R.id.tvContent)
            selectTV.setTextColor(selectTV.resources.getColor(R.color.COLOR_1A1A1A, null))
            selectTV.text = item.content
            holder.setVisible(R.id.ivContent, true)
        } else {
            val normalTV = holder.getView<TextView>(R.id.tvContent)
            normalTV.setTextColor(normalTV.resources.getColor(R.color.ubiq_color_text_secondary, null))
            normalTV.text = item.content
            holder.setGone(R.id.ivContent, true)
        }
    }
}
