/*
 * Shows a two-level list of GroupItem rows in which tapping a header inserts or removes the
 * children directly beneath it. Header and child rows use separate layouts keyed by itemType. A
 * toggle edits the adapter's own data list, sends the matching range notification and then rebinds
 * the header. Children are generated fresh on each expand.
 */
package com.elbevio.ubiqask.modules.main.home.error.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.metahome.R

/**
 * 分级列表数据适配器
 */
class QuestionStepExpandableGroupedAdapter(data: MutableList<GroupItem>) :BaseMultiItemQuickAdapter<GroupItem,
        BaseViewHolder>(data) {

    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_CHILD = 2
    }

    init {
        addItemType(TYPE_HEADER, R.layout.childitem_one_group)
        addItemType(TYPE_CHILD, R.layout.childitem_one_step)
    }

    override fun convert(holder: BaseViewHolder, item: GroupItem) {
        when (holder.itemViewType) {
            TYPE_HEADER -> {
                // A missing group name falls back to a placeholder label; the click listener keeps
                // this bound item but reads the position only when tapped.
                holder.setText(R.id.tv_name, item.groupName ?: "未知分组")
                holder.itemView.setOnClickListener {
                    handleGroupToggle(holder.adapterPosition, item)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            TYPE_CHILD -> {
                holder.setText(R.id.tv_content, item.content ?: "暂无数据")
            }
        }
    }

    private fun handleGroupToggle(position: Int, headerItem: GroupItem) {
        if (headerItem.isExpanded) {

            removeChildItems(position)
            headerItem.isExpanded = false
            notifyItemChanged(position)
        } else {

            addChildItems(position, generateChildItems(headerItem.groupName?:"分组"))
            headerItem.isExpanded = true
            notifyItemChanged(position)
        }
    }

    private fun removeChildItems(headerPosition: Int): Int {
        val removeList = mutableListOf<GroupItem>()
        var i = headerPosition + 1
        // The scan stops at the first row whose type field is TYPE_HEADER, or at the list end. For
        // example, a header at 2 with children at 3, 4 and 5 and the next header at 6 collects
        // three rows and notifies removal of range (3, 3).
        while (i < data.size && data[i].type != TYPE_HEADER) {
            removeList.add(data[i])
            i++
        }
        data.removeAll(removeList)
        notifyItemRangeRemoved(headerPosition + 1, removeList.size)
        return removeList.size
    }

    private fun addChildItems(headerPosition: Int, childItems: List<GroupItem>) {
        data.addAll(headerPosition + 1, childItems)
        notifyItemRangeInserted(headerPosition + 1, childItems.size)
    }

    /**
     * Always yields three children whose content is the group name plus a numbered suffix.
     */
    private fun generateChildItems(groupName: String): List<GroupItem> {
        return listOf(
            GroupItem(TYPE_CHILD, null, "$groupName - 子项 1",false, itemType = TYPE_CHILD),
            GroupItem(TYPE_CHILD, null, "$groupName - 子项 2",false, itemType = TYPE_CHILD),
            GroupItem(TYPE_CHILD, null, "$groupName - 子项 3",false, itemType = TYPE_CHILD)
        )
    }
}
