/*
 * Reads a streamed reply line by line, where each line is "key:value", and builds the answer in
 * askMessage.solution from it. An "event" line sets command. A "data" line is parsed as a
 * QuestionAnswerDTO only while command equals EVENT_OBJECT. Each parsed chunk is merged into the
 * list, and a partial refresh is then posted to the chat view. After a finish event, all later
 * lines are ignored. When the request completes, onPmSuccess marks the solution complete, records
 * whether any solution arrived, and sends the final refresh.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import android.text.TextUtils
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.evrirex.common.config.AppConfig
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.log.Loger

/**
 * 加载美答
 */
class BeautifulResolutionStreamCallBack(
    private val askMessage: AskMessage,
    private val presenter: AskChatPresenter
) : HttpStreamCallBack() {
    val EVENT_OBJECT = "perfect_analysis"
    val EVENT_ERROR = "error"
    val EVENT_FINISH = "finish"//finish正常结束，停止
    /**
     * Holds the last event name. After an "error" event, data lines are skipped until another
     * event line sets it back.
     */
    var command = EVENT_OBJECT
    private var needInterruptRev = false //收到finish后不再处理后续数据

    override fun onStreamPmSuccess(line: String) {
        try {
            if (TextUtils.isEmpty(line) || needInterruptRev) {
                return
            }
            // Only the first colon splits the line, so the value keeps any later colons and any
            // leading space. A line without a colon leaves key empty, matches no branch and is
            // dropped.
            var key = ""
            var value = ""
            if (line.contains(":")) {
                val index = line.indexOf(":")
                key = line.substring(0, index)
                value = line.substring(index + 1)
            }
            when (key) {
                "event" -> {
                    // command is still updated after finish, but the flag stops all later lines at
                    // the top of this method.
                    if (EVENT_FINISH == value) {
                        needInterruptRev = true
                    }
                    command = value
                }
                "data" -> if (EVENT_OBJECT == command) {
                    val freshStep = GsonUtils.fromJson(value, QuestionAnswerDTO::class.java)
                    //获取到了美答
                    //第一次为空列表
                    if (null == askMessage.solution) {
                        askMessage.solution = ArrayList()
                    }
                    // The first chunk is stored whole, even when its own solution is null.
                    if (askMessage.solution!!.isEmpty()) {
                        askMessage.solution!!.add(freshStep)
                    } else {
                        val beautyResolution = freshStep.solution
                        if (null != beautyResolution) {
                            val lastStep = askMessage.solution!![askMessage.solution!!.size - 1]
                            Loger.d(
                                AskChatPresenter.TAG, "StreamEVENT_OBJECT: ${lastStep.questionIndex}"
                                        + " ${freshStep.questionIndex}"
                            )
                            // If the last entry and the new chunk both have questionIndex 1, the
                            // chunk's items are appended to that entry. If the chunk has index 2,
                            // it becomes a new entry. Nothing is appended when the last entry's
                            // solution is null.
                            if (lastStep.questionIndex == freshStep.questionIndex) {
                                lastStep.solution?.addAll(beautyResolution)
                            } else {
                                askMessage.solution!!.add(freshStep)
                            }
                        }
                    }
                    // The view is checked inside the posted block because it may be cleared before
                    // the block runs.
                    presenter.uiHandler.post {
                        if (null != presenter.iChatView) {
                            presenter.iChatView!!.onRefreshMessage(
                                askMessage,
                                "payload_new_part_solution"
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Release builds swallow the error and keep reading the stream; debug builds rethrow
            // it.
            if (AppConfig.DEBUG) {
                throw e
            }
        }
    }

    override fun onPmSuccess(responseEntity: ResponseEntity?) {
        if (null != presenter.iChatView) {
            // Without a view, the message is never marked complete and no final refresh happens.
            // hasSimilarSolution becomes false when solution is null or empty.
            askMessage.isSolutionComplete = true
            presenter.mSharedViewModel?.topicParamMutableLiveData?.value?.let {
                it.hasSimilarSolution = askMessage.solution?.isNotEmpty() ?: false
            }
            presenter.iChatView!!.onRefreshMessage(
                askMessage,
                "payload_end_part_solution"
            )
        }
    }
}
