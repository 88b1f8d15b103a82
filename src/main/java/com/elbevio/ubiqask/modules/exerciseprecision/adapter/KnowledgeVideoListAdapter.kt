/*
 * Lists KnowledgeVideoBean rows through one provider built with TYPE_VIDEO and the card click
 * listener.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.provider.KnowledgeRecommendOneVideoProvider
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean

class KnowledgeVideoListAdapter(
    val onCLickListener: OnKnowledgeVideoCardClickListener,
    val from: Int = TYPE_VIDEO
) :
    BaseProviderMultiAdapter<KnowledgeVideoBean>() {

    companion object {

        const val TYPE_VIDEO = 0
    }

    init {
        addItemProvider(KnowledgeRecommendOneVideoProvider(onCLickListener, TYPE_VIDEO))
    }

    /**
     * Every position reports from.
     */
    override fun getItemType(data: List<KnowledgeVideoBean>, position: Int): Int {
        return from
    }

}
