package com.elbevio.ubiqask.modules.topic.presenter

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.modules.topic.adapter.AskChatAdapter
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.AskTagType
import com.elbevio.ubiqask.modules.topic.view.IAskChatView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.elbevio.ubiqask.modules.topic.viewmodel.AskMessageTtsPresenter
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.evrirex.common.config.AppConfig
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.log.Loger
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class AskChatPresenter : IAskChatPresenter {

    internal var mTtsPresenter: AskMessageTtsPresenter? = null
    internal var iChatView: IAskChatView? = null
    internal var mChatHttpManager: AskHttpManager? = null
    private var mLastRemoteMsgId: String? = null
    internal var mSharedViewModel: AskSharedViewModel? = null
    private var mAdapter: AskChatAdapter? = null
    internal lateinit var uiHandler: Handler
    private var llmStreamCallBack: HttpStreamCallBack? = null
    internal var curStepInfoParams: StepInfoParams? = null

    /** 内部方法调用，请求发送 */
    fun requestMessageInner(
        sendMessage: AskMessage?,
        llmType: Int,
        mType: Int,
        realSendContent: CharSequence?,
    ) {
        // The server must first create an empty remote record; its "mid" becomes mLastRemoteMsgId,
        // and only on success does the streaming request start. Any error path re-enables sending
        // and marks the local message with status 259.
        addEmptyRemoteMessageRecord(getRealLLmType(llmType), mType, null, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // A response whose status is false takes none of the branches, so the writing
                // state and the send button stay as they are.
                if (responseEntity != null && responseEntity.isStatus) {
                    mLastRemoteMsgId = (responseEntity.jsonObject as JSONObject).optString("mid")
                    requestMessageInner(llmType, mType, realSendContent, sendMessage)
                }
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                handleRequestError(sendMessage)
            }

            override fun onFailure(postUrl: String, e: Exception, msg: String) {
                super.onFailure(postUrl, e, msg)
                handleRequestError(sendMessage)
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                handleRequestError(sendMessage)
            }
        })
    }

    internal fun getTagVideosById(askMessage: AskMessage, askLabel: AskLabel) {
        // An empty knowledge-point id skips the request.
        val tagId = askLabel.content // 知识点的id
        if (TextUtils.isEmpty(tagId)) {
            return
        }
        val mid = askMessage.mid
        val csId = mSharedViewModel!!.csId
        mChatHttpManager!!.requestKnowledgeVideos(csId, tagId, TagVideosByIdCallBack(mid, askMessage, this))
    }

    private fun addRemoteMessage2UI(deltaContent: String, showNextStepUI: Boolean): AskMessage {
        val message = AskChatDataHelper.createRemoteSolveTopicMessageById(deltaContent, mLastRemoteMsgId)
        message.lang = mSharedViewModel!!.questionLang
        message.uiExt.bottomToolbarStatus = 0
        // 257 is the same value as MSG_WHAT_REV_STREAM_EVENT.
        message.uiExt.messageStatus = 257
        iChatView?.let {
            val resultList = mutableListOf(message)
            notifyRevStreamHeaderMessages(messageList = resultList) //添加到UI
        }
        return message
    }

    private fun notifyRevStreamHeaderMessages(
        messageList: MutableList<AskMessage>,
    ) {
        // The header message is posted with a 500 ms delay rather than added at once, so the
        // adapter insert at index 0 and the view callback run later on the handler thread;
        // iChatView is checked again then, since it may have been cleared.
        val message = Message.obtain(uiHandler) {
            iChatView?.let {
                mAdapter!!.addData(0, messageList)
                iChatView!!.onRequestMessageSuccess(messageList)
            }
        }
        message.what = MSG_WHAT_REV_STREAM_EVENT
        uiHandler.sendMessageDelayed(message, INTERVAL_DELAY_MAKE_ANSWER_STEP_MESSAGE_MS.toLong())
    }

    /** 发送请求，获取回复 */
    private fun requestMessageInner(
        llmType: Int,
        mType: Int,
        realSendMessage: CharSequence?,
        localMessage: AskMessage?,
    ) {
        //回调与下面的分支共用此值，分步求解时会被改写
        val llmTypeRef = Ref.IntRef()
        llmTypeRef.element = llmType
        var hasTopic = false
        // Only topicType 2 with a conversation that has not ended counts as having a topic; a null
        // topic param or conversation info throws here.
        if (mSharedViewModel!!.topicParamMutableLiveData!!.value!!
                .topicType == 2 && mSharedViewModel!!.conversationInfo!!.value!!.status != AskConvStatus.END.intValue()
        ) {
            hasTopic = true
        }
        Loger.d(
            TAG, "requestMessageInner:" + hasTopic +
                    " " + mSharedViewModel!!.topicParamMutableLiveData!!.value!!
                .topicType + " " + mSharedViewModel!!.conversationInfo!!.value!!.status
        )
        iChatView?.onRemoteWritingStatus(true)
        //新消息生成，创建远端回复消息，并放置与本地消息之后，供UI渲染。
        val remoteMessage = addRemoteMessage2UI("", hasTopic)
        remoteMessage.refMsgUUID = localMessage!!.messageUuid
        // Step-solving replies start with both indexes at -1 rather than the request's indexes.
        if (curStepInfoParams != null) {
            remoteMessage.questionIndex = -1
            remoteMessage.stepIndex = -1
        }
        llmStreamCallBack = RequestMessageInnerCallBack(
            this, localMessage, remoteMessage, llmTypeRef, mType, llmType, hasTopic
        )
        val topic = mSharedViewModel!!.topicParamMutableLiveData!!.value
        val jsonObject = mutableMapOf<String, Any?>()
        jsonObject["sessionId"] = mSharedViewModel!!.csId ?: ""
        // In debug builds a missing mid stops the request here, because "mid" would otherwise be
        // sent as null.
        if (AppConfig.DEBUG && mLastRemoteMsgId == null) {
            error("Required value was null.")//此处报错了，看看为啥获取不到 lastRemoteMsgId
        }
        jsonObject["questionId"] = mSharedViewModel!!.questionId
        if (AppConfig.DEBUG) {
            TextUtils.isEmpty(mSharedViewModel!!.questionId)
        }
        jsonObject["message"] = realSendMessage.toString()
        jsonObject["mid"] = mLastRemoteMsgId
        jsonObject["subject"] = mSharedViewModel?.conversationInfo?.value?.subject
        jsonObject["solutionId"] = mSharedViewModel?.conversationInfo?.value?.solutionId

        // This must run after RequestMessageInnerCallBack is built, because the callback holds
        // llmTypeRef and sees the rewrite to 18; the untouched llmType is passed beside it as a
        // separate argument.
        if (curStepInfoParams != null) {
            //分步求解消息 设置 questionIndex stepIndex
            //如果需要调用分步求解接口
            llmTypeRef.element = 18
            jsonObject["questionIndex"] = curStepInfoParams!!.questionIndex
            jsonObject["stepIndex"] = curStepInfoParams!!.stepIndex
        }
        // A missing questionType or questionLang leaves the key out of the request and only logs
        // an error; the request is still sent.
        if (mSharedViewModel!!.questionType != null) {
            jsonObject["questionType"] = mSharedViewModel!!.questionType
        } else {
            if (AppConfig.DEBUG) {
                mSharedViewModel!!.questionType?.toInt() // 首次提问的类型
            }
            Loger.e(TAG, "警告. QuestionType 为空了.")
        }
        if (mSharedViewModel!!.questionLang != null) {
            jsonObject["questionLang"] = mSharedViewModel!!.questionLang
        } else {
            if (AppConfig.DEBUG) {
                mSharedViewModel!!.questionLang
            }
            Loger.e(TAG, "警告. questionLang 为空了.")
        }
        //针对出答案消息添加字段。
        var solutionType: String? = null
        // solutionType is sent only when both the current solution and its type are present.
        if (mSharedViewModel?.currentSolution != null) {
            solutionType = mSharedViewModel?.currentSolution?.solutionType
            if (solutionType != null) {
                jsonObject["solutionType"] = mSharedViewModel!!.currentSolution!!.solutionType!!
            }
        }
        //知识点列表:列表
        if (localMessage.tags != null && !localMessage.tags!!.isEmpty()) {
            val knowledgeList: MutableList<String> = mutableListOf()
            for (label in localMessage.tags!!) {
                if (label.tType == AskTagType.KNOWLEDGE.intValue()) {
                    knowledgeList.add(label.content!!)
                }
            }
            jsonObject["knowledgeList"] = knowledgeList
        }
        // The branch reads llmTypeRef, not llmType: when curStepInfoParams is set the value was
        // overwritten to 18 above, so a step-solving request goes to send2StepLLM even if the
        // caller passed 2 or another type.
        when (llmTypeRef.element) {
            2 -> {
                mChatHttpManager!!.send2LLM(jsonObject, llmStreamCallBack)
                return
            }

            18 -> {
                //分步求解
                mChatHttpManager!!.send2StepLLM(jsonObject, llmStreamCallBack)
                // After a step-solving request, the current topic is switched to type 1, so later
                // plain requests no longer pick up topicType 2.
                topic!!.topicType = 1
                return
            }

            else -> {
                run {
                    //处理其它情况
                    val topicType = if (mSharedViewModel!!.conversationInfo!!.value!!.type == 2
                        || mSharedViewModel!!.conversationInfo!!.value!!.type == 3
                    ) {
                        mSharedViewModel!!.conversationInfo!!.value!!.type
                    } else {
                        topic!!.topicType
                    }
                    jsonObject["sessionType"] = topicType
                    mChatHttpManager!!.send2LLM(jsonObject, llmStreamCallBack)
                    return
                }
            }
        }
    }

    /**
     * Nothing happens when no view is attached; otherwise loading and writing state are cleared
     * and sending is enabled again.
     */
    internal fun handleRequestError(tempMsg: AskMessage?) {
        iChatView?.let {
            iChatView!!.hideLoadingView()
            iChatView!!.onRemoteWritingStatus(false)
            if (tempMsg != null) {
                changeSendMessageStatus(tempMsg, 259, true)
            }
            iChatView!!.onSetSendEnable(true)
        }
    }

    override fun requestMessage(
        visualMessage: CharSequence?,
        realSendMessage: CharSequence?,
    ) {
        // When there is no topic param value, the request is dropped without any callback.
        mSharedViewModel!!.topicParamMutableLiveData!!.value?.let {
            this.requestMessage(
                llmType = it.topicType,
                visualMessage = visualMessage,
                realSendMessage = realSendMessage,
                askLabels = null
            )
        }

    }

    override fun requestMessage(
        visualMessage: CharSequence?,
        realSendMessage: CharSequence?,
        askLabel: List<AskLabel>?
    ) {
        mSharedViewModel!!.topicParamMutableLiveData!!.value?.let {
            this.requestMessage(
                llmType = it.topicType,
                visualMessage = visualMessage,
                realSendMessage = realSendMessage,
                askLabels = askLabel
            )
        }
    }

    override fun stopAllAudio() {
        Loger.d(TAG, "stopAllAudio")
        mTtsPresenter!!.stopVoice()
        MicrosoftTtsSpeaker.getInstance().stop()
    }

    override fun resetIView() {
        mTtsPresenter!!.setView(mSharedViewModel)
    }

    companion object {
        lateinit var TAG: String
        const val INTERVAL_DELAY_MAKE_ANSWER_STEP_MESSAGE_MS: Int = 500
        const val MSG_WHAT_REV_STREAM_EVENT: Int = 257

    }
}
