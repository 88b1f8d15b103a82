/*
 * Fills a single video card whose item is a KnowledgeVideoBean itself rather than a wrapper. A
 * full bind loads previewCover into ivContent with Glide and passes studyStatus and the state view
 * to ExampleUtil. It also writes a fixed label followed by the formatted duration. A partial bind
 * that carries PROGRESS_PAYLOAD refreshes only the state view.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter.provider

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeRecommendMultiVideoAdapter
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.OnKnowledgeVideoCardClickListener
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean
import com.elbevio.ubiqask.modules.exerciseprecision.utils.ExampleUtil
import com.elbevio.ubiqask.modules.exerciseprecision.utils.knowledgeTimeFormat
import com.elbevio.ubiqask.modules.metahome.R

class KnowledgeRecommendOneVideoProvider(
    val onCLickListener: OnKnowledgeVideoCardClickListener,
    override val itemViewType: Int,
) :
    BaseItemProvider<KnowledgeVideoBean>() {

    override val layoutId: Int
        get() = R.layout.layout_knowledge_one_video_provider

    override fun convert(helper: BaseViewHolder, item: KnowledgeVideoBean) {
        Glide.with(context)
            .load(item.previewCover)
            .into(helper.getView(R.id.ivContent))
        ExampleUtil()
            .setState(helper.getView(R.id.tvStudentState),item.studyStatus)
        helper.setText(
            R.id.tvStudentTime,
            "学习时长：" + knowledgeTimeFormat(item.duration)
        )
    }

    /**
     * This overload runs for rebinds that carry payloads. When PROGRESS_PAYLOAD is among them,
     * only the state view is updated, so the cover is not reloaded through Glide. Other payloads
     * change nothing beyond what super does.
     */
    override fun convert(helper: BaseViewHolder, item: KnowledgeVideoBean, payloads: List<Any>) {
        super.convert(helper, item, payloads)
        if (payloads.contains(KnowledgeRecommendMultiVideoAdapter.PROGRESS_PAYLOAD)) {
            ExampleUtil()
                .setState(helper.getView(R.id.tvStudentState),item.studyStatus)
        }
    }
}
