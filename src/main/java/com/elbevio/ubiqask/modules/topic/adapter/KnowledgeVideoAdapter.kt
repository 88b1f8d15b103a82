/*
 * Binds a list of AskLabel items to cover-image cards in a RecyclerView. Each card loads the
 * item's imgUrl as a rounded, center-cropped image, and a tap on it is reported to an optional
 * listener and to the analytics tracker. getItemCount and onBindViewHolder read the same list, so
 * the count and the bound items only agree while that list is unchanged.
 */
package com.elbevio.ubiqask.modules.topic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.imageloader.ImageLoader

class KnowledgeVideoAdapter(private val list: List<AskLabel>) : RecyclerView.Adapter<KnowledgeVideoAdapter.VideoViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, bean: AskLabel)
    }

    /**
     * Null until setOnItemClickListener is called; taps are still tracked while it is null.
     */
    private var onItemClickListener: OnItemClickListener? = null

    init {
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onTextBookClickListener: OnItemClickListener?) {
        onItemClickListener = onTextBookClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_card_part_video, parent, false)
        return VideoViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val tempVideoBean = list[position]
        // The listener is read when the tap happens, so one set after binding still receives
        // clicks; the position passed is the one captured at bind time.
        holder.coverIV.setOnClickListener {
            onItemClickListener?.onItemClick(position, tempVideoBean)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The same drawable serves as placeholder and error image, so a failed load looks like one
        // still in progress.
        ImageLoader.with(holder.coverIV.context)
            .load(tempVideoBean.imgUrl)
            .scaleType(ImageView.ScaleType.CENTER_CROP)
            .rectRoundCorner(8)
            .placeHolder(R.drawable.bg_tutor_corrections)
            .error(R.drawable.bg_tutor_corrections)
            .into(holder.coverIV)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var coverIV: ImageView = itemView.findViewById(R.id.iv_video)
        var playIV: ImageView = itemView.findViewById(R.id.iv_video_play)
    }
}
