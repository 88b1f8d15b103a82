/*
 * Shows a grade's classes as checkable buttons and keeps the picked class ids per grade in
 * currentSelected, in either single or multiple choice. Disabled classes are dimmed and ignore
 * taps, and so are full classes (isJoin 0) while allEnable is false. setSelectedClass only marks
 * rows that are already loaded, so setData and setSelectedMap must be called before it.
 * setDisableClass marks rows from a separate map. After each accepted tap the list refreshes and
 * onItemClick gets the number of picked classes in the tapped grade.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import android.graphics.Typeface
import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.ClassDetailBean
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.frameutils.toast.XesToastUtils

class ClassAdapter(data: MutableList<ClassDetailBean>) : BaseQuickAdapter<ClassDetailBean, BaseViewHolder>(R.layout.item_school_class, data) {


    /**
     * When true, a tap selects only the tapped class and clears selected on every other row.
     */
    var singleCheck = false

    public var onItemClick: ((Int) -> Unit)? = null

    // gradeId classIds
    var currentSelected = HashMap<String, ArrayList<String>>()
    // 单选
    var lastSelected: ClassDetailBean? = null
    // 是否可选已满员班级
    var allEnable = false

    override fun convert(holder: BaseViewHolder, item: ClassDetailBean) {
        holder.setGone(R.id.iv_subject_selected, !item.selected)
        var radioButton = holder.getView<RadioButton>(R.id.rb_class)
        radioButton.text = item.className
        // Drawn at 0.4 opacity for disabled rows, and for full rows unless allEnable is set.
        radioButton.alpha = if ((allEnable || item.isJoin != 0) && !item.disable) 1f else 0.4f
        radioButton.isChecked = item.selected
        radioButton.typeface = Typeface.create(Typeface.DEFAULT, if (item.selected) Typeface.BOLD else Typeface.NORMAL)
        radioButton.setOnClickListener {
            if (item.disable) {
                // A RadioButton checks itself when clicked, so its state is put back from
                // item.selected before the tap is ignored.
                radioButton.isChecked = item.selected
                return@setOnClickListener
            }
            if (item.isJoin == 0 && !allEnable) {
                radioButton.isChecked = item.selected
                XesToastUtils.showToast("该班级已满员")
                return@setOnClickListener
            }
            if (singleCheck) {
                lastSelected = item
                data.forEach {
                    // When the loop ends, the map holds only the tapped class id under its grade,
                    // and lastSelected points to that class.
                    it.selected = it == item
                    currentSelected.clear()
                    if (currentSelected[item.gradeId] == null) {
                        currentSelected[item.gradeId] = arrayListOf()
                    }
                    currentSelected[item.gradeId]?.add(item.classId)
                }
            } else if (!item.selected) {
                item.selected = !item.selected
                item.apply {
                    if (currentSelected[item.gradeId] == null) {
                        currentSelected[item.gradeId] = arrayListOf()
                    }
                    currentSelected[item.gradeId]?.add(item.classId)
                }
            } else {
                item.selected = !item.selected
                item.apply {
                    if (currentSelected[item.gradeId] == null) {
                        currentSelected[item.gradeId] = arrayListOf()
                    }
                    currentSelected[item.gradeId]?.remove(item.classId)
                }
            }
            notifyDataSetChanged()
            // Every branch above creates the grade's list, so the entry exists here; the count
            // covers only the tapped grade.
            onItemClick?.invoke(currentSelected[item.gradeId]!!.size)
        }
    }

    public fun setData(data: ArrayList<ClassDetailBean>) {
        setNewInstance(data)
    }

    public fun setSelectedMap(classInfoMap: HashMap<String, ArrayList<String>>) {
        currentSelected.clear()
        classInfoMap.onEach {
            // Each list is copied, so later taps do not change the caller's map.
            val toCollection: ArrayList<String> = it.value.map { it }.toCollection(arrayListOf())
            currentSelected[it.key] = toCollection
        }
    }

    public fun setSelectedClass() {
        // This only sets flags to true; rows that are not in the map keep their previous selected
        // value.
        data.forEach {
            val classIds = currentSelected[it.gradeId]
            if (classIds !== null) {
                if (classIds.contains(it.classId)) it.selected = true
            }
        }
        notifyDataSetChanged()
    }

    public fun setDisableClass(classInfoMap: HashMap<String, ArrayList<String>>) {
        data.forEach {
            val classIds = classInfoMap[it.gradeId]
            if (classIds !== null) {
                if (classIds.contains(it.classId)) it.disable = true
            }
        }
        notifyDataSetChanged()
    }
}
