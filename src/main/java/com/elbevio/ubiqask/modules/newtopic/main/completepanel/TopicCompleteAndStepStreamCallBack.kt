/*
 * Turns a streamed reply to an explanation request into updates on the view model. Each
 * "event:<name>" line sets currentEvent, and the "data:<payload>" lines that follow are handled by
 * that event: text deltas go to handleStreamDeltaData, a message id is stored on the reply, a
 * similar-question list replaces the pending reply, and error or risk events tear the reply down
 * through handleError. The view model's currentMsg is the shared target, so sendMsg must have
 * created it before data arrives. Exceptions in both stream callbacks are caught and only logged.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import android.text.TextUtils
import android.util.Log

import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.newtopic.domain.QuestionBase
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils

/**
 * 讲解接口的流式回调
 */
class TopicCompleteAndStepStreamCallBack(private val viewModel: TopicCompleteAndStepViewModel) :
    HttpStreamCallBack(false) {

    /**
     * Marks the pending reply STREAM_STATUS_DONE and reposts it. With auto TTS on, the whole
     * message goes to autoPlayTts with an empty delta. Without auto TTS, explain status drops to
     * 0. In both cases the remote input status returns to 1.
     */
    override fun onPmSuccess(responseEntity: ResponseEntity?) {
        try {
            viewModel.currentMsg?.let {
                it.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
                TopicCompleteAndStepViewModel.showMsgLivedata.postValue(it)
                if (viewModel.messageTtsPresenter!!.isAutoPlayTTS) {
                    viewModel.messageTtsPresenter!!.autoPlayTts(it, "", true)
                }
            }

            if (!viewModel.messageTtsPresenter!!.isAutoPlayTTS) {
                viewModel.sharedViewModel?.mExplainStatus?.postValue(0)
            }
            viewModel.setRemoteWritingStatus(false)
        } catch (exception: Exception) {
            exception.localizedMessage?.let { Log.e(viewModel.TAG, it) }
        }
    }


    /**
     * Keeps the name from the last "event:" line until another one replaces it, so several data
     * lines after one event all take the same branch.
     */
    var currentEvent = ""
    val EVENT_ERROR = "error"
    val EVENT_RISK = "userRisk"
    val EVENT_TEXT = "text"
    val EVENT_MESSAGEID = "messageId"
    val EVENT_FINISH = "finish"
    val EVENT_SIMILAR = "similar"


    override fun onStreamPmSuccess(content: String?) {
        try {
            if (!TextUtils.isEmpty(content)) {
                // Splits only at the first colon, so a payload may itself hold colons: "data:a:b"
                // gives prefix "data" and content "a:b". A line without a colon, or with another
                // prefix, is ignored.
                if (content!!.contains(":")) {
                    val separatorIndex = content.indexOf(":")
                    val eventOrData = content.substring(0, separatorIndex)
                    val eventOrDataContent = content.substring(separatorIndex + 1)
                    if (eventOrData == "event") {
                        currentEvent = eventOrDataContent
                    } else if (eventOrData == "data") {
                        // The payload of an error event is not read; handling just falls to the
                        // end of the method.
                        if (currentEvent == EVENT_ERROR) {
                            handleError()
                        } else if (currentEvent == EVENT_RISK) {
                            // For a risk event, the payload text itself is shown as the toast
                            // before the reply is removed.
                            XesToastUtils.showToast(eventOrDataContent)
                            handleError()
                            return
                        } else if (currentEvent == EVENT_SIMILAR) {
                            // The placeholder reply is removed from the UI and from the classroom
                            // lists before the parsed list is posted. If currentMsg is already
                            // null, the !! throws, the exception is logged, and no list is posted.
                            viewModel.removeMsgLivedata.postValue(viewModel.currentMsg)
                            viewModel.removeMsg(viewModel.currentMsg!!)
                            viewModel.currentMsg = null
                            viewModel.sharedViewModel?.mExplainStatus?.postValue(0)
                            val fromJson: ArrayList<QuestionBase> = GsonUtils.fromJson<ArrayList<QuestionBase>>(
                                eventOrDataContent,
                                object : TypeToken<ArrayList<QuestionBase?>?>() {}.type
                            )
                            viewModel.toSimilarLivedata.postValue(fromJson)
                        } else if (currentEvent == EVENT_TEXT) {
                            // Explain status 1 is posted here only when auto TTS is off and a
                            // global ttsView exists.
                            if (!viewModel.messageTtsPresenter!!.isAutoPlayTTS && TopicCompleteAndStepViewModel.ttsView != null) {
                                viewModel.sharedViewModel?.mExplainStatus?.postValue(1)
                            }
                            val newDeltaContent = LatexTextUtils.parseNewLineNotInLatex(eventOrDataContent)
                            viewModel.handleStreamDeltaData(
                                viewModel.currentMsg,
                                newDeltaContent
                            )

                        } else if (currentEvent == EVENT_MESSAGEID) {
                            // A new message id drops any text still buffered from an earlier reply
                            // that never passed appendData.
                            viewModel.tempCacheDeltas.setLength(0)
                            viewModel.currentMsg?.let {
                                it.messageId = eventOrDataContent
                            }
                        } else if (currentEvent == EVENT_FINISH) {

                        }
                    }
                }
            }
        } catch (exception: Exception) {
            exception.localizedMessage?.let { Log.e(viewModel.TAG, it) }
        }
    }


    /**
     * Posts removal and a (0, null) failure, turns writing off, and deletes the reply from the
     * classroom lists. It then nulls currentMsg so later deltas have no target.
     */
    private fun handleError() {
        viewModel.removeMsgLivedata.postValue(viewModel.currentMsg)
        viewModel.sendFailureLivedata.postValue(Pair(0, null))
        viewModel.setRemoteWritingStatus(false)
        viewModel.currentMsg?.let {
            viewModel.removeMsg(it)
        }
        viewModel.currentMsg = null
        viewModel.sharedViewModel?.mExplainStatus?.postValue(0)
    }


    override fun onPmError(responseEntity: ResponseEntity?) {
        // The base handling runs before the reply is torn down.
        super.onPmError(responseEntity)
        handleError()
    }

    override fun onPmFailure(error: Throwable?, msg: String?) {
        super.onPmFailure(error, msg)
        handleError()
    }
}
