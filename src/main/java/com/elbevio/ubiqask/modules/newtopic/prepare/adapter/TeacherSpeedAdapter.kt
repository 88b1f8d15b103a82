/*
 * Lists teacher speaking speed options (SpeedType) as single-choice items. A selected item gets a
 * highlighted background, the main color and bold text. Any other item gets a plain background,
 * the important-text color and normal weight. setSelectedPosition sets the selected flag on the
 * given index only, records that item in currentSelected, calls selectedLister, and then redraws
 * every row. convert also refreshes currentSelected when it binds a selected item.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.adapter

import android.graphics.Typeface
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.domain.SpeedType
import com.evrirex.common.base.BaseApplication

/**
 * 老师语速选项Adapter
 */
class TeacherSpeedAdapter(data: MutableList<SpeedType>) :
    BaseQuickAdapter<SpeedType, BaseViewHolder>(R.layout.item_personal_speed_layout, data) {

    var currentSelected: SpeedType? = null

    override fun convert(helper: BaseViewHolder, item: SpeedType) {
        helper.setText(R.id.tvItemPersonal, item.name)
        // getViewOrNull lets the typeface lines below be skipped if the view is missing, instead
        // of failing.
        val tvName = helper.getViewOrNull<TextView>(R.id.tvItemPersonal)
        if (item.selected) {
            // Binding a selected row overwrites currentSelected, so a redraw keeps it in line with
            // the flags.
            currentSelected = item
            helper.setBackgroundResource(
                R.id.tvItemPersonal,
                R.drawable.shap_ruond_personalquestion_e8e8ff
            )
            val color =
                BaseApplication.getContext().resources.getColor(R.color.ubiq_color_main, null)
            helper.setTextColor(R.id.tvItemPersonal, color)
            // The typeface is set in both branches, so a recycled row does not keep bold text from
            // another item.
            tvName?.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        } else {
            helper.setBackgroundResource(
                R.id.tvItemPersonal,
                R.drawable.shap_ruond_personalquestion_ffffff
            )
            val color = BaseApplication.getContext()
                .resources
                .getColor(R.color.ubiq_color_text_important, null)
            helper.setTextColor(R.id.tvItemPersonal, color)
            tvName?.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        }
    }

    /**
     * Called once per setSelectedPosition call whose position matches an index, before
     * notifyDataSetChanged.
     */
    var selectedLister: (() -> Unit?)? = null

    /**
     * 设置选中状态
     */
    fun setSelectedPosition(position: Int) {
        // Example: position 2 in a list of four marks only index 2 as selected. A position outside
        // the list clears every flag and leaves currentSelected as it was.
        for (index in data.indices) {
            data[index].selected = (position == index)
            if (position == index) {
                currentSelected = data[index]
                selectedLister?.invoke()
            }
        }
        notifyDataSetChanged()
    }
}
