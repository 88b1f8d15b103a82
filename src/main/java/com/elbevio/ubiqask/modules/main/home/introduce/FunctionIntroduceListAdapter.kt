/*
 * Binds each introduction entry from the app config into one row of function_introduce_item_view.
 * The icon is loaded into the image with Glide, and the name and content go into the two text
 * views. The list passed in may be null, and the adapter also includes the load-more module.
 */
package com.elbevio.ubiqask.modules.main.home.introduce

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.config.NewConfigEntity

class FunctionIntroduceListAdapter(functionIntroduces:MutableList<NewConfigEntity.Introduction>?) :
    BaseQuickAdapter<NewConfigEntity.Introduction, BaseViewHolder>(R.layout.function_introduce_item_view, functionIntroduces), LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: NewConfigEntity.Introduction) {
        val rlFunctionIntroduce = holder.getView<RelativeLayout>(R.id.rlFunctionIntroduce)
        val ivFunctionIntroduce = holder.getView<ImageView>(R.id.ivFunctionIntroduce)
        val tvFunctionIntroduceTitle = holder.getView<TextView>(R.id.tvFunctionIntroduceTitle)
        val tvFunctionIntroduceContent = holder.getView<TextView>(R.id.tvFunctionIntroduceContent)
        // Glide loads the image asynchronously, so it may appear after the row is already on
        // screen. The request is tied to the row's context.
        Glide.with(holder.itemView.context).load(item.icon).into(ivFunctionIntroduce)
        tvFunctionIntroduceTitle.text = item.name
        tvFunctionIntroduceContent.text = item.content
    }

}
