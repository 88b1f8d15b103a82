/*
 * Logs the outcome of a step-record submission under NewTopicViewModel's tag, with no other side
 * effects.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.log.Loger

class SubmitStepRecordCallback : HttpCallBack() {
    override fun onPmSuccess(responseEntity: ResponseEntity?) {
        Loger.d(NewTopicViewModel.TAG, "submitStep success")
        // A success callback still logs as an error unless the entity is non-null with isStatus
        // true; only then is its JSON logged.
        if (responseEntity != null && responseEntity.isStatus) {
            Loger.d(NewTopicViewModel.TAG, "submitStep success: ${responseEntity.jsonObject}")
        } else {
            Loger.e(NewTopicViewModel.TAG, "submitStep responseEntity is not status")
        }
    }

    override fun onPmFailure(error: Throwable?, msg: String?) {
        Loger.e(NewTopicViewModel.TAG, "submitStep failure: $msg")
    }
}
