package com.elbevio.ubiqask.modules.exerciseprecision.adapter.provider

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.OnKnowledgeVideoCardClickListener
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean
import com.elbevio.ubiqask.modules.exerciseprecision.utils.ExampleUtil
import com.elbevio.ubiqask.modules.exerciseprecision.utils.knowledgeTimeFormat
import com.elbevio.ubiqask.modules.metahome.R

/**
 * 多个知识点视频列表的一行：封面、知识点名、学习状态与时长，点击播放
 */
class KnowledgeRecommendMultiVideoProvider(
    val onCLickListener: OnKnowledgeVideoCardClickListener,
    override val itemViewType: Int,
) : BaseItemProvider<KnowledgeVideoBean>() {

    override val layoutId: Int
        get() = R.layout.layout_knowledge_video_provider

    override fun convert(helper: BaseViewHolder, item: KnowledgeVideoBean) {
        helper.setText(R.id.tvTitle, item.knowledgeName ?: "")
        Glide.with(context).load(item.previewCover).into(helper.getView(R.id.ivContent))
        ExampleUtil().setState(helper.getView(R.id.tvStudentState), item.studyStatus)
        helper.setText(R.id.tvStudentTime, "学习时长：" + knowledgeTimeFormat(item.duration))
        helper.itemView.setOnClickListener { onCLickListener.clickVideo(item) }
    }

    override fun convert(helper: BaseViewHolder, item: KnowledgeVideoBean, payloads: List<Any>) {
        super.convert(helper, item, payloads)
        if (payloads.contains("PROGRESS_PAYLOAD")) {
            ExampleUtil().setState(helper.getView(R.id.tvStudentState), item.studyStatus)
        }
    }
}
