/*
 * Renders one knowledge point per list row, showing its name and a whole-number percentage derived
 * from its fractional progress. It then picks one of three looks: no questions (grey name,
 * placeholder text, lock icon), not started (placeholder text, arrow icon) or in progress
 * (percentage, arrow icon). Every branch sets the visibility of both the placeholder and progress
 * views, so a row reused from another item shows none of that item's state.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.metahome.R

class PadKnowledgeChildAdapter(data: MutableList<KnowledgeEntity>):BaseQuickAdapter<
        KnowledgeEntity, BaseViewHolder>(R.layout.pad_item_knowledge_text, data) {
    override fun convert(viewHolder: BaseViewHolder, knowledgeEntity: KnowledgeEntity) {
        // Progress is a fraction, and null counts as 0. toInt truncates, so 0.456 becomes 45.6 and
        // then 45, while anything below 0.01 becomes 0.
        val progress = ((knowledgeEntity.progress?: 0f)*100).toInt()
        viewHolder.setText(R.id.tv_content,knowledgeEntity.name)
        viewHolder.setText(R.id.tv_progress,context.getString(R.string.content_knowledge_progress,"${progress}%"))
        val tvProgress = viewHolder.getView<TextView>(R.id.tv_progress)
        val tvUndefined = viewHolder.getView<TextView>(R.id.tv_undefined)
        val tvEndTag  = viewHolder.getView<ImageView>(R.id.tv_end_tag)
        // Only a value of exactly 0 selects the locked look. Any other value falls through to the
        // progress-based branches.
        if(knowledgeEntity.hasQuestion == 0){
            tvUndefined.setText(R.string.desc_knowledge_without_question)
            viewHolder.setTextColor(R.id.tv_content, context.getColor(R.color.COLOR_999999))
            tvUndefined.visibility = View.VISIBLE
            tvProgress.visibility = View.GONE
            tvEndTag.setImageResource(R.drawable.icon_lock_end)
        }else{
            // This check uses the truncated percentage, so an item with progress 0.005 still shows
            // the not-started text.
            if(progress == 0){
                tvUndefined.setText(R.string.desc_knowledge_unstart)
                viewHolder.setTextColor(R.id.tv_content, context.getColor(R.color.COLOR_1A1A1A))
                tvUndefined.visibility = View.VISIBLE
                tvProgress.visibility = View.GONE
                tvEndTag.setImageResource(R.drawable.icon_arrow_end)
            }else{
                viewHolder.setTextColor(R.id.tv_content, context.getColor(R.color.COLOR_1A1A1A))
                tvUndefined.visibility = View.GONE
                tvProgress.visibility = View.VISIBLE
                tvEndTag.setImageResource(R.drawable.icon_arrow_end)
            }
        }

    }
}
