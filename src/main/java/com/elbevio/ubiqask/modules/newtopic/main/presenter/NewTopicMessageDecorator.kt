/*
 * Fills in UI display fields on chat messages loaded for a classroom conversation.
 * decorateMessages walks the main, probe and explain lists and sends each message through the
 * two-argument overload. That overload applies the one-argument decoration, then copies the
 * classroom type onto the tutor info. The decoration sets a show type from mType, a UUID when one
 * is missing and a done status. It skips messages that already have a show type, so a second run
 * changes only the teacher type.
 */
package com.elbevio.ubiqask.modules.newtopic.main.presenter

import android.text.TextUtils
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.logic.ChatMessageUIExt
import com.elbevio.ubiqask.basechat.domain.ref.MessageStatus
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.evrirex.lib.log.Loger
import java.util.UUID

object NewTopicMessageDecorator {
    private const val TAG = "NewTopicMessageDecorator"

    @JvmStatic
    fun decorateMessages(conversationInfo: ClassroomInfo) {
        // An empty or null main list also stops the probe and explain lists from being decorated,
        // even when they hold messages.
        if (conversationInfo.messageList.isNullOrEmpty()) return
        conversationInfo.messageList?.forEach { message ->
            decorateHistoryMessage(message, conversationInfo)
        }
        conversationInfo.probeMessageList?.forEach { message ->
            decorateHistoryMessage(message, conversationInfo)
        }
        conversationInfo.explainList?.forEach { explainInfo ->
            explainInfo.messageList?.forEach {
                decorateHistoryMessage(it, conversationInfo)
            }
        }
    }


    fun decorateHistoryMessage(askMessage: AskMessage, conversationInfo: ClassroomInfo) {
        decorateHistoryMessage(askMessage)
        // Runs even when the call above returned early, and uiExt is non-null here because that
        // call creates it when missing.
        askMessage.uiExt.tutorInfo.teacherType = conversationInfo.classroomType
    }

    fun decorateHistoryMessage(askMessage: AskMessage?) {
        if (askMessage == null) return
        if (askMessage.uiExt == null) {
            askMessage.uiExt = ChatMessageUIExt()
        }
        if (askMessage.uiExt.showType != null) {
            Loger.i(TAG, "decorateHistoryMessage: askMessage.uiExt.showType is not null")
            return
        }
        // mType 0 gives local text; 1 or 4 give remote text with the stream marked done; any other
        // value, e.g. 2, gives remote text and leaves the stream status unchanged.
        if (0 != askMessage.mType) {
            if (4 == askMessage.mType || 1 == askMessage.mType) {
                askMessage.uiExt.showType = ChatMessageType.TYPE_CLASSROOM_REMOTE_TEXT
                askMessage.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
            } else {
                askMessage.uiExt.showType = ChatMessageType.TYPE_CLASSROOM_REMOTE_TEXT
            }
        } else {
            askMessage.uiExt.showType = ChatMessageType.TYPE_CLASSROOM_TEXT
        }
        // isEmpty is true for both null and "", so either case gets a fresh random UUID.
        if (TextUtils.isEmpty(askMessage.messageUuid)) {
            askMessage.messageUuid = UUID.randomUUID().toString()
        }
        askMessage.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_SEND_REV_DONE
        Loger.d(TAG, "decorateMessageType${askMessage.uiExt.showType} ${askMessage.mType} ${askMessage.uType}")
    }

}
