/*
 * Loads conversation details and feedback reasons for the video topic screen through an
 * AskHttpManager built in init. init must run first, because both requests are skipped through
 * safe calls while the manager is null. Conversation results are written into the
 * AskSharedViewModel passed to init, and the outcome is reported through loadState as SUCCESS or
 * ERROR. Feedback reasons are merged into an EvaluateParams supplied by the caller and published
 * on evaluateParamsLD. evaluateParamsLD receives the params on every outcome, so observers can go
 * on even when no reason list arrives.
 */
package com.elbevio.ubiqask.modules.topic.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.evaluate.Reasons
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.GsonUtils

class VideoTopicViewModel : BaseViewModel() {

    companion object {
        val TAG: String = VideoTopicViewModel::class.java.simpleName
    }

    private var mChatHttpManager: AskHttpManager? = null
    /**
     * Shared with other parts of the screen; the conversation request writes its parsed result
     * into its conversationInfo.
     */
    internal var mSharedViewModel: AskSharedViewModel? = null

    /**
     * Observers get the caller's params back after each feedback request, with reasons and
     * objectType filled in only when a non-empty list was parsed.
     */
    internal val evaluateParamsLD = MutableLiveData<EvaluateParams<String>>()

    override fun onCleared() {
        super.onCleared()
    }

    fun init(
        context: Context,
        sharedViewModel: AskSharedViewModel,
    ) {
        mSharedViewModel = sharedViewModel
        mChatHttpManager = AskHttpManager(context)
    }

    fun requestConversationHistoryRecords(csId: String) {
        mChatHttpManager?.requestConversationInfo(
            csId, null, null,
            false,
            object : HttpCallBack() {

                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    // A response whose status flag is false counts as an error, just like a
                    // transport failure or an error callback.
                    if (responseEntity.isStatus) {
                        val data = GsonUtils.fromJson<AskSimpleConvInfo>(
                            responseEntity.jsonObject.toString(),
                            AskSimpleConvInfo::class.java
                        )
                        // The message list from this response is emptied, so only the
                        // conversation's metadata reaches the shared state.
                        data?.messageList?.clear()

                        // When the response has no csId, the id used for the request is filled in,
                        // so later readers still know which conversation this is.
                        if (TextUtils.isEmpty(data.csId)) {
                            data.csId = csId
                        }
                        mSharedViewModel?.conversationInfo?.value = data
                        loadState.postValue(MainDataState.SUCCESS)
                    } else {
                        loadState.postValue(MainDataState.ERROR)
                    }
                }

                private fun showError() {
                    loadState.postValue(MainDataState.ERROR)
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    showError()
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    showError()
                }
            }
        )
    }

    // 原因反馈
    fun feedbackStep(type: Int, evaluateParams: EvaluateParams<String>) {
        // Every callback path below ends by setting evaluateParamsLD, whether the list was parsed,
        // empty, unparseable or the request failed.
        mChatHttpManager?.getFeedbackList(type, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity != null && responseEntity.isStatus) {
                    try {
                        val reasonList: List<String>? = GsonUtils.fromJson<List<String>>(
                            responseEntity.jsonObject.toString(),
                            object : TypeToken<List<String>>() {
                            }.type
                        )
                        if (reasonList.isNullOrEmpty()) {
                            showDefault()
                        } else {
                            // Each reason is paired with its position, e.g. ["slow", "wrong"]
                            // becomes Reasons("slow", 0) and Reasons("wrong", 1).
                            val newReasons = reasonList.mapIndexed { index, s ->
                                Reasons(s, index)
                            }
                            evaluateParams.apply {
                                reasons = newReasons
                                // The feedback type is stored as text, e.g. type 3 becomes "3".
                                objectType = type.toString()
                            }
                            evaluateParamsLD.value = evaluateParams
                        }
                    } catch (e: Exception) {
                        // ERROR 不影响功能 就当成功处理
                        showDefault()
                    }
                } else {
                    showDefault()
                }
            }

            // Publishes the params unchanged, keeping whatever reasons and objectType the caller
            // set.
            private fun showDefault() {
                evaluateParamsLD.value = evaluateParams
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                showDefault()
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                showDefault()
            }
        })

        // Recorded right after the request is issued, whatever its result and even when the
        // manager has not been created.
        SensorsDataUtils.trackByClick("jz_aq_xiaozhi_error", null)
    }
}
