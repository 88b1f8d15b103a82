/*
 * Shows a mixed list of title, video and example rows, each drawn by its own provider, with video
 * and example taps going to the listener.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.provider.KnowLedgeRecommendVideoTitleProvider
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.provider.KnowledgeExampleProvider
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.provider.KnowledgeRecommendVideoProvider

class KnowledgeRecommendVideoAdapter(
    val onCLickListener: OnKnowledgeRecommendListener,
    val from: Int = 0
) : BaseProviderMultiAdapter<KnowledgeCommendBean>() {

    init {
        addItemProvider(KnowLedgeRecommendVideoTitleProvider(from))
        addItemProvider(KnowledgeRecommendVideoProvider(onCLickListener, from))
        addItemProvider(KnowledgeExampleProvider(onCLickListener))
    }

    /**
     * Each KnowledgeCommendBean picks its provider through its type field, so a row only renders
     * if that type matches a registered provider.
     */
    override fun getItemType(data: List<KnowledgeCommendBean>, position: Int): Int {
        return data[position].type
    }

}
