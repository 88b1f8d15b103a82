/*
 * Lists correction records as images loaded by Glide from each record's processed image URL, each
 * with a detail and a delete button that hand that row's record to a HomeWorkCorrectListener.
 */
package com.elbevio.ubiqask.modules.main.home.homework.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.homework.bean.HomeWorkCorrectionBean
import com.elbevio.ubiqask.modules.metahome.R

class HomeWorkDetailCorrectAdapter(data: MutableList<HomeWorkCorrectionBean>) :
    BaseQuickAdapter<HomeWorkCorrectionBean, BaseViewHolder>(R.layout.layout_homework_detail_img_item, data) {

    /**
     * Null until setOnClickListener runs, so taps before then are dropped by the safe calls.
     */
    private var onClickListener : HomeWorkCorrectListener ? = null

    fun setOnClickListener(clickListener : HomeWorkCorrectListener){
        this.onClickListener = clickListener
    }

    override fun convert(holder: BaseViewHolder, item: HomeWorkCorrectionBean) {
        val ivHomeworkContent = holder.getView<ImageView>(R.id.ivContent)
        Glide.with(context).load(item.processedImageUrl).into(ivHomeworkContent)
        // Handlers are replaced on each bind and read the listener field at tap time, so a
        // recycled row reports its current item.
        holder.getView<TextView>(R.id.tvToCorrectDetail).setOnClickListener {
            onClickListener?.onClickToDetail(item)
        }
        holder.getView<TextView>(R.id.tvToDelete).setOnClickListener {
            onClickListener?.onClickDelete(item)
        }
    }
}
