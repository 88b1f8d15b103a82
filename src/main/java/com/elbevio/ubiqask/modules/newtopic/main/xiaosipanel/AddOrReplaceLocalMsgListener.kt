/*
 * Streams text into a local chat message: each partial update overwrites the message content (null
 * becomes empty) and refreshes it in the chat view.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel

import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.utils.StreamMsgUtils

internal class AddOrReplaceLocalMsgListener(
    private val message: AskMessage,
    private val viewModel: TopicXiaosiViewModel,
    private val visualMessage: String
) :
    StreamMsgUtils.StreamDataChangedListener {

    override fun onTextChanged(content: String?) {
        message.content = content ?: ""
        viewModel.iChatView?.onRevStreamMessage(message)
    }

    override fun onTextComplete() {
        // On completion, the streamed text is replaced by visualMessage.
        message.content = visualMessage
        viewModel.iChatView?.onRevStreamMessage(message)
    }
}
