package com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.metahome.R

/**
 * 一级章节列表：选中的章节展开，显示其二级知识点（KnowledgeChildAdapter）
 */
class KnowledgeAdapter(data: MutableList<KnowledgeEntity>?, context: Context) :
    BaseQuickAdapter<KnowledgeEntity, BaseViewHolder>(R.layout.item_knowledge_node, data) {

    interface ChildKnowledgeClickListener {
        fun onChildKnowledgeClick(knowledgeEntity: KnowledgeEntity)
    }

    companion object {
        /** 章节进度条与百分比 */
        fun setProgress(viewHolder: BaseViewHolder, knowledgeEntity: KnowledgeEntity) {
            val progress = ((knowledgeEntity.progress ?: 0f) * 100).toInt().coerceIn(0, 100)
            viewHolder.setText(R.id.tv_progress_percent, "$progress%")
            val content = viewHolder.getView<ImageView>(R.id.ivProgressContent)
            (content.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.matchConstraintPercentWidth = progress / 100f
                content.layoutParams = it
            }
            content.visibility = if (progress == 0) View.INVISIBLE else View.VISIBLE
        }
    }

    private var listener: ChildKnowledgeClickListener? = null

    fun setListener(listener: ChildKnowledgeClickListener) {
        this.listener = listener
    }

    /** 选中一级章节：只展开它，再点一次收起 */
    fun doSelectItem(item: KnowledgeEntity) {
        val expand = !item.isExpand
        data.forEach { it.isSelect = false; it.isExpand = false }
        item.isSelect = true
        item.isExpand = expand
        notifyDataSetChanged()
    }

    /** 按 id 恢复选中并展开，不刷新、不回调 */
    fun doSelectItemBySilent(item: KnowledgeEntity) {
        data.forEach {
            val same = it === item || (it.id != null && it.id == item.id)
            it.isSelect = same
            it.isExpand = same
        }
    }

    override fun convert(holder: BaseViewHolder, item: KnowledgeEntity) {
        holder.setText(R.id.tv_cap_title, item.chapterName ?: "")
        holder.setText(R.id.tv_content, item.chapterSecondName ?: item.name ?: "")
        setProgress(holder, item)
        holder.getView<ImageView>(R.id.iv_arrow).rotation = if (item.isExpand) 180f else 0f
        val rv = holder.getView<RecyclerView>(R.id.rv)
        if (item.isExpand && !item.children.isNullOrEmpty()) {
            rv.visibility = View.VISIBLE
            if (rv.layoutManager == null) rv.layoutManager = LinearLayoutManager(context)
            val childAdapter = KnowledgeChildAdapter(item.children!!.toMutableList())
            childAdapter.setOnItemClickListener { _, _, position ->
                listener?.onChildKnowledgeClick(childAdapter.data[position])
            }
            childAdapter.setOnItemChildClickListener { _, _, position ->
                listener?.onChildKnowledgeClick(childAdapter.data[position])
            }
            rv.adapter = childAdapter
        } else {
            rv.visibility = View.GONE
            rv.adapter = null
        }
    }
}
