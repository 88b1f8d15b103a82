/*
 * Binds each KnowledgeBean row to its name, a mastery icon and a mastery label, both picked from
 * masterScore; a null score is treated as 0 before either lookup.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeBean
import com.elbevio.ubiqask.modules.metahome.R

class ExaminationPointKnowledgeAdapter :
    BaseQuickAdapter<KnowledgeBean, BaseViewHolder>(R.layout.layout_knowledege_detail_item) {

    override fun convert(holder: BaseViewHolder, item: KnowledgeBean) {
        holder.setText(R.id.tvTitle, item.name)
        val levelResource = getLevelDrawable(item.masterScore ?: 0)
        holder.setImageResource(R.id.ivLarge, levelResource)
        holder.setText(R.id.tvLarge, getLevelText(item.masterScore ?: 0))
    }

    /**
     * Scores 1 to 4 get their own icon; 0, negatives and anything above 4 share
     * icon_status_knowledge_0, so a score of 7 shows the same icon as 0.
     */
    private fun getLevelDrawable(masterScore: Int): Int {
        return when (masterScore) {
            1 -> R.drawable.icon_status_knowledge_1
            2 -> R.drawable.icon_status_knowledge_2
            3 -> R.drawable.icon_status_knowledge_3
            4 -> R.drawable.icon_status_knowledge_4
            else -> R.drawable.icon_status_knowledge_0
        }
    }

    // Falls back to the first mastery label when the score has no matching entry
    private fun getLevelText(masterScore: Int): String {
        return try {
            // Indexes the string array directly by score, so a score of 2 takes the third entry,
            // while a negative or too-large score throws and lands in the catch.
            context.resources.getStringArray(R.array.level_knowledge_mastery)[masterScore]
        } catch (e: Exception) {
            context.resources.getStringArray(R.array.level_knowledge_mastery)[0]
        }
    }
}
