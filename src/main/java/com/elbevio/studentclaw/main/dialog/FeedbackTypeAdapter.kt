/*
 * Shows a list of selectable feedback-type tags and reports selection changes to its owner.
 * submitList replaces the whole list. Each row click flips isSelected on the bound bean itself and
 * restyles that row. It then calls onSelectionChanged with two flags: whether any tag is selected,
 * and whether any needExtraInput tag is selected. getSelectedLabels and isOtherSelected read the
 * same beans, so they reflect clicks without rebinding.
 */
package com.elbevio.studentclaw.main.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.metahome.databinding.ClawItemFeedbackTypeBinding

/**
 * 问题类型 Tag 列表 Adapter（RecyclerView）
 */
class FeedbackTypeAdapter(
    private val onSelectionChanged: (anySelected: Boolean, otherSelected: Boolean) -> Unit
) : RecyclerView.Adapter<FeedbackTypeAdapter.VH>() {

    /**
     * Holds references to the submitted beans, not copies, so click toggles also change the
     * objects in the caller's list.
     */
    private val items = mutableListOf<FeedbackTypeBean>()

    fun submitList(list: List<FeedbackTypeBean>) {
        items.clear()
        items.addAll(list)
        // The whole list is swapped, so every row is rebound.
        notifyDataSetChanged()
    }

    /** 获取所有已选中的标签名称 */
    fun getSelectedLabels(): List<String> = items.filter { it.isSelected }.map { it.label }

    /** 是否有"其他问题"类型被选中 */
    fun isOtherSelected(): Boolean = items.any { it.isOther() && it.isSelected }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ClawItemFeedbackTypeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    inner class VH(private val binding: ClawItemFeedbackTypeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(bean: FeedbackTypeBean) {
            binding.tvLabel.text = bean.label
            updateSelectedState(bean.isSelected)

            // The listener is set again on every bind and captures the current bean, so a recycled
            // holder toggles the item it now shows.
            binding.root.setOnClickListener {
                // 切换选中状态
                bean.isSelected = !bean.isSelected
                updateSelectedState(bean.isSelected)
                // 通知外部「是否有选中」和「是否选中其他类型」
                onSelectionChanged(
                    items.any { it.isSelected },
                    items.any { it.isOther() && it.isSelected }
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        private fun updateSelectedState(selected: Boolean) {
            binding.root.isSelected = selected
            binding.ivCheck.visibility = if (selected) View.VISIBLE else View.GONE
        }
    }
}
