/*
 * Binds TrainingGradeInfo items as grade labels and highlights one selected grade. The selection
 * lives in selectItem and is matched by id during convert. doSelectItem redraws only the rows that
 * gain or lose the highlight.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config.infoconfig

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingGradeInfo
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.base.BaseApplication

class TrainingGradeAndMoreAdapter(data: MutableList<TrainingGradeInfo>?) :
        BaseQuickAdapter<TrainingGradeInfo, BaseViewHolder>(R.layout.view_grade_tain_item, data) {
    /**
     * Matched by id, so a different instance with the same id is still highlighted.
     */
    private var selectItem: TrainingGradeInfo? = null
    override fun convert(helper: BaseViewHolder, item: TrainingGradeInfo) {
        helper.setText(R.id.tv_item_grade, item.grade)
        // indexOf compares with equals, so only the row equal to the first entry gets the
        // first-row selected background.
        val isFirst: Boolean = data.indexOf(item) == 0
        if (selectItem != null && selectItem!!.id == item.id) {
            if (isFirst) {
                helper.setBackgroundResource(R.id.tv_item_grade, R.drawable.bg_grade_item_selected_first_item)
            } else {
                helper.setBackgroundResource(R.id.tv_item_grade, R.drawable.bg_grade_item_selected)
            }
            val color = BaseApplication.getContext().resources.getColor(R.color.ubiq_color_main, null)
            helper.setTextColor(R.id.tv_item_grade,color)
        } else {
            helper.setBackgroundResource(R.id.tv_item_grade, R.color.transparent)
            val color = BaseApplication.getContext().resources.getColor(R.color.COLOR_1A1A1A, null)
            helper.setTextColor(R.id.tv_item_grade,color)
        }
    }

    /**
     * The old row's index is found before selectItem is replaced, since the old id is lost after
     * the assignment. If the new grade is not in data, only the old row is redrawn. Reselecting
     * the same grade notifies that row twice.
     */
    fun doSelectItem(grade: TrainingGradeInfo) {
        var lastIndex: Int = -1
        if (selectItem != null) {
            for (i in data.indices) {
                if (data[i] != null && data[i].id == selectItem!!.id) {
                    lastIndex = i
                    break
                }
            }
        }
        selectItem = grade
        for (i in data.indices) {
            if (data[i] != null && data[i].id == grade.id) {
                notifyItemChanged(i)
                break
            }
        }
        if (lastIndex >= 0) {
            notifyItemChanged(lastIndex)
        }
    }

}
