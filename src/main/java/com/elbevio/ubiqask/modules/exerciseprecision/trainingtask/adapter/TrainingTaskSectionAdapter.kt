package com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.bean.TrainingTaskChapterBean
import com.elbevio.ubiqask.modules.metahome.R

/**
 * 章节下的小节列表，每行一个小节名
 */
class TrainingTaskSectionAdapter :
    BaseQuickAdapter<TrainingTaskChapterBean, BaseViewHolder>(R.layout.layout_training_task_section_item) {

    override fun convert(holder: BaseViewHolder, item: TrainingTaskChapterBean) {
        holder.setText(R.id.tvChapterName, item.chapterName)
    }
}
