/*
 * Renders the mine page's function grid, where each item has a name, an icon and a notice label
 * that shows when isNotice is positive. The payload overload only toggles that label, so partial
 * refreshes update the badge without rebinding the text or image.
 */
package com.elbevio.ubiqask.modules.main.home.mine

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.mine.bean.FunctionBean
import com.elbevio.ubiqask.modules.metahome.R

/**
 * 首页我的页面 功能区 适配器类
 */
class MineFunctionAdapter(data : MutableList<FunctionBean>) :
    BaseQuickAdapter<FunctionBean, BaseViewHolder>(R.layout.item_mine_function, data) {
    override fun convert(holder : BaseViewHolder, item : FunctionBean) {

        holder.getView<TextView>(R.id.tv_item).text = item.name
        holder.getView<ImageView>(R.id.iv_item).setImageResource(getImage(item))

        if (item.isNotice > 0) {
            holder.setVisible(R.id.messageLabel, true)
        }else{
            // The label is set to gone rather than invisible, so it takes no space. Both branches
            // are needed because holders are reused.
            holder.setGone(R.id.messageLabel, true)
        }
    }

    override fun convert(
        holder : BaseViewHolder,
        item : FunctionBean,
        payloads : List<Any>,
    ) {
        if (item.isNotice > 0) {
            holder.setVisible(R.id.messageLabel, true)
        }else{
            holder.setGone(R.id.messageLabel, true)
        }
    }

    private fun getImage(item : FunctionBean) : Int {
        return item.res
    }
}
