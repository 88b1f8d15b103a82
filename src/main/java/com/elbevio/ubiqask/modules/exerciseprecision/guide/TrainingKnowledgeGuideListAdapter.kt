/*
 * Binds each guide step bean into the item layout, filling the title, the description, a step
 * label and, when one is given, an avatar image.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.guide

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.metahome.R

/**
 * toMutableList copies the given list, so later changes to the caller's list don't reach the
 * adapter.
 */
class TrainingKnowledgeGuideListAdapter(data: List<ExerciseKnowledgeGuideBean>) :
    BaseQuickAdapter<ExerciseKnowledgeGuideBean, BaseViewHolder>(
        R.layout.item_knowledge_guide_item,
        data.toMutableList()
    ) {

    override fun convert(
        holder: BaseViewHolder,
        item: ExerciseKnowledgeGuideBean
    ) {
        holder.setText(R.id.tv_item_title, item.title)
        holder.setText(R.id.tv_item_desc, item.desc)
        // An item with index 2 is labelled "Step 2".
        holder.setText(R.id.tv_item_index, "Step ${item.index}")
        val ivAvatar = holder.getView<ImageView>(R.id.iv_item_avatar)
        item.avatar?.let { resId ->
            ivAvatar.setImageResource(resId)
        }
    }
}
