package com.elbevio.ubiqask.modules.topic.presenter

import android.text.TextUtils
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.SessionCreatedAfterTrainingEvent
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.adapter.AskChatAdapter
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionSolutionDTO
import com.elbevio.ubiqask.modules.topic.domain.QuestionType
import com.elbevio.ubiqask.modules.topic.view.IAskChatView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.elbevio.ubiqask.modules.topic.viewmodel.AskMessageTtsPresenter
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.utils.AskJumpUtils
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class AskChatPresenter : IAskChatPresenter {

    companion object {
        private val TAG: String = AskChatPresenter::class.java.simpleName
    }

    private var iChatView: IAskChatView? = null
    private var mSharedViewModel: AskSharedViewModel? = null
    private var mAdapter: AskChatAdapter? = null
    private var mChatHttpManager: AskHttpManager? = null
    private var mTtsPresenter: AskMessageTtsPresenter? = null

    /**
     * scoreType is not read; the text depends only on questionType. ORIGINAL, LIKE, SOLVE and
     * LLM_DIRECT each map to a string and any other type returns null after logging.
     */
    private fun getXiaozhiConfirmQuestionContent(scoreType: String): String? {
        val teacherType: Int? = mSharedViewModel!!.topicParamMutableLiveData.value!!.teacherType!!
        val questionType = mSharedViewModel!!.questionType!!
        if (questionType == QuestionType.ORIGINAL.intValue()) {
            return getString(R.string.message_xiaozhi_confirm_original_question)
        } else if (questionType == QuestionType.LIKE.intValue()) {
            return getString(R.string.message_xiaozhi_confirm_similar_question)
        } else if (questionType == QuestionType.SOLVE.intValue()) {
            return getString(R.string.message_xiaozhi_solve_question_low)
        } else if (questionType == QuestionType.LLM_DIRECT.intValue()) {
            return getString(R.string.message_xiaozhi_solve_similar_question_low)
        } else {
            Loger.w(TAG, "未知的解题类型 teacherType:$teacherType $questionType")
            return null
        }

    }


    /**
     * 通过教学类型，生成对应的首次响应消息
     */
    internal fun createTeacherFirstMessage(scoreType: String): AskMessage {
        // A null reply becomes an IllegalStateException, so callers must only ask for a first
        // message when a reply text exists.
        val teacherReply = getTeacherFirstMessageContent(scoreType)
            ?: throw IllegalStateException("Required value was null.")
        val askMessage = AskChatDataHelper.createRemoteMessage(teacherReply)
        askMessage.lang = mSharedViewModel!!.questionLang
        askMessage.uiExt.tutorInfo.teacherType =
            mSharedViewModel!!.topicParamMutableLiveData.value!!.teacherType!!
        return askMessage
    }

    /**
     * 开启会话后，刷新题目消息的状态
     */
    private fun refreshQuestionAfterStart() {
        val topicParam = mSharedViewModel!!.topicParamMutableLiveData.value
        val data = mAdapter!!.data
        val questionId = topicParam!!.questionId
        // Without a question id no message can be matched, so nothing is refreshed.
        if (TextUtils.isEmpty(questionId)) {
            return
        }
        for (askMessage in data) {
            if (askMessage.uiExt.showType != ChatMessageType.TYPE_REMOTE_QUESTION) {
                continue
            }
            // Messages that already have a solution are left as they are and only refreshed; the
            // others keep just the entry matching the topic's questionId.
            if (askMessage.solution == null) {
                var questionSolutionDTO: QuestionSolutionDTO? = null
                // Throws if a remote question message without a solution has a null
                // questionAnswerDTOList.
                for (j in askMessage.questionAnswerDTOList!!.indices) {
                    if (TextUtils.equals(questionId, askMessage.questionAnswerDTOList!![j].questionId)) {
                        askMessage.uiExt.bottomToolbarStatus = 0
                        questionSolutionDTO = askMessage.questionAnswerDTOList!![j]
                        break
                    }
                }
                // The list is cleared even when no entry matched, leaving it empty and the
                // solution null.
                askMessage.questionAnswerDTOList?.let {
                    it.clear()
                    if (null != questionSolutionDTO) {
                        it.add(questionSolutionDTO)
                    }
                }
                askMessage.solution = questionSolutionDTO?.answerDTOs
            }
            iChatView?.onRefreshMessage(askMessage, true)
        }
    }

    private fun requestSolveLLmQuestion(content: String) {
        requestMessage("", content)
    }


    //---------------------------------------------------

    /**
     * 创建新会话，并开始提问
     *
     * @param isRetelling 是否复述
     */
    fun createConvAndStartQuestionByXiaosi(isRetelling: Boolean) {
        // Uses the teacher type from the topic parameters and falls back to the last one used to
        // create a conversation; throws if both are null.
        createNewConversationAndStartQuestionInner(
            (mSharedViewModel?.topicParamMutableLiveData?.value?.teacherType
                ?: mSharedViewModel!!.lastCreateConvTeacherType)!!
        ) {
            // The event is posted after startRealTopic so listeners receive the conversationInfo
            // of the session just created.
            startRealTopic()
            val event = SessionCreatedAfterTrainingEvent().apply {
                convInfo = conversationInfo
            }
            EventBus.getDefault().post(event)
        }
    }

    internal fun startVideoExplain(askMessage: AskMessage) {
        conversationInfo?.let { convInfo ->
            val pageFrom = mSharedViewModel?.topicParamMutableLiveData?.value?.pageFrom
            // An empty childId means no video session exists yet, so one is created with XIAO_ZHI
            // before jumping; otherwise the stored childId is reused and no request is made.
            if (TextUtils.isEmpty(convInfo.childId)) {
                iChatView?.showLoadingView()
                mChatHttpManager!!.requestNewConversation(
                    mSharedViewModel!!.psId,
                    mSharedViewModel!!.csId,
                    mSharedViewModel!!.questionId,
                    TeacherType.XIAO_ZHI.intValue(),
                    object : HttpCallBack() {

                        override fun onPmFailure(error: Throwable, msg: String) {
                            super.onPmFailure(error, msg)
                            showXiaolaiError()
                        }

                        override fun onPmError(responseEntity: ResponseEntity) {
                            super.onPmError(responseEntity)
                            showXiaolaiError()
                        }

                        fun showXiaolaiError() {
                            if (iChatView != null) {
                                iChatView?.hideLoadingView()
                                XesToastUtils.showToast("网络异常，请重试")
                            }
                        }

                        override fun onPmSuccess(responseEntity: ResponseEntity?) {
                            // A response whose status is false returns without hiding the loading
                            // view, and so does an empty "csId"; only the failure and error paths
                            // hide it and toast.
                            responseEntity?.let { entry ->
                                if (!entry.isStatus) {
                                    return
                                }
                                // Work is skipped when the view has been released while the
                                // request was in flight.
                                if (iChatView != null) {
                                    iChatView?.hideLoadingView()
                                    val jsonObject =
                                        JSONObject(entry.jsonObject.toString())
                                    val childId = jsonObject.optString("csId")
                                    if (!TextUtils.isEmpty(childId)) {
                                        // The new csId is stored on the shared convInfo, so a
                                        // later tap takes the else branch and jumps straight to
                                        // the video page.
                                        convInfo.childId = childId
                                        logXiaolaiStart(convInfo)
                                        AskJumpUtils.jumpToVideoTopic(
                                            iChatView?.context,
                                            convInfo.childId,
                                            pageFrom,
                                            null
                                        )
                                    }
                                }
                            }
                        }
                    }
                )
            } else {
                logXiaolaiStart(convInfo)
                AskJumpUtils.jumpToVideoTopic(
                    iChatView?.context,
                    convInfo.childId,
                    pageFrom,
                    null
                )
            }
        }
    }

    /**
     * A null conversation is ignored, and a failure while building or sending the tracking event
     * is only printed, so it never blocks the jump.
     */
    private fun logXiaolaiStart(convInfo: AskSimpleConvInfo?) {
        if (null != convInfo) {
            try {
                val obj = JSONObject()
                obj.put("csid", convInfo.csId)
                obj.put("sessionId", convInfo.childId)
                obj.put("questionId", convInfo.questionId)
                SensorsDataUtils.trackByClick("enter_xiaolaimodel", obj)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 通过小知老师创建一个新的会话，开始解题。（“确定创建新会话之后”的展示、提问的逻辑合集）
     */
    fun createConvAndStartQuestionByXiaoZhiInner(
        askMessage: AskMessage?,
        showWelcome: Boolean
    ) {
        // The tapped question message has its bottom toolbar status set to 0 and is redrawn before
        // the new conversation is requested.
        if (null != askMessage) {
            askMessage.uiExt.bottomToolbarStatus = 0
            iChatView!!.onRefreshMessage(askMessage, true)
        }
        refreshQuestionAfterStart()
        createNewConversationAndStartQuestionInner(TeacherType.XIAO_ZHI.intValue()) {
            val msgList1 = arrayListOf<AskMessage>()
            // In retelling mode no welcome, confirm or step message is added, so an empty list is
            // handed to the view.
            if (!mSharedViewModel!!.isRetelling) {
                //初始化本地消息
                if (showWelcome) {
                    msgList1.add(
                        AskChatDataHelper.createLocalMessage(
                            getString(R.string.message_check_question_steps)
                        )
                    )
                }
                // 只有非复述状态才会添加以下消息
                val content = getXiaozhiConfirmQuestionContent("low")!!
                val askMessage1 = AskChatDataHelper.createRemoteMessage(content)
                askMessage1.lang = mSharedViewModel!!.questionLang
                msgList1.add(askMessage1)
                fillTtsCommonProperties(askMessage1)
                askMessage1.uiExt.tutorInfo.teacherType =
                    mSharedViewModel!!.topicParamMutableLiveData.value!!.teacherType!!
                // The confirm message is queued for automatic speech after its TTS properties are
                // filled.
                mTtsPresenter!!.addAutoPlayMessage(askMessage1)

                //自己创建一个解题步骤消息
                val askMessage2: AskMessage =
                    AskChatDataHelper.createQuestionStepMessage(askMessage?.solution)
                askMessage2.uiExt.conversationConfigBean =
                    mSharedViewModel!!.configBean.value
                askMessage2.answer = askMessage?.answer
                fillStepMsgStreamStatus(askMessage2)
                msgList1.add(askMessage2)

                // Prefers the question id of the conversation just created and falls back to the
                // topic parameters only when the conversation has none.
                val questionId1 =
                    (mSharedViewModel!!.conversationInfo.value as AskSimpleConvInfo?)?.questionId
                        ?: mSharedViewModel!!.topicParamMutableLiveData.value?.questionId

                // 问题id不为空、题型为LLM_DIRECT且会话还没有解法时，流式拉取漂亮解法
                if (questionId1?.isNotEmpty() == true && mSharedViewModel!!.questionType == QuestionType.LLM_DIRECT.intValue()) {
                    val convInfo = mSharedViewModel!!.conversationInfo.value as AskSimpleConvInfo?
                    val solution = convInfo?.solution
                    if (TextUtils.isEmpty(solution)) {
                        askMessage2.isSolutionComplete = false
                        generateAndFillBeautifulResolutionByStream(questionId1!!, askMessage2)
                    }
                }
            }
            if (iChatView != null) {
                // 顺序问题
                msgList1.reverse()
                iChatView!!.onRevMessage(msgList1)
                noticeKeyboardChanged()
            }
        }
    }

    /**
     * 流式生成漂亮解法
     * @param question 原题
     * @param askMessage 用于填充的解析消息
     */
    private fun generateAndFillBeautifulResolutionByStream(question: String, askMessage: AskMessage) {
        // The callback holds the step message, so streamed content is written into that same
        // instance after it is shown.
        val callback = BeautifulResolutionCallback(askMessage, this@AskChatPresenter)
        mChatHttpManager?.generateBeautifulResolutionByStream(
            question = question,
            psId = mSharedViewModel?.psId ?: "",
            subject = mSharedViewModel?.topicParamMutableLiveData?.value?.subject,
            questionLang = mSharedViewModel?.topicParamMutableLiveData?.value?.questionLang,
            callback = callback
        )
    }
}
