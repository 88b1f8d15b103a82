/*
 * Predicate accepting a message with status 2, or any message whose message or status is null.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.elbevio.ubiqask.modules.topic.domain.AskMessage

internal val AskXiaolaiDoJoinConvStatusFilter = { message: AskMessage? ->
    val condition = if (message?.status != null) {
        message.status == 2
    } else {
        true
    }
    condition
}
