package com.elbevio.ubiqask.modules.topic.presenter

import android.os.Bundle
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.adapter.AskChatAdapter
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.UType
import com.elbevio.ubiqask.modules.topic.view.IAskChatView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.topic.viewmodel.TopicViewModel
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import org.json.JSONException
import org.json.JSONObject

class AskChatPresenter : IAskChatPresenter {
    private lateinit var mChatHttpManager: AskHttpManager
    private lateinit var mAdapter: AskChatAdapter
    private var iChatView: IAskChatView? = null
    private lateinit var mSharedViewModel: AskSharedViewModel

    override fun startShare() {
        val extras = Bundle()
        val list = ArrayList(mAdapter.data)
        list.reverse()
        var conStartIndex = 0
        // The list is reversed, so the scan starts at the message that is first in reversed order;
        // the conversation begins two past the first remote question found, and stays at 0 when
        // none is found.
        run exit@{
            list.forEachIndexed { index, msg ->
                if (msg!!.uiExt.showType == ChatMessageType.TYPE_REMOTE_QUESTION) {
                    conStartIndex = index + 2
                    return@exit
                }
            }
        }
        var conEndIndex = list.size - 1
        run exit@{
            // Searches backward from the end but never reaches conStartIndex itself, so a
            // recommend, evaluate or summary message at the start does not end the range.
            for (index in list.size - 1 downTo conStartIndex + 1) {
                val msg = list[index]
                if (msg!!.uiExt.showType == ChatMessageType.TYPE_REMOTE_RECOMMEND || msg.uiExt.showType == ChatMessageType.TYPE_REMOTE_EVALUATE
                    || (msg.isSummary != null && msg.isSummary == 1)
                ) {
                    conEndIndex = index
                    return@exit
                }
            }
        }
        // Falls back to 1 when no topic parameters are set yet.
        val contentType =
            if (mSharedViewModel.topicParamMutableLiveData!!.value == null) 1 else mSharedViewModel.topicParamMutableLiveData!!.value!!.pageFrom
        // Sharing opens only when the range holds at least two messages; the click event below is
        // tracked either way.
        if (conStartIndex < conEndIndex) {
            // conEndIndex is inclusive, hence the +1; the coerce keeps the bound within the list.
            var conversation = list.subList(conStartIndex, (conEndIndex + 1).coerceAtMost(list.size))
            // at most 36 messages, one more when the count is odd
            val limitSizeCount = 36 + if (conversation.size % 2 == 1) 1 else 0
            Loger.d(
                TAG,
                "startShare: " + conversation.size + " " + conEndIndex + " " + conStartIndex + " " + limitSizeCount
            )
            if (conversation.size > limitSizeCount) {
                conversation = conversation.subList(0, limitSizeCount)
            }
            extras.putSerializable("data", ArrayList(conversation))
            extras.putParcelable("conv", mSharedViewModel.conversationInfo.value)
            extras.putInt("contentType", contentType)
            EvriRexRouter.startModule(iChatView!!.context, "/gpthome/topicshare/xrsmodule", extras)
        }
        val json = JSONObject()
        try {
            json.put("csid", mSharedViewModel.csId)
            // sessionId carries the same csId value as csid.
            json.put("sessionId", mSharedViewModel.csId)
            json.put("contentType", contentType)
            json.put("questionId", mSharedViewModel.questionId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        SensorsDataUtils.trackByClick("click_topic_share_card", json)
    }

    override fun requestMessage(msgUUID: AudioOssInfo?, message: CharSequence?) {
        requestMessage(
            mSharedViewModel.topicParamMutableLiveData!!.value!!.topicType,
            1,
            if (null == msgUUID) UType.TEXT.intValue() else UType.AUDIO.intValue(),
            message,
            message,
            null
        )
    }

    override fun requestMessageWithTag(
        askLabel: AskLabel?,
        message: CharSequence?
    ) {
        val llmType: Int = mSharedViewModel.topicParamMutableLiveData!!.value!!.topicType
        // With a label, the sent text is the label content, a comma, then the message; the label
        // is also passed on separately.
        val realSendMessage = if (askLabel == null) message.toString() else askLabel.content + "," + message
        val askLabels: MutableList<AskLabel> = ArrayList()
        if (askLabel != null) {
            askLabels.add(askLabel)
        }
        requestMessage(llmType, message, realSendMessage, askLabels)
    }


    override fun addSendMessage(message: AskMessage?) {
        val messages: MutableList<AskMessage?> = ArrayList()
        // A null message still notifies the view, with an empty list.
        if (null != message) {
            messages.add(message)
        }
        iChatView?.onRevMessage(messages)
    }

    /**
     * 创建会话，如果老师类型更换，则需要重新进入新会话
     */
    override fun requestConversationHistoryRecords() {
        val teacherType: Int? =
            if (mSharedViewModel.topicParamMutableLiveData!!.value != null)
                mSharedViewModel.topicParamMutableLiveData!!.value!!.teacherType
            else
                null
        val hasHisInfo = (mSharedViewModel.conversationInfo.value != null)
        if (hasHisInfo) {
            val conversationInfo: AskSimpleConvInfo = mSharedViewModel.conversationInfo.value!!
            val hisTeacherType: Int = conversationInfo.teacherType
            // An existing conversation is reused only when the selected teacher type is known and
            // equals the stored one; otherwise a new conversation is requested.
            if ((teacherType != null && hisTeacherType == teacherType)
            ) {
                // 会话已经创建，且是对应的老师类型，则无需再建
                Loger.d(TAG, "会话已经创建，且是对应的老师类型，则无需再建")
                // The locale is refreshed from the stored conversation before joining, as on the
                // new-conversation path.
                refreshLocale(mSharedViewModel.conversationInfo.value?.questionLang)
                doJoinConv(mSharedViewModel.conversationInfo.value, teacherType)
                return
            }
        }
        val psId = mSharedViewModel.psId
        // 要新建一个会话
        val finalUiSelectTeacherType = teacherType

        mChatHttpManager.requestConversationInfo(null, psId, finalUiSelectTeacherType, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // A response without a success status ends here without calling showError, so the
                // failure flag is left as it was.
                if (null != responseEntity && responseEntity.isStatus) {
                    // Clearing the flag on success and setting it in showError lets a later switch
                    // know whether history must be requested again.
                    mSharedViewModel.setForceRequestHistoryWhenSwitch(false)
                    val info : AskSimpleConvInfo  = GsonUtils.fromJson(responseEntity.jsonObject.toString(), AskSimpleConvInfo::class.java)

                    refreshLocale(info.questionLang)
                    // The conversation info is stored before the topic parameters are filled from
                    // it and before joining, so both see the new conversation.
                    mSharedViewModel.conversationInfo.value  = info
                    TopicViewModel.fillTopicParamsByConvInfo(info, mSharedViewModel)
                    doJoinConv(info, finalUiSelectTeacherType)
                }
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                showError()
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                showError()
            }

            private fun showError() {
                mSharedViewModel.setForceRequestHistoryWhenSwitch(true)
                iChatView?.onNewConversationFailure()
            }
        })
    }

    companion object {
        lateinit var TAG : String
    }

}
