/*
 * Shows a thank-you toast when a question-feedback reply has a true status. Errors and failures
 * are handled by the base class alone.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.frameutils.toast.XesToastUtils

class AskXiaolaiFeedbackQuestionCallBack() : HttpCallBack(false) {

    override fun onPmSuccess(responseEntity: ResponseEntity) {
        if (responseEntity.isStatus) {
            XesToastUtils.showToast("感谢您的反馈")
        }
    }

    override fun onPmError(responseEntity: ResponseEntity) {
        super.onPmError(responseEntity)
    }

    /**
     * Overrides onFailure rather than onPmFailure, still deferring entirely to the base class.
     */
    override fun onFailure(postUrl: String, e: Exception, msg: String) {
        super.onFailure(postUrl, e, msg)
    }

}
