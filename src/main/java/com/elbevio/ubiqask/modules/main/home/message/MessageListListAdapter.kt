/*
 * Binds each message's title, processed detail and time to a row, with load-more support from
 * LoadMoreModule.
 */
package com.elbevio.ubiqask.modules.main.home.message

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elbevio.ubiqask.modules.main.home.message.bean.Message
import com.elbevio.ubiqask.modules.metahome.R

/**
 * 消息列表：标题、处理结果、时间；未读消息带红点
 */
class MessageListListAdapter(data: MutableList<Message>?) :
    BaseQuickAdapter<Message, BaseViewHolder>(R.layout.message_item_view, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Message) {
        holder.setText(R.id.tvMsgTitle, item.title)
        holder.setText(R.id.tvMsgContent, item.processedDetail)
        holder.setText(R.id.tvMsgTime, item.processedAt)
        // readStatus 1 means read; anything else still shows the dot.
        holder.setGone(R.id.vMsgTips, item.readStatus == 1)
        // The divider is hidden under the last row only; for example, with 5 messages the row at
        // position 4 has none.
        holder.setGone(R.id.vMessageLine, holder.bindingAdapterPosition == data.size - 1)
    }
}
