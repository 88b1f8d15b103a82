/*
 * Shows a thank-you toast when submitted feedback comes back with a success status. Failures and
 * error replies are not handled in this class.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.frameutils.toast.XesToastUtils

class FeedbackQuestionCallBack : HttpCallBack(false) {
    /**
     * 提交反馈成功
     *
     * @param responseEntity
     */
    override fun onPmSuccess(responseEntity: ResponseEntity) {
        if (responseEntity.isStatus) {
            XesToastUtils.showToast("感谢您的反馈")
        }
    }
}
