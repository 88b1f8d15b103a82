/*
 * Wraps a caller's callback for one queued message-record request. Whatever the outcome, it
 * removes the head of the presenter's message queue and starts the next record. Success is
 * forwarded only when the status is true; errors go to the wrapped onPmError and failures to
 * onPmFailure. Exceptions thrown by the wrapped callback are logged, so they cannot stop the queue
 * from advancing.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.log.Loger

internal class AskXiaolaiExecMessageRecordCallBack(private val realCallBack: HttpCallBack?, private val presenter: AskXiaolaiChatPresenter) : HttpCallBack(false) {
    override fun onPmSuccess(responseEntity: ResponseEntity) {
        if (responseEntity.isStatus) {
            try {
                realCallBack?.onPmSuccess(responseEntity)
            } catch (e: Exception) {
                Loger.e(AskXiaolaiChatPresenter.TAG, e)
            }
        }
        presenter.mMessageQueue.poll()
        presenter.execMessageRecordInner()
    }

    override fun onPmFailure(error: Throwable, msg: String) {
        super.onPmFailure(error, msg)
        doRealRetry(null, error, msg)
    }

    /**
     * Advances the queue before notifying the wrapped callback.
     */
    private fun doRealRetry(responseEntity: ResponseEntity?, error: Throwable?, msg: String?) {
        presenter.mMessageQueue.poll()
        presenter.execMessageRecordInner()
        try {
            if (responseEntity == null) {
                realCallBack?.onPmFailure(error, msg)
            } else {
                realCallBack?.onPmError(responseEntity)
            }

        } catch (e: java.lang.Exception) {
            Loger.e(AskXiaolaiChatPresenter.TAG, e)
        }
    }

    override fun onPmError(responseEntity: ResponseEntity) {
        super.onPmError(responseEntity)
        doRealRetry(responseEntity, null, null)

    }

}
