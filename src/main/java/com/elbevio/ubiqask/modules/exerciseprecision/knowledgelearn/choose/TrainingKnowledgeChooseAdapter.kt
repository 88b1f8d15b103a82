/*
 * Binds knowledge entities into list rows that show a name, a mastery label with an icon, and a
 * radio check state. The label comes from getLevelText, which indexes a string array by
 * masterScore. The check state comes from the id set passed to setSelectSet, or from each item's
 * own flag until a set is given.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.choose

import android.text.TextUtils
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatRadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.bean.ExerMainBean
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity
import com.elbevio.ubiqask.modules.exerciseprecision.overviewindexpart.getKnowledgeLevelDrawable
import com.elbevio.ubiqask.modules.metahome.R

/**
 * <pre>
 *     desc   : 选择知识点适配器
 * </pre>
 */
class TrainingKnowledgeChooseAdapter(data: List<KnowledgeEntity>) : BaseQuickAdapter<KnowledgeEntity, BaseViewHolder>(R.layout.item_knowledge_choose_simple, data.toMutableList()) {

    /**
     * Stays null until setSelectSet is called; while it is null, convert uses each item's isSelect
     * flag instead.
     */
    private var selectKnowledgeIdSet: Set<String>? = null

    override fun convert(holder: BaseViewHolder, item: KnowledgeEntity) {
        holder.setText(R.id.tv_item, item.name)
        // masterScore must not be null; the !! here throws before getLevelText's fallback can
        // apply.
        val levelText = getLevelText(item.masterScore!!)
        val ivStatus = holder.getView<ImageView>(R.id.iv_item_status)
        // A blank label hides both status views. Otherwise both are shown, and the icon depends on
        // the score and on whether practiceMode differs from MODE_PREPARATION.
        if (TextUtils.isEmpty(levelText)) {
            holder.setVisible(R.id.tv_item_status, false)
            holder.setVisible(R.id.iv_item_status, false)
        } else {
            holder.setVisible(R.id.tv_item_status, true)
            holder.setVisible(R.id.iv_item_status, true)
            holder.setText(R.id.tv_item_status, levelText)
            ivStatus.setImageResource(getKnowledgeLevelDrawable(item.masterScore!!, item.practiceMode != ExerMainBean.MODE_PREPARATION))
        }
        holder.setText(R.id.tv_item_status, levelText)
        val rbCheck = holder.getView<AppCompatRadioButton>(R.id.rb_check)
        // Once any set is given, even an empty one, isSelect is ignored; an empty set leaves every
        // row unchecked.
        val check = selectKnowledgeIdSet?.contains(item.id) ?: item.isSelect
        holder.itemView.setBackgroundResource(R.drawable.bg_knowledge_unselect)
        if (check) {
            rbCheck.isChecked = true
        } else {
            rbCheck.isChecked = false
        }
    }

    /**
     * Any exception from the lookup, such as a negative or too-large index, returns entry 0; for
     * example, score 9 against a five-entry array returns the first entry.
     */
    private fun getLevelText(level: Int): String {
        var levelStr: String
        levelStr = try {
            context.resources.getStringArray(R.array.level_knowledge_mastery)[level]
        }catch (e: Exception) {
            context.resources.getStringArray(R.array.level_knowledge_mastery)[0]
        }
        return levelStr
    }

    /**
     * Keeps the set by reference and does not notify the adapter, so callers must refresh the rows
     * for the change to show.
     */
    fun setSelectSet(selectKnowledgeIdSetParams: Set<String>) {
        this.selectKnowledgeIdSet = selectKnowledgeIdSetParams
    }
}
