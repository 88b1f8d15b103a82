package com.elbevio.ubiqask.modules.exerciseprecision.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.provider.KnowledgeRecommendMultiVideoProvider
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean

class KnowledgeRecommendMultiVideoAdapter(
    val onCLickListener: OnKnowledgeVideoCardClickListener,
    val from: Int = 0
) :
    BaseProviderMultiAdapter<KnowledgeVideoBean>() {

    init {
        addItemProvider(KnowledgeRecommendMultiVideoProvider(onCLickListener, from))
    }

    /**
     * All rows use from as their type, matching the single provider registered in init.
     */
    override fun getItemType(data: List<KnowledgeVideoBean>, position: Int): Int {
        return from
    }

    companion object {
        /**
         * Payload key for partial rebinds that refresh only progress instead of the whole card.
         */
        const val PROGRESS_PAYLOAD = "PROGRESS_PAYLOAD"
    }
}
