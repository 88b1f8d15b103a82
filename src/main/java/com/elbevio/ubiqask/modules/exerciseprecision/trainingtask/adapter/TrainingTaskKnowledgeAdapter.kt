/*
 * Binds each knowledge point row to a mastery icon and label derived from its masterScore, plus
 * its name.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.bean.Knowledge
import com.elbevio.ubiqask.modules.exerciseprecision.utils.KnowledgeUtils
import com.elbevio.ubiqask.modules.metahome.R

class TrainingTaskKnowledgeAdapter :
    BaseQuickAdapter<Knowledge, BaseViewHolder>(R.layout.layout_training_task_knowledge_item) {

    override fun convert(holder: BaseViewHolder, item: Knowledge) {
        holder.getView<TextView>(R.id.tvState).apply {
            // The icon sits at the text's start edge, which is left in left-to-right layouts, and
            // the other three slots stay empty.
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                context.getDrawable(KnowledgeUtils.getLevelDrawable(item.masterScore ?: 0)),
                null, null, null
            )
            // A null masterScore counts as 0 for both icon and label, so the two always agree.
            text = KnowledgeUtils.getLevelText(context, item.masterScore ?: 0)
        }

        holder.setText(R.id.tvKnowledgeName, item.kcName)
    }
}
