/*
 * Renders Label rows the same way as FeedBackTypeAdapter, but inflates its chips from the
 * item_feedback_content_new_f5f5f6 layout. The title comes from the label's name. The chips come
 * from its label strings and wrap onto new lines inside the FlexboxLayout.
 */
package com.elbevio.ubiqask.modules.setting.feedback

import android.view.LayoutInflater
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.metahome.R

class FeedBackTypePadAdapter(data: MutableList<Label>) :
    BaseQuickAdapter<Label, BaseViewHolder>(R.layout.item_feedback_type_layout, data) {
    override fun convert(helper: BaseViewHolder, item: Label) {
        val titleTv = helper.getView<TextView>(R.id.tv_feedback_type_title)
        val typeLayout = helper.getView<FlexboxLayout>(R.id.tv_feedback_type_boxLayout)
        titleTv.text = item.name
        //自动换行
        typeLayout.flexWrap = (FlexWrap.WRAP)
        // The reused holder's old chips are removed before this row's strings are read and turned
        // into new chips.
        typeLayout.removeAllViews()
        // The position lookup gives one chip per string; an empty label list leaves only the title
        // visible.
        val content = data[helper.position].label
        content.forEachIndexed { _, s ->
            val contentView =
                LayoutInflater.from(context)
                    .inflate(R.layout.item_feedback_content_new_f5f5f6, typeLayout, false)
            val tv = contentView.findViewById<TextView>(R.id.tv_content)
            tv.text = s
            // Selection toggles per chip and is independent of the other chips, so several options
            // in one group can be selected at once.
            tv.setOnClickListener {
                if (tv.isSelected) {
                    tv.setTextColor(context.resources.getColor(R.color.COLOR_1A1A1A))
                    tv.isSelected = false
                } else {
                    tv.setTextColor(context.resources.getColor(R.color.COLOR_4D52A0))
                    tv.isSelected = true
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // Every chip is reset to the unselected color and flag when it is created.
            tv.setTextColor(context.resources.getColor(R.color.COLOR_1A1A1A))
            tv.isSelected = false
            typeLayout.addView(tv)
        }
    }
}
