/*
 * Predicate that is true for a null message or for one whose status equals 2.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.elbevio.ubiqask.modules.topic.domain.AskMessage

private object ReplyStatusFilter : (AskMessage?) -> Boolean {
    override fun invoke(message: AskMessage?): Boolean {
        return message == null || message.status == 2
    }
}
