/*
 * Binds student activity rows for a list that can page in more rows through LoadMoreModule. Each
 * row shows a medal image for the top three positions, the study time in minutes, and the question
 * and practice counts. The practice count column is shown or hidden from the logged-in teacher's
 * first subject code.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.StudentBean
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.business.UserBll

class LearnLivenessAdapter(data: MutableList<StudentBean>) : BaseQuickAdapter<StudentBean, BaseViewHolder>(R.layout.item_learn_liveness1, data), LoadMoreModule {

    /**
     * Read once, on the first bind, and kept for the adapter's lifetime. It requires the teacher's
     * subjectList to hold at least one entry by then.
     */
    private val subjectCode: String by lazy {
        UserBll.getInstance().myUserInfoEntity.schoolUserInfo.teacherDetail.subjectList[0].subjectCode
    }

    override fun convert(holder: BaseViewHolder, item: StudentBean) {
        val ivTop = holder.getView<ImageView>(R.id.iv_top)
        // Rank follows list order, which includes rows appended by load-more paging; image
        // resource 0 clears medals on recycled views.
        when (getItemPosition(item)) {
            0 -> ivTop.setImageResource(R.drawable.ic_student_top1)
            1 -> ivTop.setImageResource(R.drawable.ic_student_top2)
            2 -> ivTop.setImageResource(R.drawable.ic_student_top3)
            else -> ivTop.setImageResource(0)
        }
        holder.setText(R.id.tv_name, item.studentName)
        holder.setText(R.id.tv_learn_duration, "${item.takeTime}min")
        holder.setText(R.id.tv_question_count, "${item.qaNum}")
        holder.setText(R.id.tv_practice_count, "${item.practiceNum}")

        //化学、物理、语文、英语不显示做题数
        val mTvPracticeNum = holder.getView<TextView>(R.id.tv_practice_count)
        // Visibility is set both ways on every bind because holders are reused. "physics" hides
        // the count, and any code outside the four listed shows it.
        mTvPracticeNum.visibility = if (subjectCode == "chemistry"
                || subjectCode == "physics" || subjectCode == "chinese" || subjectCode == "english")
            View.GONE
        else View.VISIBLE
    }
}
