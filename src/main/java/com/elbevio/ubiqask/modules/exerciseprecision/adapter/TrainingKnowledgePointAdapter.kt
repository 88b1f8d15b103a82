/*
 * Binds each KnowledgeVideoBean to a row showing the knowledge name and a video marker, and hands
 * the tapped bean to an optional OnKnowledgePointListener.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

class TrainingKnowledgePointAdapter(val itemClickListener: OnKnowledgePointListener?) :
    BaseQuickAdapter<KnowledgeVideoBean, BaseViewHolder>(R.layout.layout_training_knowledge_point_item) {

    override fun convert(holder: BaseViewHolder, item: KnowledgeVideoBean) {
        holder.setText(R.id.tv_knowledge_tag, item.knowledgeName)
        val video = holder.getView<ImageView>(R.id.ivVideoTag)
        // TextUtils.isEmpty treats null like an empty string, so the marker only shows for a
        // non-empty videoId. Both branches set visibility because recycled holders keep the
        // previous row's state.
        if (!TextUtils.isEmpty(item.videoId)) {
            video.visibility = View.VISIBLE
        } else video.visibility = View.GONE

        // A new listener is set on every bind so it captures the current item, and a null
        // itemClickListener makes the tap do nothing.
        holder.itemView.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                itemClickListener?.onItemClickListener(item)
            }
        })
    }

}
