/*
 * Renders SpeedOption rows into item_personal_speed_layout, marking the selected option with the
 * highlight background and main colour. Unlike the other two lists, the data list may be null and
 * is passed to BaseQuickAdapter unchanged.
 */
package com.elbevio.ubiqask.modules.main.home.personalizedexplanation.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.personalizedexplanation.SpeedOption
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.base.BaseApplication

class PersonalSpeedAdapter(data: MutableList<SpeedOption>?) :
    BaseQuickAdapter<SpeedOption, BaseViewHolder>(R.layout.item_personal_speed_layout,data){
    override fun convert(helper: BaseViewHolder, item: SpeedOption) {
        helper.setText(R.id.tvItemPersonal,item.name)
        // Both states are written on every bind because holders are reused. Skipping the else
        // branch would leave old highlights on unselected speed rows.
        if (item.isSelect){
            helper.setBackgroundResource(R.id.tvItemPersonal,R.drawable.shap_ruond_personalquestion_e8e8ff)
            helper.setTextColor(R.id.tvItemPersonal,BaseApplication.getContext().resources.getColor(
                R.color.ubiq_color_main, null))
        }else{
            helper.setBackgroundResource(R.id.tvItemPersonal,R.drawable.shap_ruond_personalquestion_ffffff)
            helper.setTextColor(R.id.tvItemPersonal,BaseApplication.getContext().resources.getColor(
                R.color.ubiq_color_text_important, null))
        }

    }
}
