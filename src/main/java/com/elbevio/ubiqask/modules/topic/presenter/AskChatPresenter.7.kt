package com.elbevio.ubiqask.modules.topic.presenter

import android.text.TextUtils
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.config.bean.ConversationConfigBean
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.AskMessageDecorator
import com.elbevio.ubiqask.modules.topic.adapter.AskChatAdapter
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionSolutionDTO
import com.elbevio.ubiqask.modules.topic.domain.QuestionType
import com.elbevio.ubiqask.modules.topic.utils.StreamMsgUtils
import com.elbevio.ubiqask.modules.topic.view.IAskChatView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.elbevio.ubiqask.modules.topic.viewmodel.AskMessageTtsPresenter
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.evrirex.lib.log.Loger
import java.lang.ref.WeakReference
import java.util.Optional
import java.util.UUID

class AskChatPresenter(
    iChatView: IAskChatView?
) : IAskChatPresenter {

    internal var iChatView: IAskChatView? = iChatView

    /**
     * Adapter，用于获取数据
     */
    private var mAdapter: AskChatAdapter? = null

    internal var mTtsPresenter: AskMessageTtsPresenter? = null
    internal var mSharedViewModel: AskSharedViewModel? = null
    private var mQuestionImageList: List<String>? = null

    internal val top4Messages: MutableList<AskMessage> = ArrayList<AskMessage>()

    private fun doJoinConv(
        joinConv: AskSimpleConvInfo?, finalUiSelectTeacherType: Int?
    ) {
        addConversationChangedListener()
        // refresh TopicParam
        if (joinConv?.type != null) {
            val topicParamValue = mSharedViewModel!!.topicParamMutableLiveData!!.value!!
            // An ended conversation is forced to topicType 1 whatever its own type was; a
            // non-ended one needs a non-null type or the !! throws.
            if (AskConvStatus.END.intValue() == joinConv.status) {
                topicParamValue.topicType = 1
            } else {
                topicParamValue.topicType = joinConv.type!!
            }
            topicParamValue.psId = joinConv.psId
            if (!TextUtils.isEmpty(joinConv.questionId)) {
                topicParamValue.questionId = joinConv.questionId
            }
            topicParamValue.topicContent = joinConv.question
            if (joinConv.teacherType == TeacherType.XIAO_SI.intValue()) {
                topicParamValue.firstConvIsReview = joinConv.review == 1
            }
            val netImgUris = ArrayList<String>()
            if (!TextUtils.isEmpty(joinConv.imgUrl)) {
                netImgUris.add(joinConv.imgUrl!!)
            }
            topicParamValue.netImgUris = netImgUris
            topicParamValue.teacherType = joinConv.teacherType
            mSharedViewModel!!.topicParamMutableLiveData!!.value = topicParamValue
        }
        var askCreatedMsg: AskMessage? = null

        //根据上面实时 TopicParam，创建新会话。自动出第一题
        val needCreateConv = (finalUiSelectTeacherType != null && joinConv != null
                && TextUtils.isEmpty(joinConv.csId) && finalUiSelectTeacherType == TeacherType.XIAO_ZHI.intValue())
        if (needCreateConv) {
            Loger.i(TAG, "自动创建会话")
            createNewConversationAndStartQuestionInner(finalUiSelectTeacherType!!, null)
        }
        if (joinConv != null && !TextUtils.isEmpty(joinConv.csId)) {
            if (joinConv.teacherType == TeacherType.XIAO_ZHI.intValue()) {
                getMultiSolutions(null)
            }
        }
        noticeKeyboardChanged()
        val messageList = joinConv?.messageList
        if (joinConv != null && null != messageList) {
            // Null entries are dropped first because the loops and removeIf below read fields of
            // every element and would throw on a null.
            messageList.removeIf { o: AskMessage? ->
                o == null
            }
            if (needCreateConv) {
                //会话创建第一题消息
                for (askTempMessage in messageList) {
                    if (askTempMessage.mType == 1) {
                        askCreatedMsg = askTempMessage
                        break
                    }
                }
                // Auto TTS plays only for the first message with mType 1; a missing view reference
                // or mid is filled in first so playback has both.
                if (askCreatedMsg != null && mTtsPresenter!!.isAutoPlayTTS) {
                    if (askCreatedMsg.logicExt.ttsView == null) {
                        askCreatedMsg.logicExt.ttsView = WeakReference<IAskChatView>(iChatView)
                    }
                    if (askCreatedMsg.mid == null) {
                        askCreatedMsg.mid = UUID.randomUUID().toString()
                    }
                    mTtsPresenter!!.autoPlayTts(askCreatedMsg, askCreatedMsg.content, true)
                }
            }
            // Server order is reversed here, so index 0 is taken as the first message the bottom
            // toolbar, stream status and share type steps check; the first-question search above
            // runs before the flip and the retell filter.
            messageList.reverse()
            val conversationConfigBean: ConversationConfigBean? =
                mSharedViewModel!!.configBean
                    .value
            AskMessageDecorator.decorateMessages(joinConv, conversationConfigBean)
            val isNeedRetell = mSharedViewModel!!.isNeedRetell

            //讲题模式不展示用户的信息
            if (isNeedRetell) {
                messageList.removeIf { message ->
                    //讲题在此过滤用户讲题信息
                    return@removeIf message.isMe
                }
            }

            // 进行中的会话：根据首条消息类型设置底部工具栏状态
            if (joinConv.status == AskConvStatus.STARTED.intValue() && messageList.isNotEmpty()) {
                // For a started conversation the toolbar state comes from the first message:
                // TYPE_REMOTE_TEXT2 gets 259 in retell mode and 258 otherwise, any other type gets
                // 0.
                if (messageList[0].uiExt.showType == ChatMessageType.TYPE_REMOTE_TEXT2) {
                    if (isNeedRetell) {
                        messageList[0].uiExt.bottomToolbarStatus = 259
                    } else {
                        messageList[0].uiExt.bottomToolbarStatus = 258
                    }
                } else {
                    messageList[0].uiExt.bottomToolbarStatus = 0
                }
            }
            if (joinConv.status == AskConvStatus.DEFAULT.intValue() && messageList.isNotEmpty()) {
                val firstMsg = messageList[0]
                if (firstMsg.uiExt.showType == ChatMessageType.TYPE_REMOTE_STEPS) {
                    fillStepMsgStreamStatus(firstMsg)
                }
            }

            // 根据会话状态设置分享类型
            if (messageList.isNotEmpty()) {
                // Share type 2 wins for an ended retell conversation; otherwise a recommend-type
                // first message gives 1, and an ended one gives 2. With none of these the earlier
                // shareType is kept, and conversationInfo is published only when the list is
                // non-empty.
                if (isNeedRetell && joinConv.status == AskConvStatus.END.intValue()) {
                    joinConv.shareType = 2
                } else if (messageList[0].uiExt.showType == ChatMessageType.TYPE_REMOTE_RECOMMEND) {
                    joinConv.shareType = 1
                } else {
                    if (joinConv.status == AskConvStatus.END.intValue()) {
                        joinConv.shareType = 2
                    }
                }
                mSharedViewModel!!.conversationInfo.value = joinConv
            }


            iChatView?.onRequestConversationChatListSuccess(1, false, messageList)
            iChatView?.hideLoadingView()
        }
    }

    override fun getQuestionImages(): List<String>? {
        if (mQuestionImageList != null) {
            return mQuestionImageList
        }
        if (null == mAdapter) {
            return null
        }
        // Looks for the first non-user message with BLUE highlight and TYPE_REMOTE_IMG_TEXT. Found
        // URLs are cached, and a cached list is returned without searching again. It returns null
        // when there is no adapter or no match.
        val optional: Optional<AskMessage?> = mAdapter!!.getData().stream()
            .filter { askMessage: AskMessage ->
                (!askMessage.isMe
                        && TextUtils.equals(AskMessage.HighlightType.BLUE.name, askMessage.highlight)
                        && (ChatMessageType.TYPE_REMOTE_IMG_TEXT == askMessage.uiExt.showType))
            }
            .findFirst()
        if (optional.isPresent()) {
            val askMessage: AskMessage? = optional.get()
            // A match with empty content leaves the cache unset, so a later call searches again.
            if (!TextUtils.isEmpty(askMessage!!.content)) {
                this.mQuestionImageList = StreamMsgUtils.findImgUrls(askMessage.content)
            }
            return mQuestionImageList
        }
        return null
    }

    override fun switchTeacher() {
        if (null != mTtsPresenter) {
            stopAllAudio()
        }
        // With no real conversation and no forced refresh, the first screen is rebuilt from
        // top4Messages locally; in every other case conversationInfo is cleared and history is
        // requested again.
        if (null == mSharedViewModel!!.conversationInfo.value && !mSharedViewModel!!.forceRequestHistoryWhenSwitch) {
            if (mSharedViewModel!!.questionType != QuestionType.SOLVE.intValue() && mSharedViewModel!!.questionType != QuestionType.LLM_DIRECT.intValue()
            ) {
                // For question types other than SOLVE and LLM_DIRECT, only the teacher type on the
                // first adapter message is updated and redrawn.
                if (null == mAdapter || null == mAdapter!!.data) {
                    return
                }
                if (mAdapter!!.data.size > 0) {
                    val message = mAdapter!!.data[0]
                    val teacherType = mSharedViewModel!!.topicParamMutableLiveData!!.value!!.teacherType!!
                    message.uiExt.tutorInfo.teacherType = teacherType
                    iChatView?.onRefreshMessage(message, true)
                }
                return
            } else {
                val topicParam = mSharedViewModel!!.topicParamMutableLiveData!!.value
                val teacherType: Int = topicParam!!.teacherType!!
                // XIAO_ZHI needs at least four cached messages: items 2 and 3 are shown, and item
                // 0 starts the question. An empty qa list is seeded with one entry built from that
                // message's content and solution, so index 0 exists.
                if (teacherType == TeacherType.XIAO_ZHI.intValue() && top4Messages.size >= 4) {
                    val second2: MutableList<AskMessage> =
                        ArrayList()
                    second2.add(top4Messages[2])
                    second2.add(top4Messages[3])
                    onShowList(second2)
                    val zhiMsg = top4Messages[0]
                    if (zhiMsg.questionAnswerDTOList == null) {
                        zhiMsg.questionAnswerDTOList = ArrayList()
                    }
                    val qaList: MutableList<QuestionSolutionDTO> = zhiMsg.questionAnswerDTOList!!
                    if (qaList.isEmpty()) {
                        val obj = QuestionSolutionDTO()
                        obj.question = zhiMsg.content
                        obj.answerDTOs = zhiMsg.solution
                        qaList.add(obj)
                    }
                    startQuestionByXiaozhi(zhiMsg, 0, false)
                    return
                }

                // XIAO_SI needs exactly four cached messages. Without a similar solution in
                // LLM_DIRECT mode it shows items 2 and 3 and searches again; otherwise item 1 gets
                // the "low" first-message text and all four are shown.
                if (top4Messages.size == 4 && teacherType == TeacherType.XIAO_SI.intValue()) {
                    // 直连大模型且没有相似题解时，重新搜题
                    if (mSharedViewModel!!.questionType == QuestionType.LLM_DIRECT.intValue() && !topicParam.hasSimilarSolution) {
                        onShowList(top4Messages.subList(2, 4))
                        searchQuestion("", topicParam.topicContent)
                        return
                    }
                    val topOneMsg2 = top4Messages[1]
                    val contentText: String =
                        getTeacherFirstMessageContent("low")
                    topOneMsg2.content = contentText
                    top4Messages[0].uiExt.tutorInfo.teacherType = teacherType
                    onShowList(top4Messages)
                    return
                }
                Loger.e(TAG, "消息数目不对.")
                return
            }
        } else {
            //存在真实会话或需要强制请求时，重新请求历史会话
            mSharedViewModel!!.conversationInfo.value = null
            requestConversationHistoryRecords()
            return
        }
    }

    /**
     * 消息列表显示
     */
    private fun onShowList(messages: MutableList<AskMessage>) {
        // Throws if the view was never set, unlike the null-checked calls elsewhere.
        iChatView!!.onNewMessages(messages)
    }

    /**
     * 显示加载中Message
     *
     * @param loadingText 加载文案
     */
    internal fun onShowLoadingMessage(loadingText: String) {
        val loadingMessage: AskMessage = AskChatDataHelper.createLoadingMessage(loadingText)
        if (iChatView != null) {
            iChatView!!.hideLoadingView()
            iChatView!!.onRevMessage(listOf(loadingMessage))
        }
    }

    /**
     * 移除加载中Message
     */
    internal fun onRemoveLoadingMessages() {
        if (iChatView != null) {
            val firstMessage = getFirstMessage()
            // Only a loading-type message at the head of the list is removed, so a real first
            // message is never deleted by mistake.
            if (firstMessage != null && (firstMessage.uiExt.showType == ChatMessageType.TYPE_REMOTE_LOADING_TEXT || firstMessage.uiExt.showType == ChatMessageType.TYPE_REMOTE_XIAOLAI_LOADING_TEXT)) {
                iChatView!!.onDeleteMessage(firstMessage)
            }
        }
    }

    /**
     * 重新发送消息
     *
     * @param askMessage 需要重发的消息
     */
    override fun retrySendMsg(askMessage: AskMessage?) {
        // The message is marked with status 261 and redrawn before anything else. Sending stays
        // disabled until the request returns.
        changeSendMessageStatus(
            askMessage, 261, true
        )
        if (iChatView != null) {
            val firstMessage = getFirstMessage()
            // The head message is deleted unless it is the one being resent; send is then
            // disabled.
            if (firstMessage != askMessage) {
                iChatView!!.onDeleteMessage(firstMessage)
            }
            iChatView!!.onSetSendEnable(false)
        }
        if (askMessage != null) {
            val llmContentText =
                if (!TextUtils.isEmpty(askMessage.logicExt.llmContent)) askMessage.logicExt.llmContent else askMessage.content!!
            requestMessage("", llmContentText, askMessage.tags)
        }
    }

    /**
     * 修改消息的发送状态
     *
     * @param chatMessage 消息
     * @param status      消息发送状态
     */
    private fun changeSendMessageStatus(
        chatMessage: AskMessage?, status: Int, must: Boolean
    ) {
        // A null message throws here, so every caller must pass a non-null message.
        chatMessage!!.uiExt.messageStatus = status
        iChatView?.onRefreshMessage(chatMessage, must)
    }

    companion object {
        internal val TAG: String = "LogModule.AskChatPresenter"
    }
}
