package com.elbevio.ubiqask.modules.topic.presenter

import android.text.TextUtils
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.adapter.AskChatAdapter
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionType
import com.elbevio.ubiqask.modules.topic.domain.UType
import com.elbevio.ubiqask.modules.topic.view.IAskChatView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger
import org.json.JSONObject

class AskChatPresenter(
) : IAskChatPresenter {


    internal var iChatView: IAskChatView? = null

    internal var mSharedViewModel: AskSharedViewModel? = null
    internal var mChatHttpManager: AskHttpManager? = AskHttpManager()

    private var mAdapter: AskChatAdapter? = null
    private var mCurConvId: String? = null
    private var mLastRemoteMsgId: String? = null

    companion object {
        internal val TAG = AskChatPresenter::class.java.simpleName
    }

    /**
     * 根据当前题目类型，设置第三步流式讲解状态
     *
     * @param thirdMsg 流式讲解回答消息
     */
    internal fun fillStepMsgStreamStatus(thirdMsg: AskMessage?) {
        // For every question type except SOLVE, the third-step message is given stream status 769.
        // thirdMsg must be non-null in that case, or the !! throws.
        if (mSharedViewModel?.questionType != QuestionType.SOLVE.intValue()) {
            thirdMsg!!.uiExt.streamContentStatus = 769
        }
    }


    /**
     * 创建新的会话，在 refreshQuestionAfterStart 执行后执行
     */
    private fun createNewConversationAndStartQuestionInner(type: Int, afterTask: Runnable?) {
        // Any exception, including from the !! on the shared view model or the HTTP manager, is
        // caught and only logged. No callback runs and afterTask is not executed.
        try {
            val topicParam =
                mSharedViewModel!!.topicParamMutableLiveData!!.value
            // Without a TopicParam no request is sent, so afterTask never runs.
            if (topicParam == null) {
                Loger.e(TAG, "创建会话时, TopicParam 不允许为空.")
                return
            }

            val preConvInfo =
                mSharedViewModel!!.conversationInfo.value
            var solution: String? = ""
            var answer: String? = ""
            var question: String? = ""
            // Solution, answer and question come from the existing conversation first, then from
            // the topic's questionAnswer. If both are missing, empty strings are sent and only an
            // error is logged.
            if (preConvInfo != null) {
                solution = preConvInfo.solution
                answer = preConvInfo.answer
                question = preConvInfo.question
            } else if (topicParam.questionAnswer != null) {
                solution = topicParam.questionAnswer?.answer
                answer = topicParam.questionAnswer?.singleAnswer
                question = topicParam.questionAnswer?.question
            } else {
                Loger.e(
                    TAG,
                    "创建会话时，答案和解题不允许为空"
                )
            }
            mChatHttpManager!!.requestNewConversation(
                mSharedViewModel!!.psId,
                mSharedViewModel!!.questionId,
                topicParam.topicType,
                type,
                if (topicParam.netImgUris != null && !topicParam.netImgUris!!.isEmpty()) topicParam.netImgUris?.get(
                    0
                ) else "",
                solution,
                answer,
                question,
                object : HttpCallBack() {
                    override fun onPmSuccess(responseEntity: ResponseEntity?) {
                        if (responseEntity != null) {
                            // Nothing is updated when iChatView has already been cleared, so a
                            // late response after the view is gone has no effect.
                            if (responseEntity.isStatus() && iChatView != null) {
                                val data =
                                    JSONObject(responseEntity.jsonObject.toString())
                                // When reusing an existing conversation, csId and questionId are
                                // only overwritten by non-empty server values. The other fields
                                // are always overwritten, and they fall back to ""/0 when missing.
                                if (preConvInfo != null) {
                                    val csId = data.optString("csId")
                                    if (!TextUtils.isEmpty(csId)) {
                                        preConvInfo.csId = csId
                                    }
                                    preConvInfo.imgUrl = data.optString("imgUrl")
                                    val questionId = data.optString("questionId")
                                    if (!TextUtils.isEmpty(questionId)) {
                                        preConvInfo.questionId = questionId
                                    }
                                    preConvInfo.question = data.optString("question")
                                    preConvInfo.type = data.optInt("type")
                                    preConvInfo.teacherType = data.optInt("teacherType")
                                    preConvInfo.subject = data.optInt("subject")
                                    preConvInfo.isAddWrong = data.optInt("isAddWrong")
                                    //还需要设置时间
                                    preConvInfo.status = AskConvStatus.STARTED.intValue()
                                    // The original creation time is kept if one exists.
                                    if (preConvInfo.createTime == null) {
                                        preConvInfo.createTime = System.currentTimeMillis()
                                    }
                                    //触发概要信息的变化
                                    mSharedViewModel!!.conversationInfo.setValue(preConvInfo)
                                } else {
                                    //新建的会话，直接从这里构建对应的
                                    val convInfo = AskSimpleConvInfo()
                                    convInfo.csId = data.optString("csId")
                                    // Only a newly built conversation updates mCurConvId; a reused
                                    // one leaves it unchanged.
                                    mCurConvId = convInfo.csId
                                    convInfo.psId = topicParam.psId
                                    convInfo.status = AskConvStatus.STARTED.intValue()
                                    convInfo.imgUrl = data.optString("imgUrl")
                                    val questionId = data.optString("questionId")
                                    if (!TextUtils.isEmpty(questionId)) {
                                        convInfo.questionId = questionId
                                    }
                                    convInfo.question = data.optString("question")
                                    // An empty question from the server falls back to the local
                                    // topic content.
                                    if (TextUtils.isEmpty(convInfo.question)) {
                                        convInfo.question = topicParam.topicContent
                                    }
                                    convInfo.type = data.optInt("type")
                                    convInfo.subject = data.optInt("subject")
                                    convInfo.createTime = System.currentTimeMillis()
                                    convInfo.teacherType =
                                        TeacherType.XIAO_SI.intValue()
                                    convInfo.isAddWrong = data.optInt("isAddWrong")
                                    mSharedViewModel!!.conversationInfo.setValue(convInfo)
                                }

                                //刷新会话信息
                                if (mSharedViewModel!!.questionType != null && mSharedViewModel!!.questionType == QuestionType.LLM_DIRECT.intValue()
                                ) {
                                    //使用答案和解读
                                    if (TextUtils.isEmpty(
                                            (mSharedViewModel!!.conversationInfo.value as AskSimpleConvInfo?)?.solution
                                        )
                                    ) {
                                        (mSharedViewModel!!.conversationInfo.value as AskSimpleConvInfo?)?.solution =
                                            topicParam.solution
                                        (mSharedViewModel!!.conversationInfo.value as AskSimpleConvInfo?)?.solutionListDTO =
                                            topicParam.solutionListDTO
                                    }
                                }
                                noticeKeyboardChanged()
                                addConversationChangedListener()
                                // Multiple solutions are fetched only once a csId is available.
                                if (!TextUtils.isEmpty(mSharedViewModel!!.csId)) {
                                    getMultiSolutions(null)
                                }

                                // afterTask runs after the conversation info is set, so it can
                                // rely on the new conversation.
                                afterTask?.run()
                                if (type == TeacherType.XIAO_SI.intValue()) {
                                    val itemObj = JSONObject()
                                    itemObj.put(
                                        "sessionId",
                                        mSharedViewModel?.csId ?: null
                                    )
                                    SensorsDataUtils.trackByClick(
                                        "jz_aq_xiaosi_start",
                                        itemObj
                                    )
                                } else if (type == TeacherType.XIAO_ZHI.intValue()) {
                                    val itemObj = JSONObject()
                                    itemObj.put(
                                        "sessionId",
                                        mSharedViewModel?.csId ?: null
                                    )
                                    SensorsDataUtils.trackByClick(
                                        "jz_aq_xiaozhi_start", itemObj
                                    )
                                }
                            }
                        }
                    }

                    override fun onPmError(responseEntity: ResponseEntity) {
                        super.onPmError(responseEntity)
                        // Failures only trigger the page error state on the fast-explain page.
                        // Elsewhere they are left to the base callback.
                        if (mSharedViewModel!!.isFastExplain && iChatView != null) {
                            //立即讲解页，创立会话过程失败后，需要走失败的逻辑
                            iChatView!!.onPageError()
                        }
                    }

                    override fun onPmFailure(error: Throwable, msg: String) {
                        super.onPmFailure(error, msg)
                        if (mSharedViewModel!!.isFastExplain && iChatView != null) {
                            //立即讲解页，创立会话过程失败后，需要走失败的逻辑
                            iChatView!!.onPageError()
                        }
                    }
                })
        } catch (e: Exception) {
            Loger.e(TAG, e)
        }
    }


    /**
     * 提示键盘区变更状态
     */
    private fun noticeKeyboardChanged() {
        // Without a conversation the input panel is set to 3. With a XIAO_SI conversation it is 3
        // when the status is 0, otherwise 0, and 2 overrides both whenever a retell is needed.
        // Other teacher types leave the panel unchanged.
        if (mSharedViewModel!!.conversationInfo.value == null) {
            if (iChatView != null) {
                //未加入会话，直接设置输入区状态
                mSharedViewModel!!.inputPanelStatus.setValue(
                    3
                )
            }
        } else {
            if (mSharedViewModel!!.conversationInfo.value?.teacherType == TeacherType.XIAO_SI.intValue()) {
                if (iChatView != null) {
                    //设置新的状态
                    val value = if (mSharedViewModel!!.conversationInfo.value!!.status != null
                            && mSharedViewModel!!.conversationInfo.value!!.status == 0
                    ) 3 else 0
                    mSharedViewModel!!.inputPanelStatus.setValue(if (mSharedViewModel!!.isNeedRetell) 2 else value)
                }
            }
        }
    }

    /**
     * 使用讲解点请求解题入口
     *
     * @param content 内容
     */
    fun createNewConversationAndCallSolve(content: String) {
        val topicParam =
            mSharedViewModel!!.topicParamMutableLiveData!!.value!!
        // The topic type is forced to 3 before the conversation is created, because the request
        // reads it. The solve request is sent only after creation succeeds.
        topicParam.topicType = 3
        createNewConversationAndStartQuestionInner(topicParam.teacherType!!) {
            requestSolveLLmQuestion(
                content
            )
            addConversationChangedListener()
        }
    }

    /**
     * 添加对会话变更的观察者
     */
    private fun addConversationChangedListener() {
        if (iChatView != null) {
            iChatView!!.onJoinConversationSuccess()
        }
    }



    /**
     * 开始真实的请求流程
     */
    override fun startRealTopic() {
        val topicParam =
            mSharedViewModel!!.topicParamMutableLiveData!!.value!!
        // The start message is sent before the question is refreshed.
        requestMessage(
            getString(R.string.action_start_question_message), topicParam.topicContent
        )
        //需要展示问题
        refreshQuestionAfterStart()
    }
    /**
     * 发消息
     *
     * @param visualMessage 发送消息
     * @param realSendMessage 加上系统提示信息，发给LLM大模型
     * @param llmType 问题模型
     * @param askLabels  提问消息引导标签
     */
    private fun requestMessage(
        llmType: Int,
        visualMessage: CharSequence,
        realSendMessage: CharSequence,
        askLabels: List<AskLabel?>?
    ) {
        // This is a shortcut that sends with mType 1 and a text uType.
        requestMessage(
            llmType, 1, UType.TEXT.intValue(), visualMessage, realSendMessage, askLabels
        )
    }

    /**
     * 获得顶部消息
     *
     * @return 顶部消息
     */
    private fun getFirstMessage(): AskMessage? {
        val data = mAdapter!!.data
        return if (data.isEmpty()) null else data[0]
    }

    /**
     * 重置底部工具栏，移除不应该存在的按钮
     */
    private fun resetLastRevMessageToolbar() {
        if (iChatView != null) {
            //最新四条消息
            val data = mAdapter!!.data
            // The adapter's data is ordered newest-first, so the first four entries are the newest
            // messages. The user's own text bubbles are skipped, so the first non-user message
            // found keeps its toolbar cleared and refreshed. Later ones are only refreshed if they
            // actually had a toolbar, which avoids needless redraws.
            val size = Math.min(4, data.size)
            var find = true
            for (i in 0 until size) {
                val item = data[i].uiExt.showType
                if (item == ChatMessageType.TYPE_MINE_TEXT.intValue()) {
                    continue
                }
                val message: AskMessage = data[i]
                if (find) {
                    //允许有一个工具栏，清空逻辑
                    find = false
                    message.uiExt.bottomToolbarStatus =
                        0
                    iChatView!!.onRefreshMessage(message, true)
                } else {
                    //已经有了，直接清空自身工具栏
                    if (message.uiExt.bottomToolbarStatus != 0) {
                        message.uiExt.bottomToolbarStatus =
                            0
                        iChatView!!.onRefreshMessage(message, true)
                    }
                }
            }
        }
        refreshShareMessage()
    }

    /**
     * 发送用户消息，内部使用，包括发送问题、结果反馈
     *
     * @param llmType    问题模型
     * @param mType      消息类型
     * @param uType      提出者身份
     * @param visualMessage  问题文字
     * @param realSendContent 真实传给大模型的消息体
     * @param askLabels 提问引导
     */
    internal fun requestMessage(
        llmType: Int,
        mType: Int,
        uType: Int,
        visualMessage: CharSequence?,
        realSendContent: CharSequence?,
        askLabels: List<AskLabel?>?
    ) {
        // This clears the cached remote message id before any new send, so a reply arriving
        // afterwards cannot be matched against an id left over from the previous exchange.
        mLastRemoteMsgId = null //重置缓存的消息ID

        // An empty visual message means nothing is shown to the user. In that case the request is
        // sent straight away for the message at the top of the list (see the else branch), with no
        // local record created.
        if (!TextUtils.isEmpty(visualMessage)) {
            val finalSendMessage = AskChatDataHelper.createLocalMessage(visualMessage!!)
            // 传递标签
            finalSendMessage.tags = askLabels
            //需要发消息
            if (realSendContent != null) {
                // The text shown to the user and the text sent to the model can differ. The model
                // text is attached only when it is given; otherwise the message keeps whatever
                // llmContent it was created with.
                finalSendMessage.logicExt.llmContent = realSendContent.toString()
            }
            addLocalMessageRecord(
                visualMessage.toString(), 1, uType,
                askLabels,
                object : HttpCallBack() {
                    // The local bubble is added even when the status is false. The model request
                    // is made only when the record call succeeds with a true status.
                    override fun onPmSuccess(responseEntity: ResponseEntity?) {
                        //先添加，再更新
                        addSendMessage(finalSendMessage)
                        //重置上一条消息
                        resetLastRevMessageToolbar()

                        //刷新为等待反馈的状态
                        refreshFeedBackMessage()
                        if (responseEntity != null && responseEntity.isStatus()) {
                            //发送消息
                            requestMessageInner(
                                finalSendMessage,
                                llmType,
                                mType,
                                realSendContent
                            )
                        }
                    }

                    override fun onPmFailure(error: Throwable, msg: String) {
                        super.onPmFailure(error, msg)
                        // On a network failure the user's message is still added to the list so
                        // the typed text is not lost. No model request is made.
                        addSendMessage(finalSendMessage)
                        XesToastUtils.showToast(msg)
                    }

                    override fun onPmError(responseEntity: ResponseEntity) {
                        super.onPmError(responseEntity)
                        // Business codes 1100 and 1200 get special handling. With more than 6
                        // items in the list, the sent message is removed. With 6 or fewer, it
                        // stays and is marked with status 260 so it can be retried.
                        addSendMessage(finalSendMessage)
                        /**
                         * 添加 1100 和 1200 的提示
                         */
                        if ((responseEntity.getBusinessCode() == 1100) ||
                            (responseEntity.getBusinessCode() == 1200)
                        ) {
                            if (iChatView != null) {
                                //支持添加用户提问
                                if (mAdapter!!.getData().size > 6) {
                                    //对话超过一组，可以直接移除
                                    iChatView!!.onDeleteMessage(finalSendMessage)
                                } else {
                                    //对话重置到最初始状态，需要添加重试
                                    finalSendMessage.uiExt.messageStatus = 260
                                    iChatView!!.onRefreshMessage(finalSendMessage, true)
                                }
                                //展示更多提示
                                if (responseEntity.getErrorMsg() != null) {
                                    // The server error text is shown only for codes 1100 and 1200.
                                    // Other business errors show no toast here.
                                    XesToastUtils.showToast(responseEntity.getErrorMsg())
                                }
                            }
                        }
                    }
                })
        } else {
            // 重置上一条消息底部工具栏，移除不应该存在的按钮
            resetLastRevMessageToolbar()

            //发起获答案
            requestMessageInner(
                getFirstMessage(),
                llmType,
                mType,
                realSendContent
            )
        }
    }

}
