/*
 * Handles the reply to an evaluation submission. With a true status and finalVoteType 2, it asks
 * the presenter for a feedback step. With any other vote type, it sets the message's
 * evaluateStatus to 3 and notifies the chat view. Errors and failures go straight to the base
 * class.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity

internal class AskChatSubmitEvaluateCallBack(private val finalVoteType: Int, private val evaluateParams: EvaluateParams<AskMessage>, private val presenter: AskChatPresenter, val isConvEvaluate: Boolean) : HttpCallBack(false) {
    override fun onPmSuccess(responseEntity: ResponseEntity) {
        if (responseEntity.isStatus) {
            if (finalVoteType == 2) {
                // Feedback type is 1 for a single-message evaluation and 2 for a conversation
                // evaluation.
                val type = if (!isConvEvaluate) 1 else 2
                presenter.feedback(type, evaluateParams)
            } else {
                evaluateParams.chatMessage.uiExt.evaluateStatus = 3
                presenter.iChatView?.onHelpfulness()
            }
        }
    }

    override fun onPmError(responseEntity: ResponseEntity) {
        super.onPmError(responseEntity)
    }

    override fun onPmFailure(error: Throwable?, msg: String?) {
        super.onPmFailure(error, msg)
    }

}
