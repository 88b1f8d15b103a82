/*
 * Binds each chapter row by showing its name and filling a nested vertical list inside the row
 * with the chapter's children.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.bean.TrainingTaskChapterBean
import com.elbevio.ubiqask.modules.metahome.R

class TrainingTaskChapterAdapter :
    BaseQuickAdapter<TrainingTaskChapterBean, BaseViewHolder>(R.layout.layout_training_task_chapter_item) {

    /**
     * Runs on every bind and builds a fresh child adapter each time, so a recycled row never keeps
     * the previous chapter's children.
     */
    override fun convert(holder: BaseViewHolder, item: TrainingTaskChapterBean) {
        holder.setText(R.id.tvChapterName, item.chapterName)
        TrainingTaskSectionAdapter().let {
            it.setNewInstance(item.children)
            holder.getView<RecyclerView>(R.id.recyclerView).adapter = it
            // The layout manager is set with the adapter because a RecyclerView without one lays
            // out no items.
            holder.getView<RecyclerView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }
}
