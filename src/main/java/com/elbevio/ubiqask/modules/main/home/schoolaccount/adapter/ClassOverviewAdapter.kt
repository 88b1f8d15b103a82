/*
 * Lists a teacher's classes, one row each, with the grade and class names joined, the class invite
 * code and the student and teacher counts.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.ClassOverviewBean
import com.elbevio.ubiqask.modules.metahome.R

class ClassOverviewAdapter(data: MutableList<ClassOverviewBean>) :
    BaseQuickAdapter<ClassOverviewBean, BaseViewHolder>(
        R.layout.item_class_overview,
        data
    ) {

    init {
        // Registering these ids routes taps on the invite and manage buttons to the host's child
        // click listener instead of the row click.
        addChildClickViewIds(R.id.tv_invite, R.id.tv_manage)
    }

    override fun convert(holder: BaseViewHolder, item: ClassOverviewBean) {
        holder.setText(R.id.tv_class_name, item.gradeName + item.className)
            .setText(R.id.tv_class_code, "班级码：${item.inviteId}")
            .setText(R.id.tv_student_num, "学生 ${item.studentNum}")
            .setText(R.id.tv_teacher_num, "老师 ${item.teacherNum}")
    }
}
