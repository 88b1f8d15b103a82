/*
 * Lists KnowledgeEntity rows through one provider built with the card click listener and from.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.provider.KnowledgeRecommendMultiVideoProvider
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity

class KnowledgeRecommendMultiVideoAdapter(
    val onCLickListener: OnKnowledgeVideoCardClickListener,
    val from: Int = 0
) :
    BaseProviderMultiAdapter<KnowledgeEntity>() {

    init {
        addItemProvider(KnowledgeRecommendMultiVideoProvider(onCLickListener, from))
    }

    /**
     * Every row reports the same type, from, so there is no per-item dispatch.
     */
    override fun getItemType(data: List<KnowledgeEntity>, position: Int): Int {
        return from
    }

    companion object {
        const val PROGRESS_PAYLOAD = "PROGRESS_PAYLOAD"
    }
}
