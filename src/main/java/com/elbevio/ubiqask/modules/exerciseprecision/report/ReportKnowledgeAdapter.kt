/*
 * Binds each KnowledgeEntity to an item_knowledge_report row through BaseQuickAdapter, which calls
 * convert for each item it shows. Each bind first writes the name, then sets the trend arrow by
 * comparing the current and previous mastery scores. It then sets the level badge from the current
 * score alone; the two image steps read the same field but do not depend on each other.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.report

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity
import com.elbevio.ubiqask.modules.metahome.R

class ReportKnowledgeAdapter(data: MutableList<KnowledgeEntity>):
        BaseQuickAdapter<KnowledgeEntity, BaseViewHolder>(R.layout.item_knowledge_report,data){
    override fun convert(holder: BaseViewHolder, item: KnowledgeEntity) {
        holder.setText(R.id.tv_item,item.name)
        val iv = holder.getView<ImageView>(R.id.iv_kownledge_level_change)
        // A previous score of exactly 0 hides the arrow whatever the current score is; a null
        // previous score is not 0, so it falls through to the null check below.
        if (item.lastMasterScore == 0){
            iv.visibility = View.GONE
        }else{
            // When either score is null the arrow is hidden, so the recycled holder shows no
            // arrow left from an earlier item.
            if (item.masterScore!=null&&item.lastMasterScore!=null){
                // Example: masterScore 3 with lastMasterScore 2 shows the up icon, 2 with 3 shows
                // the down icon, and equal scores hide it; every branch sets visibility
                // explicitly.
                if (item.masterScore!!> item.lastMasterScore!!){
                    iv.visibility = View.VISIBLE
                    iv.setImageResource(R.drawable.icon_knowledge_level_up)
                }else if (item.masterScore!!<item.lastMasterScore!!){
                    iv.visibility = View.VISIBLE
                    iv.setImageResource(R.drawable.icon_knowledge_level_down)
                }else{
                    iv.visibility = View.GONE
                }

            }else{
                iv.visibility = View.GONE
            }
        }
        // Scores 1 to 4 map to their own badge; null, 0 or any other value shows the level 0
        // badge, so the image is reset on every bind.
        when(item.masterScore){
            1 ->{
                holder.setImageResource(R.id.iv_knowledge_level, R.drawable.icon_knowledge_level_large_1)
            }
            2 ->{
                holder.setImageResource(R.id.iv_knowledge_level, R.drawable.icon_knowledge_level_large_2)
            }
            3 ->{
                holder.setImageResource(R.id.iv_knowledge_level, R.drawable.icon_knowledge_level_large_3)
            }
            4->{
                holder.setImageResource(R.id.iv_knowledge_level, R.drawable.icon_knowledge_level_large_4)
            }
            else ->{
                holder.setImageResource(R.id.iv_knowledge_level, R.drawable.icon_knowledge_level_large_0)
            }
        }


    }

}
