/*
 * Binds AreaBean rows into a city list. A row shows a letter header only when it starts a run of
 * equal firstLetter values, and the row whose id equals selectedId gets highlighted. selectedId is
 * read only while a row is bound, so rows must be rebound after it changes before the highlight
 * moves.
 */
package com.elbevio.studentclaw.profile.view.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.AreaBean
import com.elbevio.ubiqask.modules.metahome.R

/**
 * 城市列表，利用BaseQuickAdapter实现，按首字母分组显示
 */
class CityAdapter(data: MutableList<AreaBean>) : BaseQuickAdapter<AreaBean, BaseViewHolder>(R.layout.claw_layout_city_item, data) {

    /**
     * Null matches no row, because the check below also needs a non-null item id.
     */
    var selectedId: Int? = null

    override fun convert(holder: BaseViewHolder, item: AreaBean) {
        val isSelected = item.id != null && item.id == selectedId

        // 只在分组首项（相邻条目 firstLetter 不同）时显示字母标题，否则置空
        val adapterPosition = holder.bindingAdapterPosition
        // Position 0 and out-of-range positions always show the item's own letter. For example,
        // letters A, A, B give the headers "A", "", "B".
        val key = if (adapterPosition > 0 && adapterPosition < data.size) {
            val prev = data[adapterPosition - 1]
            if (prev.firstLetter != item.firstLetter) item.firstLetter ?: "" else ""
        } else {
            item.firstLetter ?: ""
        }
        holder.setText(R.id.tv_key, key)
        holder.setText(R.id.tv_name, item.name ?: "")

        val bgView: View = holder.getView(R.id.view_selected_bg)
        val checkView: View = holder.getView(R.id.iv_check)

        bgView.visibility = if (isSelected) View.VISIBLE else View.GONE
        checkView.visibility = if (isSelected) View.VISIBLE else View.GONE
        // The values 1 and 0 are the Typeface BOLD and NORMAL style constants.
        holder.getView<TextView>(R.id.tv_name).setTypeface(null, if (isSelected) 1 else 0)
    }
}
