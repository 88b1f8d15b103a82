/*
 * Callback for an evaluation submission that ignores success replies. Errors and failures are
 * passed unchanged to the base class handlers.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity

internal class AskXiaolaiSubmitEvaluateCallBack(val finalVoteType: Int) : HttpCallBack(false) {
    override fun onPmSuccess(responseEntity: ResponseEntity) {
        if (responseEntity.isStatus) {
        }
    }

    override fun onPmError(responseEntity: ResponseEntity) {
        super.onPmError(responseEntity)
    }

    override fun onFailure(postUrl: String, e: Exception, msg: String) {
        super.onFailure(postUrl, e, msg)
    }
}
