/*
 * Paged list of knowledge points, with load-more switched on when the adapter is built. Each row
 * shows the point name, the chapter, the error rate with the practice count, and the students who
 * practised. The class implements LaAdapterDecoration, so the host can reach the adapter and its
 * load-more module through one interface.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.KnowledgePointBean
import com.elbevio.ubiqask.modules.metahome.R

class KnowledgePointsAdapter(
    data: MutableList<KnowledgePointBean>?
) : BaseQuickAdapter<KnowledgePointBean, BaseViewHolder>(R.layout.item_knowledge_points, data),
    LoadMoreModule, LaAdapterDecoration {

    init {
        loadMoreModule.isEnableLoadMore = true
    }

    override fun convert(holder: BaseViewHolder, item: KnowledgePointBean) {
        // errorRate is a fraction: 0.256 shows as 25% because toInt truncates, and null shows 0%.
        holder.setText(R.id.tv_title, item.kpName)
            .setText(R.id.tv_chapter, item.chapterName)
            .setText(
                R.id.tv_error_rate,
                "错误率：${((item.errorRate ?: 0f) * 100).toInt()}%   练习次数：${item.practiceNum}"
            )
            .setText(
                R.id.tv_students,
                "练习学生：${
                    item.students?.map {
                        if ((it.practiceNum ?: 1) <= 1) it.studentName.toString()
                        else "${it.studentName}(${it.practiceNum}次)"
                    }?.joinToString(",").orEmpty()
                }"
            )
    }

    override fun adapter(): RecyclerView.Adapter<*> {
        return this
    }

    override fun loadMoreModule(): BaseLoadMoreModule {
        return loadMoreModule
    }
}
