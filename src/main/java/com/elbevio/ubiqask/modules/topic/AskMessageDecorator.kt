/*
 * Turns stored conversation messages into display-ready messages by filling in their uiExt fields.
 * The one-argument decorateHistoryMessage maps the numeric mType (and uType when mType is 0) to a
 * ChatMessageType, gives the message a UUID if it has none, and marks it as received. It returns
 * early for any message whose showType is already set. The five-argument overload runs that
 * mapping first, then copies the conversation's status, teacher type, subject and config onto the
 * message and adjusts question and steps cards. The two decorateMessages overloads loop over a
 * list and apply one path or the other.
 */
package com.elbevio.ubiqask.modules.topic

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.logic.ChatMessageUIExt
import com.elbevio.ubiqask.basechat.config.bean.ConversationConfigBean
import com.elbevio.ubiqask.basechat.domain.ref.MessageStatus
import com.elbevio.ubiqask.basechat.domain.ref.MsgToolbarStatus
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.elbevio.ubiqask.modules.topic.domain.QuestionType
import com.evrirex.common.config.NewAskAppConfig
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.log.Loger
import java.util.UUID
import kotlin.jvm.JvmStatic

object AskMessageDecorator {


    private val TAG = AskMessageDecorator::class.java.simpleName

    /**
     * The plain overload runs first so that showType is set before the when below picks a branch;
     * index is the message's position in the conversation's message list.
     */
    fun decorateHistoryMessage(
        askMessage: AskMessage,
        conversationInfo: AskSimpleConvInfo,
        conversationConfigBean: ConversationConfigBean?,
        index: Int,
        count: Int
    ) {
        decorateHistoryMessage(askMessage)
        // A config already on the message is kept; otherwise the caller's bean is used, or a new
        // empty one when that is null, so the !! on the next line always has a value.
        if (askMessage.uiExt.conversationConfigBean == null) {
            askMessage.uiExt.conversationConfigBean = conversationConfigBean ?: ConversationConfigBean()
        }
        askMessage.uiExt.conversationConfigBean!!.convStatus = conversationInfo.status
        askMessage.uiExt.tutorInfo.teacherType = conversationInfo.teacherType
        askMessage.subject = conversationInfo.subject
        when (askMessage.uiExt.showType) {
            ChatMessageType.TYPE_REMOTE_QUESTION -> {

                // The solution is filled only when the message has none, by parsing the
                // conversation's JSON solution string into a list of QuestionAnswerDTO; a parse
                // error is printed and leaves the solution unset.
                if (askMessage.solution.isNullOrEmpty()) {
                    if (!TextUtils.isEmpty(conversationInfo.solution)) {
                        try {
                            val type = object : TypeToken<List<QuestionAnswerDTO>>() {}.type
                            askMessage.solution = GsonUtils.fromJson(conversationInfo.solution, type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // Only the first message (index 0) of a conversation in DEFAULT status gets the
                // feedback-only toolbar.
                if (conversationInfo.status == AskConvStatus.DEFAULT.intValue() && index == 0) {
                    askMessage.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_ONLY_FEEDBACK
                }

                // The reidentification flag needs a solution and a question type that is either
                // missing or anything but LIKE.
                if (askMessage.solution != null && (conversationInfo.questionType == null || conversationInfo.questionType != QuestionType.LIKE.intValue())) {
                    // A null caller bean falls back to the config already set on the message.
                    if ((conversationConfigBean ?: askMessage.uiExt.conversationConfigBean)?.pageFrom == AskPageReference.DEFAULT.intValue()) {
                        askMessage.uiExt.isNeedShowReidentification = true
                    }
                }
            }

            ChatMessageType.TYPE_REMOTE_STEPS -> {
                // Unlike the question branch, a null questionType rules this case out; a DEFAULT
                // conversation whose type is not SOLVE leaves the steps card in the receiving
                // stream state.
                if (conversationInfo.status == AskConvStatus.DEFAULT.intValue() && conversationInfo.questionType != null && conversationInfo.questionType != QuestionType.SOLVE.intValue()) {
                    askMessage.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_RECEIVERING
                }

            }

            else -> {

            }
        }

    }


    /**
     * Null messages are ignored, and a missing uiExt is created before anything reads it.
     */
    fun decorateHistoryMessage(askMessage: AskMessage?) {
        if (askMessage == null) {
            return
        }
        if (askMessage.uiExt == null) {
            askMessage.uiExt = ChatMessageUIExt()
        }
        // A message that already has a showType is left untouched, so it also skips the UUID and
        // status steps at the end.
        if (askMessage.uiExt.showType != null) {
            Loger.i(TAG, "decorateHistoryMessage: askMessage.uiExt.showType is not null")
            return
        }
        when (askMessage.mType) {
            // mType 0 splits on uType: uType 4 gives TYPE_MINE_REMOTE_IMG and any other value
            // gives TYPE_MINE_TEXT.
            0 -> if (askMessage.uType == 4) {
                askMessage.uiExt.showType =ChatMessageType.TYPE_MINE_REMOTE_IMG
            } else{
                askMessage.uiExt.showType = ChatMessageType.TYPE_MINE_TEXT
            }

            1 -> {
                askMessage.uiExt.showType = ChatMessageType.TYPE_REMOTE_TEXT2
                // Messages with mType 1 from history are shown as already done streaming.
                askMessage.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
            }

            4 -> askMessage.uiExt.showType = ChatMessageType.TYPE_REMOTE_IMAGES
            6 ->
                askMessage.uiExt.showType = ChatMessageType.TYPE_REMOTE_STEPS

            5 -> {
                askMessage.uiExt.showType = ChatMessageType.TYPE_REMOTE_QUESTION
            }

            2 -> askMessage.uiExt.showType = ChatMessageType.TYPE_REMOTE_RECOMMEND
            3 -> {
                askMessage.uiExt.showType = ChatMessageType.TYPE_REMOTE_EVALUATE
                // styleType is 1 only when the app config and its shareModel exist and shareModel
                // equals "1"; a null config, a null shareModel or any other value gives 0.
                var styleType = 0
                if (NewAskAppConfig.Companion.getInstance().newConfigEntity != null) {
                    if (NewAskAppConfig.Companion.getInstance().newConfigEntity!!.shareModel != null) {
                        styleType = if (TextUtils.equals(
                                NewAskAppConfig.Companion.getInstance().newConfigEntity!!.shareModel,
                                "1"
                            )
                        ) 1 else 0
                    }
                }
                askMessage.uiExt.styleType = styleType

                // evaluateStatus starts at 0 and is then mapped from voteType: 1 gives 3, 2 gives
                // 1, and any other value leaves 0.
                askMessage.uiExt.evaluateStatus = 0
                when (askMessage.voteType) {
                    1 -> askMessage.uiExt.evaluateStatus = 3
                    2 -> askMessage.uiExt.evaluateStatus = 1
                    else -> {}
                }
            }

            7 -> askMessage.uiExt.showType = ChatMessageType.TYPE_XIAOLAI_STEP
            8 -> askMessage.uiExt.showType = ChatMessageType.TYPE_REMOTE_SIMILAR_QUESTION
            9 -> askMessage.uiExt.showType = ChatMessageType.TYPE_REMOTE_SUMMARY_CARD

            else -> askMessage.uiExt.showType = ChatMessageType.TYPE_REMOTE_TEXT
        }

        // TextUtils.isEmpty counts null as empty, so both null and empty IDs get a random UUID.
        if (TextUtils.isEmpty(askMessage.messageUuid)) {
            askMessage.messageUuid = UUID.randomUUID().toString()
        }
        askMessage.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_SEND_REV_DONE
        Loger.d(TAG, "decorateMessageType" + askMessage.uiExt.showType + " " + askMessage.mType + " " + askMessage.uType)
    }

    @JvmStatic
    fun decorateMessages(askMessageList: List<AskMessage>, teacherType: Int) {
        for (askMessage in askMessageList) {
            decorateHistoryMessage(askMessage)
            askMessage.uiExt.tutorInfo.teacherType = teacherType
        }
    }

    @JvmStatic
    fun decorateMessages(conversationInfo: AskSimpleConvInfo, conversationConfigBean: ConversationConfigBean?) {
        // index counts up from 0 so that the five-argument overload can tell the first message
        // apart.
        var index = 0
        val size = conversationInfo.messageList.size
        for (askMessage in conversationInfo.messageList) {
            decorateHistoryMessage(askMessage, conversationInfo, conversationConfigBean, index, size)
            index++
        }
    }

}
