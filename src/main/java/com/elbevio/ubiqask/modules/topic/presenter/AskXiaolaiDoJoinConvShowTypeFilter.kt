/*
 * Predicate that accepts a null message, and otherwise only a message whose showType is the remote
 * recommendation type.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.modules.topic.domain.AskMessage

internal val AskXiaolaiDoJoinConvShowTypeFilter = { message: AskMessage? ->
    val condition = if (message != null) {
        message.uiExt.showType == ChatMessageType.TYPE_REMOTE_RECOMMEND
    } else {
        true
    }
    condition
}
