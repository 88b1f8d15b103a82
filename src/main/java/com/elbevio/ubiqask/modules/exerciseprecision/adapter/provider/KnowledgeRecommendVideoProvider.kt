/*
 * Fills a video row, view type 2, when the item's data is a KnowledgeVideoBean. The layout and the
 * title header both depend on from and on whether the page supports pad. Each bind loads the cover
 * with Glide, shows the state through ExampleUtil, and writes a label followed by the formatted
 * duration. A tap anywhere on the row passes the bean to clickVideo.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter.provider

import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeCommendBean
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.OnKnowledgeRecommendListener
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean
import com.elbevio.ubiqask.modules.exerciseprecision.utils.ExampleUtil
import com.elbevio.ubiqask.modules.exerciseprecision.utils.knowledgeTimeFormat
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils

class KnowledgeRecommendVideoProvider(
    val onCLickListener: OnKnowledgeRecommendListener,
    val from:Int
) :
    BaseItemProvider<KnowledgeCommendBean>() {
    /**
     * The pad layout is used only when the page supports pad and from is 0. Every other case gets
     * the example-provider layout.
     */
    override val layoutId: Int
        get() = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context) && from == 0) {
            R.layout.layout_knowledge_video_provider_pad
        } else {
            R.layout.layout_knowledge_example_provider
        }

    override val itemViewType: Int
        get() = 2

    override fun convert(helper: BaseViewHolder, item: KnowledgeCommendBean) {
        if (item.data is KnowledgeVideoBean) {
            // This uses the same condition as layoutId, so tvKpName is written only when the pad
            // layout was chosen.
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context) && from == 0){
                helper.setText(R.id.tvKpName,(item.data as KnowledgeVideoBean).knowledgeName)
            }
            // The header has three cases. With from == 1, it is shown and filled with
            // knowledgeName on any device. With another from on a phone, it is gone. With another
            // from on a pad, it is left as the layout sets it.
            if (from == 1) {
                helper.setVisible(R.id.clTitle, true)
                helper.setText(R.id.tvTitle, (item.data as KnowledgeVideoBean).knowledgeName)
                val view = helper.getView<ConstraintLayout>(R.id.clContent)
                // The border is set as a foreground and drawn over the content. The padding below
                // keeps the content from sitting under the border's edge.
                view.foreground = view.context.getDrawable(R.drawable.bg_video_yello_border2)
                // One value from dp2px(3f) is used for all four sides of the padding.
                val i = XesDensityUtils.dp2px(3f)
                view.setPadding(i, i, i, i)
            }else if(!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)){
                helper.setGone(R.id.clTitle,true)
            }
            Glide.with(context)
                .load((item.data as KnowledgeVideoBean).previewCover)
                .into(helper.getView(R.id.ivContent))
            ExampleUtil()
                .setState(
                    helper.getView(R.id.tvStudentState),
                    (item.data as KnowledgeVideoBean).studyStatus
                )
            helper.setText(
                R.id.tvStudentTime,
                "学习时长：" + knowledgeTimeFormat((item.data as KnowledgeVideoBean).duration)
            )
            // The whole item view is the click target. Its listener is replaced on each bind, so a
            // recycled row reports its current bean.
            helper.itemView.setOnClickListener {
                onCLickListener.clickVideo(item.data as KnowledgeVideoBean)
            }
        }
    }


}
