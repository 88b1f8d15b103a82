/*
 * Singleton predicate, usable wherever an (AskMessage) -> Boolean is expected, that keeps only
 * messages whose UI show type is step-complete.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.modules.topic.domain.AskMessage

internal object ShareDataFilter : Function1<AskMessage, Boolean> {
    override fun invoke(message: AskMessage): Boolean =
        message.uiExt.showType == ChatMessageType.TYPE_STEP_COMPLETE
}
