/*
 * Binds one knowledge item into a row with a horizontal video list and a vertical sample list,
 * each given a fresh adapter on every full bind. The expand toggle flips isSampleExpand on the
 * item itself and asks the parent adapter to rebind that row, so the state stays with the data
 * while rows are recycled. A partial bind carrying PROGRESS_PAYLOAD skips all of this and forwards
 * the payload to both inner lists.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter.provider

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeQuestionSampleListAdapter
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeRecommendMultiVideoAdapter
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.KnowledgeVideoListAdapter
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.OnKnowledgeVideoCardClickListener
import com.elbevio.ubiqask.modules.exerciseprecision.bean.ExerMainBean
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity
import com.elbevio.ubiqask.modules.exerciseprecision.overviewindexpart.getKnowledgeLevelDrawable
import com.elbevio.ubiqask.modules.exerciseprecision.utils.KnowledgeUtils
import com.elbevio.ubiqask.modules.metahome.R

/**
 * 推荐学习页的一行＝一个知识点：名称与掌握程度，下挂讲解视频列表和典型例题列表（例题多于 2 道时可展开/收起），
 * 视频和例题的点击交给 onCLickListener
 */
class KnowledgeRecommendMultiVideoProvider(
    val onCLickListener: OnKnowledgeVideoCardClickListener,
    override val itemViewType: Int,
) : BaseItemProvider<KnowledgeEntity>() {

    override val layoutId: Int
        get() = R.layout.layout_multi_knowledge_video_provider

    override fun convert(helper: BaseViewHolder, item: KnowledgeEntity) {
        // A missing score counts as 0 for both the text and the icon.
        val level = item.masterScore ?: 0
        helper.setText(R.id.tvKnowledgeName, item.name ?: "")
        helper.setText(R.id.tv_item_status, KnowledgeUtils.getLevelText(context, level))
        helper.setImageResource(R.id.iv_item_status,
            getKnowledgeLevelDrawable(level, item.practiceMode != ExerMainBean.MODE_PREPARATION))

        // New adapters on each full bind keep a recycled row from showing another item's lists, at
        // the cost of rebuilding them.
        val videoAdapter = KnowledgeVideoListAdapter(onCLickListener)
        videoAdapter.setList(item.videoList)
        videoAdapter.setOnItemClickListener { _, _, position -> onCLickListener.clickVideo(videoAdapter.data[position]) }
        helper.getView<RecyclerView>(R.id.rvContent).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = videoAdapter
        }

        val samples = item.questionList.orEmpty()
        helper.setGone(R.id.clSample, samples.isEmpty())
        // The toggle shows only with three or more samples, and the collapsed state lists the
        // first two. Example: 5 samples show 2 collapsed and all 5 expanded; 2 samples show both
        // with no toggle.
        helper.setGone(R.id.tvExpand, samples.size <= 2)
        helper.setText(R.id.tvExpand, if (item.isSampleExpand) "收起" else "展开全部")
        val sampleAdapter = KnowledgeQuestionSampleListAdapter(onCLickListener)
        sampleAdapter.setList(if (item.isSampleExpand) samples else samples.take(2))
        sampleAdapter.setOnItemClickListener { _, _, position -> onCLickListener.clickSample(sampleAdapter.data[position]) }
        helper.getView<RecyclerView>(R.id.rvSamples).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = sampleAdapter
        }
        helper.getView<android.view.View>(R.id.tvExpand).setOnClickListener {
            item.isSampleExpand = !item.isSampleExpand
            // Reads the holder's position at click time, so items moved since this bind still
            // rebind the right row.
            getAdapter()?.notifyItemChanged(helper.bindingAdapterPosition)
        }
    }

    override fun convert(helper: BaseViewHolder, item: KnowledgeEntity, payloads: List<Any>) {
        if (payloads.contains(KnowledgeRecommendMultiVideoAdapter.PROGRESS_PAYLOAD)) {
            // Refreshes both inner lists over their whole range with the same payload instead of
            // rebuilding them, so their adapters must handle PROGRESS_PAYLOAD; any other payload
            // does nothing here.
            helper.getView<RecyclerView>(R.id.rvContent).adapter?.notifyItemRangeChanged(0, item.videoList?.size ?: 0, KnowledgeRecommendMultiVideoAdapter.PROGRESS_PAYLOAD)
            helper.getView<RecyclerView>(R.id.rvSamples).adapter?.let { it.notifyItemRangeChanged(0, it.itemCount, KnowledgeRecommendMultiVideoAdapter.PROGRESS_PAYLOAD) }
        }
    }
}
