/*
 * Lists TeacherEntity items with a name and an icon chosen by teacherType, and highlights those
 * whose selected flag is set. setSelectedPosition rewrites the flags so only the given index is
 * true. It records that item in currentSelected, calls selectedLister, and then rebinds every row.
 * convert also updates currentSelected whenever it binds a selected row.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.domain.TeacherEntity
import com.evrirex.common.base.BaseApplication

class TeacherChooseAdapter(data: MutableList<TeacherEntity>) :
    BaseQuickAdapter<TeacherEntity, BaseViewHolder>(R.layout.item_personal_teacher_layout, data) {

    /**
     * Written by both setSelectedPosition and convert. After a redraw it holds the last selected
     * item that was bound.
     */
    var currentSelected: TeacherEntity? = null

    override fun convert(helper: BaseViewHolder, item: TeacherEntity) {
        helper.setText(R.id.tv_name, item.name)
        // The default equals the type 1 icon, so any teacherType other than 2 shows it.
        var teacherRes = R.drawable.ic_xiaosi_teacher
        when (item.teacherType) {
            1 -> {
                teacherRes = R.drawable.ic_xiaosi_teacher
            }
            2 -> {
                teacherRes = R.drawable.ic_xiaozhi_teacher
            }
        }
        helper.setImageResource(R.id.iv_teacher, teacherRes)
        // Both branches set background and text color, because a recycled row would otherwise keep
        // the previous item's styling.
        if (item.selected) {
            currentSelected = item
            helper.setBackgroundResource(
                R.id.llItemTeacher,
                R.drawable.shap_ruond_personalquestion_e8e8ff
            )
            val color =
                BaseApplication.getContext().resources.getColor(R.color.ubiq_color_main, null)
            helper.setTextColor(R.id.tv_name, color)
        } else {
            helper.setBackgroundResource(
                R.id.llItemTeacher,
                R.drawable.shap_ruond_personalquestion_ffffff
            )
            val color = BaseApplication.getContext()
                .resources
                .getColor(R.color.ubiq_color_text_important, null)
            helper.setTextColor(R.id.tv_name, color)
        }
    }

    /**
     * Called once per setSelectedPosition call whose position matches an index, before the list is
     * redrawn.
     */
    var selectedLister: (() -> Unit?)? = null

    fun setSelectedPosition(position: Int) {
        // Example: position 1 in a list of three gives flags false, true, false. An out-of-range
        // position clears every flag but leaves currentSelected unchanged and does not call the
        // listener.
        for (index in 0..data.size - 1) {
            data[index].selected = (position == index)
            if (position == index) {
                currentSelected = data[index]
                selectedLister?.invoke()
            }
        }
        notifyDataSetChanged()
    }
}
