/*
 * Binds each TeachType into item_personal_layout by showing its name on tvItemPersonal and
 * switching that view's background and text colour on isSelect. The adapter only reads the flag,
 * so a selection change must be made on the items and then the list refreshed.
 */
package com.elbevio.ubiqask.modules.main.home.personalizedexplanation.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.personalizedexplanation.TeachType
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.base.BaseApplication

class PersonalContentAdapter(data: MutableList<TeachType>) :
    BaseQuickAdapter<TeachType, BaseViewHolder>(R.layout.item_personal_layout,data){
    override fun convert(helper: BaseViewHolder, item: TeachType) {
        helper.setText(R.id.tvItemPersonal,item.name)
        // Both branches set background and colour because a recycled holder keeps the previous
        // row's styling. Setting them in one branch only would let a highlight leak onto
        // unselected rows.
        if (item.isSelect){
            helper.setBackgroundResource(R.id.tvItemPersonal,R.drawable.shap_ruond_personalquestion_e8e8ff)
            helper.setTextColor(R.id.tvItemPersonal, BaseApplication.getContext().resources.getColor(
                R.color.ubiq_color_main, null))
        }else{
            helper.setBackgroundResource(R.id.tvItemPersonal,R.drawable.shap_ruond_personalquestion_ffffff)
            helper.setTextColor(R.id.tvItemPersonal, BaseApplication.getContext().resources.getColor(
                R.color.ubiq_color_text_important, null))
        }

    }
}
