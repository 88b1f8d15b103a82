/*
 * Binds KnowledgeEntity items to item_knowledge_recommend rows, showing each name and a status
 * icon. getKnowledgeLevelDrawable picks the icon from the item's masterScore. The constructor flag
 * selects the knowledge icon set or the testing-point icon set for every row. The list is copied
 * into a new mutable list, so later changes to the caller's list do not reach the adapter.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.overviewindexpart

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity
import com.elbevio.ubiqask.modules.metahome.R

/**
 * 知识点相关adapter
 * @param isStandardMode 是否为标准模式，标准模式映射为知识点进度，重点点为检验点进度
 */
class IndexKnowledgeRecommendAdapter(
    private val isStandardMode: Boolean,
    knowledgeList: List<KnowledgeEntity>
) :
    BaseQuickAdapter<KnowledgeEntity, BaseViewHolder>(R.layout.item_knowledge_recommend,
        knowledgeList.toMutableList()) {

    /**
     * masterScore is non-null-asserted, so binding an item with a null score throws.
     */
    override fun convert(holder: BaseViewHolder, item: KnowledgeEntity) {
        holder.setText(R.id.tv_item, item.name)
        holder.getView<ImageView>(R.id.iv_item_status).apply {
            // Visibility is set on every bind because row holders are reused.
            holder.setVisible(R.id.iv_item_status,true)
            setImageResource(getKnowledgeLevelDrawable(item.masterScore!!,isStandardMode))
        }
    }
}

/**
 * Maps levels 1 to 4 to the matching icon; every other value, including 0 and negatives, gets the
 * level-0 icon. Example: level 3 in standard mode gives icon_status_knowledge_3, and level 7
 * otherwise gives icon_status_testingpoint_0.
 */
fun getKnowledgeLevelDrawable(level: Int, isStandardMode: Boolean) : Int{
    if(isStandardMode) {
        return when (level) {
            1 -> R.drawable.icon_status_knowledge_1
            2 -> R.drawable.icon_status_knowledge_2
            3 -> R.drawable.icon_status_knowledge_3
            4 -> R.drawable.icon_status_knowledge_4
            else -> R.drawable.icon_status_knowledge_0
        }
    } else {
        return when (level) {
            1 -> R.drawable.icon_status_testingpoint_1
            2 -> R.drawable.icon_status_testingpoint_2
            3 -> R.drawable.icon_status_testingpoint_3
            4 -> R.drawable.icon_status_testingpoint_4
            else -> R.drawable.icon_status_testingpoint_0
        }
    }
}
