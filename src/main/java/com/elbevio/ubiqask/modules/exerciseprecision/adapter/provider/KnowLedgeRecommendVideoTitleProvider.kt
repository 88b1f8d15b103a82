/*
 * Fills the title row of the knowledge recommendation list for items whose data is a TitleBean. It
 * writes the bean's title into tvTitleName and uses the bean's id as the image resource for iv.
 * When the provider is built with from == 1, it also sets a fixed title text color.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter.provider

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeCommendBean
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.TitleBean
import com.elbevio.ubiqask.modules.metahome.R

class KnowLedgeRecommendVideoTitleProvider(val from: Int):
    BaseItemProvider<KnowledgeCommendBean>() {
    override val layoutId: Int
        get() = R.layout.layout_knowledge_video_title

    /**
     * View type 1 is the key the multi-item adapter uses to send rows to this provider, so it must
     * differ from types 2 and 3 used by the sibling providers.
     */
    override val itemViewType: Int
        get() = 1

    override fun convert(helper: BaseViewHolder, item: KnowledgeCommendBean) {
        if (item.data is TitleBean){
            val view = helper.getView<TextView>(R.id.tvTitleName)
            view.text = (item.data as TitleBean).title
            // The id is passed straight to setImageResource, so it must hold a drawable resource
            // id.
            helper.setImageResource(R.id.iv,(item.data as TitleBean).id)
            if (from == 1) {
                view.setTextColor(Color.parseColor("#1A1A1A"))
            }
        }
    }

}
