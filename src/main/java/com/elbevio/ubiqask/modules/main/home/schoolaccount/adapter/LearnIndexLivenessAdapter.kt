/*
 * Ranks student activity in rows showing the name, study minutes, question count and practice
 * count. The first three positions get top-rank icons, and all others get none. Whether the
 * practice count shows depends on the signed-in teacher's first subject code.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.StudentBean
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.business.UserBll

class LearnIndexLivenessAdapter(data: MutableList<StudentBean>) :
    BaseQuickAdapter<StudentBean, BaseViewHolder>(R.layout.item_learn_liveness, data) {

    private val subjectCode: String by lazy {
        // Read on first bind and kept for the adapter's lifetime. Needs the teacher's subject list
        // to be non-empty.
        UserBll.getInstance().myUserInfoEntity.schoolUserInfo.teacherDetail.subjectList[0].subjectCode
    }

    override fun convert(holder: BaseViewHolder, item: StudentBean) {
        val iv_top = holder.getView<ImageView>(R.id.iv_top)
        // The position comes from the item's place in data, so the icons follow list order, not
        // any score.
        when (getItemPosition(item)) {
            0 -> {
                iv_top.setImageResource(R.drawable.ic_student_top1)
            }
            1 -> {
                iv_top.setImageResource(R.drawable.ic_student_top2)
            }
            2 -> {
                iv_top.setImageResource(R.drawable.ic_student_top3)
            }
            else -> {
                // Resource 0 clears an icon left over on a recycled row.
                iv_top.setImageResource(0)
            }
        }

        holder
            .setText(R.id.tv_name, item.studentName)
            .setText(R.id.tv_learn_duration, item.takeTime.toString() + "min")
            .setText(R.id.tv_question_count, item.qaNum.toString())

        val tv_practice_count = holder.getView<TextView>(R.id.tv_practice_count)
        tv_practice_count.visibility =
            if (subjectCode == "chemistry" || subjectCode == "physics" || subjectCode == "chinese" || subjectCode == "english") View.GONE else View.VISIBLE
        holder.setText(R.id.tv_practice_count, item.practiceNum.toString())
    }

}
