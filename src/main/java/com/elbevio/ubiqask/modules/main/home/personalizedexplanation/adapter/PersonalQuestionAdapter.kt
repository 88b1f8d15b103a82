/*
 * Renders SocraticType rows into the same item_personal_layout as the teach-type list, using the
 * same name, background and colour rules. The highlighted or plain look comes only from each
 * item's isSelect flag, so selection must be changed on the items before the rows are redrawn.
 */
package com.elbevio.ubiqask.modules.main.home.personalizedexplanation.adapter

import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.personalizedexplanation.SocraticType
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.base.BaseApplication

class PersonalQuestionAdapter(data: MutableList<SocraticType>) :
    BaseQuickAdapter<SocraticType, BaseViewHolder>(R.layout.item_personal_layout,data){
    override fun convert(helper: BaseViewHolder, item: SocraticType) {
        // Logs on every bind under the generic tag, so it fires again on each scroll or notify,
        // not once per item.
        Log.d("TAG", "convertconvertconvert: "+(item.name))
        helper.setText(R.id.tvItemPersonal,item.name)
        // Each bind resets both background and colour so that recycled holders never keep the
        // selected look of a different item.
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
