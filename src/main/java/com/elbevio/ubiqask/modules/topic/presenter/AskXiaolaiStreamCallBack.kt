/*
 * Parses a streamed step explanation made of "type:payload" lines. "event" lines set the current
 * command, and "finish" stops all further parsing. "data" payloads are appended to the message and
 * passed to the presenter's text-to-speech. When the whole request succeeds, it makes a closing
 * TTS call, stores the text as the current step's script and clears the view's writing flag.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import android.text.TextUtils
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.common.http.ResponseEntity

/**
 * 流式接收步骤讲解内容并交给 tts 播放
 */
class AskXiaolaiStreamCallBack(
    private val askMessage: AskMessage,
    private val presenter: AskXiaolaiExplainPresenter
) :
    HttpStreamCallBack(false) {
    val EVENT_FINISH = "finish"
    val EVENT_ADD = "add"
    var command = EVENT_ADD
    /**
     * Set to true by a finish event and never reset, so every later chunk is ignored.
     */
    private var needInterruptRev = false
    override fun onPmFailure(error: Throwable, msg: String) {
        super.onPmFailure(error, msg)
    }

    override fun onPmError(responseEntity: ResponseEntity) {
        super.onPmError(responseEntity)

    }

    override fun onPmSuccess(responseEntity: ResponseEntity) {
        try {
            if (!isCancelStream || askMessage.uiExt.showType == ChatMessageType.TYPE_XIAOLAI_STEP) {
                // Closing call with the whole message, an empty chunk and a true flag, unlike the
                // per-chunk calls, which pass false.
                presenter.autoPlayTts(askMessage, "", true)

                val curStepMessage =
                    presenter.pickCurStepMessage()
                if (curStepMessage?.allPowerfulObj is QuestionAnswerDTO.SolutionStepDTO) {
                    (presenter.pickCurStepMessage()?.allPowerfulObj as QuestionAnswerDTO.SolutionStepDTO).script =
                        askMessage.content
                }
            }
        } finally {
            // Runs in finally so the writing indicator is switched off even if the TTS call
            // throws.
            presenter.iExplainView?.onRemoteWritingStatus(false)
        }


    }

    override fun onStreamPmSuccess(s: String) {
        try {
            if (!TextUtils.isEmpty(s) && !needInterruptRev && s.contains(":")) {
                // Splits at the first colon only, so "data:a:b" gives the type "data" and the
                // payload "a:b".
                val splitPosition = s.indexOf(":")
                val commandType = s.substring(0, splitPosition)
                val dataStr = s.substring(splitPosition + 1)
                if (commandType == "event") {
                    if (EVENT_ADD == dataStr) {
                        // add 事件无需额外处理
                    } else if (EVENT_FINISH == dataStr) {
                        needInterruptRev = true
                    }
                    // Any event value is stored, so data is dropped after events other than add.
                    // Command starts as add, so data that arrives before any event is kept.
                    command = dataStr
                } else if (commandType == "data") {
                    if (EVENT_ADD == command) {
                        if (!isCancelStream) { // 获取实时的 过程消息
                            askMessage.content = askMessage.content + dataStr
                            // 自动播放tts
                            presenter.autoPlayTts(askMessage, dataStr, false)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }
}
