/*
 * Binds each KnowledgeEntity to a text row that shows its name and either a status label or its
 * progress as a percentage. convert chooses one of three states: no questions (grey name, icon,
 * no-question label), not started (progress rounds to 0) or in progress (percentage shown). The
 * init block registers tv_action, so taps on it reach the adapter's child-click listener.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.metahome.R

/**
 * 知识点 最小单元
 */
class KnowledgeChildAdapter(data: MutableList<KnowledgeEntity>?) :
    BaseQuickAdapter<KnowledgeEntity, BaseViewHolder>(R.layout.item_knowledge_text, data) {

    init {
        // tv_action is INVISIBLE on rows with hasQuestion == 0, so those rows give no child
        // clicks.
        addChildClickViewIds(R.id.tv_action)
    }

    override fun convert(viewHolder: BaseViewHolder, knowledgeEntity: KnowledgeEntity) {
        // Progress is a fraction that is scaled and truncated: 0.456 gives 45, and null gives 0.
        // Below 0.01 it also gives 0, so the row shows "not started".
        val progress = ((knowledgeEntity.progress ?: 0f) * 100).toInt()
        viewHolder.setText(R.id.tv_content, knowledgeEntity.name)
        viewHolder.setText(R.id.tv_progress, context.getString(R.string.content_knowledge_progress, "$progress%"))
        val ivProgress = viewHolder.getView<TextView>(R.id.tv_progress)
        val ivUndefined = viewHolder.getView<TextView>(R.id.tv_undefined)
        val ivAction = viewHolder.getView<ImageView>(R.id.iv_action)
        val tvAction = viewHolder.getView<TextView>(R.id.tv_action)
        // This check comes before progress, so a row without questions never shows a percentage.
        if (knowledgeEntity.hasQuestion == 0) {
            ivUndefined.setText(R.string.desc_knowledge_without_question)
            viewHolder.setTextColor(R.id.tv_content, context.getColor(R.color.COLOR_999999))
            ivUndefined.visibility = View.VISIBLE
            ivAction.visibility = View.VISIBLE
            tvAction.visibility = View.INVISIBLE
            ivProgress.visibility = View.INVISIBLE
        } else {
            // This branch resets the colour to dark and shows the action text in place of the icon,
            // so a recycled grey row is restored.
            ivAction.visibility = View.INVISIBLE
            tvAction.visibility = View.VISIBLE
            viewHolder.setTextColor(R.id.tv_content, context.getColor(R.color.COLOR_1A1A1A))
            if (progress == 0) {
                //未开始
                ivUndefined.setText(R.string.desc_knowledge_unstart)
                viewHolder.setTextColor(R.id.tv_content, context.getColor(R.color.COLOR_1A1A1A))
                ivUndefined.visibility = View.VISIBLE
                ivProgress.visibility = View.INVISIBLE
            } else {
                // The percentage shows only when the truncated progress is at least 1.
                ivUndefined.visibility = View.INVISIBLE
                ivProgress.visibility = View.VISIBLE
            }
        }
    }

}
