/*
 * Opens the similar-question training screen, either with a cached session id or after requesting
 * a new session from the server. A non-empty session id from the caller overwrites the cache. When
 * no id is cached, a loading view is shown while the request runs, and the session id from the
 * reply is stored and used for the jump. Later calls then skip the request and jump straight away
 * with the cached id.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import android.app.Activity
import android.text.TextUtils
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.topic.view.IAskChatView
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.framework.are.ContextManager
import org.json.JSONObject

class AskTrainingPresenter {
    /**
     * Session id kept across calls. An empty id from the caller never clears it.
     */
    private var mLastSessionId: String? = null
    private val mHttpManager: TrainingHttpManager = TrainingHttpManager(ContextManager.getContext())
    fun startSimilarQuestionTraining(view: IAskChatView?, activity: Activity, sessionId: String?, csId: String, questionId: String, recordId: String?) {
        if (!TextUtils.isEmpty(sessionId)) {
            mLastSessionId = sessionId
        }
        if (TextUtils.isEmpty(mLastSessionId)) {
            view?.showLoadingView()
            mHttpManager.requestNewTrainingSessionBySimilar(csId, questionId, object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if (responseEntity.isStatus) {
                        val json = responseEntity.jsonObject as JSONObject
                        val session = json.optJSONObject("session")
                        val id = session?.optString("sessionId")
                        if (!TextUtils.isEmpty(id)) {
                            // The jump happens only when the reply carried a non-empty session id.
                            // The id is cached either way, so an empty id makes the next call
                            // request a new session again.
                            jumpToTrainingFromSimilarQuestion(activity, id!!, questionId, recordId)
                        }
                        mLastSessionId = id
                        view?.hideLoadingView()
                    }
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    super.onPmError(responseEntity)
                    view?.hideLoadingView()
                }

                override fun onPmFailure(error: Throwable?, msg: String?) {
                    super.onPmFailure(error, msg)
                    view?.hideLoadingView()
                }
            })
        } else {
            // The cast holds because this branch runs only when the cached id is non-empty.
            jumpToTrainingFromSimilarQuestion(activity, mLastSessionId as String, questionId, recordId)
        }
    }

    private fun jumpToTrainingFromSimilarQuestion(activity: Activity, sessionId: String, questionId: String, recordId: String?) {
        TrainingJumpUtil.jumpToTrainingFromSimilarQuestion(activity, sessionId, questionId, recordId)
    }
}
