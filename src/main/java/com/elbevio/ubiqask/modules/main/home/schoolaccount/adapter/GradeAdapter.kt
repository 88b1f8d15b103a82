/*
 * Shows grades as a single-choice list, where each row can carry a badge with a count. Selection
 * lives in each bean's selected flag and in currentSelected. A tap or setSelectedGrade moves the
 * selection, redraws the whole list and reports the chosen grade through onItemClick. The
 * notifyNum methods only change badge counts, and notifyNum1 also clears class choices in other
 * grades; none of them moves the selection.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.GradeDetailBean
import com.elbevio.ubiqask.modules.metahome.R

class GradeAdapter(data: MutableList<GradeDetailBean>) :
    BaseQuickAdapter<GradeDetailBean, BaseViewHolder>(R.layout.item_school_grade, data) {
    var currentSelected: GradeDetailBean? = null
    /**
     * Called with the newly selected grade after the list has been redrawn.
     */
    var onItemClick: ((GradeDetailBean) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: GradeDetailBean) {
        val tv = holder.getView<TextView>(R.id.tv_grade)
        tv.setBackgroundColor(if (item.selected) Color.WHITE else Color.TRANSPARENT)
        holder.getView<View>(R.id.v_line).visibility = if (item.selected) View.VISIBLE else View.GONE

        tv.text = item.gradeName
        // A count of zero or less hides the badge.
        if (item.selectedCount > 0) {
            holder.setGone(R.id.tv_num, false).setText(R.id.tv_num, item.selectedCount.toString())
        } else {
            holder.setGone(R.id.tv_num, true)
        }

        tv.setOnClickListener {
            // Equality with the tapped item decides each flag, and every other bean is cleared.
            this@GradeAdapter.data.forEach {
                it.selected = it == item
            }
            currentSelected = item
            notifyDataSetChanged()
            onItemClick?.invoke(currentSelected!!)
        }
    }

    fun setData(data: ArrayList<GradeDetailBean>) {
        setNewInstance(data);
    }

    fun notifyNum(gid: String, num: Int) {
        // Updates only the first bean whose gradeId matches. An unknown gid changes nothing but
        // still redraws.
        for (bean in this@GradeAdapter.data) {
            if (bean.gradeId == gid) {
                bean.selectedCount = num
                break
            }
        }
        notifyDataSetChanged()
    }

    fun notifyNum1(gid: String, num: Int) {
        this@GradeAdapter.data.forEach {
            if (it.gradeId == gid) {
                it.selectedCount = num
            } else {
                it.selectedCount = 0
                it.classInfoList.forEach { item ->
                    item.selected = false
                }
            }
        }
        notifyDataSetChanged()
    }

    fun setSelectedGrade(gradeInfo: HashMap<String, ArrayList<String>>) {
        var first = false
        currentSelected = null
        this@GradeAdapter.data.forEach {
            // gradeInfo maps a gradeId to its chosen ids, and the badge is that list's size, or 0
            // when the grade is absent. With counts 0, 2 and 3 in list order, only the second
            // grade is selected.
            val list = gradeInfo[it.gradeId]
            it.selectedCount = list?.size ?: 0
            if (!first && it.selectedCount > 0) {
                first = true
                it.selected = true
                currentSelected = it
            } else {
                it.selected = false
            }
        }
        notifyDataSetChanged()
        // currentSelected is cleared first, so nothing is reported when no grade has a count.
        if (currentSelected != null) {
            onItemClick?.invoke(currentSelected!!)
        }
    }
}
