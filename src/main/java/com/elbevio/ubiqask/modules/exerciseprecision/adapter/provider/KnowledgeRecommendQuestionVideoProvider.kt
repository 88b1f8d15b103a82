/*
 * Fills a video card that belongs to a question, with the view type supplied by the caller. A full
 * bind shows the study state through ExampleUtil, a fixed label plus the duration formatted by the
 * knowledgeTimeFormat extension, the question title, a star rating and the question rich text. A
 * partial bind that carries PROGRESS_PAYLOAD refreshes only the state view, leaving the other
 * fields as they were.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeRecommendMultiVideoAdapter
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.OnKnowledgeVideoCardClickListener
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoAndQuestionVideoBean
import com.elbevio.ubiqask.modules.exerciseprecision.utils.ExampleUtil
import com.elbevio.ubiqask.modules.exerciseprecision.utils.knowledgeTimeFormat
import com.elbevio.ubiqask.modules.main.widget.StarRatingView
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.widgets.XesRichTextView

class KnowledgeRecommendQuestionVideoProvider(
    val onCLickListener: OnKnowledgeVideoCardClickListener,
    override val itemViewType: Int
) :
    BaseItemProvider<KnowledgeVideoAndQuestionVideoBean>() {

    override val layoutId: Int
        get() = R.layout.layout_knowledge_question_video_provider

    override fun convert(helper: BaseViewHolder, item: KnowledgeVideoAndQuestionVideoBean) {
        ExampleUtil()
            .setState(helper.getView(R.id.tvStudentState), item.studyStatus)
        helper.setText(
            R.id.tvStudentTime,
            "学习时长：" + item.duration.knowledgeTimeFormat()
        )
        helper.setText(R.id.tvTitle, "${item.questionTitle}")
        // A null diffType counts as 0, and the value is doubled before rating. For example,
        // diffType 2 gives rating 4, and null gives 0.
        helper.getView<StarRatingView>(R.id.srv_star).setRating((item.diffType ?: 0) * 2)
        val questionView = helper.getView<XesRichTextView>(R.id.xrsText)
        questionView.setClickThrough(true)
        // With isClickable off and click-through set on the rich text view, that view does not
        // keep taps for itself while it shows the question.
        questionView.isClickable = false
        questionView.setText(item.question,false)
    }

    override fun convert(
        helper: BaseViewHolder,
        item: KnowledgeVideoAndQuestionVideoBean,
        payloads: List<Any>
    ) {
        // This runs only for payload rebinds. super is called first, and then just the state view
        // is refreshed when the progress payload is present.
        super.convert(helper, item, payloads)
        if (payloads.contains(KnowledgeRecommendMultiVideoAdapter.PROGRESS_PAYLOAD)) {
            ExampleUtil()
                .setState(helper.getView(R.id.tvStudentState), item.studyStatus)
        }
    }

}
