/*
 * Predicate accepting only messages whose showType is the remote question type.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.modules.topic.domain.AskMessage

internal val AskXiaolaiQuestionImagesFilter = { message: AskMessage ->
    message.uiExt.showType == ChatMessageType.TYPE_REMOTE_QUESTION
}
