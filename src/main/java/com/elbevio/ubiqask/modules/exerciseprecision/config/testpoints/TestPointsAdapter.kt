package com.elbevio.ubiqask.modules.exerciseprecision.config.testpoints

import android.content.Context
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeAdapter
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity
import com.elbevio.ubiqask.modules.metahome.R

/**
 * Each row shows a chapter title, an optional second name, and progress drawn by the shared
 * KnowledgeAdapter.setProgress; the context argument is never read.
 */
class TestPointsAdapter(data: MutableList<KnowledgeEntity>?,context: Context)  : BaseQuickAdapter<KnowledgeEntity, BaseViewHolder>(R.layout.item_test_points_node,data) {

    /**
     * Binds the given item to the views of the holder.
     *
     * @param viewHolder      A fully initialized holder.
     * @param knowledgeEntity The item that needs to be displayed.
     */
    override fun convert(viewHolder: BaseViewHolder, knowledgeEntity: KnowledgeEntity) {
        viewHolder.setText(R.id.tv_cap_title, knowledgeEntity.chapterName.toString() )
        // Null and empty second names both collapse the row, so the title alone sets the row
        // height.
        if (TextUtils.isEmpty(knowledgeEntity.chapterSecondName)){
            viewHolder.setGone(R.id.tv_content, true)
        }else{
            // Recycled holders may carry GONE from an earlier empty row, so visibility is restored
            // before setting text.
            viewHolder.setVisible(R.id.tv_content, true)
            viewHolder.setText(R.id.tv_content, knowledgeEntity.chapterSecondName)
        }

        KnowledgeAdapter.setProgress(viewHolder,knowledgeEntity)
    }
}
