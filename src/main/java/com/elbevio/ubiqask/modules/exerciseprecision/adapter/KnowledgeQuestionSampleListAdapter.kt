/*
 * Lists question sample items with a single provider, which receives both the click listener and
 * the from type.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.provider.KnowledgeRecommendQuestionVideoProvider
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoAndQuestionVideoBean

class KnowledgeQuestionSampleListAdapter(
    val onCLickListener: OnKnowledgeVideoCardClickListener,
    val from: Int = TYPE_QUESTION
) :
    BaseProviderMultiAdapter<KnowledgeVideoAndQuestionVideoBean>() {

    companion object {

        const val TYPE_QUESTION = 1
    }

    init {
        addItemProvider(KnowledgeRecommendQuestionVideoProvider(onCLickListener, from))
    }

    /**
     * Returns from for every position, so all rows go to the provider whose view type matches it,
     * never per item.
     */
    override fun getItemType(data: List<KnowledgeVideoAndQuestionVideoBean>, position: Int): Int {
        return from
    }

}
