/*
 * Shows a grade picker as a RecyclerView list that groups grades under primary, middle and high
 * section headers and highlights one selected grade. submitGrades rebuilds the flat item list and
 * the selected id from scratch and redraws everything. A row click calls updateSelection, which
 * moves the highlight by refreshing only the old and new rows. Both row types are drawn from the
 * shared items list, and grade rows read selectedGradeId when bound, so it must be set before any
 * notify call.
 */
package com.elbevio.studentclaw.profile.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.studentclaw.profile.model.GradeBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ClawItemGradeBinding
import com.elbevio.ubiqask.modules.metahome.databinding.ClawItemGradeSectionBinding

/**
 * Each click passes the tapped GradeBean to onGradeClick after the highlight has already moved to
 * it.
 */
class ClawGradeAdapter(
    private val onGradeClick: (GradeBean) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View type codes returned by getItemViewType and checked in onCreateViewHolder; any value
         * other than VIEW_TYPE_HEADER builds a grade row.
         */
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_GRADE = 1
    }

    /**
     * Headers and grades share one flat list, so an index into items is directly an adapter
     * position.
     */
    sealed class Item {
        data class Header(val label: String) : Item()
        data class Grade(val bean: GradeBean) : Item()
    }

    private val items = mutableListOf<Item>()
    /**
     * -1 lies outside 1..12, the only ids kept in items, so it highlights no row.
     */
    private var selectedGradeId = -1

    /**
     * Rebuilds the list in fixed section order; grades with ids outside 1..12 are dropped and each
     * section keeps the input order. For ids 3, 8 and 2 the list becomes primary header, 3, 2,
     * middle header, 8: five items, with no high header because that section is empty.
     */
    fun submitGrades(context: Context, grades: List<GradeBean>, currentGradeId: Int) {
        selectedGradeId = currentGradeId
        items.clear()

        val primary = grades.filter { it.gradeId in 1..6 }
        val middle = grades.filter { it.gradeId in 7..9 }
        val high = grades.filter { it.gradeId in 10..12 }

        if (primary.isNotEmpty()) {
            items.add(Item.Header(context.getString(R.string.claw_grade_label_primary)))
            items.addAll(primary.map { Item.Grade(it) })
        }
        if (middle.isNotEmpty()) {
            items.add(Item.Header(context.getString(R.string.claw_grade_label_middle)))
            items.addAll(middle.map { Item.Grade(it) })
        }
        if (high.isNotEmpty()) {
            items.add(Item.Header(context.getString(R.string.claw_grade_label_high)))
            items.addAll(high.map { Item.Grade(it) })
        }
        @Suppress("NotifyDataSetChanged")
        notifyDataSetChanged()
    }

    fun updateSelection(gradeId: Int) {
        // Both indices are found before selectedGradeId is overwritten, because the old row can
        // only be located by the old id.
        val oldIndex = items.indexOfFirst { it is Item.Grade && it.bean.gradeId == selectedGradeId }
        val newIndex = items.indexOfFirst { it is Item.Grade && it.bean.gradeId == gradeId }
        selectedGradeId = gradeId
        // An index of -1 means the id is not listed, so that refresh is skipped; each refreshed
        // row rebinds and reads the new selectedGradeId.
        if (oldIndex >= 0) notifyItemChanged(oldIndex)
        if (newIndex >= 0) notifyItemChanged(newIndex)
    }

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is Item.Header -> VIEW_TYPE_HEADER
        is Item.Grade -> VIEW_TYPE_GRADE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_HEADER) {
            val binding = ClawItemGradeSectionBinding.inflate(inflater, parent, false)
            HeaderVH(binding)
        } else {
            val binding = ClawItemGradeBinding.inflate(inflater, parent, false)
            GradeVH(binding)
        }
    }

    /**
     * The casts hold because getItemViewType and onCreateViewHolder choose the holder type from
     * the same Item subclass.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is Item.Header -> (holder as HeaderVH).bind(item.label)
            is Item.Grade -> (holder as GradeVH).bind(item.bean)
        }
    }

    override fun getItemCount(): Int = items.size

    inner class HeaderVH(private val b: ClawItemGradeSectionBinding) :
        RecyclerView.ViewHolder(b.root) {
        fun bind(label: String) {
            b.tvSectionLabel.text = label
        }
    }

    /**
     * Inner so that bind can read selectedGradeId and call updateSelection on the owning adapter.
     */
    inner class GradeVH(private val b: ClawItemGradeBinding) :
        RecyclerView.ViewHolder(b.root) {
        fun bind(bean: GradeBean) {
            b.tvGrade.text = bean.gradeName
            val isSelected = bean.gradeId == selectedGradeId
            // Both the selected and normal drawables are set explicitly, so a recycled row never
            // keeps another row's highlight.
            b.tvGrade.setBackgroundResource(
                if (isSelected) R.drawable.claw_bg_grade_item_selected
                else R.drawable.claw_bg_grade_item_normal,
            )
            // A typeface derived from the current one keeps its family and changes only the
            // weight, so a recycled bold row goes back to normal.
            val style = if (isSelected) Typeface.BOLD else Typeface.NORMAL
            b.tvGrade.setTypeface(Typeface.create(b.tvGrade.typeface, style), style)
            // The listener is replaced on every bind, so it always refers to the bean now shown;
            // the highlight moves first, then the caller's callback runs, then the click is
            // reported to the SensorsData tracker.
            b.root.setOnClickListener { view ->
                updateSelection(bean.gradeId)
                onGradeClick(bean)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }
}
