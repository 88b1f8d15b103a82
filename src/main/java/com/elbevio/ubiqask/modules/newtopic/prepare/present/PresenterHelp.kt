/*
 * Turns a server event stream for a question-detail screen into chat messages and hands them to
 * the presenter's view. The shared CallBack receives lines such as "event:solution" and
 * "data:{...}". The last event name is kept in currentEvent and decides how the next data line is
 * used. A question base makes a question message and an empty step message; solution steps are
 * appended to that step message in groups; text goes through a paced typewriter path that may
 * first wait for TTS. Parsing and pacing sleeps run on the callback thread, while view updates are
 * mostly posted to a main-thread handler, so setPresenter must be called before a stream starts.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.present

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskRevExplainStepsMessageProvider
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils
import com.elbevio.ubiqask.basechat.domain.ref.MessageStatus
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.newtopic.domain.QuestionBase
import com.elbevio.ubiqask.modules.newtopic.main.base.MessageTtsPresenter
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO.SolutionStepDTO
import com.elbevio.ubiqask.modules.topic.utils.StreamMsgUtils
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger
import java.lang.ref.WeakReference

class PresenterHelp {

    /**
     * Compared exactly with the text after "event:"; they select the branch in onStreamPmSuccess
     * that handles the following data line.
     */
    val EVENT_ERROR = "error"
    val EVENT_QUESTION_BASE = "questionBase"
    val EVENT_SOLUTION = "solution"
    val EVENT_SOLUTION_START = "solutionStart"
    val EVENT_SOLUTION_END = "solutionEnd"
    val EVENT_RECOMMEND_QUESTION = "recommendQuestion"
    val EVENT_SESSION_ID = "sessionId"
    val EVENT_FINISH = "finish"
    val EVENT_MESSAGEID = "messageId"
    val EVENT_RISK = "userRisk"
    val EVENT_TEXT = "text"
    val EVENT_SOLUTION_TYPE_LIST = "multiSolutionList"
    val EVENT_DEFAULT_SOLUTION_TYPE = "defaultSolutionType"
    /**
     * Created on first use; its isAutoPlayTTSInPrepared flag decides whether a new request stops
     * playback and whether text deltas are sent to TTS before being shown.
     */
    val messageTtsPresenter: MessageTtsPresenter? by lazy {
        MessageTtsPresenter()
    }
    /**
     * A single instance serves every request, so the per-stream state it holds (isPs,
     * currentEvent, questionMsg) carries over unless getHttpStreamCallBack resets it.
     */
    private val callBack: CallBack by lazy {
        CallBack()
    }

    private val TAG = QuestionDetailPresenter::class.java.simpleName
    /**
     * Minimum gap between handled text deltas, and also the pause after each chunk that is shown
     * during the typewriter effect.
     */
    private val DELTA_DURATION = 100L//ms
    /**
     * Longest time a delta waits for enableShowText before text is shown without TTS.
     */
    private val WAIT_TTS_DURATION = 5000L//ms
    /**
     * Starts at 0, so the first delta never sleeps, because the current time minus 0 is far above
     * DELTA_DURATION.
     */
    private var preDeltaTimestamp: Long = 0
    /**
     * Null until setPresenter; it is read on the stream thread and inside posted main-thread
     * blocks, and every use goes through a safe call, so updates are silently dropped without it.
     */
    @Volatile
    private var mPresenter: QuestionDetailPresenter? = null

    //当前的步骤SolutionStep
    @Volatile
    private var stepMessage: AskMessage? = null
    /**
     * Copied onto each new step message when a question base arrives, so it must be set before the
     * stream reaches that event.
     */
    @Volatile
    var psId: String? = null

    //默认的解题方案类型
    private var defSolutionType: String? = null

    //是否显示文本内容
    @Volatile
    var enableShowText = false

    /**
     * Must be called before any stream is handled.
     */
    fun setPresenter(presenter: QuestionDetailPresenter) {
        mPresenter = presenter
    }

    /**
     * 通用http回调
     */
    fun getHttpStreamCallBack(isPs: Boolean): HttpStreamCallBack {
        // One CallBack instance is shared by every request. Any auto-playing TTS is stopped, isPs
        // is overwritten and currentEvent is cleared for the new request.
        if (messageTtsPresenter!!.isAutoPlayTTSInPrepared) {
            messageTtsPresenter?.stop()
        }
        callBack.isPs = isPs
        // An empty currentEvent also tells handlerError that no event line has arrived yet, so a
        // failure before the first event also reports httpError.
        callBack.currentEvent = ""
        return callBack
    }

    /**
     * Each incoming line is split at its first colon into a field and a payload. An "event" line
     * only stores the name, and a "data" line is handled according to that stored name.
     */
    private inner class CallBack : HttpStreamCallBack(false) {
        @Volatile
        var isPs = false
        /**
         * Holds the question message built from the latest question base; the posted block reads
         * it when it runs.
         */
        private var questionMsg: AskMessage? = null
        var currentEvent = ""
        /**
         * Marks the presenter's current message as done before posting it, so the view receives
         * the final state. Any exception here is only logged.
         */
        override fun onPmSuccess(responseEntity: ResponseEntity?) {
            try {
                mPresenter?.currentMsg?.let {
                    val chatMessage: AskMessage = it
                    chatMessage.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
                    uiHandler.post {
                        mPresenter?.view?.onShowMessage(chatMessage)
                    }
                    //自动播放tts时，以空文本通知流结束
                    if (messageTtsPresenter!!.isAutoPlayTTSInPrepared) {
                        messageTtsPresenter!!.autoPlayTts(chatMessage, "", true)
                    }
                }
                //流结束时仍停在questionBase事件，移除空的步骤消息
                if (currentEvent == EVENT_QUESTION_BASE) {
                    uiHandler.post { mPresenter?.view?.removeEmptyMsg(stepMessage) }
                }
                mPresenter?.view?.setRemoteWritingStatus(false)
            } catch (e: Exception) {
                e?.localizedMessage?.let {
                    Log.e(QuestionDetailPresenter.TAG, it)
                }
            }
        }

        /**
         * httpsSuccess is posted for every line, even an empty one. Because only the first colon
         * splits the line, a payload like 'data:{"a":1}' keeps '{"a":1}' intact. Lines with no
         * colon are ignored.
         */
        override fun onStreamPmSuccess(content: String?) {
            try {
                uiHandler.post {
                    mPresenter?.view?.httpsSuccess()
                }
                if (TextUtils.isEmpty(content)) return
                if (content!!.contains(":")) {
                    val indexOf = content.indexOf(":")
                    val event: String = content.substring(0, indexOf)
                    val data: String = content.substring(indexOf + 1)
                    when (event) {
                        "event" -> {
                            currentEvent = data
                        }

                        "data" -> {
                            if (currentEvent == EVENT_ERROR) {
                                handlerError()
                            } else if (currentEvent == EVENT_QUESTION_BASE) {
                                // Resets the default solution type for the new question, so a
                                // value from an earlier question cannot preselect an entry.
                                defSolutionType = null
                                val questionBase = GsonUtils.fromJson(data, QuestionBase::class.java)
                                //设置题目ID以及题号，供埋点使用
                                mPresenter?.trackViewModel?.setCommonParams(null, questionBase.questionId, null, questionBase.questionVariant)
                                // A question base reached through a ps request is marked as having
                                // a title.
                                questionBase.hasTitle = isPs
                                val chatMessage = AskMessage()
                                // The message id is set to the question id.
                                chatMessage.messageId = questionBase.questionId//题目id
                                chatMessage.uiExt.showType = ChatMessageType.TYPE_REMOTE_QUESTION
                                chatMessage.allPowerfulObj = questionBase
                                questionMsg = chatMessage
                                uiHandler.post {
                                    mPresenter?.view?.setQuestionId(questionBase.questionId)
                                    mPresenter?.view?.onShowMessageList(arrayListOf(questionMsg!!))
                                }
                                //创建新的步骤消息
                                onShowSolutionMessage(null)
                            } else if (currentEvent == EVENT_SOLUTION) {
                                val step: SolutionStepDTO? = GsonUtils.fromJson(data, SolutionStepDTO::class.java)
                                onShowSolutionMessage(step)
                            } else if (currentEvent == EVENT_DEFAULT_SOLUTION_TYPE) {
                                // Stored as the raw payload; it only has an effect if it arrives
                                // before the solution type list, because the list is matched
                                // against it once, when the list arrives.
                                defSolutionType = data
                            } else if (currentEvent == EVENT_SOLUTION_TYPE_LIST) {
                                val solutionTypeList: List<SolutionTypeBean> = GsonUtils.fromJson(data, object : TypeToken<List<SolutionTypeBean>>() {}.type)
                                // Marks the first entry whose solutionType equals the stored
                                // default. If nothing matches, no entry is selected.
                                solutionTypeList.find { it.solutionType == defSolutionType }?.also {
                                    it.isSelected = true
                                }
                                mPresenter?.also { presenter ->
                                    presenter.solutionTypeList = solutionTypeList.toMutableList()
                                }
                            } else if (currentEvent == EVENT_SOLUTION_END) {
                                // Attaches the presenter's solution type list to the step message
                                // and numbers its steps. The completion flags are then set and
                                // shown together inside the posted block.
                                stepMessage?.solutionTypeList = mPresenter?.solutionTypeList
                                modifyMultiSolutionList(mPresenter?.solutionTypeList)
                                uiHandler.post {
                                    stepMessage?.isSolutionComplete = true
                                    stepMessage?.uiExt?.messageStatus = MessageStatus.MESSAGE_STATUS_SEND_REV_DONE
                                    stepMessage?.uiExt?.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
                                    mPresenter?.view?.onShowSolutionMessage(stepMessage, null, null, true)
                                }
                            } else if (currentEvent == EVENT_RECOMMEND_QUESTION) {
                                // An empty list produces no message. A non-empty one becomes a
                                // recommend message whose id is the current time in milliseconds.
                                val tutorialQuestions: ArrayList<String> = GsonUtils.fromJson(data, (object : TypeToken<ArrayList<String>>() {}).type)
                                if (tutorialQuestions.isNotEmpty()) {
                                    val chatMessage = AskMessage()
                                    chatMessage.id = System.currentTimeMillis()
                                    chatMessage.uiExt.showType = ChatMessageType.TYPE_REMOTE_RECOMMEND
                                    chatMessage.allPowerfulObj = tutorialQuestions
                                    uiHandler.post {
                                        mPresenter?.view?.onShowRecommendMessage(chatMessage)
                                    }
                                }
                            } else if (currentEvent == EVENT_SESSION_ID) {
                                // Stores the session id on the presenter and in the tracking
                                // parameters before the show-question event is tracked.
                                mPresenter?.mSessionId = data
                                //设置sessionId供埋点使用
                                mPresenter?.trackViewModel?.setCommonParams(data, null, null, null)
                                mPresenter?.trackViewModel?.trackShowQuestion()
                            } else if(currentEvent == EVENT_FINISH) {
                            } else if(currentEvent == EVENT_RISK) {
                                // A risk event shows its payload as a toast and is then handled
                                // like an error.
                                XesToastUtils.showToast(data)
                                handlerError()
                            } else if(currentEvent == EVENT_TEXT) {
                                // The payload passes through LatexTextUtils.parseNewLineNotInLatex
                                // before it enters the typewriter path for the presenter's current
                                // message.
                                val finalText: String = LatexTextUtils.parseNewLineNotInLatex(data)
                                handleStreamDeltaData(mPresenter?.currentMsg, finalText)
                            } else if (currentEvent == EVENT_MESSAGEID) {
                                // Drops any characters still held back from the previous reply, so
                                // they are not shown at the start of the new one. If there is no
                                // current message, the method returns here.
                                tempCacheDeltas.setLength(0)
                                val chatMessage = mPresenter?.currentMsg ?: return
                                chatMessage.messageId = data
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e?.localizedMessage?.let {
                    Log.e(TAG, it)
                }
            }
        }

        /**
         * Both error callbacks run the base handling first and then the same cleanup.
         */
        override fun onPmError(responseEntity: ResponseEntity?) {
            super.onPmError(responseEntity)
            handlerError()
        }

        override fun onPmFailure(error: Throwable?, msg: String?) {
            super.onPmFailure(error, msg)
            handlerError()
        }

        /**
         * 失败
         */
        private fun handlerError() {
            // The posted block removes the current message, reports the failure, stops the writing
            // status and clears currentMsg. currentEvent is read only when the block runs, so
            // httpError fires only if still no event line had arrived by then.
            uiHandler.post {
                //失败移除消息
                mPresenter?.view?.removeEmptyMsg(mPresenter?.currentMsg)
                mPresenter?.view?.sendFailure(0, null)
                mPresenter?.view?.setRemoteWritingStatus(false)
                mPresenter?.currentMsg = null
                if (currentEvent == "") {
                    mPresenter?.view?.httpError()
                }
            }
        }
    }

    /**
     * Bound to the main looper, so every posted block runs on the UI thread in the order it was
     * posted.
     */
    private val uiHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * 处理流式打字机效果
     */
    private val tempCacheDeltas = StringBuilder()

    /**
     * Runs on the stream thread and blocks it for the pacing sleeps and the TTS wait, which delays
     * handling of the following stream lines.
     */
    private fun handleStreamDeltaData(chatMessage: AskMessage?, deltaContent: String) {
        //控制打字间隔
        val currentTimeMillis = System.currentTimeMillis()
        // Keeps deltas at least DELTA_DURATION apart. If the previous one came 40 ms ago, this
        // sleeps 60 ms. The timestamp saved below is the time after the sleep.
        if (currentTimeMillis - preDeltaTimestamp < DELTA_DURATION) {
            try {
                Thread.sleep(DELTA_DURATION - (currentTimeMillis - preDeltaTimestamp))
            } catch (e: InterruptedException) {
                Loger.i(TAG, e)
            }
        }
        preDeltaTimestamp = System.currentTimeMillis()

        //自动播放tts时先交给tts播放，否则直接展示文字
        if (messageTtsPresenter!!.isAutoPlayTTSInPrepared && !TextUtils.isEmpty(deltaContent)) {
            chatMessage?.uiExt?.tutorInfo?.teacherType = 1
            // The view is stored only once per message, and only as a weak reference.
            if (chatMessage?.logicExt?.ttsView == null) {
                chatMessage?.logicExt?.ttsView = WeakReference(mPresenter?.view)
            }
            val startTime = System.currentTimeMillis()
            messageTtsPresenter!!.autoPlayTts(chatMessage, deltaContent, false)
            //等待TTS准备，如果超时未准备好，将开始展示文字
            while (!enableShowText) {
                if (System.currentTimeMillis() - startTime >= WAIT_TTS_DURATION) {
                    // If TTS never signals readiness, the loop polls every 100 ms for 5000 ms,
                    // then forces display. The flag is not cleared here, so later deltas do not
                    // wait again unless something else resets it.
                    enableShowText = true
                } else {
                    Thread.sleep(DELTA_DURATION)
                }
            }
        }
        // A multi-character delta is shown one character at a time, sleeping after each accepted
        // chunk to give the typewriter effect. A single character also goes through the buffer.
        if (deltaContent.length > 1) {
            // llmContent receives the whole delta at once, while the visible content grows only as
            // chunks pass appendData.
            chatMessage!!.logicExt.llmContent = chatMessage.logicExt.llmContent + deltaContent
            val curDeltaDuration = DELTA_DURATION
            // 多个字符输入进行分割
            for (ch in deltaContent) {
                tempCacheDeltas.append(ch)
                val appendData = tempCacheDeltas.toString()
                // A held chunk stays in the buffer and the next character is tried together with
                // it. For "abc", if "a" passes it is shown and the buffer cleared; if "b" is then
                // held, "bc" is tried next.
                if (appendData(chatMessage, appendData)) {
                    tempCacheDeltas.setLength(0)
                    try {
                        // The pause follows only chunks that were shown; held characters add no
                        // delay.
                        Thread.sleep(curDeltaDuration)
                    } catch (e: InterruptedException) {
                        Loger.i(TAG, e)
                    }
                }
            }
        } else {
            chatMessage!!.logicExt.llmContent = chatMessage.logicExt.llmContent + deltaContent
            tempCacheDeltas.append(deltaContent)
            // A single character gets no pause after it, only the gap check at the start of the
            // method.
            if (appendData(chatMessage, tempCacheDeltas.toString())) {
                tempCacheDeltas.setLength(0)
            }
        }
    }

    /**
     * Returns true when the chunk was accepted and its append was posted, and the caller clears
     * the buffer only then. The value is named needWait but means the chunk was shown. A chunk is
     * accepted only if it has no script and the text would keep its LaTeX closed.
     */
    private fun appendData(chatMessage: AskMessage?, appendData: String): Boolean {
        // A null content is treated as empty text.
        if (chatMessage!!.content == null) {
            chatMessage.content = ""
        }
        val text = chatMessage.content + appendData
        //检查当前输入是否包含脚本
        val hasScript: Boolean = StreamMsgUtils.checkHasScript(appendData)
        //检查拼接后的文本中latex是否闭合
        val isLatexClose: Boolean = StreamMsgUtils.checkLatexClose(text)
        //latex闭合且不含脚本时才追加显示，否则留待下一块一起追加
        val needWait = isLatexClose && !hasScript
        if (needWait) {
            uiHandler.post {
                // Checked again because content is read once more when the posted block runs.
                if (chatMessage.content == null) {
                    chatMessage.content = ""
                }
                chatMessage.content = chatMessage.content + appendData
                mPresenter?.view?.onShowMessage(chatMessage)
            }
        }
        return needWait
    }

    /**
     * 按questionIndex分组追加解题步骤
     */
    private fun onShowSolutionMessage(step: SolutionStepDTO?) {
        // A null step starts a fresh step message and replaces stepMessage, so steps that arrive
        // later go into the new message.
        if (step == null) {
            stepMessage = AskChatDataHelper.createQuestionStepMessage(ArrayList())
            stepMessage?.psId = psId
            //解析未完成
            stepMessage!!.isSolutionComplete = false
            stepMessage!!.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_RECEIVERING
            uiHandler.post {
                mPresenter?.view?.onShowMessageList(arrayListOf(stepMessage!!))
            }
        } else {
            // A step message must already exist from a question base. If none does, the !! throws,
            // and onStreamPmSuccess logs the exception and drops the step.
            if (stepMessage!!.solution == null) {
                stepMessage!!.solution = ArrayList()
            }
            val solution = stepMessage!!.solution!!
            val last: QuestionAnswerDTO? = if (solution.isNotEmpty()) solution[solution.size - 1] else null
            //取最后一组的最后一步
            var lastSolutionStepDTO: SolutionStepDTO? = null
            val group = last?.solution
            if (solution.isNotEmpty() && last != null && group != null) {
                lastSolutionStepDTO = group[group.size - 1]
            }
            //第一次或者前后questionIndex不一致，新增组
            if (solution.isEmpty() || !(lastSolutionStepDTO != null && step.questionIndex == lastSolutionStepDTO.questionIndex)) {
                val newSolutionGroup = QuestionAnswerDTO()
                newSolutionGroup.questionIndex = step.questionIndex
                newSolutionGroup.solution = ArrayList()
                solution.add(newSolutionGroup)
            }
            // The step always goes into the last group. Its number restarts at 1 in each group, so
            // the third step of a group gets step 3.
            val groupIndex = solution.size - 1
            val stepList = solution[groupIndex].solution!!
            //添加到步骤
            stepList.add(step)
            val stepIndex = stepList.size - 1
            //设置stepNo
            step.step = stepIndex + 1
            uiHandler.post {
                mPresenter?.view?.onShowSolutionMessage(stepMessage, groupIndex, stepIndex, false)
            }
            //仅获取一次锁，块内无操作
            if (mPresenter?.view != null) {
                // Entering the block makes the stream thread wait until any current holder of the
                // provider's lock releases it before the next line is handled.
                synchronized(AskRevExplainStepsMessageProvider.lock) {
                }
            }
        }
    }

    companion object {
        /**
         * 标记每组的最后一步、展开各组并为步骤编号
         */
        fun modifyMultiSolutionList(multiSolutionList: List<SolutionTypeBean>?) {
            // For each variant group, the last step gets isLast = 1, the group is expanded, and
            // all steps are numbered from 1. A three-step group is numbered 1, 2, 3 and the third
            // is marked as last.
            multiSolutionList?.forEach { solutionTypeBean ->
                solutionTypeBean.solutions?.forEach { variantSolutionStep ->
                    val stepList = variantSolutionStep.solution
                    //标记最后一步
                    stepList?.get(stepList.size - 1)?.apply {
                        isLast = 1
                    }
                    variantSolutionStep.isExpand = true
                    //为每一步设置从1开始的序号
                    stepList?.forEachIndexed { index, solutionStepDTO ->
                        solutionStepDTO.step = (index + 1)
                    }
                }
            }
        }
    }

    /**
     * Wakes one thread waiting on the provider's lock, then cancels the request of the shared
     * callback.
     */
    fun onCleared() {
        synchronized(AskRevExplainStepsMessageProvider.lock) {
            (AskRevExplainStepsMessageProvider.lock as java.lang.Object).notify()
        }
        //取消网络请求
        callBack.cancel()
    }
}
