/*
 * Predicate that matches a null message or one whose showType is TYPE_REMOTE_RECOMMEND, so null
 * always counts as a match.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.modules.topic.domain.AskMessage

/**
 * 标签推荐
 */
internal object JoinConvRecommendFilter : (AskMessage?) -> Boolean {
    override operator fun invoke(askMessage: AskMessage?): Boolean {
        return (null == askMessage
                || askMessage.uiExt.showType == ChatMessageType.TYPE_REMOTE_RECOMMEND)
    }
}
