package com.elbevio.ubiqask.modules.exerciseprecision.overviewindexpart

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity

/**
 * 推荐知识点点击：埋点后打开该知识点详情
 */
class KnowledgeItemClickListener(
    private val dataList: List<KnowledgeEntity>,
    private val fragment: ExerciseKnowledgeMapContentFragment
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val knowledge = dataList.getOrNull(position) ?: return
        fragment.viewModel.sensorClickKnowledge()
        fragment.viewModel.jumpToTrainingDetail(fragment.requireContext(), knowledge)
    }
}
