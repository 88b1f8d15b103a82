/*
 * Shows a list of textbook versions and highlights the one whose defaultGtpId equals
 * selectedGtpId. submitList replaces both the list and the selection, then redraws everything. A
 * tap first moves the highlight through updateSelection, rebinding only the old and new rows, and
 * then passes the tapped bean to onClick. Rows are matched by defaultGtpId alone, so versions that
 * share an id are highlighted together.
 */
package com.elbevio.studentclaw.mine.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.studentclaw.mine.model.TextbookVersionBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ClawItemTextbookVersionBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * 教材版本 RecyclerView 适配器
 *
 * - 选中项为高亮样式；初始选中 submitList 传入的版本
 * - 点击触发 [onClick] 回调
 */
class ClawTextbookVersionAdapter(
    /** 版本点击回调 */
    private val onClick: (TextbookVersionBean) -> Unit
) : RecyclerView.Adapter<ClawTextbookVersionAdapter.VH>() {

    /**
     * Owned by the adapter; submitList copies the given versions into it, so later changes to the
     * caller's list are not seen.
     */
    private val items = mutableListOf<TextbookVersionBean>()
    /** 当前选中的版本 gtpId */
    private var selectedGtpId: String = ""

    /**
     * 提交新版本列表
     * @param versions 版本列表
     * @param currentGtpId 当前已保存的 gtpId，用于初始高亮
     */
    fun submitList(versions: List<TextbookVersionBean>, currentGtpId: String) {
        items.clear()
        items.addAll(versions)
        selectedGtpId = currentGtpId
        // The whole list and the selection may both change, so every row is rebound.
        notifyDataSetChanged()
    }

    /**
     * 更新选中项，同时局部刷新旧选中项和新选中项
     */
    fun updateSelection(gtpId: String) {
        // The old index must be looked up before selectedGtpId is overwritten; otherwise both
        // lookups would find the new row. Example: "a" is selected at index 0 and "b" at index 2
        // is tapped, so rows 0 and 2 are rebound. An id not found gives -1, which is skipped.
        val oldIndex = items.indexOfFirst { it.defaultGtpId == selectedGtpId }
        val newIndex = items.indexOfFirst { it.defaultGtpId == gtpId }
        selectedGtpId = gtpId
        if (oldIndex >= 0) notifyItemChanged(oldIndex)
        if (newIndex >= 0) notifyItemChanged(newIndex)
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ClawItemTextbookVersionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // bind reads selectedGtpId at bind time, so a rebind is enough to refresh the highlight.
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * 版本项 ViewHolder
     */
    inner class VH(private val b: ClawItemTextbookVersionBinding) : RecyclerView.ViewHolder(b.root) {
        fun bind(item: TextbookVersionBean) {
            b.tvVersion.text = item.versionName

            // 选中状态区分背景
            val isSelected = item.defaultGtpId == selectedGtpId
            // Both branches set a background, because recycled views would otherwise keep a stale
            // highlight.
            b.tvVersion.setBackgroundResource(
                if (isSelected) R.drawable.claw_bg_textbook_version_item_selected
                else R.drawable.claw_bg_textbook_version_item_normal
            )

            // 点击回调
            b.root.setOnClickListener {
                // The highlight is updated before the callback runs, so the list already shows the
                // new choice when onClick receives the bean.
                updateSelection(item.defaultGtpId)
                onClick.invoke(item)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
}
