/*
 * Shows a single-choice list of textbooks by name, highlighting the one whose id equals the stored
 * selection. submitList replaces the rows and the selected id together and redraws everything. A
 * row click moves the highlight through updateSelection, which refreshes only the previous and new
 * rows, then hands the bean to onItemClick.
 */
package com.elbevio.studentclaw.profile.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.studentclaw.profile.model.TextbookBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ClawItemTextbookBinding

class ClawTextbookAdapter(
    private val onItemClick: (TextbookBean) -> Unit
) : RecyclerView.Adapter<ClawTextbookAdapter.VH>() {

    private val items = mutableListOf<TextbookBean>()
    /**
     * -1 highlights nothing unless a textbook in the list has that id.
     */
    private var selectedId: Int = -1

    fun submitList(list: List<TextbookBean>, currentId: Int) {
        selectedId = currentId
        items.clear()
        items.addAll(list)
        @Suppress("NotifyDataSetChanged")
        notifyDataSetChanged()
    }

    /**
     * Indices are looked up before selectedId changes, so the old row is found by the old id; -1
     * results are skipped. Selecting id 5 after id 2 refreshes just those two rows.
     */
    private fun updateSelection(id: Int) {
        val oldIndex = items.indexOfFirst { it.id == selectedId }
        val newIndex = items.indexOfFirst { it.id == id }
        selectedId = id
        if (oldIndex >= 0) notifyItemChanged(oldIndex)
        if (newIndex >= 0) notifyItemChanged(newIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ClawItemTextbookBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class VH(private val b: ClawItemTextbookBinding) :
        RecyclerView.ViewHolder(b.root) {
        fun bind(bean: TextbookBean) {
            b.tvTextbook.text = bean.name
            val isSelected = bean.id == selectedId
            // Both drawables are set explicitly, so a recycled row drops any earlier highlight.
            b.tvTextbook.setBackgroundResource(
                if (isSelected) R.drawable.claw_bg_grade_item_selected
                else R.drawable.claw_bg_grade_item_normal
            )
            // The current family is rebuilt at normal weight, then the style argument asks the
            // TextView for bold on the selected row, which it applies, faking bold where the
            // family has none.
            b.tvTextbook.setTypeface(
                Typeface.create(b.tvTextbook.typeface, Typeface.NORMAL),
                if (isSelected) Typeface.BOLD else Typeface.NORMAL
            )
            // The listener is rebound with the current bean each time; the highlight updates
            // before onItemClick runs and before the click is tracked.
            b.root.setOnClickListener { view ->
                updateSelection(bean.id)
                onItemClick(bean)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }
}
