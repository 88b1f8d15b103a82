/*
 * Predicate that is true for a null message, a null status or status 2; any other status gives
 * false.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.elbevio.ubiqask.modules.topic.domain.AskMessage

/**
 * 获取会话状态
 */
internal object JoinConvStatusFilter : (AskMessage?) -> Boolean {
    override operator fun invoke(askMessage: AskMessage?): Boolean {
        return if (null == askMessage?.status) {
            true
        } else null == askMessage.status || askMessage.status == 2
    }
}
