/*
 * Consumes one streamed large-model reply for a classroom chat panel and turns it into a chat
 * message plus speak tasks queued on viewModel.streamTopicViewModel. Streamed speaks reach
 * handleStreamDeltaData through onRevSpeakInner, which appends them to one lazily created
 * ExplainInfo and to the text of the shared globalAskMessage. While viewModel.isFirstPreSpeak is
 * set, incoming speaks and the success task are held back. handleCacheSpeak must be called
 * afterwards to replay them in order. Summary, recommendation and error events write into the
 * shared classroomInfo and panel state.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel

import android.text.TextUtils
import com.elbevio.ubiqask.basechat.domain.ref.MsgToolbarStatus
import com.elbevio.ubiqask.basechat.domain.ref.MessageStatus
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.domain.QuestionLangReference
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomType
import com.elbevio.ubiqask.modules.newtopic.domain.ExplainInfo
import com.elbevio.ubiqask.modules.newtopic.domain.Speak
import com.elbevio.ubiqask.modules.newtopic.main.ExplainHttpStreamCallback
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicViewModel
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.utils.TtsCacheUtils
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger

/**
 * 请求大模型的回调处理
 * @param sendMessage 发送的消息
 */
class RequestLlmCallback(
    private val sendMessage: AskMessage?,
    private val viewModel: TopicXiaosiViewModel,
    private val needDeleteAfterReply: Boolean,
    private val restart: Int
) : ExplainHttpStreamCallback(false) {
    /**
     * Holds speaks that arrive while the pre-speak plays. Only handleCacheSpeak empties it,
     * replaying them in arrival order.
     */
    private val cacheSpeakList = mutableListOf<Speak>()

    var taskWhenParagrapStart: (() -> Unit)? = null
    private var completeTask: (() -> Unit)? = null
    /**
     * Checked by onStreamPmSuccess: while true, every non-empty chunk is dropped before it reaches
     * the UI thread.
     */
    private var needInterruptRev: Boolean = false//需要中断数据返回

    var lastUserRisk: String? = null
    var lastLlmRisk: String? = null

    /**
     * Runs the base failure handling first, then reports the error for the sent message. With no
     * sent message, only the base handling runs.
     */
    override fun onPmFailure(error: Throwable, msg: String) {
        super.onPmFailure(error, msg)
        sendMessage?.let {
            viewModel.handleRequestLlmError(it)
        }
    }

    override fun onPmError(responseEntity: ResponseEntity) {
        super.onPmError(responseEntity)
        sendMessage?.let {
            viewModel.handleRequestLlmError(it)
        }
    }

    /**
     * Set by onRevSummarize and onRevSummarizeKnowledge, and cleared once handleSummaryStart gets
     * past its call counter.
     */
    var hasSummary: Boolean = false

    /**
     * Builds a remote reply message in receiving state, with empty rather than null content. It
     * uses the classroom question language, or the default language when no classroom info is
     * loaded. The message is not added to any list here; callers decide that.
     */
    private fun createRemoteMessage2UI(isSummary: Boolean = false): AskMessage {
        val message = AskChatDataHelper.createClassroomXiaosiRemoteMessageById()
        if (message.content.isNullOrEmpty()) {
            message.content = ""
        }
        val lang = viewModel.sharedViewModel.classroomInfo.value?.questionLang
            ?: QuestionLangReference.DEFAULT.value()
        message.lang = lang
        message.uiExt.let {
            it.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
            it.messageStatus = MessageStatus.MESSAGE_STATUS_SEND_REV_ING
            it.streamContentStatus = StreamContentStatus.STREAM_STATUS_RECEIVERING
        }
        // The listener is given this callback, the sent message and the new message, so stream
        // events on that message can reach back into this callback.
        message.logicExt.streamCallback = RemoteMessageStreamListener(
            isSummary,
            viewModel,
            this,
            needDeleteAfterReply,
            sendMessage,
            message
        )
        return message
    }

    /**
     * Created on the first streamed speak and reused for every later one, so one reply forms one
     * question segment. handleStreamDeltaEndData appends the end node to it.
     */
    var mExplainInfo: ExplainInfo? = null//存储当前回复的信息

    /**
     * Replaces a reply with a fixed content speak. An existing llmMessage first has its stream
     * stopped and is removed; then a new message carries the content plus an end node. The new
     * ExplainInfo takes stepIndex from the explain list size (3 segments give stepIndex 3) but is
     * not added to explainList. The toast and input status change happen only when classroom info
     * exists, since the null check returns first.
     */
    fun handleLlmRisk(llmMessage: AskMessage? = null, content: String) {
        llmMessage?.let {
            viewModel.streamTopicViewModel.stop()
            viewModel.removeMessage(it)
        }
        viewModel.setRemoteWritingStatus(false)
        // 3. 创建远端消息
        val message = createRemoteMessage2UI(false)
        // 4. 获取课堂数据
        val classroomInfo = viewModel.sharedViewModel.classroomInfo.value
        if (classroomInfo == null) {
            Loger.e(
                TopicXiaosiViewModel.TAG,
                "classroomInfo is null, cannot handleStreamDeltaData"
            )
            return
        }
        // 5. 创建问题段实例
        val explainInfo = ExplainInfo(
            questionIndex = 0,
            stepIndex = classroomInfo.explainList?.size ?: 0,
            speakList = mutableListOf()
        )
        // Step index of the new speak is the speak count of the last existing segment, or 0 when
        // there is no list or segment.
        val explainIndex = classroomInfo.explainList?.lastOrNull()?.speakList?.size ?: 0
        // 6. 创建回复步骤
        val speakInfo = Speak(null, 0, content, explainIndex, mutableListOf(), mutableListOf())
        val endSpeak = viewModel.streamTopicViewModel.createLastNode()
        // 7. 设置消息内容
        message.content = content
        // The content speak precedes the end node both in the segment list and in the task queue.
        explainInfo.speakList!!.add(speakInfo)
        explainInfo.speakList!!.add(endSpeak)
        viewModel.streamTopicViewModel.addTask(message, explainInfo, speakInfo)
        viewModel.streamTopicViewModel.addTask(message, explainInfo, endSpeak)
        XesToastUtils.showToast("发送失败")
        viewModel.mInputStatusLiveData.value = 6
    }

    /**
     * While the pre-speak plays, the success task is stored and later run by handleCacheSpeak,
     * after the cached speaks. Otherwise it runs at once.
     */
    override fun onPmSuccess(responseEntity: ResponseEntity?) {
        val tempTask = RequestLlmSuccessTask(viewModel, restart, this, sendMessage)
        if (viewModel.isFirstPreSpeak) {
            completeTask = tempTask
        } else {
            tempTask.invoke()
        }
    }

    fun handleSummaryStart() {
        Loger.d(
            TopicXiaosiViewModel.TAG, "handleSummary: hasSummary: $hasSummary " +
                    "$summaryCallCount"
        )
        // The counter is logged before it is raised. The first call only moves it from 0 to 1 and
        // returns; the second and every later call build the summary message.
        summaryCallCount++
        if (summaryCallCount < 2) return
        Loger.d(TopicXiaosiViewModel.TAG, "handleSummary realHandle : hasSummary: $hasSummary")
        hasSummary = false
        // 5. 创建远端消息
        val message = createRemoteMessage2UI(true)
        // 6. 获取课堂数据
        val classroomInfo = viewModel.sharedViewModel.classroomInfo.value
        if (classroomInfo == null) {
            Loger.e(
                TopicXiaosiViewModel.TAG,
                "classroomInfo is null, cannot handleStreamDeltaData"
            )
            return
        }
        // 7. 创建问题段实例
        val explainInfo = ExplainInfo(
            questionIndex = 0,
            stepIndex = 0,
            speakList = mutableListOf()
        )
        val index = classroomInfo.explainList?.lastOrNull()?.speakList?.size ?: 0
        // The summary speak takes its text from classroomInfo.summarize. Its step index is the
        // last segment's speak count, so 4 speaks give index 4.
        val speakInfo = Speak(null, 0, classroomInfo.summarize, index, mutableListOf(), null)
        speakInfo.questionIndex = explainInfo.questionIndex
        speakInfo.stepIndex = index
        explainInfo.speakList!!.add(speakInfo)
        val endSpeak = viewModel.streamTopicViewModel.createLastNode()
        viewModel.streamTopicViewModel.addTask(message, explainInfo, speakInfo)
        viewModel.streamTopicViewModel.addTask(message, explainInfo, endSpeak)
        // 8. 设置消息内容
        message.content = classroomInfo.summarize ?: ""
        // Unlike its ExplainInfo, the summary message is recorded in the classroom message list.
        viewModel.sharedViewModel.classroomInfo.value?.messageList?.add(message)
        val chatView = viewModel.iChatView
        // Summary audio is pre-cached only when a chat view context exists and the current request
        // is not muted.
        if (chatView?.context != null && !viewModel.muteCurLlmRequest) {
            TtsCacheUtils.getInstance()
                .addCacheTask(chatView.context, speakInfo, classroomInfo)
        }
    }

    /**
     * Counts handleSummaryStart calls, so the summary is built only from the second call on.
     */
    private var summaryCallCount = 0


    @MsgToolbarStatus
    var msgEndToolbarStatus: Int = MsgToolbarStatus.TOOLBAR_NONE

    /**
     * Unlocks the card menu and returns explain status and footer to their idle defaults before
     * notifying the chat view.
     */
    fun handleSummaryEnd() {
        viewModel.sharedViewModel.isCardMenuEnable.value = true//卡片菜单可以点击了
        viewModel.sharedViewModel.mExplainStatus.value = NewTopicSharedViewModel.EXPLAIN_IDLE
        viewModel.sharedViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_DEFAULT
        viewModel.iChatView?.onSummaryChange()
    }

    /**
     * Empty chunks are dropped, as is any chunk once needInterruptRev is true. All other chunks
     * are handled on the UI thread through uiHandler.
     */
    override fun onStreamPmSuccess(responseData: String) {
        if (TextUtils.isEmpty(responseData) || needInterruptRev) {
            return
        }
        viewModel.uiHandler.post {
            onStreamPmSuccessInUiThread(responseData)
        }
    }

    var globalAskMessage: AskMessage? = null
    /**
     * The message id may arrive before or after the first speak. Either way, globalAskMessage is
     * created once and reused, and only its id is set here.
     */
    override fun onRevMessageId(messageId: String) {
        if (globalAskMessage == null) {
            globalAskMessage = createRemoteMessage2UI(false)
        }
        globalAskMessage?.messageId = messageId
    }

    /**
     * During the pre-speak, later steps are only cached, so they are not interleaved with the
     * pre-speak speaks that onRevPreSpeak queues directly.
     */
    override fun onRevSpeak(speakInfo: Speak) {
        //预讲播报期间需要缓存后续请求生成的step
        if (viewModel.isFirstPreSpeak) {
            cacheSpeakList.add(speakInfo)
            return
        }
        onRevSpeakInner(speakInfo)
    }

    /**
     * Replays held speaks in arrival order and then runs the completion task deferred by
     * onPmSuccess. With an empty cache only completeTask runs.
     */
    fun handleCacheSpeak() {
        if (cacheSpeakList.isNotEmpty()) {
            cacheSpeakList.forEach {
                onRevSpeakInner(it)
            }
            cacheSpeakList.clear()
        }
        // completeTask is cleared before it runs, so a repeat call, or one made from inside the
        // task, does not run it again.
        val task = completeTask
        completeTask = null
        task?.invoke()
    }

    /**
     * Sets the audio step type and makes sure the shared reply message exists before the speak is
     * added. onRevPreSpeak also calls this directly, bypassing the cache.
     */
    private fun onRevSpeakInner(speakInfo: Speak) {
        viewModel.audioStepType = 5
        if (globalAskMessage == null) {
            globalAskMessage = createRemoteMessage2UI(false)
        }
        val chatMessage = globalAskMessage!!
        handleStreamDeltaData(chatMessage, speakInfo)
    }

    /**
     * Appends one speak to the current segment, adds its text to the message and queues it for
     * playback.
     */
    private fun handleStreamDeltaData(chatMessage: AskMessage, speakInfo: Speak) {
        // 2. 获取课堂数据
        val classroomInfo = viewModel.sharedViewModel.classroomInfo.value
        if (classroomInfo == null) {
            Loger.e(
                TopicXiaosiViewModel.TAG,
                "classroomInfo is null, cannot handleStreamDeltaData"
            )
            return
        }
        // 3. 获取或创建问题实例（explainInfo）
        val needAudition = mExplainInfo != null
        // On the first speak, the segment is created with questionIndex equal to the current
        // segment count (2 existing segments give 2) and appended to explainList. needAudition is
        // read before this, so it is false only for the first speak, and only later speaks get
        // their audio pre-cached.
        if (mExplainInfo == null) {
            // 如果是第一次添加，创建问题实例
            mExplainInfo = ExplainInfo(
                questionIndex = (classroomInfo.explainList?.size ?: 0),
                stepIndex = 0,
                speakList = mutableListOf()
            )
            classroomInfo.explainList?.add(mExplainInfo!!)
            val sendMessage = this.sendMessage
            // Messages are recorded only for the XIAO_SI classroom type and only on the first
            // speak. The sent message is recorded unless its styleType is 1, and the reply unless
            // that first speak is a welcome speak.
            if (classroomInfo.classroomType == ClassroomType.XIAO_SI.intValue()) {
                if (sendMessage != null) {
                    if (sendMessage.uiExt.styleType != 1) {
                        classroomInfo.messageList?.add(sendMessage)
                    }
                }
                if (!speakInfo.isWelcome) {
                    classroomInfo.messageList?.add(chatMessage)
                }
            }
        }
        // The segment was just added to explainList, so this is normally its own speak count
        // before the add, giving 0, 1, 2 in order. With a null explainList it stays 0.
        val index = classroomInfo.explainList?.lastOrNull()?.speakList?.size ?: 0
        // 4. 填充 Speak 信息
        val currentSpeakInfo = mExplainInfo!!.apply {
            speakInfo.questionIndex = questionIndex
            speakInfo.stepIndex = index
            speakInfo.needMuteTask = viewModel.muteCurLlmRequest
            speakList!!.add(speakInfo)
        }
        // 5. 更新消息内容
        chatMessage.content = chatMessage.content.plus(speakInfo.speak.orEmpty())

        // 6. 触发任务执行
        viewModel.streamTopicViewModel.addTask(
            chatMessage,
            currentSpeakInfo,
            speakInfo
        )

        if (needAudition) {
            val chatView = viewModel.iChatView
            if (chatView?.context != null && !viewModel.muteCurLlmRequest) {
                TtsCacheUtils.getInstance()
                    .addCacheTask(chatView.context, speakInfo, classroomInfo)
            }
        }
    }

    /**
     * Queues the closing node on the current segment. With no segment, meaning no speak was
     * received, it instead ends the step on the view model and logs a warning.
     */
    fun handleStreamDeltaEndData(chatMessage: AskMessage) {
        val speakInfo = viewModel.streamTopicViewModel.createLastNode()
        if (mExplainInfo != null) {
            viewModel.streamTopicViewModel.addTask(
                chatMessage,
                mExplainInfo!!,
                speakInfo
            )
        } else {
            viewModel.onStepEnd()
            Loger.w(
                TopicXiaosiViewModel.TAG,
                "explainInfo is null, 可能是数据格式错误."
            )
        }
    }

    /**
     * The status change and UI notification are posted to the UI thread, and chatMessage must be
     * non-null when that block runs.
     */
    fun noticeMsgEnd(chatMessage: AskMessage?) {
        viewModel.uiHandler.post {
            chatMessage!!.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_SEND_REV_DONE
            chatMessage.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
            viewModel.iChatView?.onRevStreamMessage(chatMessage)
        }
    }

    /**
     * Event 1 unmutes the current request, but only while the pre-speak is playing.
     */
    override fun onHandleExtEvent(event: Int) {
        if (event == 1) {
            if (viewModel.isFirstPreSpeak) {
                viewModel.muteCurLlmRequest = false
            }
        }
    }

    override fun onActionUrl(url: String) {
        viewModel.iChatView?.loadActionUrl(url)
    }

    /**
     * Marks the pre-speak as started even when content is empty, so later speaks and the success
     * task are held until handleCacheSpeak. Non-empty text is split into welcome speaks queued
     * directly, followed by an end node.
     */
    override fun onRevPreSpeak(contentParam: String) {
        viewModel.isFirstPreSpeak = true
        Loger.d(NewTopicViewModel.TAG, "onRevPreSpeak: $contentParam")
        if (TextUtils.isEmpty(contentParam)) return
        val split = NewTopicViewModel.splitLongText(contentParam)
        split.forEach {
            val speakInfo = Speak(null, 0, it, 0, null, null).apply {
                this.isWelcome = true
            }
            onRevSpeakInner(speakInfo)
        }
        onRevSpeakInner(viewModel.streamTopicViewModel.createLastNode())
    }

    override fun onRevText(content: String) {
    }

    override fun onRevSimilar(content: String) {
    }

    /**
     * Both summary handlers store their text on the classroom, finish the conversation and set
     * hasSummary.
     */
    override fun onRevSummarizeKnowledge(content: String) {
        val classroomInfo = viewModel.sharedViewModel.classroomInfo.value
        classroomInfo?.summarizeKnowledge = content
        viewModel.onConversationFinish()
        hasSummary = true
    }

    override fun onRevSummarize(content: String) {
        val classroomInfo = viewModel.sharedViewModel.classroomInfo.value
        classroomInfo?.summarize = content
        viewModel.onConversationFinish()
        hasSummary = true
    }

    override fun onRevRecommend(content: String) {
        if (TextUtils.isEmpty(content)) {
            Loger.e(NewTopicViewModel.TAG, "onRevRecommend content is empty")
            return
        }
        // The content is parsed as a JSON array of strings. It replaces the classroom
        // recommendations only when classroom info is loaded.
        val questionList = GsonUtils.fromJson(content, Array<String>::class.java).toMutableList()
        val classroomInfo = viewModel.sharedViewModel.classroomInfo.value
        classroomInfo?.recommendQuestion = questionList
    }

    override fun onRevUserRisk(content: String) {
    }

    override fun onRevLlmRisk(content: String) {
    }

    /**
     * Shows the error text and returns the panel to an idle, input-ready state: the card menu is
     * re-enabled and the input is shown.
     */
    override fun onRevError(content: String) {
        XesToastUtils.showToast(content)
        viewModel.audioStepType = 6
        viewModel.setRemoteWritingStatus(false)
        viewModel.sharedViewModel.mExplainStatus.value = NewTopicSharedViewModel.EXPLAIN_IDLE
        viewModel.sharedViewModel.isCardMenuEnable.value = true
        viewModel.mInputVisibleStatusLiveData.value = true
        viewModel.mInputStatusLiveData.value = 7
    }
}
