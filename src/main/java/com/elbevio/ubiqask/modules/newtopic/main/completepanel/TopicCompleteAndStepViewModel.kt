/*
 * Runs the chat of one classroom panel. sendMsg shows the user's message and an empty streaming
 * reply, saves both into classroomInfo, and starts explain or stepExplain on one shared stream
 * callback. Messages go to the per-step explainList when type is 2 and to probeMessageList
 * otherwise. The callback feeds text into handleStreamDeltaData, which paces output at 100 ms
 * steps, may wait up to 5 s for TTS, and lets appendData commit only chunks that pass its LaTeX
 * and script checks. Request params are kept per user message so "action_retry" can resend them.
 * The state in the companion is shared by every instance.
 */
package com.elbevio.ubiqask.modules.newtopic.main.completepanel

import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow

import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.InputPromptMessage
import com.elbevio.ubiqask.basechat.chat.domain.wss.rich.AttachmentsDTO
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.newtopic.business.MultiModalHttpManager
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo
import com.elbevio.ubiqask.modules.newtopic.domain.QuestionBase
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.main.base.BaseTopicPanelViewModel
import com.elbevio.ubiqask.modules.newtopic.prepare.view.RecycleViewHelp
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.RecommendQuestionRecord
import com.elbevio.ubiqask.modules.topic.utils.StreamMsgUtils
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger

import java.lang.ref.WeakReference

/**
 * 触发步骤、客观题处理辅导
 */
class TopicCompleteAndStepViewModel : BaseTopicPanelViewModel() {
    internal val TAG = "TopicCompleteAndStepViewModel"
    var sharedViewModel: NewTopicSharedViewModel? = null
    var trackViewModel: TopicSensorTrackViewModel? = null
    var rvHelp: RecycleViewHelp? = null
    /**
     * Value 1 selects explain and puts messageType in the params; any other value selects
     * stepExplain. Value 2 also makes saveMsg and removeMsg use explainList[stepIndex].
     */
    var type = 0

    /**
     * Indexes classroomInfo.explainList when type is 2 and is sent as a request parameter for
     * stepExplain. It is compared with currentStepIndex after the view model is cleared.
     */
    var stepIndex: Int? = null
    var questionIndex: Int? = null

    private val multiModalHttpManager: MultiModalHttpManager by lazy {
        MultiModalHttpManager(
            ContextManager.getContext()
        )
    }

    val scrollBottomLivedata: SingleLiveEvent<AskMessage> by lazy { SingleLiveEvent() }
    /**
     * The first value is 0 when a request failed, with no message, and 1 when a retry starts, with
     * the clicked message.
     */
    val sendFailureLivedata: SingleLiveEvent<Pair<Int, AskMessage?>> by lazy { SingleLiveEvent() }
    val removeMsgLivedata: SingleLiveEvent<AskMessage> by lazy { SingleLiveEvent() }


    /**
     * Keyed by the user message's id followed by its messageUuid. Each value is the same params
     * map passed to the request, so a retry resends identical parameters. The map is cleared in
     * onCleared.
     */
    private val waitTryMap: LinkedHashMap<String, HashMap<String, Any>> by lazy {
        LinkedHashMap()
    }
    val toSimilarLivedata: SingleLiveEvent<ArrayList<QuestionBase>> by lazy { SingleLiveEvent() }

    /**
     * One callback instance serves every request, so its currentEvent carries over between
     * requests and cancel() stops whichever request it is currently attached to.
     */
    private val callback by lazy {
        TopicCompleteAndStepStreamCallBack(
            this
        )
    }

    /**
     * Set only in onCleared. It switches handleStreamDeltaData to its early-exit branches.
     */
    private var isDestroy: Boolean = false
    /**
     * Time the last delta was handled, used to keep deltas at least DELTA_DURATION apart.
     */
    private var preDeltaTimestamp: Long = 0


    /**
     * Builds the adapter listener. The actions handled are TTS start and stop, illegal-message
     * feedback, retry, evaluate clicks, recommended-question clicks and long press; the other
     * callbacks are empty.
     */
    fun createChatAdapterItemClickListener(sharedViewModel: NewTopicSharedViewModel?): IAskChatAdapterItemClickListener<AskMessage> {
        return object : IAskChatAdapterItemClickListener<AskMessage> {
            override fun onItemChildClickListener(action: String?, chatMessage: AskMessage?) {
                when (action) {
                    "tts_start" -> sharedViewModel?.mExplainStatus?.postValue(
                        1
                    )
                    "tts_stop" -> sharedViewModel?.mExplainStatus?.postValue(
                        0
                    )
                    "feedback_illegal_message" -> reportAndFeedbackLivedata.setValue(
                        Pair(
                            1,
                            chatMessage!!
                        )
                    )

                    "action_retry" -> {
                        // The key is built from the clicked message's id and messageUuid, the same
                        // way sendMsg builds it from the user message. If no request was stored
                        // under that key, the click does nothing.
                        waitTryMap["${chatMessage?.id}${chatMessage?.messageUuid}"]?.let {
                            sendFailureLivedata.postValue(Pair(1, chatMessage))
                            sharedViewModel?.mExplainStatus?.value = 2
                            setRemoteWritingStatus(true)
                            sharedViewModel?.hasCallLlm = true
                            if (1 == type) {
                                multiModalHttpManager.explain(it, getCallBack())
                            } else {
                                multiModalHttpManager.stepExplain(it, getCallBack())
                            }
                        }
                    }
                }
            }

            override fun onItemChildTranslateClickListener(
                action: String?,
                chatMessage: AskMessage?,
                view: View?
            ) {
            }

            override fun onEvaluateOptionClick(evaluateParams: EvaluateParams<*>?) {
                clickEvaluateOption(evaluateParams)
            }

            override fun onOptionChildClickListener(
                attachmentsDTO: AttachmentsDTO?,
                cardLevel: String?
            ) {
            }

            override fun onLinkClick(scheme: String?) {
            }

            override fun onOptionMoreClickListener(content: String?, quickUuid: String?) {
            }

            override fun onShowStudyPromptPop() {
            }

            override fun onQuickMessageChanged(list: List<InputPromptMessage?>?) {
            }

            override fun onItemChildClickListener(
                action: String?,
                chatMessage: AskMessage?,
                partIndex: Int
            ) {
            }

            override fun onItemChildClickListener(
                action: String?,
                chatMessage: AskMessage?,
                partIndex: Int,
                obj: Any?
            ) {
                // Throws if classroomInfo has no value. Classroom type 1 is tracked as
                // "xs_classroom" and every other type as "xz_classroom".
                val classroomType = sharedViewModel?.classroomInfo?.value!!.classroomType
                trackViewModel?.trackSugQuestion(if (classroomType == 1) "xs_classroom" else "xz_classroom")
                val recommendQuestionRecord: RecommendQuestionRecord =
                    obj as RecommendQuestionRecord
                // Sent with no audio info, so llmContent goes out as text with messageType 2.
                sendMsg(recommendQuestionRecord.llmContent, null, 2)
            }


            override fun onItemLongClickListener(
                contentView: View?,
                popupWindow: PopupWindow?,
                touchDownY: Int,
                data: AskMessage?
            ) {
                // A long press hands the view, the popup and the touch position to the UI as one
                // bean.
                popupWindowLivedata.value =
                    PopupWindowScrollBean(contentView, popupWindow, touchDownY, data)
            }
        }
    }

    /**
     * The remote input status is 3 while a reply is being written and 1 otherwise.
     */
    fun setRemoteWritingStatus(isWriting: Boolean) {
        sharedViewModel?.getRemoteInputStatus()?.value = if (isWriting) {
            3
        } else {
            1
        }
    }

    /**
     * The remote reply currently being filled. It is set by sendMsg and cleared to null by the
     * callback on error or a similar-question event.
     */
    var currentMsg: AskMessage? = null

    /**
     * The user message is shown and saved first, then the reply placeholder, then the request
     * starts. mustScroll is true only while the two messages are posted. text must be non-null.
     */
    fun sendMsg(text: String?, audioOssInfo: AudioOssInfo?, messageType: Int = 1) {
        rvHelp?.mustScroll = true
        val localMsg = AskChatDataHelper.createLocalMessage(text!!)
        localMsg.apply {
            // Type 1 marks the message as the user's, and saveMsg appends such messages without a
            // duplicate check.
            type = 1
            uiExt.showType = ChatMessageType.TYPE_CLASSROOM_TEXT
            stepIndex = this@TopicCompleteAndStepViewModel.stepIndex
            showMsgLivedata.value = this
            saveMsg(this)
        }

        val chatMsg = AskChatDataHelper.createRemoteMessage("")
        currentMsg = chatMsg
        currentMsg?.uiExt?.showType = ChatMessageType.TYPE_CLASSROOM_REMOTE_STREAM_TEXT
        currentMsg?.uiExt?.streamContentStatus = StreamContentStatus.STREAM_STATUS_RECEIVERING
        currentMsg?.stepIndex = stepIndex
        showMsgLivedata.value = currentMsg
        saveMsg(currentMsg!!)
        rvHelp?.mustScroll=false

        // With audio, the text travels as asrText, otherwise as text. For example, sendMsg("abc",
        // info) calls explain(null, "abc", 1, key).
        explain(
            if (null != audioOssInfo) null else text,
            if (null != audioOssInfo) text else null,
            messageType,
            "${localMsg.id}${localMsg.messageUuid}"
        )
    }

    /**
     * Requires sharedViewModel, its classroomInfo value and sessionId to be non-null, otherwise it
     * throws. solutionType falls back to "" when defaultSolutionType is null. text and asrText are
     * included only when non-empty.
     */
    private fun explain(text: String?, asrText: String?, messageType: Int?, msgKey: String) {
        sharedViewModel?.mExplainStatus?.value = 2
        setRemoteWritingStatus(true)
        val classroomInfo = sharedViewModel!!.classroomInfo.value!!
        val classroomType = classroomInfo.classroomType
        val sessionId = classroomInfo.sessionId!!
        val paramsMap = HashMap<String, Any>()
        paramsMap["sessionId"] = sessionId
        paramsMap["classroomType"] = classroomType
        paramsMap["solutionType"] = classroomInfo.defaultSolutionType ?: ""
        if (!TextUtils.isEmpty(text)) {
            paramsMap["text"] = text!!
        }
        if (!TextUtils.isEmpty(asrText)) {
            paramsMap["asrText"] = asrText!!
        }
        // The tracked flag is true when no asrText is present, meaning the request was typed
        // rather than spoken.
        trackViewModel?.trackRequestLLM(TextUtils.isEmpty(asrText))

        //标记请求过llm
        sharedViewModel?.hasCallLlm = true
        if (1 == type) {
            paramsMap["messageType"] = messageType!!
            multiModalHttpManager.explain(paramsMap, getCallBack())
        } else {
            // questionIndex and stepIndex are added only when they are set.
            questionIndex?.let {
                paramsMap["questionIndex"] = it
            }

            stepIndex?.let {
                paramsMap["stepIndex"] = it
            }
            if (classroomInfo.defaultSolutionType != null) {
                paramsMap["solutionType"] = classroomInfo.defaultSolutionType!!
            }
            multiModalHttpManager.stepExplain(paramsMap, getCallBack())
        }
        // The params are stored after the request starts, under the user message's key, for later
        // retries.
        waitTryMap[msgKey] = paramsMap
    }

    /**
     * Stops TTS that is prepared for auto play before a new request starts, then returns the
     * shared callback.
     */
    private fun getCallBack(): HttpStreamCallBack {
        if (messageTtsPresenter!!.isAutoPlayTTSInPrepared) {
            messageTtsPresenter?.stop()
        }
        return callback
    }

    //流式返回的待显示内容缓存
    internal val tempCacheDeltas = StringBuilder()
    /**
     * Pacing step in milliseconds, used both between deltas and between revealed characters.
     */
    private val DELTA_DURATION = 100L
    //等待tts请求超时时间
    private val WAIT_TTS_DURATION = 5 * 1000L

    /**
     * Blocks the calling thread with sleeps. Early exits come first, then pacing, then an optional
     * wait for TTS, and finally the text is appended.
     */
    @Throws(InterruptedException::class)
    internal fun handleStreamDeltaData(currentMsg: AskMessage?, deltaContent: String) {
        // After clearing with no global ttsView, the delta is appended in one go, without pacing
        // or buffering, and TTS is stopped.
        if (isDestroy && ttsView == null) {
            sharedViewModel?.mExplainStatus?.postValue(0)
            currentMsg!!.logicExt.llmContent += deltaContent
            appendData(currentMsg, deltaContent)
            messageTtsPresenter?.stop()
            enableShowText = false
            return
        }

        // After clearing, if the streaming step is not the currently selected step, the whole
        // request is cancelled and this delta is dropped.
        if (isDestroy && stepIndex != currentStepIndex) {
            messageTtsPresenter?.stop()
            sharedViewModel?.mExplainStatus?.postValue(0)
            callback.cancel()
            enableShowText = false
            return
        }

        // Example: if the last delta was handled at t=1000 and this one arrives at t=1030, the
        // thread sleeps 70 ms, so deltas are handled at least 100 ms apart.
        val nowTimestamp = System.currentTimeMillis()
        if ((nowTimestamp - preDeltaTimestamp) < DELTA_DURATION) {
            try {
                Thread.sleep(DELTA_DURATION - (nowTimestamp - preDeltaTimestamp))
            } catch (e: InterruptedException) {
                Loger.i(TAG, e)
            }

        }
        preDeltaTimestamp = System.currentTimeMillis()
        if (messageTtsPresenter!!.isAutoPlayTTS && !TextUtils.isEmpty(deltaContent)) {
            // The tutor's teacherType is set to the classroom type so TTS plays for that
            // classroom.
            val tutorEntity = currentMsg?.takeIf { it.uiExt != null }?.uiExt?.tutorInfo
            if (tutorEntity != null) {
                tutorEntity?.teacherType =
                    sharedViewModel?.classroomInfo?.value!!.classroomType
            }

            if (ttsView != null) {
                // The message's weak TTS view is replaced whenever it differs from the current
                // global view.
                if (currentMsg?.logicExt?.ttsView == null) {
                    currentMsg?.logicExt?.ttsView = WeakReference(ttsView)
                } else if (currentMsg.logicExt.ttsView.get() != ttsView) {
                    currentMsg.logicExt.ttsView = WeakReference(ttsView)
                }
                if (!isGotoTtsSettings) {
                    messageTtsPresenter!!.autoPlayTts(currentMsg, deltaContent, false)
                }

                val start = System.currentTimeMillis()
                // Polls every 100 ms until enableShowText is true. After 5000 ms it sets the flag
                // itself, so text never waits much more than 5 s for TTS.
                while (!enableShowText) {
                    if (System.currentTimeMillis() - start >= WAIT_TTS_DURATION) {
                        enableShowText = true
                        continue
                    }
                    Thread.sleep(DELTA_DURATION)
                }
            }
        }
        // Multi-character deltas are revealed char by char, single characters in one step; either
        // way the buffer is flushed only when appendData accepts it, so text with an open LaTeX
        // block accumulates in tempCacheDeltas until it closes.
        if (deltaContent.length > 1) {
            // llmContent receives the whole delta at once, even while the displayed text is still
            // buffered.
            currentMsg!!.logicExt.llmContent += deltaContent
            for (i in 0 until deltaContent.length) {
                val deltaChar = deltaContent[i]
                tempCacheDeltas.append(deltaChar)
                // Example: for "abc" where every prefix is accepted, each character is committed
                // separately with a 100 ms sleep after each, about 300 ms in total.
                appendData(currentMsg, tempCacheDeltas.toString())?.let {
                    if (it) {
                        tempCacheDeltas.setLength(0)
                        try {
                            Thread.sleep(DELTA_DURATION)
                        } catch (e: InterruptedException) {
                            Loger.i(TAG, e)
                        }
                    }
                }
            }
        } else {
            // A single character gets no extra sleep beyond the pacing above.
            currentMsg!!.logicExt.llmContent += deltaContent
            tempCacheDeltas.append(deltaContent)
            if (appendData(currentMsg, tempCacheDeltas.toString())) {
                tempCacheDeltas.setLength(0)
            }
        }

    }


    /**
     * latex闭合且不含脚本时才追加到消息内容并通知显示
     * @return 是否已追加
     */
    private fun appendData(
        currentMsg: AskMessage?,
        appendData: String
    ): Boolean {
        // A null content counts as "". The LaTeX check runs on the full new content, but the
        // script check runs only on the appended chunk. When the chunk is rejected the content is
        // left unchanged and false is returned, so the caller keeps its buffer.
        currentMsg!!
        if (currentMsg.content == null) currentMsg.content =
            ""
        val newContent = currentMsg.content + appendData
        val hasScript = StreamMsgUtils.checkHasScript(appendData)
        val canAppend = StreamMsgUtils.checkLatexClose(newContent) && !hasScript
        if (canAppend) {
            if (currentMsg.content == null) currentMsg.content =
                ""
            currentMsg.content = currentMsg.content + appendData
            showMsgLivedata.postValue(currentMsg)
        }
        return canAppend
    }


    /**
     * Type 1 messages are always appended; any other message is appended only if the list does not
     * already hold an equal one. When type is 2, explainList and stepIndex must be non-null, and a
     * missing messageList is created and stored.
     */
    fun saveMsg(msg: AskMessage) {
        val classroomInfo: ClassroomInfo = sharedViewModel!!.classroomInfo.value!!
        if (type == 2) {
            classroomInfo.explainList!!.let {
                val explainInfo = it[stepIndex!!]
                explainInfo.messageList?.let { aList ->
                    if (msg.type == 1) {
                        aList.add(msg)
                    } else if (!aList.contains(msg)) {
                        aList.add(msg)
                    }
                } ?: let {
                    val list = ArrayList<AskMessage>()
                    if (msg.type == 1) {
                        list.add(msg)
                    } else if (!list.contains(msg)) {
                        list.add(msg)
                    }
                    explainInfo.messageList = list
                }
            }
        } else {
            // When probeMessageList is null a fresh list is created and stored on classroomInfo.
            val probeList = sharedViewModel!!.classroomInfo.value!!.probeMessageList
                ?: ArrayList<AskMessage>().also { classroomInfo.probeMessageList = it }
            if (msg.type == 1) {
                probeList.add(msg)
            } else if (!probeList.contains(msg)) {
                probeList.add(msg)
            }
        }
    }


    /**
     * Removes from the same list saveMsg chose, using the current type and stepIndex. It does
     * nothing when that list is null.
     */
    fun removeMsg(msg: AskMessage) {
        val classroomInfo: ClassroomInfo = sharedViewModel!!.classroomInfo.value!!
        if (type == 2) {
            classroomInfo.explainList!!.let {
                val explainInfo = it[stepIndex!!]
                explainInfo.messageList?.remove(msg)
            }
        } else {
            val probeList = sharedViewModel!!.classroomInfo.value!!.probeMessageList
            probeList?.remove(msg)
        }
    }

    /**
     * Marks the view model destroyed so deltas still in flight take the early-exit branches. It
     * clears the global ttsView, resets explain status, and sets every probe message's voiceStatus
     * to 1. Stored retry params are dropped, so later retries find nothing.
     */
    override fun onCleared() {
        super.onCleared()
        isDestroy = true
        ttsView = null
        sharedViewModel?.mExplainStatus?.value = 0
        var probeList =
            sharedViewModel?.classroomInfo?.value?.probeMessageList
        probeList?.forEach {
            it.uiExt.voiceStatus = 1
        }
        releaseVoice()
        ttsView = null
        waitTryMap.clear()
    }

    //取消网络请求
    fun cancelStreamRequest() {
        // Cancels whichever request the shared callback is currently serving.
        callback.cancel()
    }

    /**
     * 是否跳转到tts设置页，为true时不自动播放tts
     */
    private var isGotoTtsSettings = false
    fun isGotoTtsSettings(): Boolean {
        return isGotoTtsSettings
    }

    /**
     * Has the same effect as setIsGotoTtsSettings.
     */
    fun setGotoTtsSettings(gotoTtsSettings: Boolean) {
        isGotoTtsSettings = gotoTtsSettings
    }

    fun setIsGotoTtsSettings(gotoTtsSettings: Boolean) {
        isGotoTtsSettings = gotoTtsSettings

    }


    /**
     * These fields live in the companion object, so every instance of this view model and the
     * stream callback read and write the same values.
     */
    companion object {
        //当前点击的步骤下标，页面销毁后若与讲解中的步骤不一致，则停止接收数据
        var currentStepIndex = -1

        //需要控制显示文字的速度与tts播放速度一致，否则听到了，文字还没有显示出来
        var enableShowText = false
        /**
         * The callback posts to this event as well, so all instances share one stream of messages
         * to show.
         */
        val showMsgLivedata: SingleLiveEvent<AskMessage> by lazy { SingleLiveEvent() }

        //全局的tts状态视图，页面销毁时置为null
        var ttsView: IAskTtsStatusView? = null
    }
}
