/*
 * Fills an example row, view type 3, when the item's data is a KnowledgeExampleBean. The bean is
 * wrapped in an ExampleUtil, which is handed the time, state, star, title and question views in
 * turn. Taps on the play icon are sent to the listener given at construction. Items with any other
 * data are not bound.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter.provider

import android.widget.ImageView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeCommendBean
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.OnKnowledgeRecommendListener
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeExampleBean
import com.elbevio.ubiqask.modules.exerciseprecision.utils.ExampleUtil
import com.elbevio.ubiqask.modules.metahome.R

class KnowledgeExampleProvider(private val onCLickListener: OnKnowledgeRecommendListener):
    BaseItemProvider<KnowledgeCommendBean>() {
    override val layoutId: Int
        get() = R.layout.layout_knowledge_example_item

    override val itemViewType: Int
        get() = 3

    override fun convert(helper: BaseViewHolder, item: KnowledgeCommendBean) {
        if (item.data is KnowledgeExampleBean) {
               // Unlike the video providers, ExampleUtil is built with this row's bean here, so
               // each setter below is given only its target view.
               val convert = ExampleUtil(item.data as KnowledgeExampleBean)
               convert.setTime(helper.getView(R.id.tvTime))
               convert.setState(helper.getView(R.id.tvState))
               convert.setStar(helper.getView(R.id.srv_star))
               convert.setTitle(helper.getView(R.id.tvTitle))
               convert.setQuestion(helper.getView(R.id.xrsText))
               // The listener is set again on every bind. A recycled holder therefore reports the
               // bean of the row it now shows, not the one it showed before.
               helper.getView<ImageView>(R.id.ivPlay)
                       .setOnClickListener {
                           onCLickListener.clickExample(item.data as KnowledgeExampleBean)
                       }
        }
    }


}
