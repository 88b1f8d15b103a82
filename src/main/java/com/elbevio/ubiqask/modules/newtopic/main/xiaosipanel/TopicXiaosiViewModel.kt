/*
 * Drives the chat panel of a topic-explanation session: each user utterance or typed line goes to
 * intent analysis, and the returned intent type decides whether a streaming explanation request
 * starts, a spoken or posted notice appears, or the input is marked as risky. State is shared with
 * other screens through the LiveData of sharedViewModel (classroom info, explain status, card-menu
 * enablement, remote input status). Locally it keeps two newest-first message lists and a single
 * reusable user bubble in mLastSendMessage. initParams must run before any other call, because the
 * lateinit fields and initData depend on it. Pausing around a share dialog defers any new
 * explanation request until the page resumes.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow

import androidx.lifecycle.MutableLiveData

import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.InputPromptMessage
import com.elbevio.ubiqask.basechat.chat.domain.wss.rich.AttachmentsDTO
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.basechat.domain.ref.MessageStatus
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.audio.ClassroomTtsSpeaker
import com.elbevio.ubiqask.modules.newtopic.business.MultiModalHttpManager
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomStatus
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomType
import com.elbevio.ubiqask.modules.newtopic.domain.IntentAnalysisResult
import com.elbevio.ubiqask.modules.newtopic.domain.LlmIntentType
import com.elbevio.ubiqask.modules.newtopic.main.ExplainHttpStreamCallback
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.newtopic.main.StreamTopicViewModel
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.main.base.BaseTopicPanelViewModel
import com.elbevio.ubiqask.modules.newtopic.main.completepanel.PopupWindowScrollBean
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.utils.StreamMsgUtils
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger

import java.util.UUID

/**
 * Panel state holder built on BaseTopicPanelViewModel, from which popupWindowLivedata,
 * clickEvaluateOption and stopVoice come.
 */
class TopicXiaosiViewModel : BaseTopicPanelViewModel() {

    /**
     * Assigned only in initParams. Reading this or the other lateinit fields before that call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var sharedViewModel: NewTopicSharedViewModel
    private lateinit var trackViewModel: TopicSensorTrackViewModel
    private lateinit var multiModalHttpManager: MultiModalHttpManager

    /**
     * Only stored here; setAdapter replaces it, and a null value is accepted.
     */
    private var mAdapter: TopicPanelAdapter? = null

    @JvmField
    var iChatView: ITopicChatView? = null

    /**
     * Newest-first: appendMessage inserts at index 0, and initData reverses the stored history to
     * match.
     */
    val mAskMessages = mutableListOf<AskMessage>()
    // 当前步骤内 即 两次ASK消息之间的消息，存储了消息内容
    val mCurStepMessages = mutableListOf<AskMessage>()
    /**
     * Holds the callback of the most recent requestLLM call. handleOnResume forwards to it and
     * onCleared cancels it.
     */
    private var llmStreamCallBack: ExplainHttpStreamCallback? = null

    // 用户输入类型
    val mInputStatusLiveData = MutableLiveData<Int>()

    //显示隐藏输入面板类型
    val mInputVisibleStatusLiveData = MutableLiveData<Boolean>()

    //用户本地上一条消息
    @JvmField
    var mLastSendMessage: AskMessage? = null
    /**
     * Main-thread handler that carries the streamed bubble text, the delayed re-input panel and
     * the notice-cancel runnable. onCleared clears everything posted to it.
     */
    internal val uiHandler: Handler = AppMainHandler.createMainHandler()

    //意图请求的分段序号
    private var segmentId = 0

    //是否切换到了tts设置界面
    internal var isGotoTtsSettings = false

    //用来判断是否继续接下来的步骤
    @JvmField
    @Volatile
    var muteCurLlmRequest = false

    //上一次进入讲题流程的 interactionId
    private var mPreRequestLlmInteractionId: String? = null

    @JvmField
    var isFirstPreSpeak = false

    val defaultInputPanelType = INPUT_PANEL_TYPE_AUDIO

    /**
     * Kept as one instance so that onCancelNotice can remove any pending post of it from uiHandler
     * by identity.
     */
    internal val cancelNoticeRunnable = Runnable { this.onCancelNotice() }
    /**
     * Holds at most one deferred requestLLM. A later deferred call overwrites an earlier one, so
     * only the last request made during a pause survives.
     */
    private var pendingLlmRequestTask: Runnable? = null
    /**
     * Set by pausePageBeforeShare and cleared by resumePageAfterShare. While it is true,
     * requestLLM defers instead of sending.
     */
    var hasPauseTtsByFloatUI = false
    /**
     * Entry point that must precede every other call: it wires the collaborators, then seeds the
     * message lists from the shared classroom info.
     */
    fun initParams(
            iTopicChatView: ITopicChatView,
            streamTopicViewModel: StreamTopicViewModel,
            sharedViewModelParams: NewTopicSharedViewModel,
            trackViewModel: TopicSensorTrackViewModel
    ) {
        this.sharedViewModel = sharedViewModelParams
        // The HTTP manager is built from the chat view's context, so iTopicChatView must already
        // be attached to one.
        multiModalHttpManager = MultiModalHttpManager(iTopicChatView.context)
        this.streamTopicViewModel = streamTopicViewModel
        this.trackViewModel = trackViewModel
        iChatView = iTopicChatView
        // Runs last because initData reads sharedViewModel.classroomInfo, which is assigned above.
        initData()
    }

    /**
     * Set in initParams and used by noticeUser, the foreground and background calls, and
     * onCleared.
     */
    internal lateinit var streamTopicViewModel: StreamTopicViewModel

    /**
     * 设置标记是否切换到 tts 设置界面
     * @param isGotoTtsSettings
     */
    fun setGotoTtsSettings(isGotoTtsSettings: Boolean) {
        this.isGotoTtsSettings = isGotoTtsSettings
        // After this call, muteCurLlmRequest always equals the flag. onStepEnd then shows the
        // continue-only panel instead of restarting recording while the settings screen is open.
        if (isGotoTtsSettings) {
            muteCurLlmRequest = true
        } else {
            muteCurLlmRequest = false
        }
    }

    /**
     * Clears both lists first, so repeated calls rebuild the lists instead of appending
     * duplicates.
     */
    fun initData() {
        mAskMessages.clear()
        mCurStepMessages.clear()

        sharedViewModel.classroomInfo.value?.messageList?.let {
            if (it.isNotEmpty()) {
                mAskMessages.addAll(it)
                // The stored history is reversed into newest-first order. For example [a, b, c]
                // becomes mAskMessages [c, b, a], and mCurStepMessages holds only c. A null or
                // empty history leaves both lists empty.
                mAskMessages.reverse()
                mCurStepMessages.add(it.last())
            }
        }
    }

    /**
     * Only tts_start, tts_stop, action_retry, long-press and evaluate clicks do anything; every
     * other callback is a no-op.
     */
    fun createChatAdapterItemClickListener(): IAskChatAdapterItemClickListener<AskMessage> {
        return object : IAskChatAdapterItemClickListener<AskMessage> {
            override fun onShowStudyPromptPop() {}
            override fun onItemChildClickListener(action: String?, askMessage: AskMessage?) {
                when (action) {
                    "tts_start" -> {
                        // Uses postValue, so the status change is queued to the main thread rather
                        // than applied at once.
                        sharedViewModel.mExplainStatus.postValue(NewTopicSharedViewModel.EXPLAIN_SPEAKING)
                    }
                    "tts_stop" -> {
                        sharedViewModel.mExplainStatus.postValue(NewTopicSharedViewModel.EXPLAIN_IDLE)
                    }
                    "action_retry" -> {
                        // Retry is offered only for classroom-text bubbles with supportRetry set.
                        // requestLLM sets that flag, and the USER_RISK intent path clears it.
                        if (askMessage?.uiExt?.showType == ChatMessageType.TYPE_CLASSROOM_TEXT && askMessage.uiExt.supportRetry) {
                            requestRetry()
                        }
                    }
                }
            }

            override fun onItemChildClickListener(action: String?, chatMessage: AskMessage?, partIndex: Int) {}
            override fun onItemLongClickListener(contentView: View?, popupWindow: PopupWindow?, touchDownY: Int, data: AskMessage?) {
                // Passes the pressed view, its popup and the touch Y to an observer of the
                // inherited popupWindowLivedata.
                popupWindowLivedata.value = PopupWindowScrollBean(contentView, popupWindow, touchDownY, data)
            }

            override fun onItemChildClickListener(action: String?, chatMessage: AskMessage?, partIndex: Int, obj: Any?) {}
            override fun onOptionChildClickListener(attachmentsDTO: AttachmentsDTO?, cardLevel: String?) {}
            override fun onEvaluateOptionClick(evaluateParams: EvaluateParams<*>?) {
                clickEvaluateOption(evaluateParams)
            }

            override fun onOptionMoreClickListener(content: String?, quickUuid: String?) {}
            override fun onItemChildTranslateClickListener(action: String?, chatMessage: AskMessage?, v: View?) {}
            override fun onQuickMessageChanged(quickMessageList: MutableList<InputPromptMessage>?) {}
            override fun onLinkClick(url: String?) {
            }
        }
    }

    fun setAdapter(chatAdapter: TopicPanelAdapter?) {
        mAdapter = chatAdapter
    }

    internal fun onStepContentStart() {
    }

    private fun onStepStart() {
    }

    /**
     * 判断播放器是否展开
     * @return
     */
    internal fun isExpand(): Boolean {
        // The panel counts as expanded only in the XIAOSI_EXPAND footer style. Any other or null
        // style counts as collapsed.
        return sharedViewModel.footerPanelStyle.value == NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOSI_EXPAND
    }


    /**
     * Called when an explanation step finishes. If classroomInfo is null it returns before
     * resetting anything. Otherwise it resets the explain status and re-enables the card menu. An
     * ended classroom hides the input. A collapsed panel shows the input and either restarts
     * recording or, while muted, shows the continue-only panel. An expanded panel leaves input
     * visibility unchanged.
     */
    internal fun onStepEnd() {
        val classroomInfo = sharedViewModel.classroomInfo.value ?: return
        sharedViewModel.mExplainStatus.value = NewTopicSharedViewModel.EXPLAIN_IDLE
        sharedViewModel.isCardMenuEnable.value = true
        if (classroomInfo.status == ClassroomStatus.END.intValue()) {
            mInputVisibleStatusLiveData.value = false
            return
        }
        if (!isExpand()) {
            mInputVisibleStatusLiveData.value = true
            // 按照当前语音识别模式进行调整
            if (muteCurLlmRequest) {
                mInputStatusLiveData.value = INPUT_PANEL_TYPE_CONTINUE_ONLY
            } else {
                iChatView?.startRecording()
            }
        }
    }

    /**
     * Maps true to 3 and false to 1 in the shared remote input status. requestIntent compares that
     * LiveData against REMOTE_INPUT_STATUS_WRITTING to drop EXPLAIN intents while a request is
     * running.
     */
    fun setRemoteWritingStatus(isWriting: Boolean) {
        Loger.d(TAG, "setRemoteWritingStatus: $isWriting")
        val value = if (isWriting) {
            3
        } else {
            1
        }
        sharedViewModel.getRemoteInputStatus().value = value
    }

    /**
     * Creates a new bubble only when newAddMsg is true and mLastSendMessage is null. Otherwise it
     * reuses mLastSendMessage, overwrites its text (null becomes "") and marks it SEND_REV_ING. A
     * new bubble requires a non-null visualMessage, or the !! throws.
     */
    private fun addOrReplaceLocalMsg(visualMessage: String?, deleteAfterReply: Boolean = false, newAddMsg: Boolean = true, isImmediately: Boolean = false): AskMessage? {
        var localMsg: AskMessage?
        val isNewMsg = newAddMsg && mLastSendMessage == null

        if (isNewMsg) {
            localMsg = AskChatDataHelper.createClassRoomLocalMessage(visualMessage!!)
            mLastSendMessage = localMsg
        } else {
            localMsg = mLastSendMessage
            localMsg?.content = visualMessage ?: ""
            localMsg?.uiExt?.messageStatus = MessageStatus.MESSAGE_STATUS_SEND_REV_ING
        }
        // deleteAfterReply selects styleType 1, anything else 0. A reused bubble has its style
        // reset on every call.
        if (deleteAfterReply) {
            localMsg?.uiExt?.styleType = 1
        } else {
            localMsg?.uiExt?.styleType = 0
        }

        if (newAddMsg) {
            if (localMsg != null) {
                // Blanks the content and marks the stream done, then gives the full text to
                // StreamMsgUtils with AddOrReplaceLocalMsgListener so the text is written back
                // through uiHandler. This applies only when newAddMsg is true.
                if (isImmediately) {
                    localMsg.content = ""
                    localMsg.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
                    StreamMsgUtils.setStreamText(uiHandler, null, visualMessage!!, 30L, AddOrReplaceLocalMsgListener(localMsg, this, visualMessage))
                }
                // A fresh bubble is added to both lists and delivered as a received message. A
                // reused one is only refreshed in place.
                if (isNewMsg) {
                    appendMessage(localMsg)
                    iChatView?.onRevMessage(mutableListOf(localMsg))
                } else {
                    iChatView?.onRefreshMessage(localMsg, true)
                }
            }
        } else {
            localMsg?.let { iChatView?.onRefreshMessage(it, true) }
        }
        return localMsg
    }

    /**
     * Starts the streaming explanation for one user turn. It marks the step started, shows the
     * bubble, flags remote writing, switches to the thinking state and disables the card menu
     * before calling explain. Results arrive through RequestLlmCallback; failures reach
     * handleRequestLlmError.
     */
    fun requestLLM(asrText: String?, text: String?, visualText: String? = null,
                   latestUserResponse: String? = null,
                   interactionId: String? = null, needDeleteAfterReply: Boolean = false,
                   needAddLocalMsg: Boolean = true, streamSendText: Boolean = false, isFirst: Boolean = false) {

        // Set before any early return, so a deferred or dropped call still leaves audioStepType at
        // LLM_START.
        audioStepType = AUDIO_STEP_LLM_START

        // The deferred copy keeps every argument except isFirst, which is forced to false. A
        // deferred call with no usable text is therefore dropped when it later runs.
        if (hasPauseTtsByFloatUI) {
            pendingLlmRequestTask = Runnable {
                requestLLM(asrText, text, visualText, latestUserResponse, interactionId, needDeleteAfterReply, needAddLocalMsg, streamSendText, false)
            }
            return
        }

        // Any new request clears the mute, so onStepEnd resumes recording after this step.
        muteCurLlmRequest = false

        Loger.d(TAG, "requestLLM asrText: $asrText, text: $text, visualText: $visualText, addLocalMessage: $needDeleteAfterReply")
        val sessionId = sharedViewModel.classroomInfo.value?.sessionId ?: ""
        val retry = sharedViewModel.classroomInfo.value?.restart ?: 0
        val requestType = ClassroomType.XIAO_SI.intValue()
        // The bubble text prefers text, then asrText, then visualText. For example text "" and
        // asrText "hi" gives "hi". Only asrText and text are sent to the server.
        val transcriptTextRealUse = if (!TextUtils.isEmpty(text)) {
            text
        }else if(!TextUtils.isEmpty(asrText)){
            asrText
        }else{
            visualText
        }
        //外部进行拦截，少走逻辑
        if(TextUtils.isEmpty(transcriptTextRealUse) && !isFirst){
            return
        }
        // Marked before sending, so intent results that arrive while this request runs skip the
        // EXPLAIN branch.
        setRemoteWritingStatus(true)

        //底部气泡需要新增文字消息
        val localMsg = addOrReplaceLocalMsg(transcriptTextRealUse, needDeleteAfterReply, needAddLocalMsg, streamSendText)
        // Enables the action_retry click on this bubble.
        localMsg?.uiExt?.supportRetry = true
        trackViewModel.trackRequestLLM(TextUtils.isEmpty(asrText))
        onStepStart()
        sharedViewModel.mExplainStatus.value = NewTopicSharedViewModel.EXPLAIN_THINKING

        //触发流程
        sharedViewModel.isCardMenuEnable.value = false
        sharedViewModel.hasCallLlm = true

        // A new callback replaces the previous one for each request. It captures the bubble, the
        // delete flag and the restart count read above.
        llmStreamCallBack = RequestLlmCallback(localMsg, this, needDeleteAfterReply, retry)

        // A missing classroomInfo sends an empty sessionId, a restart count of 0 and a null
        // defaultSolutionType.
        multiModalHttpManager.explain(sessionId, asrText, text, latestUserResponse, interactionId,
                requestType, retry, sharedViewModel.classroomInfo.value?.defaultSolutionType, llmStreamCallBack)
    }

    fun handleOnResume() {
        // Forwards event 1 to the current stream callback; nothing happens if no request has been
        // made.
        llmStreamCallBack?.onHandleExtEvent(1)
    }

    fun requestIntent(asrText: String?, text: String?) {
        // Returns at once when both inputs are null or empty, so segmentId advances only for real
        // requests, numbering them 1, 2, 3 across the ViewModel's lifetime.
        if (asrText.isNullOrEmpty() && text.isNullOrEmpty()) {
            return
        }
        segmentId++
        val sessionId = sharedViewModel.classroomInfo.value?.sessionId ?: ""
        val sessionType = ClassroomType.XIAO_SI.intValue()
        val interactionId = sharedViewModel.classroomInfo.value?.interactionId ?: ""
        var localMsg: AskMessage? = null
        // Only typed text gets a bubble right away. ASR-only input gets its bubble later from
        // requestLLM, which is why the EXPLAIN branch passes needAddLocalMsg = (localMsg == null).
        if (!TextUtils.isEmpty(text)) {
            localMsg = addOrReplaceLocalMsg(text, deleteAfterReply = false, newAddMsg = true, isImmediately = false)
        }
        multiModalHttpManager.analysisIntent(sessionId, sessionType, asrText, text, interactionId,
                segmentId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                try {
                    // A null response or a false status is ignored without a log. Parse or
                    // handling exceptions are caught and logged.
                    if (responseEntity != null && responseEntity.isStatus) {
                        val fullJsonStr = responseEntity.jsonObject.toString()
                        val intentAnalysisResult = GsonUtils.fromJson(fullJsonStr, IntentAnalysisResult::class.java)
                        if (intentAnalysisResult == null) {
                            Loger.e(TAG, "requestIntent intentAnalysisResult is null")
                            return
                        }
                        // A notice or risk result is acted on only if no explanation has started
                        // yet or it belongs to the same interaction as the last one.
                        val isPreRequestInteractionIdEmpty = mPreRequestLlmInteractionId == null
                        val isSameRequestInteractionId = (mPreRequestLlmInteractionId == intentAnalysisResult.interactionId)
                        val intentType = intentAnalysisResult.intentType
                        if (intentType != null && intentType == LlmIntentType.EXPLAIN.intValue()) {
                            Loger.d(TAG, "开始进入讲题流程")
                            // EXPLAIN is dropped while another explanation request is still
                            // writing.
                            val isRemoteWriting = sharedViewModel.getRemoteInputStatus().value == NewTopicSharedViewModel.REMOTE_INPUT_STATUS_WRITTING
                            if (!isRemoteWriting) {
                                // Clears any notice, records the interaction, stops recording and
                                // TTS, and hides the input before the explanation request starts.
                                onCancelNotice()
                                mPreRequestLlmInteractionId = intentAnalysisResult.interactionId
                                iChatView?.stopRecording()
                                MicrosoftTtsSpeaker.getInstance().stop()
                                mInputVisibleStatusLiveData.value = false
                                requestLLM(asrText, text,
                                        interactionId = intentAnalysisResult.interactionId, latestUserResponse = intentAnalysisResult.latestUserResponse, needDeleteAfterReply = false, needAddLocalMsg = (localMsg == null))
                            } else {
                                Loger.d(TAG, "讲题模型正在working，直接忽略 $mPreRequestLlmInteractionId ${intentAnalysisResult.interactionId}")
                            }
                        } else if (intentType != null && intentType == LlmIntentType.REJECT.intValue()) {
                            // The refusal content is spoken or posted only for a first or matching
                            // interaction. For a typed bubble, the input is shown again when the
                            // panel is collapsed.
                            if (isPreRequestInteractionIdEmpty || isSameRequestInteractionId) {
                                intentAnalysisResult.content?.let {
                                    //拒绝动态插入到对话消息列表
                                    noticeUser(it, true)
                                }
                            }
                            if(localMsg!=null){
                                if (!isExpand()) {
                                    mInputVisibleStatusLiveData.value = true
                                }
                            }
                        } else if (intentType != null && intentType == LlmIntentType.IRRELEVANT.intValue()) {
                            // Tracked as an LLM request with the same flag that requestLLM uses,
                            // although no LLM request is sent.
                            trackViewModel.trackRequestLLM(TextUtils.isEmpty(asrText))
                            Loger.d(TAG, "无关内容，提醒 $mPreRequestLlmInteractionId ${intentAnalysisResult.interactionId}  ${intentAnalysisResult.content}")
                            if (isPreRequestInteractionIdEmpty || isSameRequestInteractionId) {
                                intentAnalysisResult.content?.let {
                                    noticeUser(it, true)
                                }
                            }
                            if(localMsg!=null){
                                if (!isExpand()) {
                                    mInputVisibleStatusLiveData.value = true
                                }
                            }
                        } else if (intentType != null && intentType == LlmIntentType.USER_RISK.intValue()) {
                            Loger.d(TAG, "用户输入敏感词，")
                            if (isPreRequestInteractionIdEmpty || isSameRequestInteractionId) {
                                // Disables retry on the bubble before marking it failed and
                                // switching to the re-input panel.
                                localMsg?.uiExt?.supportRetry = false
                                handleUserRisk(localMsg)
                            } else {
                                Loger.d(TAG, "用户输入敏感词，非第一次请求意图，直接忽略 $mPreRequestLlmInteractionId ${intentAnalysisResult.interactionId}")
                            }
                        }
                        // Stored after every parsed result, including unknown or null intent
                        // types, so the next requestIntent sends this interactionId.
                        sharedViewModel.classroomInfo.value?.interactionId = intentAnalysisResult.interactionId
                    }
                } catch (e: java.lang.Exception) {
                    Loger.e(TAG, "requestIntent onPmSuccess error: " + e.message)
                }
            }
        })
    }

    internal fun onConversationFinish() {
        // Setting END makes onStepEnd hide the input instead of reopening it.
        sharedViewModel.classroomInfo.value?.status = ClassroomStatus.END.intValue()
        mInputVisibleStatusLiveData.value = false
    }

    private fun onCancelNotice() {
        // Removes any pending post of the cancel runnable and clears the shared notice, so
        // observers drop the current notice.
        uiHandler.removeCallbacks(cancelNoticeRunnable)
        sharedViewModel.xiaosiNoticeIntent.value = null
    }

    private fun stopPrePlayer() { //强制停止下一段派发
        MicrosoftTtsSpeaker.getInstance().stop()
    }

    /**
     * With auto-play on, it clears any notice, stops the current speech and speaks the text under
     * a random UUID, using "cn" as the default language. Otherwise it posts a Bundle with keys
     * content and hideSendMsg for an observer to show.
     */
    private fun noticeUser(noticeIntent: String, hideSendMsg: Boolean = false) {
        val classroomInfo = sharedViewModel.classroomInfo.value
        if (classroomInfo == null) {
            Loger.e(TAG, "classroomInfo is null, cannot noticeUser")
            return
        }

        if (streamTopicViewModel.isAutoPlayTTS) {
            onCancelNotice()
            stopPrePlayer()
            MicrosoftTtsSpeaker.getInstance().sayNew(
                    UUID.randomUUID().toString(), noticeIntent,
                    classroomInfo.classroomType, true, classroomInfo.questionLang ?: "cn",
                    classroomInfo.subject, null, NoticeUserSpeakListener(noticeIntent, this, hideSendMsg),
                    NoticeUserPlayTaskListener(noticeIntent))
        } else {
            sharedViewModel.xiaosiNoticeIntent.postValue(Bundle().apply {
                putString("content", noticeIntent)
                putBoolean("hideSendMsg", hideSendMsg)
            })

        }
    }

    /**
     * 重试
     */
    fun requestRetry() {
        // Resends the last bubble's text under the last explained interaction and reuses that
        // bubble. With no last message, the text is "" and requestLLM returns early.
        val text = mLastSendMessage?.content ?: ""
        requestLLM("", text,
                interactionId = mPreRequestLlmInteractionId,
                needDeleteAfterReply = false, needAddLocalMsg = false)
    }

    /**
     * 内容风险重试
     */
    fun requestRisk() {
        // Same as requestRetry, except needAddLocalMsg is true. A bubble is still reused whenever
        // mLastSendMessage exists.
        val text = mLastSendMessage?.content ?: ""
        requestLLM("", text,
                interactionId = mPreRequestLlmInteractionId,
                needAddLocalMsg = true)
    }

    /**
     * 重新调用TTS播放流注意：不能调用回后台操作
     */
    fun bringToForeground() {
        streamTopicViewModel.resume()
    }
    /**
     * 强制中断TTS播放流
     */
    fun bringToBackground() {
        streamTopicViewModel.pause()
    }

    /**
     * Written LLM_START by requestLLM and LLM_END by handleRequestLlmError; the other step
     * constants are not assigned anywhere in the code shown.
     */
    var audioStepType = 0

    companion object {
        val TAG = "TopicXiaosiViewModel"
        const val AUDIO_STEP_IDLE = 0
        const val AUDIO_STEP_ASR = 1
        const val AUDIO_STEP_ASR_END = 2
        const val AUDIO_STEP_LLM_START = 4
        const val AUDIO_STEP_LLM_REV = 5
        const val AUDIO_STEP_LLM_END = 6
        const val AUDIO_STEP_TTS = 8
        const val INPUT_PANEL_TYPE_IDLE = 0
        const val INPUT_PANEL_TYPE_CONTINUE = 1
        const val INPUT_PANEL_TYPE_AUDIO = 4
        const val INPUT_PANEL_TYPE_TEXT = 5
        const val INPUT_PANEL_TYPE_RE_INPUT = 6
        const val INPUT_PANEL_TYPE_CONTINUE_ONLY = 7
    }

    /**
     * Marks the bubble failed, clears remote writing, shows a toast and hides the input. Three
     * seconds later it reopens the input in the re-input panel, a post that onCleared discards if
     * it runs first.
     */
    internal fun handleRequestLlmError(localMsg: AskMessage) {
        audioStepType = AUDIO_STEP_LLM_END
        setRemoteWritingStatus(false)
        localMsg.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_FAILURE
        iChatView?.onRefreshMessage(localMsg, true)
        XesToastUtils.showToast("发送失败")
        mInputVisibleStatusLiveData.value = false
        uiHandler.postDelayed({
            mInputStatusLiveData.value = INPUT_PANEL_TYPE_RE_INPUT
            mInputVisibleStatusLiveData.value = true
        }, 3000L)
        sharedViewModel.mExplainStatus.value = NewTopicSharedViewModel.EXPLAIN_IDLE
        sharedViewModel.isCardMenuEnable.value = true
	}

    private fun getFirstMessage(): AskMessage? {
        val dataList = mAdapter!!.data
        if (dataList.isEmpty()) {
            return null
        }
        return dataList[0]
    }

    private fun resendLastMessage() {
        val lastMessage = mLastSendMessage
        if (lastMessage != null) {
            lastMessage.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_RETRING
            iChatView?.onRefreshMessage(lastMessage, true)

            // 删除同样的消息发送
            if (iChatView != null) {
                val firstMessage = getFirstMessage()
                if (firstMessage != lastMessage) {
                    iChatView?.onDeleteMessage(firstMessage)
                }
            }
            val reqText: String = if (!TextUtils.isEmpty(lastMessage.logicExt.llmContent)) {
                lastMessage.logicExt.llmContent
            } else {
                lastMessage.content!!
            }
            requestLLM("", reqText,
                   needDeleteAfterReply = false, needAddLocalMsg = true)
        }
    }

    /**
     * Without a bubble (ASR-only input), only the toast and the re-input panel appear.
     */
    internal fun handleUserRisk(localMsg: AskMessage? = null) {
        if (localMsg != null) {
            setRemoteWritingStatus(false)
            localMsg.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_FAILURE
            iChatView?.onRefreshMessage(localMsg, true)
        }
        iChatView?.context?.getString(R.string.notice_user_risk)?.let { XesToastUtils.showToast(it) }
        mInputStatusLiveData.value = INPUT_PANEL_TYPE_RE_INPUT
        mInputVisibleStatusLiveData.value = true
    }

	/**
	 * Inserts at the head of both lists so they stay newest-first; a null message is ignored.
	 */
	fun appendMessage(chatMessage: AskMessage?, withAdd2Ui: Boolean = true) {
        chatMessage ?: return
        mCurStepMessages.add(0, chatMessage)
        mAskMessages.add(0, chatMessage)
    }

    /**
     * Removes from both lists and by default tells the view to redraw; a null message is ignored.
     */
    fun removeMessage(chatMessage: AskMessage?, withNotify: Boolean = true) {
        chatMessage ?: return
        mAskMessages.remove(chatMessage)
        mCurStepMessages.remove(chatMessage)
        if (withNotify) {
            iChatView?.onNotifyMessageChanged()
        }
    }

    override fun onCleared() {
        // Cancels the stream callback and stops playback before dropping queued posts and the view
        // reference, so no pending work reaches a detached view.
        super.onCleared()
        llmStreamCallBack?.cancel()
        streamTopicViewModel.stop()
        uiHandler.removeCallbacksAndMessages(null)
        iChatView = null
    }

    override fun stopVoice() {
        // Also stops the shared TTS singleton, which may be speaking a notice.
        super.stopVoice()
        MicrosoftTtsSpeaker.getInstance().stop()
    }

    /**
     * 暂停华丽登场
     */
    internal fun pausePlayer(){
        // Pauses both TTS singletons, so any other user of them is paused as well.
        Loger.d(TAG, "TTTTTJJ  pausePlayer")
        MicrosoftTtsSpeaker.getInstance().pauseTts()  //讲题
        ClassroomTtsSpeaker.getInstance().pauseTts() //华丽登场
    }

    /**
     * 页面暂停，显示分享框之前暂停播放
     */
    fun pausePageBeforeShare(){
        Loger.d(TAG, "TTTTTJJ  pausePageBeforeShare")
        // The flag is set after pausing, so any requestLLM from now on is deferred until
        // resumePageAfterShare.
        pausePlayer()
        hasPauseTtsByFloatUI = true
    }

    /**
     * 重新回到页面，分享成功后恢复播放
     */
    fun resumePageAfterShare() {
        Loger.d(TAG, "TTTTTJJ resumePageAfterShare")
        // The flag is cleared first so that the deferred requestLLM actually sends. If a request
        // is pending, it runs instead of resuming the paused speech.
        hasPauseTtsByFloatUI = false
        val pendingTask = pendingLlmRequestTask
        if(pendingTask!= null){
            Loger.d(TAG, "TTTTTJJ resumePageAfterShare 期间有新的请求，则不恢复播放")
            pendingLlmRequestTask = null
            pendingTask.run()
            return
        }
        MicrosoftTtsSpeaker.getInstance().resumeTts()
        ClassroomTtsSpeaker.getInstance().resumeTts()
    }

}
