/*
 * Lists Textbook items as left-aligned cells and highlights the one that matches the selected
 * textbook. doSelectItem stores the selection and redraws the old and new rows, and convert
 * compares each row against it.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config.infoconfig

import android.view.Gravity
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.config.Textbook
import com.evrirex.common.base.BaseApplication
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.parentsmeeting.base.R

class TrainingTextbooksAdapter(data: MutableList<Textbook>?) : BaseQuickAdapter<Textbook, BaseViewHolder>(R.layout.view_grade_item, data) {

    /**
     * Rows match this on type and isNewVersion together, so two textbooks of the same type but
     * different versions are told apart.
     */
    private var selectItem: Textbook? = null

    override fun convert(helper: BaseViewHolder, item: Textbook) {
        helper.setText(R.id.tv_item_grade, item.name)
        val textView = helper.getView<TextView>(R.id.tv_item_grade)
        // Gravity and a 16dp start padding are applied on every bind, so each row is left-aligned
        // whatever the shared layout sets.
        textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        textView.setPadding(XesDensityUtils.dp2px(16f), 0, 0, 0)

        // Both branches set background and colour, so a recycled row never keeps another row's
        // highlight.
        if (item.type == selectItem?.type && item.isNewVersion == selectItem?.isNewVersion) {
            helper.setBackgroundResource(R.id.tv_item_grade, R.drawable.bg_textbook_selected)
            val color = BaseApplication.getContext().resources.getColor(R.color.UBIQ_COLOR_4949FC, null)
            helper.setTextColor(R.id.tv_item_grade, color)
        } else {
            helper.setBackgroundResource(R.id.tv_item_grade, R.drawable.bg_textbook_normal)
            val color = BaseApplication.getContext().resources.getColor(R.color.COLOR_1A1A1A, null)
            helper.setTextColor(R.id.tv_item_grade, color)
        }
    }

    fun doSelectItem(item: Textbook?) {
        if (item == null) {
            // Read before clearing; indexOf(null) would look for a null element instead.
            val index = data.indexOf(selectItem)
            selectItem = null
            notifyItemChanged(index)
            return
        }
        if (selectItem != null) {
            notifyItemChanged(data.indexOf(selectItem))
        }
        selectItem = item
        notifyItemChanged(data.indexOf(selectItem))
    }
}
