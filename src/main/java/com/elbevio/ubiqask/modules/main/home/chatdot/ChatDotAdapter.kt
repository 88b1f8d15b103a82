/*
 * Shows chat messages with one row provider each for sent and received messages.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.elbevio.ubiqask.modules.main.home.chatdot.bean.DotChatMessage
import com.elbevio.ubiqask.modules.main.home.chatdot.provider.DotRemoteMessageProvider
import com.elbevio.ubiqask.modules.main.home.chatdot.provider.DotSendMessageProvider

/**
 * 对话列表：自己发的消息与对方回复各用一种布局
 */
class ChatDotAdapter : BaseProviderMultiAdapter<DotChatMessage>() {

    init {
        addItemProvider(DotSendMessageProvider())
        addItemProvider(DotRemoteMessageProvider())
    }

    /**
     * A message's type field picks which provider draws the row, so it must match one of the two
     * providers' types.
     */
    override fun getItemType(data: List<DotChatMessage>, position: Int): Int {
        return data[position].type
    }

    /**
     * Shows list in place of the current messages.
     */
    fun setData(list: List<DotChatMessage>?) {
        setList(list)
    }
}
