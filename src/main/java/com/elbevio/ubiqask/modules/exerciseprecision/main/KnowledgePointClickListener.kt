/*
 * Forwards a tap on a knowledge-point item to the view model's video jump, using the item's
 * resource id.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import com.elbevio.ubiqask.modules.exerciseprecision.adapter.OnKnowledgePointListener
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean

/**
 * 知识点列表点击
 */
class KnowledgePointClickListener(private val trainingFragment: TrainingFragment) :
    OnKnowledgePointListener {

    override fun onItemClickListener(bean: KnowledgeVideoBean) {
        // Items with a null resource id are ignored.
        bean.resourceId?.let { trainingFragment.viewModel.jumpToVideo(it) }
    }
}
