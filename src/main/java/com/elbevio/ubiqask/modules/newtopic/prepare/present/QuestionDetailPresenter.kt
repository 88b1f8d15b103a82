/*
 * Drives a question-detail chat screen: it loads a session's history into a list of messages for
 * the view and sends follow-up questions as streamed step-explanation requests. setView must run
 * first, because it creates multiModalHttpManager, and every request goes through that manager
 * with null-safe calls. requestInfoByHistory stores mSessionId and mSubject, which requestMessage
 * and the tracking code later read. requestMessage shows the user's message and a receiving
 * placeholder held in currentMsg, then sends a parameter map and keeps it in waitTryMap so the
 * "action_retry" click can resend the same map. destroy clears the maps and drops the view.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.present

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.InputPromptMessage
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.chat.domain.wss.rich.AttachmentsDTO
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.newtopic.SP_KEY_TEACHER
import com.elbevio.ubiqask.modules.newtopic.SP_NAME_TEACHER
import com.elbevio.ubiqask.modules.newtopic.business.MultiModalHttpManager
import com.elbevio.ubiqask.modules.newtopic.domain.QuestionBase
import com.elbevio.ubiqask.modules.newtopic.domain.QuestionImage
import com.elbevio.ubiqask.modules.newtopic.domain.SessionDetail
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean
import com.elbevio.ubiqask.modules.newtopic.prepare.view.IQuestionDetailView
import com.elbevio.ubiqask.modules.newtopic.prepare.view.RecycleViewHelp
import com.elbevio.ubiqask.modules.topic.AskLogConstants
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.ToastUtils
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Streamed replies reach the screen through presenterHelp's callbacks, and this class builds the
 * request parameters and the messages the view shows.
 */
class QuestionDetailPresenter : IQuestionDetailPresenter {

    fun getView(): IQuestionDetailView? {
        return mView
    }

    /** PresenterHelp 统一管理 MessageTtsPresenter 和 HttpCallBack 回调 */
    val presenterHelp: PresenterHelp by lazy { PresenterHelp() }
    /**
     * requestMessage sets mustScroll to true only while it inserts the local message and the
     * placeholder, then sets it back to false.
     */
    var rvHelp: RecycleViewHelp? = null
    override var trackViewModel: TopicSensorTrackViewModel? = null
    var solutionTypeList: List<SolutionTypeBean>? = null
    /**
     * Counts sends for tracking; requestMessage pre-increments it, so the first send reports 1,
     * the second 2.
     */
    private var sendIndex = 0
    /**
     * Set by setDefaultSubject or from the loaded session; tracking falls back to
     * SubjectReference.OTHER when it is null, and it forces the teacher type for English and
     * Chinese.
     */
    private var mSubject: Int? = null

    /**
     * Registers this presenter with presenterHelp, which creates the lazy helper during
     * construction.
     */
    init {
        presenterHelp.setPresenter(this)
    }

    companion object {
        val TAG: String = QuestionDetailPresenter::class.java.simpleName
    }

    /**
     * Written by requestInfoByHistory; requestMessage refuses to send and closes the screen while
     * it is still null.
     */
    @Volatile
    override var mSessionId: String? = null

    private var mView: IQuestionDetailView? = null

    /**
     * The JvmName is needed because the getter of a property named view would compile to getView()
     * and clash with the explicit getView() function above.
     */
    @get:JvmName("viewProperty") val view
        get() = mView
    /**
     * Passed to presenterHelp.getHttpStreamCallBack on every streamed request this class makes.
     */
    override var isPs: Boolean = true
    override fun setView(view: IQuestionDetailView?) {
        mView = view
        // Creates the HTTP manager from the view's context; if view is null, the manager is built
        // with a null context.
        multiModalHttpManager = MultiModalHttpManager(mView?.context)
    }

    private var multiModalHttpManager: MultiModalHttpManager? = null
    /**
     * Maps chat item actions to view calls or new requests; actions not listed in the when
     * branches are ignored.
     */
    override fun createChatAdapterItemClickListener(sharedViewModel: NewTopicSharedViewModel?): IAskChatAdapterItemClickListener<AskMessage> {
        return object : IAskChatAdapterItemClickListener<AskMessage> {
            override fun onOptionChildClickListener(
                attachmentsDTO: AttachmentsDTO?,
                cardLevel: String?
            ) {
            }

            override fun onQuickMessageChanged(list: List<InputPromptMessage>?) {}
            override fun onShowStudyPromptPop() {}

            override fun onItemLongClickListener(
                contentView: View?,
                popupWindow: PopupWindow?,
                touchDownY: Int,
                data: AskMessage?
            ) {
                mView?.popupWindowScroll(contentView, popupWindow, touchDownY, data)
            }

            override fun onItemChildClickListener(action: String?, chatMessage: AskMessage?) {
                when (action) {
                    "action_question_error" -> {
                        mView?.questionError()
                    }

                    "action_parent_mode" -> {
                        mView?.parentIdentity(false)
                    }

                    "action_switch_teacher" -> {
                        // "action_switch_teacher" and "feedback_illegal_message" require a
                        // non-null chatMessage, and switching also needs a non-null type, or the
                        // !! throws.
                        mView?.showTeacherDialog(chatMessage!!.type!!)
                    }

                    "feedback_illegal_message" -> {
                        mView?.reportMessage(chatMessage!!)
                    }

                    "action_1v1_topic" -> {
                        mView?.to1v1Topic("mid")
                    }

                    "action_1v1_topic1" -> {
                        mView?.to1v1Topic("mid", 1)
                    }

                    "action_1v1_topic2" -> {
                        mView?.to1v1Topic("mid", 2)
                    }

                    "action_retry" -> {
                        // Retry marks the failed message, adds a fresh placeholder, and looks up
                        // the stored map by the same id-plus-messageUuid key that requestMessage
                        // uses; no request is sent when no map is stored under that key.
                        mView?.sendFailure(1, chatMessage)
                        currentMsg = AskChatDataHelper.createRemoteMessage("")
                        currentMsg?.uiExt?.streamContentStatus = StreamContentStatus.STREAM_STATUS_RECEIVERING
                        mView?.onShowMessage(currentMsg!!)
                        val tryMap = waitTryMap.get("${chatMessage?.id}${chatMessage?.messageUuid}")
                        tryMap?.let {
                            multiModalHttpManager?.stepExplain(it,
                                presenterHelp.getHttpStreamCallBack(isPs))
                        }
                    }
                }
            }

            override fun onItemChildClickListener(
                action: String?,
                chatMessage: AskMessage?,
                partIndex: Int,
                obj: Any?
            ) {
                when (action) {
                    "question_recommend" -> {
                        // obj must be a String here; it is sent as a new question with messageType
                        // 2 and no quote, indices or voice info.
                        requestMessage(null, (obj as String), null, 2, null, null, null)
                        trackViewModel?.trackSugQuestion("aq_confirm")
                    }

                    "action_question_step_one" -> {
                        // obj must be a StepInfoParams, or the cast throws.
                        mView?.showQuoteTextInputView((obj as StepInfoParams))
                        trackViewModel?.trackStepContext("aq_confirm")
                    }

                    "action_question_multiple_solutions" -> {
                        Loger.i("")
                        // The chosen solution stays in currentSolution until changed, and
                        // requestMessage sends its solutionType with every later message;
                        // partIndex must be a valid index into the list.
                        currentSolution = chatMessage?.solutionTypeList?.get(partIndex)
                        // Tracking runs only when obj is exactly Boolean true, so null or any
                        // other value just switches the solution.
                        val needTrack = obj == true
                        if (needTrack) {
                            try {
                                val jsonObject = JSONObject()
                                jsonObject.put("page_source", "solution_steps")
                                val subjectInt = mSubject ?: SubjectReference.OTHER.intValue()
                                jsonObject.put("subject", AskLogConstants.getTrackSubject(subjectInt))
                                SensorsDataUtils.trackByClick("jz_chat_newgreet", jsonObject)
                                // 上报新的埋点任务: 切换解法tab点击
                                val trackViewModel = TopicSensorTrackViewModel()
                                trackViewModel.trackSwitchSolutionClick("solution_steps", subjectInt)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }

            override fun onItemChildTranslateClickListener(
                action: String?,
                chatMessage: AskMessage?,
                view: View?
            ) {
            }

            override fun onOptionMoreClickListener(content: String?, quickUuid: String?) {
            }

            override fun onItemChildClickListener(action: String?, chatMessage: AskMessage?, partIndex: Int) {
            }

            override fun onLinkClick(scheme: String?) {
            }

            override fun onEvaluateOptionClick(evaluateParams: EvaluateParams<*>?) {
                mView?.onEvaluateOptionClick(evaluateParams)
            }
        }
    }


    /**
     * 精准拍照
     */
    override fun requestInfoByPhoto(
        psId: String?,
        questionId: String?,
        subject: Int?,
        type: Int,
        sourceId: String?
    ) {
        // psId is handed to presenterHelp before the request starts, so it is already set when the
        // streamed response arrives.
        presenterHelp.psId = psId
        mView?.setRemoteWritingStatus(true)
        mView?.httpLoading()
        multiModalHttpManager?.searchQuestionByPhoto(psId,
            questionId,
            subject,
            type,
            presenterHelp.getHttpStreamCallBack(isPs),
            sourceId)
    }

    fun setDefaultSubject(subjectParam: Int?) {
        mSubject = subjectParam
    }

    /**
     * Prefers the stored subject over the argument: with mSubject null and subjectParam 3 it
     * returns 3; with mSubject 2 it returns 2 whatever is passed.
     */
    fun getSubject(subjectParam: Int?): Int? {
        if (mSubject != null) {
            return mSubject
        }
        return subjectParam
    }

    /**
     * 问题历史记录
     */
    override fun requestInfoByHistory(sessionId: String, showParent: Boolean) {
        mView?.setRemoteWritingStatus(true)
        mView?.httpLoading()
        mSessionId = sessionId
        multiModalHttpManager?.requestSessionInfo(sessionId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                mView?.httpsSuccess()
                try {
                    if (responseEntity != null) {
                        // The whole response JSON is parsed into SessionDetail; a parse failure
                        // goes to the catch block and is shown as an HTTP error.
                        val sessionInfo = GsonUtils.fromJson(
                            responseEntity.jsonObject
                                .toString(), SessionDetail::class.java)
                        trackViewModel?.setCommonParams(sessionId,
                            sessionInfo.questionId,
                            sessionInfo.subject,
                            sessionInfo.questionType)
                        trackViewModel?.trackShowQuestion()
                        //发送原图片到筛题
                        EventBus.getDefault().post(QuestionImage(sessionInfo.imgUrl))
                        mSubject = sessionInfo.subject
                        mView?.setQuestionId(sessionInfo.questionId)
                        val list: MutableList<AskMessage> = ArrayList()
                        val question = AskMessage()
                        question.id = System.currentTimeMillis()
                        question.messageId = sessionInfo.questionId
                        question.uiExt.showType = ChatMessageType.TYPE_REMOTE_QUESTION
                        question.allPowerfulObj =
                            QuestionBase(sessionInfo.question,
                                sessionInfo.questionId,
                                sessionInfo.questionType,
                                sessionId,
                                sessionInfo.imgUrl != null)
                        list.add(question)
                        // The multi-solution list is passed through
                        // PresenterHelp.modifyMultiSolutionList before it is attached to the
                        // solution message below.
                        PresenterHelp.modifyMultiSolutionList(sessionInfo.multiSolutionList)
                        var solution: AskMessage? = null
                        val solutionList = sessionInfo.solutionList
                        if (solutionList != null) {
                            for (solutionTypeDTO in solutionList) {
                                // The last step of each solution type is flagged with isLast = 1,
                                // each type is expanded, and steps are numbered from 1; a type
                                // with three steps gets 1, 2 and 3.
                                val solutionStepDTO =
                                    solutionTypeDTO.solution?.lastOrNull()
                                if (solutionStepDTO != null) {
                                    solutionStepDTO.isLast = 1
                                }
                                solutionTypeDTO.isExpand = true
                                if ((solutionTypeDTO.solution != null)) {
                                    for (i in (solutionTypeDTO.solution)!!.indices) {
                                        val stepDTO = solutionTypeDTO.solution!![i]
                                        stepDTO.step = i + 1
                                    }
                                }
                            }
                            solution = AskChatDataHelper
                                .createQuestionStepMessage(solutionList)
                            solution.solutionTypeList = (sessionInfo.multiSolutionList)
                            // A non-null psId marks the solution message for parent mode only when
                            // showParent is true.
                            solution.psId = if (showParent) "123" else null
                            list.add(solution)
                        }
                        var teacher = AskMessage()
                        teacher.id = System.currentTimeMillis()
                        teacher.uiExt.showType = ChatMessageType.TYPE_REMOTE_TEACHER
                        // Requires a non-null view context, or the !! throws into the catch block.
                        val sp = mView?.context!!
                            .getSharedPreferences(SP_NAME_TEACHER,
                                Context.MODE_PRIVATE)
                        val defaultType = sp.getInt(SP_KEY_TEACHER, 1)
                        // A non-zero lastClassroomType from the session wins; otherwise the saved
                        // preference applies, and 1 is used when nothing is saved.
                        teacher.type = if ((sessionInfo.lastClassroomType != 0)) sessionInfo.lastClassroomType else defaultType
                        teacher.subject = mSubject
                        list.add(teacher)
                        // The teacher object is already in the list, so overriding its type here
                        // still changes what is shown; English and Chinese always get XIAO_ZHI.
                        if (mSubject == SubjectReference.ENGLISH.intValue()) {
                            teacher.type = TeacherType.XIAO_ZHI.intValue()
                        } else if (mSubject == SubjectReference.CHINESE.intValue()) {
                            teacher.type = TeacherType.XIAO_ZHI.intValue()
                        }
                        mView?.setTeacherType(teacher.type!!)
                        // The recommendation card is added only for a session with no earlier
                        // messages and a non-empty recommendQuestion.
                        if ((sessionInfo.messageList == null || sessionInfo.messageList.isEmpty()) &&
                            (sessionInfo.recommendQuestion != null && !sessionInfo.recommendQuestion.isEmpty())) {
                            teacher = AskMessage()
                            teacher.id = System.currentTimeMillis()
                            teacher.uiExt.showType = ChatMessageType.TYPE_REMOTE_RECOMMEND
                            teacher.allPowerfulObj = sessionInfo.recommendQuestion
                            list.add(teacher)
                        }
                        val messageList = sessionInfo.messageList
                        if (messageList != null) {
                            for (message in messageList) {
                                // A type of 1 marks the user's own text; null or any other type is
                                // shown as remote text.
                                message.uiExt.showType =
                                    if ((message.type != null && message.type == 1)) ChatMessageType.TYPE_MINE_TEXT else ChatMessageType.TYPE_REMOTE_TEXT
                                list.add(message)
                            }
                        }
                        // The list order is the question, then the optional solution steps, the
                        // teacher, the optional recommendation card, and the earlier messages.
                        mView?.onShowMessageList(list)
                    }
                    // Runs even when responseEntity is null, in which case no message list is sent
                    // to the view.
                    mView?.showBottomView()
                    mView?.setRemoteWritingStatus(false)

                } catch (e: Exception) {
                    e.localizedMessage?.let {
                        Log.e(TAG, it)
                    }
                    mView?.setRemoteWritingStatus(false)
                    mView?.httpError()
                }
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                mView?.setRemoteWritingStatus(false)
                mView?.httpError()
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                mView?.setRemoteWritingStatus(false)
                mView?.httpError()
            }
        })
    }

    /**
     * Keeps every sent parameter map, keyed by the local message id followed by its messageUuid
     * and kept in insertion order, until destroy clears it.
     */
    private val waitTryMap by lazy { LinkedHashMap<String, HashMap<String, Any>>() }
    override fun requestMessage(
        msgUUID: AudioOssInfo?,
        message: String?,
        quoteText: String?,
        messageType: Int,
        questionIndex: Int?,
        stepIndex: Int?,
        sourceId: String?
    ) {
        // Without a session id the method shows a toast and finishes the activity, which requires
        // the view's context to be an XesBaseActivity.
        if (mSessionId == null) {
            ToastUtils.showToast("发生错误")
            (mView?.context as XesBaseActivity).finish()
            return
        }
        rvHelp?.mustScroll = true
        mView?.setRemoteWritingStatus(true)
        // message must be non-null, or the !! throws.
        val localMessage = AskChatDataHelper.createLocalMessage(message!!)
        localMessage.quoteText = quoteText
        mView?.onShowMessage(localMessage)
        // A new empty remote message in receiving state becomes currentMsg, replacing any earlier
        // one.
        currentMsg = AskChatDataHelper.createRemoteMessage("")
        currentMsg?.uiExt?.streamContentStatus = StreamContentStatus.STREAM_STATUS_RECEIVERING
        mView?.onShowMessage(currentMsg!!)
        rvHelp?.mustScroll = false
        // 语音消息时文字作为 asrText 发送
        var text: String? = message
        var asrText: String? = null
        // A non-null msgUUID marks a voice message: the text goes out as asrText and the text
        // field is omitted.
        if (msgUUID != null) {
            asrText = message
            text = null
        }
        val map = HashMap<String, Any>()
        mSessionId?.let { map["sessionId"] = it }
        // classroomType is always sent as 0 from this method.
        map["classroomType"] = 0
        // Empty or null strings are left out of the map rather than sent as blank values.
        if (!TextUtils.isEmpty(text)) {
            map["text"] = text!!
        }
        if (!TextUtils.isEmpty(asrText)) {
            map["asrText"] = asrText!!
        }
        if (!TextUtils.isEmpty(quoteText)) {
            map["quoteText"] = quoteText!!
        }
        map["messageType"] = messageType
        if (questionIndex != null) {
            map["questionIndex"] = questionIndex
        }
        if (stepIndex != null) {
            map["stepIndex"] = stepIndex
        }
        if (!TextUtils.isEmpty(quoteText)) {
            map["quoteText"] = quoteText!!
        }
        if (!TextUtils.isEmpty(quoteText)) {
            map["quoteText"] = quoteText!!
        }
        // solutionType comes from the tab last picked in "action_question_multiple_solutions" and
        // is omitted when no tab was picked.
        if (!TextUtils.isEmpty(currentSolution?.solutionType)) {
            map["solutionType"] = currentSolution!!.solutionType!!
        }
        // The map is stored before sending, so "action_retry" can resend the same parameters for
        // this message.
        waitTryMap[localMessage.id.toString() + localMessage.messageUuid] = map
        multiModalHttpManager?.stepExplain(map,
            presenterHelp.getHttpStreamCallBack(isPs))
        trackViewModel?.trackInputSend(++sendIndex)
    }

    @Volatile
    var currentMsg: AskMessage? = null
    var currentSolution: SolutionTypeBean? = null

    override fun resumePlay() {
        // The playback calls do nothing while presenterHelp has no messageTtsPresenter.
        presenterHelp.messageTtsPresenter?.resume()
    }

    override fun pausePlay() {
        presenterHelp.messageTtsPresenter?.pause()
    }

    override fun stopPlay() {
        presenterHelp.messageTtsPresenter?.stopVoice()
    }

    override fun pause() {
    }

    override fun resume() {
    }


    /**
     * After destroy, view calls from late callbacks become no-ops through the null-safe mView, and
     * presenterHelp clears its TTS presenter and HTTP callbacks.
     */
    override fun destroy() {
        waitTryMap.clear()
        mView = null
        trackViewModel = null
        // 清理 MessageTtsPresenter 和 HttpCallBack 回调
        presenterHelp.onCleared()
    }
}
