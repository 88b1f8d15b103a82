/*
 * Handles the streamed reply to one chat request and turns it into an updating message bubble.
 * onStreamPmSuccess gets one "key:value" line at a time. An id line binds remoteMsg as the message
 * being filled, and an event line sets `command`. Each later data line is handled according to
 * that command. Text deltas are paced, held in tempCacheDeltas and appended on the presenter's UI
 * handler only when StreamMsgUtils accepts them. onPmSuccess reads the flags and status set during
 * the stream to finish the message, save it and start follow-up requests, so those flags only take
 * effect if the stream lines arrive before it runs.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import android.text.TextUtils
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.domain.ref.MsgToolbarStatus
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils
import com.elbevio.ubiqask.basechat.domain.ref.MessageStatus
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.utils.StreamMsgUtils
import com.evrirex.common.config.AppConfig
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.log.Loger
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Keeps per-request state, such as needInterruptRev and hasKnowledgeTag, that is set during the
 * stream and never reset, so each request needs its own instance.
 */
@Suppress("UnusedSymbol")
class RequestMessageInnerCallback(
    private val presenter: AskChatPresenter,
    private val localMessage: AskMessage,
    private val remoteMsg: AskMessage,
    private val realLlmType: Ref.IntRef,
    private val mType: Int,
    private val llmType: Int,
    private val showNextStepUI: Boolean
) : HttpStreamCallBack(false) {

    /**
     * On a transport failure the local message is handed to handleRequestError. If no text ever
     * reached remoteMsg, pending handler messages with what-code 257 are removed and the empty
     * reply bubble is deleted; a reply that already has text is kept.
     */
    override fun onPmFailure(error: Throwable, msg: String) {
        super.onPmFailure(error, msg)
        presenter.handleRequestError(localMessage)
        if (presenter.iChatView != null && TextUtils.isEmpty(remoteMsg.content)) {
            presenter.uiHandler.removeMessages(257)
            presenter.iChatView!!.onDeleteMessage(remoteMsg)
        }
    }

    /**
     * Same cleanup as onPmFailure, used when the server answers with an error response.
     */
    override fun onPmError(responseEntity: ResponseEntity) {
        super.onPmError(responseEntity)
        presenter.handleRequestError(localMessage)
        if (presenter.iChatView != null && TextUtils.isEmpty(remoteMsg.content)) {
            presenter.uiHandler.removeMessages(257)
            presenter.iChatView!!.onDeleteMessage(remoteMsg)
        }
    }

    override fun onPmSuccess(responseEntity: ResponseEntity?) {
        try {
            // If curStepInfoParams is null, the safe-call assignment is skipped and the right-hand
            // side with its !! is never evaluated.
            presenter.curStepInfoParams?.msgNum = presenter.curStepInfoParams!!.msgNum + 1
            presenter.iChatView?.onSetSendEnable(true)
            // mAskMessage is still null when no id line arrived. Returning here still runs the
            // finally block, so the loading view is hidden anyway.
            if (mAskMessage == null) {
                Loger.e(AskChatPresenter.TAG, "mAskMessage is null , 可能是输出接口内容异常, 也可能.")
                return
            }
            // isEndEarly is set by the similar-question event, which hands the reply over to
            // requestSimilarQuestionMessage, so normal finishing is skipped.
            if (mAskMessage!!.isEndEarly) {
                Loger.i(AskChatPresenter.TAG, "mAskMessage 提前结束了")
                return
            }
            // Text still buffered because appendData never accepted it is added directly to
            // content here, so it is not lost when the stream ends.
            if (tempCacheDeltas.isNotEmpty()) {
                Loger.w(AskChatPresenter.TAG, "Latex 可能不正常")
                mAskMessage!!.content = mAskMessage!!.content + tempCacheDeltas
                tempCacheDeltas.setLength(0)
            }
            // msgEndToolbarStatus was chosen from showNextStepUI when the id arrived, or forced to
            // TOOLBAR_ONLY_FEEDBACK by markConvFinishInStream.
            mAskMessage!!.uiExt.bottomToolbarStatus = msgEndToolbarStatus
            noticeMsgEnd(mAskMessage)
            // realLlmType is an IntRef shared with the caller, so the value stored is the one it
            // holds when the stream finishes, not when the request started.
            presenter.addOrReplaceRemoteMessageRecord(
                mAskMessage!!.mid,
                mAskMessage!!.content, presenter.getRealLLmType(realLlmType.element), mType, null
            )
            // hasKnowledgeTag is set only by the teaching-know-reply event.
            if (hasKnowledgeTag) {
                val knowledgeLabel = AskLabel()
                knowledgeLabel.content = mAskMessage!!.content
                presenter.getTagVideosById(mAskMessage!!, knowledgeLabel)
            }
            // 状态在流中已标记, 流结束后拉取总结卡片消息并改变操作栏状态
            if (hasSolveTopicSummary) {
                presenter.markConvFinish()
                // The last summary-related event wins. For example, recommend-question followed by
                // start_summarize leaves isNeedRequestSummary true, so the summary card is
                // requested instead of the feedback item.
                if (isNeedRequestSummary) {
                    presenter.requestSummaryCardMessage()
                    // Overrides the toolbar status that noticeMsgEnd has already posted, then
                    // posts a second end notice so the view shows no toolbar.
                    mAskMessage?.uiExt?.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
                    mAskMessage?.uiExt?.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
                    noticeMsgEnd(mAskMessage)
                } else {
                    presenter.requestFeedbackItem(presenter.getRealLLmType(llmType))
                }
            }
            // 自动播放TTS
            if (presenter.mTtsPresenter!!.isAutoPlayTTS) {
                mAskMessage?.uiExt?.tutorInfo?.teacherType =
                    presenter.mSharedViewModel!!.topicParamMutableLiveData!!.value!!.teacherType!!
                // The view is held through a WeakReference, so the message does not keep the chat
                // view alive.
                if (mAskMessage?.logicExt?.ttsView == null) {
                    mAskMessage?.logicExt?.ttsView = WeakReference(presenter.iChatView)
                }
                // Playback is posted to the UI handler, so it runs after the end notices posted
                // above.
                presenter.uiHandler.post {
                    presenter.mTtsPresenter!!.autoPlayTts(mAskMessage, "", true)
                }
            }
            if (responseEntity == null || responseEntity.getmStatus() != 200) {
                return
            }
            if (responseEntity.jsonObject == null) {
                return
            }
        } finally {
            // The finally block runs on every path, including the early returns and exceptions.
            // The delayed scroll checks iChatView again because the view may be gone 100 ms later.
            if (presenter.iChatView != null) {
                presenter.iChatView!!.hideLoadingView()
                presenter.iChatView!!.onRemoteWritingStatus(false)
                presenter.uiHandler.postDelayed({
                    if (presenter.iChatView != null) {
                        presenter.iChatView!!.scrollToHeader()
                    }
                }, 100)
            }
        }
    }

    /**
     * Stops any voice still playing from an earlier message when a new stream begins, but only
     * while auto-play is on.
     */
    override fun onStreamPmStart() {
        super.onStreamPmStart()
        if (presenter.mTtsPresenter!!.isAutoPlayTTS) {
            presenter.mTtsPresenter!!.stopVoice()
        }
    }

    /**
     * 流中的 event:
     *
     * EVENT_ADD -> 流基本内容
     * EVENT_FINISH -> 流结束，中断接收
     * EVENT_ERROR / EVENT_SENSITIVE -> 随后的 data 覆盖原来的内容
     * EVENT_KNOWLEDGE -> 教学类回答, 流结束后拉取知识点视频
     * EVENT_RECOMMENDS -> 推荐的问题(问题列表)
     * EVENT_START_SUMMARIZE -> 流结束后拉取总结卡片
     *
     * EVENT_HAS_SIMILAR_QUESTION -> 有相似问题
     * EVENT_SIMILAR_QUESTION -> 调用相似问题接口
     *
     */
    private val DELTA_DURATION = 50L
    /**
     * Starts at 0, so the first delta never waits.
     */
    private var preDeltaTimestamp = 0L
    /**
     * Event values are compared exactly with the text after the first colon, without trimming, so
     * "event:add" matches and "event: add" does not.
     */
    val EVENT_FINISH = "finish" // 中断流
    val EVENT_ADD = "add"
    val EVENT_SENSITIVE = "sensitive_words"
    val EVENT_ERROR = "error"
    val EVENT_KNOWLEDGE = "teaching-know-reply"
    val EVENT_RECOMMENDS = "recommend-question"

    /**
     * Toolbar state applied to the message when the stream ends.
     */
    @MsgToolbarStatus
    private var msgEndToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE

    val EVENT_SIMILAR_QUESTION = "call-similar-question"
    val EVENT_HAS_SIMILAR_QUESTION = "has-similar-question"

    private var mRecommendMsgList: String? = null
    /**
     * Set true by start_summarize and false by recommend-question; read in onPmSuccess.
     */
    private var isNeedRequestSummary = false
    /**
     * Set by markConvFinishInStream and used by onPmSuccess to decide whether to run the
     * end-of-conversation steps.
     */
    private var hasSolveTopicSummary = false
    val EVENT_START_SUMMARIZE = "start_summarize"
    private var hasKnowledgeTag = false
    /**
     * Keeps its value across lines, so every data line is read under the most recent event. Data
     * that arrives before any event line is treated as "add".
     */
    var command = EVENT_ADD
    /**
     * Once the finish event arrives, every later line is ignored.
     */
    private var needInterruptRev = false
    private var mAskMessage: AskMessage? = null
    /**
     * Holds delta text that appendData has not accepted yet.
     */
    private val tempCacheDeltas = StringBuilder()
    override fun onStreamPmSuccess(s: String) {
        try {
            var line = s
            // Empty lines are skipped; so is everything after a finish event.
            if (TextUtils.isEmpty(line) || needInterruptRev) {
                return
            }
            // 判断一行的有效性
            if (line.contains(":")) {
                // 去掉前面的event data id
                val index = line.indexOf(":")
                // Only the first colon splits the line, so colons inside the value are kept. For
                // example, data:{"a":1} gives the key "data" and the value {"a":1}. Lines without
                // a colon, and keys other than id, event and data, are ignored.
                val key = line.substring(0, index)
                line = line.substring(index + 1)

                when (key) {
                    "id" -> {
                        // 仅在首次收到 id 时绑定消息
                        if (mAskMessage == null) {
                            // Later id lines are ignored because mAskMessage is already set.
                            mAskMessage = remoteMsg
                            tempCacheDeltas.setLength(0)
                            msgEndToolbarStatus =
                                if (showNextStepUI) MsgToolbarStatus.TOOLBAR_CONTINUE_AND_FEEDBACK
                                else MsgToolbarStatus.TOOLBAR_ONLY_FEEDBACK
                            // Hiding the loading view is posted because this callback may run off
                            // the UI thread.
                            presenter.uiHandler.post {
                                if (presenter.iChatView != null) {
                                    presenter.iChatView!!.hideLoadingView()
                                }
                            }
                        }
                    }

                    "event" -> {
                        // Only finish and teaching-know-reply change state here; every event
                        // value, known or not, is still stored in command.
                        when (line) {
                            EVENT_ADD -> {}

                            EVENT_FINISH -> {
                                needInterruptRev = true
                            }

                            EVENT_KNOWLEDGE -> {
                                hasKnowledgeTag = true
                            }

                            EVENT_RECOMMENDS -> {}

                            EVENT_SENSITIVE -> {}
                        }

                        // For an unknown event, the data lines that follow match no branch below
                        // and are dropped.
                        command = line
                    }

                    "data" -> {
                        when (command) {
                            EVENT_ADD -> {
                                var dataStr = line
                                // Newlines are converted by LatexTextUtils before the delta is
                                // paced and buffered.
                                dataStr = LatexTextUtils.parseNewLineNotInLatex(dataStr)
                                handleStreamDeltaData(mAskMessage, dataStr)
                            }

                            // Sensitive-word and error data replace the whole reply. The buffer is
                            // cleared, the conversation is marked ended and the message is closed.
                            // It needs an id line first; otherwise the !! throws and the catch
                            // below handles it.
                            EVENT_SENSITIVE, EVENT_ERROR -> {
                                presenter.mTtsPresenter!!.stopVoice()
                                tempCacheDeltas.setLength(0)
                                val replaceMsg = mAskMessage!!
                                val replaceContent = line
                                // Content is replaced on the UI handler, while the TTS fields
                                // below are set at once on the stream thread.
                                presenter.uiHandler.post { replaceMsg.content = replaceContent }
                                // llmContent 表示llm生成的content, 方便TTS朗读使用, content 可能包含TTS 朗读不适合的内容
                                if (mAskMessage!!.logicExt.llmContent == null) {
                                    mAskMessage!!.logicExt.llmContent = ""
                                }
                                mAskMessage!!.logicExt.llmContent = line
                                mAskMessage!!.logicExt.ttsContent = line
                                mAskMessage!!.logicExt.ttsReadyContent = ""
                                mAskMessage!!.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
                                mAskMessage!!.uiExt.tutorInfo.setTeacherType(
                                    presenter.mSharedViewModel!!.topicParamMutableLiveData!!.value!!.teacherType!!
                                )
                                if (mAskMessage!!.logicExt.ttsView == null) {
                                    mAskMessage!!.logicExt.ttsView = WeakReference(presenter.iChatView)
                                }
                                // Unlike the add path, this plays the replacement text without
                                // checking isAutoPlayTTS.
                                presenter.mTtsPresenter!!.autoPlayTts(mAskMessage, line, true)
                                presenter.mSharedViewModel!!.conversationInfo.value!!.status =
                                    AskConvStatus.END.intValue()
                                presenter.mSharedViewModel!!.topicParamMutableLiveData!!.value!!.topicType = 1
                                noticeMsgEnd(mAskMessage)
                            }

                            // If the data is not JSON, the raw line is kept. If it is JSON without
                            // questionList, optString yields an empty string.
                            EVENT_RECOMMENDS -> {
                                this.markConvFinishInStream()
                                isNeedRequestSummary = false
                                try {
                                    val json = JSONObject(line)
                                    line = json.optString("questionList")
                                } catch (e: Exception) {
                                }
                                mRecommendMsgList = line
                            }

                            EVENT_START_SUMMARIZE -> {
                                // Marks the conversation as finished during the stream; the
                                // summary card itself is requested in onPmSuccess.
                                this.markConvFinishInStream()
                                isNeedRequestSummary = true
                                presenter.uiHandler.post {
                                    if (presenter.iChatView != null) {
                                        presenter.iChatView!!.onRevStreamMessage(mAskMessage)
                                    }
                                }
                            }

                            // The similar-question request is posted to the UI handler. Marking
                            // the message isEndEarly makes onPmSuccess skip its own finishing.
                            EVENT_SIMILAR_QUESTION -> {
                                presenter.uiHandler.post {
                                    presenter.requestSimilarQuestionMessage(localMessage, mAskMessage)
                                }
                                if (mAskMessage != null) {
                                    mAskMessage?.isEndEarly = true
                                }
                            }

                            EVENT_HAS_SIMILAR_QUESTION -> {
                                presenter.mNeedShowSimilarQuestionNoticeOnInput = true
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions from a line are swallowed in release builds, so later lines are still
            // processed. Debug builds rethrow them.
            e.printStackTrace()
            if (AppConfig.DEBUG) {
                throw e
            }
        }
    }

    /**
     * Needs mAskMessage to be bound already, so an id line must come before these events.
     */
    private fun markConvFinishInStream() {
        msgEndToolbarStatus = MsgToolbarStatus.TOOLBAR_ONLY_FEEDBACK
        // 流中标记
        mAskMessage!!.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_ONLY_FEEDBACK
        mAskMessage?.isSummary = 1
        hasSolveTopicSummary = true

        // 立即改变会话状态
        presenter.mSharedViewModel!!.conversationInfo.value!!.status = AskConvStatus.END.intValue()
    }

    /**
     * Runs on the thread that delivers stream lines, so each sleep here holds back the following
     * lines.
     */
    private fun handleStreamDeltaData(askMessage: AskMessage?, deltaContent: String) {
        val cur = System.currentTimeMillis()
        // Paces deltas at least DELTA_DURATION apart on the calling thread. For example, if the
        // previous delta came at 1000 ms and this one at 1020 ms, it sleeps 30 ms. The stored
        // timestamp is the time after sleeping.
        if (cur - preDeltaTimestamp < DELTA_DURATION) {
            try {
                Thread.sleep(DELTA_DURATION - (cur - preDeltaTimestamp))
            } catch (e: InterruptedException) {
                Loger.i(AskChatPresenter.TAG, e)
            }
        }
        preDeltaTimestamp = System.currentTimeMillis()
        // While auto-play is on, each non-empty delta is passed to TTS with false, while
        // onPmSuccess passes true with empty text.
        if (presenter.mTtsPresenter!!.isAutoPlayTTS && !TextUtils.isEmpty(deltaContent)) {
            askMessage!!.uiExt.tutorInfo.teacherType =
                presenter.mSharedViewModel!!.topicParamMutableLiveData!!.value!!.teacherType!!
            if (askMessage.logicExt.ttsView == null) {
                askMessage.logicExt.ttsView = WeakReference(presenter.iChatView)
            }
            presenter.mTtsPresenter!!.autoPlayTts(askMessage, deltaContent, false)
        }
        // Single-character deltas are added to the same buffer and flushed together with any
        // pending text once appendData accepts it.
        if (deltaContent.length > 1) { // 多个字符
            // llmContent gets the whole delta at once, while the visible content grows only as
            // appendData accepts the buffer.
            askMessage!!.logicExt.llmContent = askMessage.logicExt.llmContent + deltaContent
            val len = deltaContent.length
            // Tries appendData after each character. For example, with "ab" and both checks
            // passing, "a" is appended and followed by a 50 ms wait, then "b" the same way, which
            // gives a typing effect.
            for (j in 0 until len) {
                val c = deltaContent[j]
                tempCacheDeltas.append(c)
                val pendingText = tempCacheDeltas.toString()

                if (appendData(askMessage, pendingText)) {
                    tempCacheDeltas.setLength(0)
                    // 追加后等待 ui 刷新
                    try {
                        Thread.sleep(DELTA_DURATION)
                    } catch (e: InterruptedException) {
                        Loger.i(AskChatPresenter.TAG, e)
                    }
                }
            }
        } else {
            askMessage!!.logicExt.llmContent = askMessage.logicExt.llmContent + deltaContent
            tempCacheDeltas.append(deltaContent)
            if (appendData(askMessage, tempCacheDeltas.toString())) {
                tempCacheDeltas.setLength(0)
            }
        }
    }

    /**
     * @param appendData            当前返回的delta
     * @return 是否追加到消息，让ui展示
     */
    private fun appendData(chatMessage: AskMessage, appendData: String): Boolean {
        var isLatexClose = false
        // Kotlin turns a null String plus text into "null" followed by the text, so null content
        // is first set to an empty string.
        if (chatMessage.content == null) {
            chatMessage.content = ""
        }
        val deltaContent = chatMessage.content + appendData
        val hasScript = StreamMsgUtils.checkHasScript(appendData)
        isLatexClose = StreamMsgUtils.checkLatexClose(deltaContent) && !hasScript
        Loger.d(
            AskChatPresenter.TAG,
            " isLatexClose: $isLatexClose $hasScript $appendData"
        )

        if (isLatexClose) {
            presenter.uiHandler.post {
                // Checked again on the UI thread because content may have changed since the check
                // above.
                if (chatMessage.content == null) {
                    chatMessage.content = ""
                }
                chatMessage.content = chatMessage.content + appendData
                presenter.fillStepMsgStreamStatus(chatMessage)
                if (presenter.iChatView != null) {
                    presenter.iChatView!!.onRevStreamMessage(chatMessage)
                }
            }
        }
        return isLatexClose
    }

    /**
     * Marks the message as fully received and its stream as done on the UI handler, then redraws
     * it.
     */
    private fun noticeMsgEnd(chatMessage: AskMessage?) {
        presenter.uiHandler.post {
            chatMessage!!.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_SEND_REV_DONE
            chatMessage.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE

            if (presenter.iChatView != null) {
                presenter.iChatView!!.onRevStreamMessage(chatMessage)
            }
        }
    }
}
