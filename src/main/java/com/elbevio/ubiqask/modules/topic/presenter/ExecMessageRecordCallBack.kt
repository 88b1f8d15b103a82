/*
 * Wraps a caller's callback for one send in the presenter's message queue. Every outcome removes
 * the queue head and starts the next send through execMessageRecordInner. On success, the caller
 * is notified first. On failure or error, the queue advances first. Exceptions thrown by the
 * caller's callback are logged, not propagated.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.log.Loger

/**
 * 发送留言的检测
 */
class ExecMessageRecordCallBack(
    private val realCallBack: HttpCallBack?,
    private val presenter: AskChatPresenter
) : HttpCallBack(false) {

    override fun onPmSuccess(responseEntity: ResponseEntity?) {
        // A reply with a false status is not passed to realCallBack at all, but the queue still
        // advances.
        if (null != responseEntity && responseEntity.isStatus) {
            realCallBack?.let {
                try {
                    realCallBack.onPmSuccess(responseEntity)
                } catch (e: Exception) {
                    Loger.e(AskChatPresenter.TAG, e)
                }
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
     * 处理回调信息
     *
     * @param responseEntity
     */
    private fun doRealRetry(
        responseEntity: ResponseEntity?,
        error: Throwable?,
        msg: String?
    ) {
        // The failed message is dropped from the queue, not retried here.
        presenter.mMessageQueue.poll()
        presenter.execMessageRecordInner()
        realCallBack?.let {
            try {
                // A response entity means an error reply and goes to onPmError. Otherwise the
                // network failure goes to onPmFailure.
                responseEntity?.let {
                    realCallBack.onPmError(responseEntity)
                } ?: let {
                    realCallBack.onPmFailure(error, msg)
                }
            } catch (e: Exception) {
                Loger.e(AskChatPresenter.TAG, e)
            }
        }
    }

    override fun onPmError(responseEntity: ResponseEntity) {
        super.onPmError(responseEntity)
        doRealRetry(responseEntity, null, null)
    }
}
