/*
 * Runs a question-explanation chat: user text becomes a local message, every message record is
 * saved through a one-at-a-time queue, and each answer starts as an empty remote record whose
 * returned mid keys a streamed model request. The stream callback reads "event:", "id:" and
 * "data:" lines and grows a placeholder answer, holding characters back until the LaTeX stays
 * closed, then persists the final text and may add recommended questions. UI changes go through a
 * main-thread handler and are skipped once the chat view is gone. Session ids, topic parameters
 * and conversation state live in the shared view model; setView or initPresenterByExt, and
 * setAdapter, must run before the rest.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import android.content.Context
import android.net.Uri
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.domain.ref.MessageStatus
import com.elbevio.ubiqask.basechat.chat.domain.InputPromptMessage
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.chat.domain.wss.rich.AttachmentsDTO
import com.elbevio.ubiqask.basechat.chat.event.ChatOptionEvent
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.basechat.domain.ref.MsgToolbarStatus
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils
import com.elbevio.ubiqask.basechat.utils.ReportJumpUtils
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.AskMessageDecorator
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.AskVideoBean
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.elbevio.ubiqask.modules.topic.domain.QuestionType
import com.elbevio.ubiqask.modules.topic.domain.UType
import com.elbevio.ubiqask.modules.topic.utils.StreamMsgUtils
import com.elbevio.ubiqask.modules.topic.view.IAskXiaolaiChatView
import com.elbevio.ubiqask.modules.topic.view.IXiaolaiExplainView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.elbevio.ubiqask.modules.topic.viewmodel.AskMessageTtsPresenter
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.evrirex.common.business.JumpBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.config.AppConfig
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.network.XesNetworkUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import com.evrirex.parentsmeeting.module.videoplayer.media.AppAloneVideoActivity

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList
import java.util.Optional
import java.util.Queue
import java.util.regex.Pattern

import kotlin.math.min

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class AskXiaolaiChatPresenter : IAskXiaolaiChatPresenter {
    /**
     * Created on the first setView or initPresenterByExt call and kept afterwards; every network
     * call dereferences it with !!, so one of those two must run first.
     */
    private var mChatHttpManager: AskHttpManager? = null

    /**
     * Supplies psId, csId, topic parameters, conversation info and question settings; most methods
     * dereference it with !!, so it must be set before any request.
     */
    internal var mSharedViewModel: AskSharedViewModel? = null
    /**
     * Set to null by destroy; callbacks check it before touching the UI, so a response that
     * arrives after destroy does not reach the list.
     */
    internal var iChatView: IAskXiaolaiChatView? = null
    /**
     * Set only by initPresenterByExt and used only for the tts_start and tts_stop actions.
     */
    private var iExplainView: IXiaolaiExplainView? = null

    /**
     * Replaced with a new instance on every setView call; the methods that use it with !! need
     * setView to have run.
     */
    private var mTtsPresenter: AskMessageTtsPresenter? = null
    /**
     * Stream and record callbacks post list changes here; the pending placeholder insertion is
     * tagged NEW_DELAY_MESSAGE so failure paths can cancel it.
     */
    private val uiHandler = AppMainHandler.createMainHandler()
    /**
     * FIFO of record parameter maps waiting for addMessageRecord; the head stays in the queue
     * while its request is in flight and is polled only when that request completes.
     */
    internal val mMessageQueue: Queue<MutableMap<String, Any?>> = LinkedList()
    /**
     * True while a record request is in flight, so addMessageRecordInner only enqueues instead of
     * starting a second submission chain.
     */
    private var hasSubmittingRecord = false

    /**
     * Items are inserted at index 0 and the code reads index 0 as the latest message
     * (getFirstMessage, resetLastRevMessageToolbar, doJoinConv's reverse).
     */
    private var mAdapter: BaseProviderMultiAdapter<AskMessage>? = null

    /**
     * False until fillConversationHistoryRecords has run; it decides whether addRemoteStepMessage
     * inserts at the front or appends.
     */
    private var hasInit = false

    /**
     * Holds only the stream callback of the latest answer request; each request replaces it, so
     * destroy and destroyImmediately cancel only that one.
     */
    private var httpStreamCallBack: HttpStreamCallBack? = null

    /**
     * The view must be non-null when the HTTP manager is still missing, because its context is
     * read with !!; a fresh TTS presenter is bound to the shared view model on every call.
     */
    override fun setView(iChatView: IAskXiaolaiChatView?, sharedViewModel: AskSharedViewModel?) {
        this.iChatView = iChatView
        mSharedViewModel = sharedViewModel
        if (mChatHttpManager == null) {
            mChatHttpManager = AskHttpManager(iChatView!!.context)
        }

        mTtsPresenter = AskMessageTtsPresenter().also {
            it.setView(mSharedViewModel)
        }
    }

    /**
     * Entry point for the explain view without a chat view; it sets the model, the explain view
     * and the HTTP manager but creates no TTS presenter.
     */
    override fun initPresenterByExt(
        context: Context,
        sharedViewModel: AskSharedViewModel?,
        view: IXiaolaiExplainView?
    ) {
        mSharedViewModel = sharedViewModel
        iExplainView = view
        if (mChatHttpManager == null) {
            mChatHttpManager = AskHttpManager(context)
        }
    }

    override fun setAdapter(chatAdapter: BaseProviderMultiAdapter<AskMessage>?) {
        mAdapter = chatAdapter
    }

    /**
     * Reads the current value of the shared conversation LiveData, so it is null until that value
     * is posted or when no model is set.
     */
    override val conversationInfo: AskSimpleConvInfo?
        get() = mSharedViewModel?.conversationInfo?.value

    /**
     * Cancels the running stream and drops the chat view; TTS playback and the record queue are
     * left as they are.
     */
    override fun destroy() {
        Loger.d(TAG, "destroy")
        httpStreamCallBack?.cancel()
        iChatView = null
    }

    /**
     * Stops and clears TTS as well as cancelling the stream, but keeps the view reference, unlike
     * destroy.
     */
    override fun destroyImmediately() {
        mTtsPresenter?.let {
            it.stopVoice()
            it.clear()
        }
        httpStreamCallBack?.cancel()
    }

    /**
     * Builds the adapter's click listener; every callback routes back into this presenter, and the
     * overloads are picked by how much context the adapter item passes.
     */
    override fun createChatAdapterItemClickListener(): IAskChatAdapterItemClickListener<AskMessage> {
        return object : IAskChatAdapterItemClickListener<AskMessage> {
            override fun onItemChildClickListener(action: String, askMessage: AskMessage) {
                // Actions are matched by their string keys; a key that matches no branch falls to
                // the empty else and is ignored.
                when (action) {
                    "action_data_changed" -> iChatView?.scrollToHeader()

                    "tts_start" -> iExplainView?.onChatMsgClick(askMessage, true)

                    "action_knowledge_ref" -> iChatView?.onCenterMessage(
                        askMessage.tags!![0].fromMid, 100
                    )

                    "tts_stop" -> iExplainView?.onChatMsgClick(askMessage, false)

                    "action_continue" -> {
                        // Playback is stopped first so the old answer does not keep speaking over
                        // the continued one.
                        if (mTtsPresenter != null) {
                            stopAllAudio()
                        }
                        // The topic type doubles as the llmType; when the topic param value or its
                        // topicType is null, no continue request is sent.
                        val topicParam = mSharedViewModel!!.topicParamMutableLiveData!!.value
                        topicParam?.topicType?.let {
                            val continueUType = UType.CONTINUE.intValue()
                            val context = iChatView?.context

                            val realMessage = ResUtils.getString(
                                context, R.string.message_continue_real
                            )
                            // The visual string is what the user sees as their bubble, while the
                            // real string is stored as llmContent and sent to the model.
                            requestMessage(
                                it, 1, continueUType,
                                ResUtils.getString(context, R.string.message_continue_visual), realMessage, null
                            )
                        }
                    }

                    "feedback_illegal_message" -> iChatView?.let {
                        // The report page needs a context, so nothing happens after the view is
                        // detached.
                        val context = it.context
                        context?.let { ctx ->
                            ReportJumpUtils.jumpToReport(ctx, mSharedViewModel!!.psId, askMessage.mid)
                        }
                    }

                    "scroll_to_bottom" -> iChatView?.scrollToHeaderMust()

                    "action_retry" -> {
                        // Only the user's own text bubbles can be retried, and not while
                        // sendEnable is false; a null sendEnable value does not block the retry.
                        if (askMessage.uiExt.showType == ChatMessageType.TYPE_MINE_TEXT) {
                            val isEnable = mSharedViewModel?.sendEnable?.value
                            if (isEnable == false) {
                                Loger.d(TAG, "send is not enable, 当前正在输出")
                                return
                            }
                            retrySendMsg(askMessage)
                        }
                    }

                    else -> {}
                }
            }

            /**
             * Variant carrying a part index; it is blocked while the remote side is writing or the
             * chat has ended, with a toast for each case.
             */
            override fun onItemChildClickListener(action: String, askMessage: AskMessage, partIndex: Int) {
                if (mSharedViewModel?.isRemoteWriting == true) {
                    XesToastUtils.showToast(
                        ResUtils.getString(
                            iChatView?.context,
                            R.string.text_writing_tips
                        )
                    )
                    return
                }
                if (mSharedViewModel?.isChatTerminate == true) {
                    XesToastUtils.showToast(
                        ResUtils.getString(
                            iChatView?.context,
                            R.string.text_create_chat_tips
                        )
                    )
                    return
                }
                if (action == "feedback_question") {
                    try {
                        val questionList = askMessage.questionAnswerDTOList
                        // Picks the question of the tapped part; a partIndex beyond the list
                        // throws inside the try and ends in the log below, so no feedback is sent.
                        var questionId: String? =
                            if (questionList != null && questionList.isNotEmpty()) questionList[partIndex].questionId else ""
                        if (TextUtils.isEmpty(questionId)) {
                            // 取不到题目 ID 时使用会话的题目 ID
                            questionId = mSharedViewModel!!.conversationInfo.value?.questionId
                        }
                        // With neither a part nor a conversation question id there is nothing to
                        // report, so the request is skipped.
                        if (TextUtils.isEmpty(questionId)) {
                            return
                        }
                        val psId = mSharedViewModel!!.psId
                        feedbackQuestion(psId, questionId)
                    } catch (e: Exception) {
                        Loger.e("反馈错误", e)
                    }
                }
            }

            override fun onItemChildClickListener(
                action: String, askMessage: AskMessage, partIndex: Int, obj: Any
            ) {
                // Variant carrying an extra object; both branches act only when that object is an
                // AskLabel.
                when (action) {
                    "action_knowledge" -> {
                        // While retelling is required, knowledge tags are not pushed into the
                        // input.
                        if (mSharedViewModel!!.isNeedRetell) return
                        if (obj is AskLabel) {
                            mSharedViewModel!!.inputKnowledgeTag.value = obj
                        }
                    }

                    "action_video" -> if (obj is AskLabel) requestPlayVideo(obj)
                }
            }

            override fun onItemChildTranslateClickListener(
                action: String,
                chatMessage: AskMessage,
                view: View
            ) {
            }

            /**
             * Long press is handed to the view, which positions the popup from the touch point.
             */
            override fun onItemLongClickListener(
                contentView: View, popupWindow: PopupWindow, touchDownY: Int, data: AskMessage
            ) {
                iChatView?.popupWindowScroll(contentView, popupWindow, touchDownY, data)
            }

            /**
             * Guards run in order: remote writing, terminated chat, then network availability,
             * each showing its own toast and returning.
             */
            override fun onOptionMoreClickListener(content: String, quickUuid: String) {
                if (mSharedViewModel?.isRemoteWriting == true) {
                    XesToastUtils.showToast(
                        ResUtils.getString(
                            iChatView?.context,
                            R.string.text_writing_tips
                        )
                    )
                    return
                }
                if (mSharedViewModel?.isChatTerminate == true) {
                    XesToastUtils.showToast(
                        ResUtils.getString(
                            iChatView?.context,
                            R.string.text_create_chat_tips
                        )
                    )
                    return
                }
                if (!XesNetworkUtils.isNetworkAvailable(ContextManager.getContext())) {
                    XesToastUtils.showToast("当前网络不可用，请稍后重试")
                    return
                }
            }

            override fun onQuickMessageChanged(messages: MutableList<InputPromptMessage>?) {

            }

            /**
             * Uses the same two guards as the option-more path, then posts an empty
             * ChatOptionEvent on the default EventBus; the attachment and card level are not
             * placed in the event.
             */
            override fun onOptionChildClickListener(
                attachmentsDTO: AttachmentsDTO,
                cardLevel: String
            ) {
                if (mSharedViewModel?.isRemoteWriting == true) {
                    XesToastUtils.showToast(
                        ResUtils.getString(
                            iChatView?.context,
                            R.string.text_writing_tips
                        )
                    )
                    return
                }
                if (mSharedViewModel?.isChatTerminate == true) {
                    XesToastUtils.showToast(
                        ResUtils.getString(
                            iChatView?.context,
                            R.string.text_create_chat_tips
                        )
                    )
                    return
                }
                EventBus.getDefault().post(ChatOptionEvent())
            }

            /**
             * The generic parameters are cast to the AskMessage type; an evaObj of 6 goes to step
             * feedback (feedback type 6), any other value to submitEvaluate.
             */
            override fun onEvaluateOptionClick(params: EvaluateParams<*>?) {
                @Suppress("UNCHECKED_CAST")
                val evaluateParams = params as EvaluateParams<AskMessage>?
                evaluateParams?.let {
                    if (it.evaObj == 6) {
                        feedbackStep(it)
                    } else {
                        submitEvaluate(it)
                    }
                }
            }

            /**
             * The study prompt is shown only when the remote input status is not 3 and no input
             * suggestions are showing; either condition returns early.
             */
            override fun onShowStudyPromptPop() {
                Loger.d(TAG, "收到显示事件 === ")
                if (mSharedViewModel!!.remoteInputStatus.value != null) {
                    val status = mSharedViewModel!!.remoteInputStatus.value as Int?
                    if (status != null && status == 3) {
                        // 后端正在流式输出，不显示
                        Loger.d(TAG, "收到显示事件  但是正在流式输入中 ")
                        return
                    }
                }
                if (mSharedViewModel!!.inputSuggestions.value != null) {
                    val messages = mSharedViewModel!!.inputSuggestions.value
                    if (messages != null && messages.size > 0) {
                        // 正在显示快捷消息显示中
                        Loger.d(TAG, "收到显示事件  但是正在显示快捷消息显示中；；； ")
                        return
                    }
                }
                mSharedViewModel!!.showStudyPrompt!!.value = true
            }

            /**
             * A link containing the home-page route, while a chat view is attached, clears
             * chatUuidParams instead of navigating; any other non-empty link is opened through
             * JumpBll.
             */
            override fun onLinkClick(link: String) {
                if (TextUtils.isEmpty(link)) return
                if (link.contains("xesaitutor://xrsApp?m=gpthome/main")) {
                    if (iChatView != null) {
                        mSharedViewModel!!.chatUuidParams.setValue("")
                        return
                    }
                }
                JumpBll.getInstance(ContextManager.getContext()).startMoudle(Uri.parse(link))
            }
        }
    }

    /**
     * 点击推荐问题
     */
    private fun clickRecommendQuestion(showMsg: CharSequence, sendMsg: CharSequence) {
        // Removes every recommend bubble still in the list before sending the picked question with
        // llmType 1, type 1 and the RECOMMEND_QUESTION uType.
        iChatView?.let {
            // 找出之前的推荐消息列表
            val oldMsgList = mAdapter!!.data
            val delMessageList: MutableList<AskMessage> = ArrayList()
            for (message in oldMsgList) {
                if (message.uiExt.showType == ChatMessageType.TYPE_REMOTE_RECOMMEND) {
                    delMessageList.add(message)
                }
            }
            it.onDeleteContinueMessages(delMessageList)
        }
        requestMessage(1, 1, UType.RECOMMEND_QUESTION.intValue(), showMsg, sendMsg, null)
    }

    /**
     * A null question type counts as non-SOLVE, so the message is marked as still receiving; SOLVE
     * messages keep their stream status unchanged.
     */
    private fun fillStepMsgStreamStatus(chatMessage: AskMessage) {
        val questionType = mSharedViewModel?.questionType
        if (null == questionType || QuestionType.SOLVE.intValue() != questionType) {
            // 非解题类型时，标记步骤流的内容状态
            chatMessage.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_RECEIVERING
        }
    }

    /**
     * Shorthand that sends plain text with type 1 and the TEXT uType.
     */
    fun requestMessage(llmType: Int, showMsg: CharSequence?, sendMsg: CharSequence?, tags: List<AskLabel>?) {
        requestMessage(llmType, 1, UType.TEXT.intValue(), showMsg, sendMsg, tags)
    }

    /**
     * Returns the latest message (index 0), or null for an empty list.
     */
    private fun getFirstMessage(): AskMessage? {
        val oldMsgList = mAdapter!!.data
        return if (oldMsgList.size == 0) null else oldMsgList[0]
    }

    /**
     * 重置最近几条远端消息的操作按钮
     */
    private fun resetLastRevMessageToolbar() {
        // Looks at the four newest items at most and skips the user's text bubbles. The first
        // non-user item is always set to no toolbar and refreshed; later ones are refreshed only
        // if they still show a toolbar. Example: [mine, A, B, mine] forces A to NONE, refreshes B
        // only if it had a toolbar, and skips index 3.
        iChatView?.let {
            // 找出之前的消息列表
            val oldMsgList = mAdapter!!.data
            val size = min(4, oldMsgList.size)
            var first = true
            for (i in 0..<size) {
                if (oldMsgList[i].uiExt.showType.intValue() == ChatMessageType.TYPE_MINE_TEXT.intValue()) continue
                val chatMessage = oldMsgList[i]
                if (chatMessage != null) {
                    if (first) {
                        chatMessage.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
                        iChatView!!.onRefreshMessage(chatMessage, true)
                    } else {
                        // 非空状态进行重置
                        if (chatMessage.uiExt.bottomToolbarStatus != MsgToolbarStatus.TOOLBAR_NONE) {
                            chatMessage.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
                            iChatView!!.onRefreshMessage(chatMessage, true)
                        }
                    }
                }
                // This is reached only for non-user items, because user text bubbles hit continue
                // above, so "first" stays true until the first remote item is handled.
                first = false
            }
        }
    }

    /**
     * Clears the previous answer mid so the stream parameters can never reuse it. A non-empty
     * showMsg creates and records a local bubble first and starts the answer only after that
     * record reports success; an empty showMsg (the retry path) records nothing and uses the
     * latest list item as the local reference.
     */
    fun requestMessage(llmType: Int, type: Int, uType: Int, showMsg: CharSequence?, sendMsg: CharSequence?, tags: List<AskLabel>?) {
        mLastRemoteMsgId = null
        if (!TextUtils.isEmpty(showMsg)) {
            // The bubble shows showMsg while llmContent keeps sendMsg, which is what the model
            // receives; for example, continue shows the visual string but sends the real one.
            val finalSendMessage = AskChatDataHelper.createLocalMessage(showMsg!!)
            finalSendMessage.tags = tags
            if (sendMsg != null) {
                finalSendMessage.logicExt.llmContent = sendMsg.toString()
            }
            addLocalMessageRecord(
                showMsg.toString(), 1, uType, tags,
                object : HttpCallBack() {
                    override fun onPmSuccess(responseEntity: ResponseEntity?) {
                        // The bubble is shown whether or not the record succeeded, but only a true
                        // status goes on to request the answer.
                        addSendMessage(finalSendMessage)
                        resetLastRevMessageToolbar()
                        if (responseEntity!!.isStatus()) {
                            requestMessageInner(finalSendMessage, llmType, type, sendMsg)
                        }
                    }

                    override fun onPmFailure(error: Throwable?, msg: String) {
                        super.onPmFailure(error, msg)
                        addSendMessage(finalSendMessage)
                        XesToastUtils.showToast(msg)
                    }

                    override fun onPmError(responseEntity: ResponseEntity?) {
                        super.onPmError(responseEntity)
                        addSendMessage(finalSendMessage)
                        // For business codes 1100 and 1200, a list of more than 6 items loses the
                        // new bubble, while a shorter list keeps it in the retry state; the error
                        // text is shown when present.
                        if (responseEntity!!.businessCode == 1100 || responseEntity.businessCode == 1200) {
                            if (iChatView != null) {
                                if (mAdapter!!.data.size > 6) {
                                    iChatView!!.onDeleteMessage(finalSendMessage)
                                } else {
                                    finalSendMessage.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_RETRY
                                    iChatView!!.onRefreshMessage(finalSendMessage, true)
                                }
                                if (responseEntity.errorMsg != null) {
                                    XesToastUtils.showToast(responseEntity.errorMsg)
                                }
                            }
                        }
                    }
                }
            )
        } else {
            resetLastRevMessageToolbar()
            requestMessageInner(getFirstMessage(), llmType, type, sendMsg)
        }
    }

    /**
     * First saves an empty remote record whose response carries the answer's mid; only after a
     * true-status reply does it store that mid and start the streamed request, and every failure
     * marks the local message as failed.
     */
    fun requestMessageInner(
        finalSendMessage: AskMessage?, llmType: Int, type: Int, sendMsg: CharSequence?
    ) {
        addEmptyRemoteMessageRecord(
            getRealLLmType(llmType), type,
            object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    if (responseEntity!!.isStatus()) {
                        val jsonObject = responseEntity.jsonObject as JSONObject
                        // optString returns an empty string when "mid" is missing, so the stream
                        // would then be sent with an empty mid.
                        mLastRemoteMsgId = jsonObject.optString("mid")
                        requestMessageInner(llmType, type, sendMsg, finalSendMessage)
                    }
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    super.onPmError(responseEntity)
                    handleRequestError(finalSendMessage)
                }

                override fun onFailure(url: String, error: Exception?, msg: String) {
                    super.onFailure(url, error, msg)
                    handleRequestError(finalSendMessage)
                }

                override fun onPmFailure(error: Throwable?, msg: String) {
                    super.onPmFailure(error, msg)
                    handleRequestError(finalSendMessage)
                }
            }
        )
    }

    /**
     * Asks for the videos of a knowledge tag in this session; the response is used only to log
     * each video_id in debug builds, and a response that is not a JSONArray returns early.
     */
    private fun getTagVideosById(askMessage: AskMessage, askLabel: AskLabel) {
        val tagName = askLabel.content
        if (TextUtils.isEmpty(tagName)) {
            return
        }
        val msgId = askMessage.mid
        val csId = mSharedViewModel!!.csId
        mChatHttpManager!!.requestKnowledgeVideos(
            csId, tagName, object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    val jsonArray = responseEntity!!.jsonObject as? JSONArray ?: return
                    for (i in 0..<jsonArray.length()) {
                        val videoObject = jsonArray.optJSONObject(i) ?: continue
                        val videoId = videoObject.optString("video_id")
                        if (AppConfig.DEBUG) {
                            Loger.d(TAG, "getTagVideosById:$msgId $videoId")
                        }
                    }
                }
            }
        )
    }

    /**
     * Creates the placeholder answer bound to the mid saved from the empty remote record, in the
     * receiving state with no toolbar, and schedules its insertion; the instance is returned at
     * once so the stream can fill it before it appears.
     */
    private fun addRemoteMessage2UI(content: String, isReActive: Boolean): AskMessage {
        val remoteMessage = AskChatDataHelper.createRemoteSolveTopicMessageById(content, mLastRemoteMsgId)
        remoteMessage.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
        remoteMessage.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_SEND_REV_ING
        if (iChatView != null) {
            val messageList: MutableList<AskMessage> = ArrayList()
            messageList.add(remoteMessage)
            notifyRevStreamHeaderMessages(messageList)
        }
        return remoteMessage
    }

    /**
     * Insertion waits 500 ms under the NEW_DELAY_MESSAGE code so an error that arrives first can
     * cancel it with removeMessages before anything is added; the runnable becomes the message
     * callback, then inserts at index 0 and scrolls to the header.
     */
    private fun notifyRevStreamHeaderMessages(messageList: List<AskMessage>) {
        val runnable = Runnable {
            if (iChatView != null) {
                mAdapter!!.addData(0, messageList)
                iChatView!!.scrollToHeader()
            }
        }
        val msg = Message.obtain(uiHandler, runnable)
        msg.what = NEW_DELAY_MESSAGE
        uiHandler.sendMessageDelayed(msg, 500)
    }

    /**
     * 请求小来
     */
    private fun requestMessageInner(
        llmType: Int,
        type: Int,
        sendMsg: CharSequence?,
        localMessage: AskMessage?
    ) {
        // Streams the answer for an already-recorded mid. The callback's fields hold the state of
        // this one answer, and the request parameters are built only after the callback exists.
        val topicParamMutableLiveData = mSharedViewModel!!.topicParamMutableLiveData
        // Example: topicType 2 with status not END gives true, so the finished answer gets
        // continue and feedback buttons; any other combination gives feedback only.
        // conversationInfo must be non-null here.
        val isReActive = topicParamMutableLiveData!!.value!!.topicType == 2 &&
                mSharedViewModel!!.conversationInfo!!.value!!.status != AskConvStatus.END
            .intValue()
        val conversationStatus = topicParamMutableLiveData.value!!.topicType
        val conversationInfo = mSharedViewModel!!.conversationInfo.value
        Loger.d(TAG, "requestMessageInner:$isReActive $conversationStatus ${conversationInfo!!.status}")
        // 直接标记远程已发送消息
        iChatView?.let {
            it.onRemoteWritingStatus(true)
        }

        val remoteMessage = addRemoteMessage2UI("", isReActive)
        // localMessage must be non-null; it links the answer back to the question bubble through
        // its UUID.
        remoteMessage.refMsgUUID = localMessage!!.messageUuid
        httpStreamCallBack = object : HttpStreamCallBack(false) {
            // Set when a knowledge event arrives; on completion it triggers a knowledge video
            // lookup for the answer text.
            private var hasKnowledgeTag = false
            // Set by recommend data; on completion it triggers the recommend bubble and marks the
            // conversation finished.
            private var hasSolveTopicSummary = false
            // Bound to the placeholder at the first id line; data lines before that point have no
            // target.
            private var mAskMessage: AskMessage? = null
            // Raw recommend payload kept until the stream completes.
            private var mRecommendMsgList: String? = null

            private fun changeSendMessageStatus(
                chatMessage: AskMessage, sendStatus: Int, must: Boolean
            ) {
                chatMessage.uiExt.messageStatus = sendStatus
                if (iChatView != null) {
                    iChatView!!.onRefreshMessage(chatMessage, must)
                }
            }

            // Marks the question bubble as failed; an answer that received no text is removed,
            // cancelling its delayed insertion first so it never appears.
            override fun onPmFailure(error: Throwable?, msg: String) {
                super.onPmFailure(error, msg)
                handleRequestError(localMessage)
                // 回答失败时，移除当前答案消息
                if (iChatView != null && TextUtils.isEmpty(remoteMessage.content)) {
                    uiHandler.removeMessages(NEW_DELAY_MESSAGE)
                    iChatView!!.onDeleteMessage(remoteMessage)
                }
            }

            // Same cleanup as onPmFailure for an error response.
            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                handleRequestError(localMessage)
                // 回答失败时，移除当前答案消息
                if (iChatView != null && TextUtils.isEmpty(remoteMessage.content)) {
                    uiHandler.removeMessages(NEW_DELAY_MESSAGE)
                    iChatView!!.onDeleteMessage(remoteMessage)
                }
            }

            // Runs once the stream completes. Without an id line the placeholder is dropped;
            // otherwise leftover characters are flushed, the end toolbar is applied, the final
            // text is saved under the same mid, and follow-ups are started. The finally block
            // hides loading, clears the writing flag and scrolls after 100 ms, even on the early
            // returns.
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                try {
                    iChatView?.onSetSendEnable(true)
                    if (mAskMessage == null) {
                        if (iChatView != null) {
                            uiHandler.removeMessages(NEW_DELAY_MESSAGE)
                            iChatView!!.onDeleteMessage(remoteMessage)
                        }
                        Loger.e(
                            TAG,
                            "mAskMessage is null , 可能是输出接口内容异常."
                        )
                        return
                    }

                    val chatMessage = mAskMessage!!
                    // Characters still held back by the LaTeX check are appended without that
                    // check, so the final text is never shorter than what was streamed.
                    if (tempCacheDeltas.isNotEmpty()) {
                        Loger.w(
                            TAG, "Latex 可能不正常"
                        )
                        chatMessage.content = (chatMessage.content + tempCacheDeltas.toString())
                        tempCacheDeltas.clear()
                    }
                    chatMessage.uiExt.bottomToolbarStatus = msgEndToolbarStatus
                    noticeMsgEnd(chatMessage)

                    addOrReplaceRemoteMessageRecord(
                        chatMessage.mid, chatMessage.content, getRealLLmType(llmType), type, null
                    )
                    if (hasKnowledgeTag) {
                        val askLabel = AskLabel().apply {
                            content = chatMessage.content
                        }
                        getTagVideosById(chatMessage, askLabel)
                    }
                    if (hasSolveTopicSummary) {
                        requestRecommendQuestions(getRealLLmType(llmType), mRecommendMsgList)
                        markConvFinish()
                    }

                    // Auto-play is posted to the main thread with an empty text and the true flag,
                    // the same flag the error path passes.
                    if (mTtsPresenter!!.isAutoPlayTTS) {
                        chatMessage.uiExt.tutorInfo.teacherType = TeacherType.XIAO_ZHI.intValue()
                        if (chatMessage.logicExt.ttsView == null) {
                            chatMessage.logicExt.ttsView = WeakReference(iChatView)
                        }
                        uiHandler.post {
                            mTtsPresenter!!.autoPlayTts(mAskMessage, "", true)
                        }
                    }

                    if (responseEntity!!.getmStatus() != 200) return
                    if (responseEntity.jsonObject == null) return
                } finally {
                    if (iChatView != null) {
                        iChatView!!.hideLoadingView()
                        iChatView!!.onRemoteWritingStatus(false)
                        uiHandler.postDelayed({ iChatView?.scrollToHeader() }, 100)
                    }
                }
            }

            // When auto-play is on, any voice still playing is stopped before the new answer
            // streams in.
            override fun onStreamPmStart() {
                super.onStreamPmStart()
                if (mTtsPresenter!!.isAutoPlayTTS) {
                    mTtsPresenter!!.stopVoice()
                }
            }

            // Name of the last event line; each data line is read according to it, and the default
            // "add" treats data that arrives before any event as answer text.
            var command = "add"

            // Chosen at the id line from isReActive and applied to the message only when the
            // stream completes.
            @MsgToolbarStatus
            private var msgEndToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE

            // Each line splits at its first colon, so "data:a:b" gives type "data" and content
            // "a:b". Empty lines, lines without a colon and every line after a finish event are
            // ignored.
            override fun onStreamPmSuccess(inputRead: String) {
                try {
                    if (!TextUtils.isEmpty(inputRead) && !needInterruptRev && inputRead.contains(":")) {
                        val indexOf = inputRead.indexOf(":")
                        val eventType = inputRead.substring(0, indexOf)
                        val content = inputRead.substring(indexOf + 1)
                        when (eventType) {
                            "event" -> {
                                // The event content becomes the command for the following data
                                // lines; a knowledge event also sets its flag and finish stops
                                // further parsing.
                                when (content) {
                                    EVENT_SENSITIVE -> {}
                                    EVENT_ADD -> {}
                                    EVENT_FINISH -> {
                                        needInterruptRev = true
                                    }

                                    EVENT_RECOMMENDS -> {}

                                    EVENT_KNOWLEDGE -> hasKnowledgeTag = true
                                }
                                command = content
                            }

                            "id" -> {
                                // Only the first id line binds the placeholder and resets the
                                // character buffer; its content is not read, because the mid is
                                // already known.
                                if (mAskMessage == null) {
                                    mAskMessage = remoteMessage
                                    tempCacheDeltas.clear()
                                    msgEndToolbarStatus = if (isReActive) MsgToolbarStatus.TOOLBAR_CONTINUE_AND_FEEDBACK else MsgToolbarStatus.TOOLBAR_ONLY_FEEDBACK
                                    uiHandler.post { iChatView?.hideLoadingView() }
                                }
                            }

                            "data" -> {
                                when (command) {
                                    EVENT_ADD -> {
                                        // Line breaks outside LaTeX are normalised first; a data
                                        // line before any id line makes mAskMessage!! throw, which
                                        // the catch below logs and rethrows.
                                        val refactorContent = LatexTextUtils.parseNewLineNotInLatex(content)
                                        handleStreamDeltaData(mAskMessage!!, refactorContent)
                                    }

                                    EVENT_RECOMMENDS -> {
                                        // Accepts either a JSON object carrying questionList or
                                        // any other text kept as it is. Example:
                                        // '{"questionList":"x"}' gives "x", while text that is not
                                        // a JSON object makes the constructor throw and stays raw;
                                        // an object without the key gives an empty string.
                                        hasSolveTopicSummary = true
                                        var array_v: String? = content
                                        try {
                                            val jsonObject = JSONObject(content)
                                            array_v = jsonObject.optString("questionList")
                                        } catch (e: Exception) {
                                        }
                                        mRecommendMsgList = array_v
                                    }

                                    // A sensitive or error payload replaces the whole answer:
                                    // voice stops, buffered characters are dropped, and the text
                                    // is set (on the main thread), stored as llm and TTS content,
                                    // and spoken. The conversation is then marked END with
                                    // topicType 1, so later requests compute isReActive as false.
                                    EVENT_SENSITIVE, EVENT_ERROR -> {
                                        mTtsPresenter!!.stopVoice()
                                        tempCacheDeltas.clear()
                                        val replaceMsg = mAskMessage!!
                                        uiHandler.post { replaceMsg.content = content }
                                        if (mAskMessage!!.logicExt.llmContent == null) {
                                            mAskMessage!!.logicExt.llmContent = ""
                                        }
                                        mAskMessage!!.logicExt.llmContent = content
                                        mAskMessage!!.logicExt.ttsContent = content
                                        mAskMessage!!.logicExt.ttsReadyContent = ""
                                        mAskMessage!!.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
                                        mAskMessage!!.uiExt.tutorInfo.teacherType = TeacherType.XIAO_ZHI.intValue()
                                        if (mAskMessage!!.logicExt.ttsView == null) {
                                            mAskMessage!!.logicExt.ttsView = WeakReference(iChatView)
                                        }
                                        mTtsPresenter!!.autoPlayTts(mAskMessage, content, true)
                                        val conversationInfo = mSharedViewModel!!.conversationInfo
                                            .value
                                        conversationInfo!!.status = AskConvStatus.END.intValue()
                                        val topicInfo = mSharedViewModel!!.topicParamMutableLiveData!!.value
                                        topicInfo!!.topicType = 1
                                        noticeMsgEnd(mAskMessage!!)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // The stack trace is printed and the exception is passed on to the stream
                    // caller.
                    e.printStackTrace()
                    throw e
                }
            }

            // Characters received but not yet shown because appending them would leave LaTeX
            // unclosed or would add script content.
            private val tempCacheDeltas = StringBuilder()

            // Deltas are spaced at least DELTA_DURATION apart by sleeping on the thread that
            // delivers them: a delta 20 ms after the last one waits 30 ms. llmContent always gets
            // the raw delta, while display goes through the buffer.
            private fun handleStreamDeltaData(chatMessage: AskMessage, data: String) {
                val startTime = System.currentTimeMillis()
                val diff = startTime - preDeltaTimestamp
                if (diff < DELTA_DURATION) {
                    try {
                        Thread.sleep(DELTA_DURATION - diff)
                    } catch (e: InterruptedException) {
                        Loger.i(TAG, e)
                    }
                }
                preDeltaTimestamp = System.currentTimeMillis()
                if (mTtsPresenter!!.isAutoPlayTTS && !TextUtils.isEmpty(data)) {
                    chatMessage.uiExt.tutorInfo.teacherType = TeacherType.XIAO_ZHI.intValue()
                    if (chatMessage.logicExt.ttsView == null) {
                        chatMessage.logicExt.ttsView = WeakReference(iChatView)
                    }
                    mTtsPresenter!!.autoPlayTts(chatMessage, data, false)
                }
                // A multi-character delta is fed one character at a time, and each accepted flush
                // sleeps 50 ms to give a typing effect; a rejected character stays buffered and is
                // retried with the next one. A one-character delta is tried once, without the
                // sleep.
                if (data.length > 1) {
                    // 拆开逐字显示
                    chatMessage.logicExt.llmContent += data
                    for (ch in data) {
                        tempCacheDeltas.append(ch)
                        val tempData = tempCacheDeltas.toString()
                        if (appendData(chatMessage, tempData)) {
                            tempCacheDeltas.clear()
                            try {
                                Thread.sleep(DELTA_DURATION)
                            } catch (e: InterruptedException) {
                                Loger.i(TAG, e)
                            }
                        }
                    }
                } else {
                    chatMessage.logicExt.llmContent += data
                    tempCacheDeltas.append(data)
                    if (appendData(chatMessage, tempCacheDeltas.toString())) {
                        tempCacheDeltas.clear()
                    }
                }
            }

            // The check uses the current content plus the candidate text, but the append itself is
            // posted to the main thread; true tells the caller the buffer was taken and can be
            // cleared.
            private fun appendData(chatMessage: AskMessage, data: String): Boolean {
                if (chatMessage.content == null) {
                    chatMessage.content = ""
                }
                val allData = chatMessage.content + data
                val hasScript = StreamMsgUtils.checkHasScript(data)
                val result = StreamMsgUtils.checkLatexClose(allData) && !hasScript
                if (result) {
                    uiHandler.post {
                        if (chatMessage.content == null) {
                            chatMessage.content = ""
                        }
                        chatMessage.content += data
                        fillStepMsgStreamStatus(chatMessage)
                        if (iChatView != null && result) {
                            iChatView!!.onRevStreamMessage(chatMessage)
                        }
                    }
                }
                return result
            }

            // Posted so the done state is set after any appends already queued on the main thread.
            private fun noticeMsgEnd(chatMessage: AskMessage) {
                uiHandler.post {
                    // 标记当前消息流结束
                    chatMessage.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_SEND_REV_DONE
                    chatMessage.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
                    if (iChatView != null) {
                        iChatView!!.onRevStreamMessage(chatMessage)
                    }
                }
            }

            // Time of the last delta; starting at 0 means the first delta never waits.
            private var preDeltaTimestamp: Long = 0
            private val DELTA_DURATION: Long = 50

            val EVENT_FINISH: String = "finish"
            val EVENT_ADD: String = "add"
            val EVENT_SENSITIVE: String = "sensitive_words"
            val EVENT_ERROR: String = "error"
            val EVENT_KNOWLEDGE: String = "teaching-know-reply" //知识点
            val EVENT_RECOMMENDS: String = "recommend-question"
            // Once set by a finish event, every later line of this stream is ignored.
            private var needInterruptRev = false
        }

        val mTopicParam = mSharedViewModel!!.topicParamMutableLiveData!!.value
        val params: MutableMap<String, Any?> = HashMap()
        // A null session id is sent as an empty string.
        params["sessionId"] = mSharedViewModel!!.csId ?: ""
        // In debug builds a missing mid throws IllegalStateException here; release builds send
        // null.
        if (AppConfig.DEBUG) {
            checkNotNull(mLastRemoteMsgId)
        }
        params["questionId"] = mSharedViewModel!!.questionId
        params["message"] = sendMsg.toString()
        params["mid"] = mLastRemoteMsgId
        // A missing question type is left out of the parameters and logged, not sent as null.
        if (mSharedViewModel!!.questionType != null) {
            params["questionType"] = mSharedViewModel!!.questionType
        } else {
            if (AppConfig.DEBUG) {
                if (null != mSharedViewModel!!.questionType) {
                    mSharedViewModel!!.questionType?.toInt()
                }
            }
            Loger.e(
                TAG,
                "警告. QuestionType "
                        + "为空了."
            )
        }
        if (mSharedViewModel!!.questionLang != null) {
            params["questionLang"] = mSharedViewModel!!.questionLang
        } else {
            if (AppConfig.DEBUG) {
                mSharedViewModel!!.questionLang
            }
            Loger.e(TAG, "警告. questionLang 为空了.")
        }
        // Question and step indices are sent only when setExplainProgress has set both.
        if (mCurSolutionStepDTO != null && mCurQuestionAnswerDTO != null) {
            params["questionIndex"] = mCurQuestionAnswerDTO!!.questionIndex
            params["stepIndex"] = mCurSolutionStepDTO!!.step
        }

        var solutionType: String? = null
        // 需要传入 当前讲解经验
        if (mSharedViewModel?.currentSolution != null) {
            solutionType = mSharedViewModel?.currentSolution?.solutionType
            if (solutionType != null) {
                params["solutionType"] = (mSharedViewModel!!.currentSolution!!.solutionType!!)
            }
        }

        mChatHttpManager!!.send2StepLLM(params, httpStreamCallBack)
    }

    /**
     * Resets the input state after a failed request: loading hidden, writing cleared, the given
     * message marked failed, and sending enabled again; nothing happens when the view is gone.
     */
    private fun handleRequestError(tempMsg: AskMessage?) {
        if (iChatView != null) {
            iChatView!!.hideLoadingView()
            iChatView!!.onRemoteWritingStatus(false)
            tempMsg?.let {
                changeSendMessageStatus(it, MessageStatus.MESSAGE_STATUS_FAILURE, true)
            }
            iChatView!!.onSetSendEnable(true)
        }
    }

    /**
     * The topic type serves as the llmType; a null topic param value means nothing is sent.
     */
    override fun requestMessage(showMsg: CharSequence?, sendMsg: CharSequence?) {
        mSharedViewModel!!.topicParamMutableLiveData!!.value?.let {
            requestMessage(it.topicType, showMsg, sendMsg, null)
        }
    }

    override fun requestMessage(showMsg: CharSequence?, sendMsg: CharSequence?, tags: List<AskLabel>?) {
        mSharedViewModel!!.topicParamMutableLiveData!!.value?.let {
            requestMessage(it.topicType, showMsg, sendMsg, tags)
        }
    }

    /**
     * Stops both the presenter's voice and the shared MicrosoftTtsSpeaker instance.
     */
    override fun stopAllAudio() {
        Loger.d(TAG, "stopAllAudio")
        mTtsPresenter?.stopVoice()
        MicrosoftTtsSpeaker.getInstance().stop()
    }

    override fun resume() {
    }

    override fun setPageReadyTTS(isReady: Boolean) {
        mTtsPresenter?.setPageReadyTTS(isReady)
    }

    /**
     * Rebinds the existing TTS presenter to the shared model; setView must have created it.
     */
    override fun resetIView() {
        mTtsPresenter!!.setView(mSharedViewModel)
    }

    override fun pause() {
    }

    /**
     * Only showMsg is read, as both the shown and the sent text.
     */
    override fun requestMessage(msgUUID: AudioOssInfo?, showMsg: CharSequence?) {
        val topicParam = mSharedViewModel!!.topicParamMutableLiveData!!.value!!
        requestMessage(
            topicParam.topicType, showMsg, showMsg, null
        )
    }

    /**
     * A null message still produces a call with an empty list.
     */
    override fun addSendMessage(newMessage: AskMessage?) {
        val messageList: MutableList<AskMessage> = ArrayList()
        if (newMessage != null) {
            messageList.add(newMessage)
        }
        iChatView?.onRevMessage(messageList, true)
    }

    /**
     * Shows an optional user bubble plus a step answer. Before history is loaded both are appended
     * in order [local, remote]; after it they are inserted at index 0, giving [remote, local] with
     * the newest first. They also go into the conversation's list, and records are queued for the
     * local text (type 1, uType 1) and an empty remote message (llmType 2, m_type 7).
     */
    override fun addRemoteStepMessage(
        questionAnswerDTO: QuestionAnswerDTO,
        solutionDTO: QuestionAnswerDTO.SolutionStepDTO,
        finalShowContent: String?
    ): AskMessage {
        val conversationInfo = mSharedViewModel!!.conversationInfo.value
        val messageList: MutableList<AskMessage> = ArrayList()
        if (!TextUtils.isEmpty(finalShowContent)) {
            val sendMessage = AskChatDataHelper.createLocalMessage(finalShowContent!!)
            if (hasInit) {
                messageList.add(0, sendMessage)
            } else {
                messageList.add(sendMessage)
            }
            resetLastRevMessageToolbar()
            addLocalMessageRecord(finalShowContent, 1, 1, null, null)
        }

        val remoteMessage = AskChatDataHelper.createRemoteStepMessage(questionAnswerDTO, solutionDTO)
        if (hasInit) {
            messageList.add(0, remoteMessage)
        } else {
            messageList.add(remoteMessage)
        }
        if (conversationInfo != null) {
            conversationInfo.messageList?.addAll(messageList)
        }
        iChatView?.onRevMessage(messageList, true)
        addEmptyRemoteMessageRecord(2, 7, null)
        return remoteMessage
    }

    override fun notifyChatMessage(chatMessage: AskMessage) {
        Loger.d(TAG, "notifyChatMessage " + chatMessage.mid + " " + chatMessage.uiExt.voiceStatus)
        iChatView?.onRefreshMessage(chatMessage, true)
    }

    /**
     * 加载聊天记录
     */
    override fun fillConversationHistoryRecords() {
        conversationInfo?.let {
            doJoinConv(it, TeacherType.XIAO_ZHI.intValue())
        }
        hasInit = true
    }

    /**
     * Prepares stored history for display: failed messages are removed, the list is reversed so
     * index 0 is the newest, the messages are decorated, and under retell only remote text types 1
     * to 3 remain. Example: [m1, m2, failed m3] becomes [m2, m1]. The newest item's toolbar or
     * stream status then follows the conversation status.
     */
    private fun doJoinConv(conversationInfo: AskSimpleConvInfo, finalUiSelectTeacherType: Int) {
        val messageList = conversationInfo.messageList
        messageList?.let { messages ->
            messages.removeIf { chatMessage -> chatMessage.uiExt.messageStatus == MessageStatus.MESSAGE_STATUS_FAILURE }
            Collections.reverse(messageList)
            AskMessageDecorator.decorateMessages(
                conversationInfo, mSharedViewModel!!.configBean.value
            )
            if (mSharedViewModel!!.isNeedRetell) {
                messages.removeIf { chatMessage ->
                    when (chatMessage.uiExt.showType) {
                        ChatMessageType.TYPE_REMOTE_TEXT1, ChatMessageType.TYPE_REMOTE_TEXT2, ChatMessageType.TYPE_REMOTE_TEXT3 -> false

                        else -> true
                    }
                }
            }

            val status = conversationInfo.status
            // Status 1 gives the newest message continue and feedback buttons only when it is
            // remote text type 2; any other type gets no toolbar.
            if (status != null && status == 1 && !messageList.isEmpty()) {
                val chatMessage = messageList[0]!!
                if (chatMessage.uiExt.showType == ChatMessageType.TYPE_REMOTE_TEXT2) {
                    chatMessage.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_CONTINUE_AND_FEEDBACK
                } else {
                    chatMessage.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
                }
            }
            // Status 0 with a step message as the newest item restores its receiving state.
            if (status != null && status == 0 && !messageList.isEmpty()) {
                val chatMessage = messageList[0]!!
                if (chatMessage.uiExt.showType == ChatMessageType.TYPE_REMOTE_STEPS) {
                    fillStepMsgStreamStatus(chatMessage)
                }
            }
            iChatView?.let {
                it.onRequestConversationChatListSuccess(
                    1, false, messageList
                )
                it.hideLoadingView()
            }
        }
    }

    /**
     * Current question of the explanation, set by setExplainProgress; it is added to every record
     * and to stream parameters.
     */
    private var mCurQuestionAnswerDTO: QuestionAnswerDTO? = null
    /**
     * Current step, set together with the question above.
     */
    private var mCurSolutionStepDTO: QuestionAnswerDTO.SolutionStepDTO? = null

    override fun requestMoreConversationHistoryRecords() {
    }

    /**
     * Finds the first user image message in list order and extracts its image URLs. A found list
     * is cached for later calls and never cleared; an image message with empty content returns the
     * cache, which is still null.
     */
    override val questionImages: List<String>?
        get() {
            if (mQuestionImageList != null) return mQuestionImageList
            if (mAdapter == null) return null
            val opt: Optional<AskMessage?> = mAdapter!!.data.stream().filter { askMessage: AskMessage? ->
                askMessage!!.uiExt.showType == ChatMessageType.TYPE_MINE_IMAGE
            }.findFirst()
            if (opt.isPresent) {
                val imageMsg = opt.get()
                if (!TextUtils.isEmpty(imageMsg!!.content)) {
                    mQuestionImageList = imageMsg.content?.let {
                        StreamMsgUtils.findImgUrls(
                            it
                        )
                    }
                }
                return mQuestionImageList
            }
            return null
        }

    /**
     * Marks the bubble as retrying. If it is not the newest item, the newest item is deleted so
     * the new answer follows the retried question. Sending is disabled, then the stored model text
     * is sent, or the shown text if that is empty.
     */
    override fun retrySendMsg(askMessage: AskMessage?) {
        changeSendMessageStatus(askMessage, MessageStatus.MESSAGE_STATUS_RETRING, true)
        if (iChatView != null) {
            val firstMessage = getFirstMessage()
            if (firstMessage != askMessage) {
                iChatView!!.onDeleteMessage(firstMessage)
            }
            iChatView!!.onSetSendEnable(false)
        }
        var chatContent: String? = ""
        if (!TextUtils.isEmpty(askMessage!!.logicExt.llmContent)) {
            chatContent = askMessage.logicExt.llmContent
        } else {
            chatContent = askMessage.content!!
        }
        // The empty showMsg sends requestMessage down its no-new-bubble branch, which reuses the
        // latest list item as the local reference.
        requestMessage("", chatContent, askMessage.tags)
    }

    private fun changeSendMessageStatus(chatMessage: AskMessage?, sendStatus: Int, must: Boolean) {
        chatMessage!!.uiExt.messageStatus = sendStatus
        iChatView?.onRefreshMessage(chatMessage, must)
    }

    override fun setExplainProgress(
        questionAnswerDTO: QuestionAnswerDTO,
        stepDTO: QuestionAnswerDTO.SolutionStepDTO
    ) {
        Loger.d(TAG, "setExplainProgress " + questionAnswerDTO.questionIndex + " " + stepDTO.step + " ")
        mCurQuestionAnswerDTO = questionAnswerDTO
        mCurSolutionStepDTO = stepDTO
    }

    /**
     * Set from the empty remote record's response and cleared at the start of every
     * requestMessage.
     */
    private var mLastRemoteMsgId: String? = null
    /**
     * Filled on the first successful questionImages lookup.
     */
    private var mQuestionImageList: List<String>? = null

    /**
     * Record for a message sent by the user: the sender is the student number and the receiver is
     * the mapped value of type, sent as text. A callback is carried inside the map under
     * "callback" and taken out before the map is sent.
     */
    private fun addLocalMessageRecord(
        content: String?, type: Int, uType: Int, tags: List<AskLabel>?, callback: HttpCallBack?
    ) {
        val localParams: MutableMap<String, Any?> = HashMap()
        localParams["content"] = content
        localParams["html_content"] = ""
        localParams["ps_id"] = mSharedViewModel!!.psId
        localParams["cs_id"] = mSharedViewModel!!.csId
        localParams["sender_id"] = UserBll.getInstance().myUserInfoEntity.talStuNo //发送者ID
        localParams["receiver_id"] = getRealLLmType(type).toString() + ""  //接收者ID
        localParams["type"] = type
        localParams["tags"] = tags
        if (callback != null) {
            localParams["callback"] = callback
        }
        localParams["u_type"] = uType
        addMessageRecordInner(localParams)
    }

    /**
     * Record for a model message with no text yet: the sender is the raw llmType as text and
     * "type" the mapped one. Example: llmType 18 gives sender "18" and type 2. "m_type" carries
     * the message kind.
     */
    private fun addEmptyRemoteMessageRecord(llmType: Int, type: Int, callback: HttpCallBack?) {
        val localParams: MutableMap<String, Any?> = HashMap()
        localParams["content"] = ""
        localParams["html_content"] = ""
        localParams["ps_id"] = mSharedViewModel!!.psId
        localParams["cs_id"] = mSharedViewModel!!.csId
        localParams["sender_id"] = llmType.toString() + "" //发送者ID
        localParams["receiver_id"] = UserBll.getInstance().myUserInfoEntity.talStuNo //接收者ID
        localParams["type"] = getRealLLmType(llmType)
        localParams["m_type"] = type
        if (callback != null) {
            localParams["callback"] = callback
        }
        addMessageRecordInner(localParams)
    }

    /**
     * Saves the final text of a streamed answer under its mid, so the empty record created before
     * the stream now holds the answer.
     */
    private fun addOrReplaceRemoteMessageRecord(
        mid: String?, content: String?, llmType: Int, type: Int, tags: List<AskLabel>?
    ) {
        val localParams: MutableMap<String, Any?> = HashMap()
        localParams["mid"] = mid
        localParams["content"] = content
        localParams["html_content"] = ""
        localParams["ps_id"] = mSharedViewModel!!.psId
        localParams["cs_id"] = mSharedViewModel!!.csId
        localParams["sender_id"] = llmType.toString() + "" //发送者ID
        localParams["receiver_id"] = UserBll.getInstance().myUserInfoEntity.talStuNo //接收者ID
        localParams["type"] = getRealLLmType(llmType)
        localParams["m_type"] = type
        localParams["tags"] = tags
        addMessageRecordInner(localParams)
    }

    /**
     * 刷新聊天消息
     */
    private fun addOrReplaceRemoteMessageRecord(
        mid: String, csId: String?, content: String?, llmType: Int, type: Int, tags: List<AskLabel>?
    ) {
        val localParams: MutableMap<String, Any?> = HashMap()
        localParams["mid"] = mid
        localParams["content"] = content
        localParams["html_content"] = ""
        localParams["ps_id"] = mSharedViewModel!!.psId
        localParams["cs_id"] = csId
        localParams["sender_id"] = llmType.toString() + "" //发送者ID
        localParams["receiver_id"] = UserBll.getInstance().myUserInfoEntity.talStuNo //接收者ID
        localParams["type"] = getRealLLmType(llmType)
        localParams["m_type"] = type
        localParams["tags"] = tags
        addMessageRecordInner(localParams)
    }

    /**
     * 修改本地记录的 TAG 标签
     */
    fun addOrReplaceRemoteMessageRecord(mid: String?, tags: List<AskLabel>?) {
        val localParams: MutableMap<String, Any?> = HashMap()
        localParams["mid"] = mid
        localParams["tags"] = tags
        localParams["ps_id"] = mSharedViewModel!!.psId
        localParams["cs_id"] = mSharedViewModel!!.csId
        addMessageRecordInner(localParams)
    }

    /**
     * Question and step indices are read when the record is enqueued, not when it is sent; a new
     * chain starts only if none is running.
     */
    private fun addMessageRecordInner(localParams: MutableMap<String, Any?>) {
        if (mCurQuestionAnswerDTO != null) {
            localParams["question_index"] = mCurQuestionAnswerDTO!!.questionIndex
        }
        if (mCurSolutionStepDTO != null) {
            localParams["step_index"] = mCurSolutionStepDTO!!.step
        }
        localParams["teacher_type"] = TeacherType.XIAO_ZHI.intValue()
        mMessageQueue.add(localParams)
        if (!hasSubmittingRecord) {
            execMessageRecordInner()
        }
    }

    /**
     * Sends the queue head and leaves it in place until the response arrives; on success, error or
     * failure it polls the head, runs the caller's callback, then sends the next. An empty queue
     * clears the busy flag and ends the chain, so records reach the server in enqueue order.
     */
    fun execMessageRecordInner() {
        val localParams = mMessageQueue.peek()
        if (localParams == null) {
            hasSubmittingRecord = false
            return
        }
        hasSubmittingRecord = true
        val callbackObject = localParams.remove("callback") as HttpCallBack?
        // 记录逐条提交：当前一条完成后出队并提交下一条
        mChatHttpManager!!.addMessageRecord(localParams, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                mMessageQueue.poll()
                callbackObject?.onPmSuccess(responseEntity)
                execMessageRecordInner()
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                mMessageQueue.poll()
                callbackObject?.onPmError(responseEntity)
                execMessageRecordInner()
            }

            override fun onPmFailure(error: Throwable?, msg: String) {
                super.onPmFailure(error, msg)
                mMessageQueue.poll()
                callbackObject?.onPmFailure(error, msg)
                execMessageRecordInner()
            }
        })
    }

    /**
     * Stops TTS, loads the video by the label's videoId, and opens the first result. Any path that
     * does not reach the return, including exceptions, shows the error toast.
     */
    private fun requestPlayVideo(askLabel: AskLabel) {
        mTtsPresenter!!.stopVoice()
        val ids: MutableList<String> = ArrayList(1)
        ids.add(askLabel.videoId)
        mChatHttpManager!!.requestKnowledgeVideoById(
            ids, object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    try {
                        if (responseEntity!!.isStatus()) {
                            val LIST_ASK_VIDEO_BEAN = object :
                                TypeToken<MutableList<AskVideoBean>?>() {}.type
                            val videoBeans: MutableList<AskVideoBean>? = GsonUtils.fromJson(responseEntity.jsonObject.toString(), LIST_ASK_VIDEO_BEAN)
                            if (videoBeans != null && !videoBeans.isEmpty()) {
                                val videoBean = videoBeans[0]
                                if (videoBean != null && iChatView != null) {
                                    var videoName = videoBean.videoName
                                    // Text inside 《》 becomes the title: "Intro《Angles》part 1"
                                    // gives "Angles"; without the brackets the full name is kept.
                                    val videoNameMatcher = Pattern.compile("《(.*?)》").matcher(videoName)
                                    if (videoNameMatcher.find()) {
                                        //获取括号内的文本
                                        videoName = videoNameMatcher.group(1)
                                    }
                                    // The pad flag passed to the player comes from whether this
                                    // page supports pad layout.
                                    val isSupportPad = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(
                                        iChatView?.context
                                    )
                                    if (isSupportPad) {
                                        AppAloneVideoActivity.openAppAloneVideoActivity(
                                            iChatView!!.context, videoBean.videoPlayUrl, videoName, true
                                        )
                                    } else {
                                        AppAloneVideoActivity.openAppAloneVideoActivity(
                                            iChatView!!.context, videoBean.videoPlayUrl, videoName, false
                                        )
                                    }
                                    return
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Loger.d(TAG, e)
                    }
                    showError()
                }

                private fun showError() {
                    XesToastUtils.showToast(ResUtils.getString(iChatView?.context, R.string.notice_video_error))
                }

                override fun onPmFailure(error: Throwable?, msg: String) {
                    super.onPmFailure(error, msg)
                    showError()
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    super.onPmError(responseEntity)
                    showError()
                }
            }
        )
    }

    private fun clearQuickRecommend() {
        mSharedViewModel!!.inputSuggestions.value = null
    }

    /**
     * Recommend bubbles are rated as object type "3" with the session id; other messages as type
     * "2" with their mid. The evaluation maps 1 to 1, 3 to 3 and anything else to 0. Example: 3 on
     * a normal message submits (2, psId, mid, 3). An evaluation of 1 submits nothing here and
     * loads the feedback list instead.
     */
    override fun submitEvaluate(evaluateParams: EvaluateParams<AskMessage>?) {
        if (evaluateParams == null || evaluateParams.chatMessage == null) return
        val chatMessage = evaluateParams.chatMessage
        val isRecommend = chatMessage!!.uiExt.showType == ChatMessageType.TYPE_REMOTE_RECOMMEND
        val objType = if (isRecommend) "3" else "2"
        val objId = if (isRecommend) mSharedViewModel!!.csId else chatMessage.mid
        val value = if (evaluateParams.evaluation == 1
        ) 1 else if (evaluateParams.evaluation == 3) 3 else 0
        // The ids are written back into the parameters before branching, so the feedback path can
        // read them.
        evaluateParams.objectId = objId
        evaluateParams.psId = mSharedViewModel!!.psId
        evaluateParams.objectType = objType
        if (evaluateParams.evaluation != 1) {
            mChatHttpManager!!.submitEvaluateValue(
                Integer.valueOf(objType),
                mSharedViewModel!!.psId,
                objId,
                value,
                null,
                object : HttpCallBack(false) {
                    override fun onPmSuccess(responseEntity: ResponseEntity?) {
                        Loger.d(TAG, "submitEvaluate:$value")
                    }
                }
            )
        } else {
            // Feedback list type 2 is used for recommend bubbles, 1 for other messages.
            val type = if (isRecommend) 2 else 1
            feedback(type, evaluateParams)
        }
    }

    override fun retryTask() {
        val mTopicParam = mSharedViewModel!!.topicParamMutableLiveData!!.value
    }


    /**
     * Reports a question with type 1; success is only logged.
     */
    private fun feedbackQuestion(psId: String?, questionId: String?) {
        mChatHttpManager!!.submitFeedBackErrorQuestion(
            1, psId, questionId, null, object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    Loger.d(TAG, "feedbackQuestion success")
                }
            }
        )
    }

    private fun feedbackStep(evaluateParams: EvaluateParams<AskMessage>) {
        feedback(6, evaluateParams)
    }

    /**
     * Loads the feedback list for the given type; success only logs the object type.
     */
    private fun feedback(type: Int, evaluateParams: EvaluateParams<AskMessage>) {
        mChatHttpManager!!.getFeedbackList(type, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                Loger.d(TAG, "feedback list loaded: " + evaluateParams.objectType)
            }
        })
    }

    /**
     * Marks the conversation END in the conversation info and in the status LiveData; the cast
     * throws if the info value is null.
     */
    private fun markConvFinish() {
        (mSharedViewModel!!.conversationInfo.value as AskSimpleConvInfo).status = AskConvStatus.END.intValue()
        mSharedViewModel!!.conversationStatus.value = AskConvStatus.END.intValue()
    }

    /**
     * Shows a recommend bubble built from the raw list text and saves it as m_type 2 with an empty
     * mid; the writing flag is on while this runs and is cleared on both paths.
     */
    fun requestRecommendQuestions(llmType: Int, msgList: String?) {
        iChatView?.onRemoteWritingStatus(true)
        val csId = mSharedViewModel!!.csId
        val remoteMessageList: MutableList<AskMessage> = ArrayList()
        if (!TextUtils.isEmpty(msgList)) {
            val recommendMessage = AskChatDataHelper.createRemoteRecommendMessage(msgList.toString())
            addOrReplaceRemoteMessageRecord("", csId, recommendMessage.content, getRealLLmType(llmType), 2, null)
            remoteMessageList.add(recommendMessage)
            iChatView?.let {
                it.onRevMessage(remoteMessageList, true)
                resetLastRevMessageToolbar()
                it.onRemoteWritingStatus(false)
            }
        } else {
            iChatView?.onRemoteWritingStatus(false)
        }
    }

    /**
     * llmType 18 maps to 2 and every other value is returned unchanged, so 1 stays 1.
     */
    private fun getRealLLmType(llmType: Int): Int {
        return if (llmType == 18) {
            2
        } else llmType
    }

    companion object {
        val TAG: String = AskXiaolaiChatPresenter::class.java.simpleName
        /**
         * Message code for the delayed placeholder insertion; removeMessages with it cancels any
         * insertion still pending.
         */
        private const val NEW_DELAY_MESSAGE = 0x101
    }
}
