/*
 * Shows homework tasks as items in a RecyclerView and highlights the one at a selected position.
 * setData replaces both the list and the selection and rebinds everything, while updateSelection
 * rebinds only the old and new positions. A click reports its position and task to the listener
 * but does not move the highlight itself; the caller has to call updateSelection.
 */
package com.elbevio.ubiqask.modules.homework.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.ubiqask.modules.homework.domain.HomeworkTask
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils

/**
 * 作业类型适配器
 */
class HomeworkTypeAdapter : RecyclerView.Adapter<HomeworkTypeAdapter.ViewHolder>() {

    companion object {
        /**
         * When there are more items than this, they switch to wrap-content width, but only on
         * pages without pad support.
         */
        const val MIN_GRID_COUNT = 3
    }

    private var homeworkTypes: List<HomeworkTask> = emptyList()
    /**
     * An index outside the list matches no item, so nothing is highlighted.
     */
    private var selectedPosition = 0
    private var onItemClickListener: ((Int, HomeworkTask) -> Unit)? = null

    fun setData(types: List<HomeworkTask>, selectedIndex: Int = 0) {
        this.homeworkTypes = types
        this.selectedPosition = selectedIndex
        notifyDataSetChanged()
    }

    fun updateSelection(position: Int) {
        val oldPosition = selectedPosition
        selectedPosition = position
        // Rebinding both positions moves the highlight; if they are equal, the same item is just
        // rebound twice.
        notifyItemChanged(oldPosition)
        notifyItemChanged(position)
    }

    fun setOnItemClickListener(listener: (Int, HomeworkTask) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_homework_type, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val homeworkType = homeworkTypes[position]
        val isWrapContent = !PadAdapterUtils.getPadAdapterRules().isPageSupportPad(holder.itemView.context) &&
                homeworkTypes.size > MIN_GRID_COUNT
        holder.bind(homeworkType, position == selectedPosition, isWrapContent)

        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(position, homeworkType)
        }
    }

    override fun getItemCount(): Int = homeworkTypes.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvHomeworkTypeName: TextView = itemView.findViewById(R.id.tv_homework_type_name)
        private val homeTaskLayout: LinearLayout = itemView.findViewById(R.id.ll_homework_task)

        fun bind(homeworkType: HomeworkTask, isSelected: Boolean, isWrapContent: Boolean) {
            // The label counts from 1, so a task with index 0 shows 1 after the fixed prefix.
            tvHomeworkTypeName.text = "默写${(homeworkType.index) + 1}"
            itemView.isSelected = isSelected
            if (isWrapContent) {
                // Both branches set width and text color explicitly because reused holders would
                // otherwise keep the values from a previous bind.
                val lp = homeTaskLayout.layoutParams
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                homeTaskLayout.layoutParams = lp
            } else {
                val lp = homeTaskLayout.layoutParams
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                homeTaskLayout.layoutParams = lp
            }
            if (isSelected) {
                tvHomeworkTypeName.setTextColor(itemView.context.getColor(R.color.white))
            } else {
                tvHomeworkTypeName.setTextColor(itemView.context.getColor(R.color.white80))
            }
        }
    }
}
