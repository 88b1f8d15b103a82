/*
 * Renders a cascading filter as rows, each row a FilterList whose values appear in a nested grid
 * backed by FilterListItemAdapter. Clicking a value makes it the row's only selected value, drops
 * every row after the clicked level, appends the value's children as a new row, and reports all
 * selected values to onFilterListItemCLickListener. The outer data list is therefore rebuilt on
 * each click, and getSelectEdList reads selection state across the rows that remain.
 */
package com.elbevio.ubiqask.modules.main.widget.adapter

import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterBean
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterList
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterSelect
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils

class FilterListAdapter : BaseQuickAdapter<FilterList, BaseViewHolder>(R.layout.layout_filter_content_item) {

    var onFilterListItemCLickListener: OnFilterListItemCLickListener? = null

    override fun convert(holder: BaseViewHolder, item: FilterList) {
        val view = holder.getView<RecyclerView>(R.id.rlContent)
        // Chapter rows use 2 columns and other rows use 3; on a pad-supporting context the subject
        // and is_correct rows get one more, so a subject row becomes 4.
        var spanCount = if ((item.key == "chapterId")) 2 else 3
        if (
            (item.key == "subject" || item.key == "is_correct") && PadAdapterUtils.getPadAdapterRules().isAppSupportPad(view.context)
        ) {
            spanCount += 1
        }
        view.layoutManager = GridLayoutManager(view.context, spanCount)
        val mFilterItemAdapter = FilterListItemAdapter()
        mFilterItemAdapter.setNewInstance(item.values.toMutableList())
        view.adapter = mFilterItemAdapter
        // The listener captures this row's item, so position indexes directly into item.values.
        mFilterItemAdapter.setOnItemClickListener { _, _, position ->
            val chosen = item.values[position]
            item.values.forEach {
                it.state = FilterSelect.UNSELECTED.state
            }
            chosen.state = FilterSelect.SELECTED.state
            mFilterItemAdapter.notifyDataSetChanged()
            // keep the levels up to and including the one that was clicked
            val needRemove = mutableListOf<FilterList>()
            for (it in data) {
                needRemove.add(it)
                if (chosen.filterListKey == it.key) {
                    break
                }
            }
            data.clear()
            data.addAll(needRemove)
            // Children, if any, are reset to their no-limit state before they are shown as the
            // next row.
            chosen.children?.let {
                it.setNoLimitState()
                data.add(it)
            }
            onFilterListItemCLickListener?.itemCLick(getSelectEdList())
            notifyDataSetChanged()
        }

        // The first row never shows a title, and neither does a row with an empty name.
        if (!TextUtils.isEmpty(item.name) && getItemPosition(item) != 0) {
            holder.setVisible(R.id.tvFilterName, true)
            holder.setText(R.id.tvFilterName, item.name)
        } else {
            holder.setGone(R.id.tvFilterName, true)
        }
    }

    fun getSelectEdList() = mutableListOf<FilterBean>().also { list ->
        data.forEach {
            it.values.forEach { filterBean ->
                if (filterBean.state == FilterSelect.SELECTED.state) {
                    list.add(filterBean)
                }
            }
        }
    }


}
