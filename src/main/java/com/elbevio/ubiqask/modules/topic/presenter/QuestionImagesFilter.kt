/*
 * Predicate selecting messages whose uiExt.showType is TYPE_REMOTE_QUESTION. It takes only
 * non-null messages, so callers must drop nulls first.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.modules.topic.domain.AskMessage

/**
 * 查找题目消息
 */
internal object QuestionImagesFilter : (AskMessage) -> Boolean {
    override operator fun invoke(askMessage: AskMessage): Boolean {
        return askMessage.uiExt.showType == ChatMessageType.TYPE_REMOTE_QUESTION
    }
}
