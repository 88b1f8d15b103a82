/*
 * Shows Semester items as grade cells and highlights the one whose type matches the current
 * selection. doSelectItem keeps that one selection and redraws only the rows it leaves and enters.
 * convert reads the selection and gradeStyle to choose margins, background and text colour. Set
 * gradeStyle before rows are bound, since it also decides the view type.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config.infoconfig

import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.config.Semester
import com.evrirex.common.base.BaseApplication
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.parentsmeeting.base.R

class TrainingTermsAdapter(data: MutableList<Semester>?) : BaseQuickAdapter<Semester, BaseViewHolder>(R.layout.view_grade_item, data) {

    /**
     * Rows match this by type, not by identity, so any Semester with the same type is also shown
     * as selected.
     */
    private var selectItem: Semester? = null
    /**
     * 3 gives the textbook backgrounds with explicit text colours and keeps the layout's margins;
     * any other value gives the term backgrounds with 2dp margins.
     */
    var gradeStyle: Int = 0

    override fun convert(helper: BaseViewHolder, item: Semester) {
        helper.setText(R.id.tv_item_grade, item.name)
        val textView = helper.getView<TextView>(R.id.tv_item_grade)
        val layoutParams = textView.layoutParams
        val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams
        val dp2Long = XesDensityUtils.dp2px(8f)
        //设置2dp 上下左右间距
        if (gradeStyle != 3) {
            val dp2Int = XesDensityUtils.dp2px(2f)
            marginLayoutParams?.setMargins(dp2Int, dp2Int, dp2Int, dp2Int)
        }
        textView.layoutParams = marginLayoutParams

        if (item.type == selectItem?.type) {
            if (gradeStyle != 3) {
                helper.setBackgroundResource(R.id.tv_item_grade, R.drawable.bg_top_term_select)
            } else {
                helper.setBackgroundResource(R.id.tv_item_grade, R.drawable.bg_textbook_selected)
                val color = BaseApplication.getContext().resources.getColor(R.color.UBIQ_COLOR_4949FC, null)
                helper.setTextColor(R.id.tv_item_grade, color)
            }
        } else {
            if (gradeStyle != 3) {
                helper.setBackgroundResource(R.id.tv_item_grade, R.drawable.bg_top_term_normal)
            } else {
                helper.setBackgroundResource(R.id.tv_item_grade, R.drawable.bg_textbook_normal)
                val color = BaseApplication.getContext().resources.getColor(R.color.COLOR_1A1A1A, null)
                helper.setTextColor(R.id.tv_item_grade, color)
            }
        }
    }

    /**
     * Every position reports gradeStyle as its view type, so changing the style changes the type
     * of all rows together.
     */
    override fun getItemViewType(position: Int): Int {
        return gradeStyle
    }

    fun doSelectItem(item: Semester?) {
        if (item == null) {
            // The index is read before the selection is cleared, because indexOf(null) would
            // search for a null entry instead; if the old item is not in data it is -1.
            val index = data.indexOf(selectItem)
            selectItem = null
            notifyItemChanged(index)
            return
        }
        // With the old selection at index 2 and a new item at index 5, row 2 is redrawn without
        // its highlight and then row 5 is redrawn with it.
        if (selectItem != null) {
            notifyItemChanged(data.indexOf(selectItem))
        }
        selectItem = item
        notifyItemChanged(data.indexOf(selectItem))
    }
}
