/*
 * Paged list of questions, with load-more on from construction. Each row shows the question as
 * rich text, its number in the list, the answer count, the knowledge point when one exists and an
 * expandable line naming the students who asked. Like KnowledgePointsAdapter, it implements
 * LaAdapterDecoration.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.LAQuestionsBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.StudentBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.widgets.XesRichTextView
import com.evrirex.common.widget.textView.ExpandableTextView

class LAQuestionsAdapter(
    data: MutableList<LAQuestionsBean>?
) : BaseQuickAdapter<LAQuestionsBean, BaseViewHolder>(R.layout.item_questions_la, data),
    LoadMoreModule, LaAdapterDecoration {

    init {
        loadMoreModule.isEnableLoadMore = true
    }

    override fun convert(holder: BaseViewHolder, item: LAQuestionsBean) {
        holder.getView<XesRichTextView>(R.id.tvQuestionContent).setText(item.questionName, true)
        holder.getView<ExpandableTextView>(R.id.tvStudents).setText(studentsStr(item.students))
        holder
            .setText(R.id.tvQuestionNum, "第${holder.layoutPosition + 1}题")
            .setText(R.id.tvQuestionCount, "答题次数：${item.qaNum}次")
            .setVisible(R.id.tvKnowledgeQuesion, item.kpName != null)
            .setText(R.id.tvKnowledgeQuesion, "知识点:${item.kpName ?: ""}")

    }

    /**
     * Two students with qaNum 1 and 3 give "答疑学生：A,B(3次)". A comma goes between names but not
     * after the last, and null students leave only the label.
     */
    fun studentsStr(students: List<StudentBean>?): String {
        val sb = StringBuilder("答疑学生：")
        students?.forEachIndexed { i, it ->
            sb.append(it.studentName)
            if (it.qaNum > 1) {
                sb.append("(${it.qaNum}次)")
            }
            if (i != students.size - 1) sb.append(",")
        }
        return sb.toString()
    }

    override fun adapter(): RecyclerView.Adapter<*> {
        return this
    }

    override fun loadMoreModule(): BaseLoadMoreModule {
        return loadMoreModule
    }
}
