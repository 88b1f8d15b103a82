/*
 * Renders a sectioned grade picker. Header entries get a title row styled in code, and ordinary
 * entries get a grade cell whose background, colour and weight follow the entry's isSelected flag.
 * Selection is never changed here, so code that flips isSelected must refresh the adapter before
 * the new style appears.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.dialog.grade.AskGradeEntity
import com.evrirex.common.dialog.grade.AskGradeSection
import com.evrirex.parentsmeeting.base.R

/**
 * 年级selector
 *
 */
class BindGradeAdapter(data: MutableList<AskGradeSection<AskGradeEntity>>) : BaseSectionQuickAdapter<AskGradeSection<AskGradeEntity>, BaseViewHolder>(
    R.layout.view_grade_header_bind_grade, R.layout.view_grade_item, data) {

    override fun convert(holder: BaseViewHolder, item: AskGradeSection<AskGradeEntity>) {
        holder.setText(R.id.tv_item_grade, item.gradeEntity.grade)

        // Both branches set background, colour and typeface, because a recycled holder keeps
        // whatever style the previous item gave it.
        if (item.isSelected){
            holder.setBackgroundResource(R.id.tv_item_grade,R.drawable.bg_grade_selected_new)
            // Colours are resolved through the application context, not the row's own context.
            val color : Int = BaseApplication.getContext().getResources().getColor(R.color.UBIQ_COLOR_4949FC, null)
            holder.setTextColor(R.id.tv_item_grade,color)
            holder.getView<TextView>(R.id.tv_item_grade).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }else{
            holder.setBackgroundResource(R.id.tv_item_grade,R.drawable.bg_grade_normal_bind_grade)
            val color : Int = BaseApplication.getContext().getResources().getColor(R.color.COLOR_1A1A1A, null)
            holder.setTextColor(R.id.tv_item_grade,color)
            holder.getView<TextView>(R.id.tv_item_grade).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: AskGradeSection<AskGradeEntity>) {
        // Only header entries get a title, and headerName is cast to String, so it must hold a
        // string whenever isHeader is true.
        if (item.isHeader){
            helper.setText(R.id.tv_item_name,item.headerName as String)
            val textView = helper.getView<TextView>(R.id.tv_item_name)
            textView.gravity = Gravity.START or Gravity.CENTER_HORIZONTAL
            textView.setTextColor(Color.parseColor("#666666"))
            textView.textSize = 14f
        }
    }
}
