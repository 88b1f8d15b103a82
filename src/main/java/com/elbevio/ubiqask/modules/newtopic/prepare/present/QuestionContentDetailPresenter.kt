/*
 * Drives the question detail chat screen: init turns a SessionDetail into an ordered list of chat
 * messages and hands it to the view in one call, and initAfterLogin appends the teacher card and
 * history that init skips for tourist logins. The list order is the question, then the
 * step-by-step solution, then the teacher card, then either the recommendation or the history.
 * requestMessage shows the user's text plus an empty streaming reply, then builds a request map
 * and starts a streamed stepExplain call using the callback from ContentPresenterHelp. It keeps
 * that map in waitTryMap so the retry action can resend it. setView must run before init or
 * requestMessage because it creates the HTTP manager from the view's context, and destroy drops
 * the view and the retry maps.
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
import com.elbevio.ubiqask.modules.newtopic.domain.SessionDetail
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean
import com.elbevio.ubiqask.modules.newtopic.prepare.view.IQuestionContentDetailView
import com.elbevio.ubiqask.modules.newtopic.prepare.view.RecycleViewHelp
import com.elbevio.ubiqask.modules.newtopic.prepare.viewmodel.MultiQuestionsDetailViewModel
import com.elbevio.ubiqask.modules.topic.AskLogConstants
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.common.business.AppBll
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.ToastUtils
import org.json.JSONObject

/**
 * 详情界面 Presenter
 */
class QuestionContentDetailPresenter : IQuestionContentDetailPresenter {

    /**
     * Nullable and cleared in destroy, so every call on it goes through ?. and does nothing once
     * the screen is gone.
     */
    private var mView: IQuestionContentDetailView? = null

    /**
     * Lazily created and given this presenter by the init block below; it supplies the stream
     * callback and the TTS presenter used by the play controls.
     */
    val presenterHelp by lazy { ContentPresenterHelp() }

    /**
     * requestMessage sets its mustScroll flag to true while the question and the empty reply are
     * shown, then resets it to false.
     */
    var rvHelp : RecycleViewHelp? = null

    init {
        // Runs at construction, so the helper is created and linked before any view is attached.
        presenterHelp.setPresenter(this)
    }

    val view
        get() = mView

    /**
     * Taken from the session in init; requestMessage refuses to send while it is still null.
     */
    override var mSessionId: String? = null

    /**
     * Holds the selected solution; the multiple-solutions click writes it and requestMessage
     * copies its solutionType into the request.
     */
    var mMultiQuestionViewModel: MultiQuestionsDetailViewModel? = null

    /**
     * The streaming reply bubble being filled, replaced on each send or retry; volatile so a new
     * value is seen by any thread that reads it.
     */
    @Volatile var currentMsg : AskMessage? = null

    /**
     * Built at most once by addStepData; while it is non-null a later addStepData call adds no
     * step bubble, so initAfterLogin does not duplicate it.
     */
    var stepMessage: AskMessage? = null

    /**
     * Created in addOtherData; refreshTeacherMessage re-renders this same object.
     */
    var teacherMessage: AskMessage? = null


    /**
     * Kept from init so initAfterLogin builds the data the same way for a sample session.
     */
    private var mIsSample = false

    private var multiModalHttpManager: MultiModalHttpManager? = null

    override var trackViewModel: TopicSensorTrackViewModel? = null

    override fun setView(view: IQuestionContentDetailView?) {
        this.mView = view
        // Only created here, so requestMessage and retry start no request until a view has been
        // set.
        multiModalHttpManager = MultiModalHttpManager(mView?.context)
    }

    private var mSessionDetail: SessionDetail? = null
    /**
     * httpsSuccess is called before the try; any later exception is only logged, so the message
     * list may never reach the view.
     */
    fun init(sessionDetail: SessionDetail, isSample: Boolean) {
        this.mIsSample = isSample
        mSessionDetail = sessionDetail
        mView?.httpsSuccess()
        try {
            mSessionId = sessionDetail.sessionId
            // Called on the multi-solution list before addStepData numbers its steps.
            PresenterHelp.modifyMultiSolutionList(sessionDetail.multiSolutionList)

            trackViewModel?.setCommonParams(sessionDetail.sessionId, sessionDetail.questionId, sessionDetail.subject, sessionDetail.questionType)

            trackViewModel?.trackShowQuestion()
            mView?.setQuestionId(sessionDetail.questionId)

            val msgList = ArrayList<AskMessage>()
            // 是否存在一对一服务入口
            var hasOne2One = false
            // The step, teacher and history entries all depend on this flag: it needs question
            // text and a non-empty solutionList. Example: an empty question or a null solutionList
            // leaves only the question bubble.
            if (!TextUtils.isEmpty(sessionDetail.question) && sessionDetail.solutionList?.isNotEmpty() == true) {
                hasOne2One = true
            }

            // 题目文本数据
            val msg = AskMessage()
            // The current time serves as the item id, so two messages built in the same
            // millisecond share an id.
            msg.id = System.currentTimeMillis()
            msg.messageId = sessionDetail.questionId
            msg.uiExt.showType = ChatMessageType.TYPE_REMOTE_QUESTION
            msg.allPowerfulObj = QuestionBase(sessionDetail.question ?: "", sessionDetail.questionId, sessionDetail.questionType, sessionDetail.sessionId, isHasSmallVideo = true, isHasOneToOneEntrance = hasOne2One)
            msgList.add(msg)

            // 逐步讲解 一对一入口
            if (hasOne2One) {
                addStepData(sessionDetail, msgList, isSample)
                // Assigned after addStepData, so the session's multiSolutionList is attached even
                // when stepMessage already existed.
                stepMessage?.solutionTypeList = sessionDetail.multiSolutionList
            }

            // 添加其他数据
            if(!AppBll.getInstance().isTouristLogin || isSample){
                // Tourist logins get only the question and steps unless the session is a sample;
                // initAfterLogin adds the rest later.
                if (hasOne2One) addOtherData(sessionDetail, msgList, isSample)
            }


            mView?.onShowMessageList(msgList)

            // Clears the writing state, since no reply is streaming yet.
            mView?.setRemoteWritingStatus(false)
        } catch (e: Exception) {
            // Logs under the other presenter's TAG; an exception without a message logs nothing.
            e.localizedMessage?.let { Log.e(QuestionDetailPresenter.TAG, it) }
        }
    }

    /**
     * Expands every solution, numbers its steps from 1 and sets isLast = 1 on the final step.
     * Example: three steps get step 1, 2 and 3, and the third gets isLast = 1. Only solutionList
     * produces the step bubble.
     */
    private fun addStepData(data: SessionDetail, msgList: ArrayList<AskMessage>, isSample: Boolean) {
        //多种解法
        if (stepMessage == null) {
            // Multi-solution entries are prepared the same way but not added to the list; init
            // passes them to the step bubble through solutionTypeList.
            data.multiSolutionList?.stream()?.forEach { solutionTypeBean: SolutionTypeBean ->
                solutionTypeBean.solutions?.forEach {
                    val solution = it.solution
                    // An empty solution list has no last step, so nothing is marked as last.
                    solution?.lastOrNull()?.isLast = 1
                    it.isExpand = true
                    solution?.forEachIndexed { index, solutionStepDto ->
                        solutionStepDto.step = index + 1
                    }
                }
            }
            if (data.solutionList != null) {
                data.solutionList?.forEach {
                    val solution = it.solution
                    solution?.lastOrNull()?.isLast = 1
                    it.isExpand = true
                    solution?.forEachIndexed { index, solutionStepDto ->
                        solutionStepDto.step = index + 1
                    }
                }
                stepMessage = AskChatDataHelper.createQuestionStepMessage(data.solutionList!!)
                // psId is set only for non-sample sessions and stays null for samples.
                stepMessage!!.psId = if (!isSample) "testPsId" else null
                stepMessage?.let { msgList.add(it) }
            }
        }
    }

    /**
     * When init already built stepMessage, addStepData adds nothing here, so the new list starts
     * empty and the teacher card comes first.
     */
    fun initAfterLogin(data: SessionDetail?) {
        data?.let {
            val msgList = ArrayList<AskMessage>()
            addOtherData(it, msgList, mIsSample)
            mView?.onShowMessageList(msgList)
            mView?.setRemoteWritingStatus(false)
        }
    }

    /**
     * Only a type still at 0 is replaced by the stored teacher choice; without a view context
     * nothing is refreshed.
     */
    fun refreshTeacherMessage() {
        teacherMessage?.let {
            val sp = mView?.context?.getSharedPreferences(SP_NAME_TEACHER, Context.MODE_PRIVATE) ?: return
            if(it.type == 0){
                it.type = sp.getInt(SP_KEY_TEACHER, 0)
            }
            mView?.onRefreshMessage(it)
        }
    }

    /**
     * Re-renders the step bubble with a partial-update payload, and only while the view has a
     * context.
     */
    fun refreshUserMode() {
        stepMessage?.let {
            mView?.context ?: return
            mView?.onRefreshMessage(it, "PAYLOAD_IDENTIFY")
        }
    }

    /**
     * Appends the teacher card, then the recommendation only when there is no history, then any
     * history messages.
     */
    private fun addOtherData(data: SessionDetail, msgList: ArrayList<AskMessage>, isSample: Boolean) {
        //多种解法
        addStepData(data, msgList, isSample)

        // Returns early once the list holds more than two entries; from init it holds only the
        // question and step bubbles, so 2 passes.
        if (msgList.size > 2) {
            return
        }

        teacherMessage = AskMessage()
        teacherMessage!!.id = System.currentTimeMillis()
        teacherMessage!!.uiExt.showType = ChatMessageType.TYPE_REMOTE_TEACHER
        val sp = mView?.context?.getSharedPreferences(SP_NAME_TEACHER, Context.MODE_PRIVATE)

        // Stored teacher choice, defaulting to 0 when none is saved.
        val teacherType = sp?.getInt(SP_KEY_TEACHER, 0)!!
        teacherMessage!!.allPowerfulObj = data.question
        teacherMessage!!.type = teacherType
        // A non-zero lastClassroomType from the session takes precedence over the stored choice.
        teacherMessage!!.type = if (data.lastClassroomType != 0) data.lastClassroomType else teacherType
        teacherMessage!!.subject = data.subject
        msgList.add(teacherMessage!!)
        // 英语、语文显示小智老师
        if(data.subject == SubjectReference.ENGLISH.intValue() || data.subject == SubjectReference.CHINESE.intValue()){
            // Subject overrides both: English and Chinese always switch to this teacher type.
            teacherMessage?.type = TeacherType.XIAO_ZHI.intValue()
        }

        // Reported after the overrides so the view matches the card.
        mView?.setTeacherType(teacherMessage!!.type!!)
        // 没有历史消息
        if(data.messageList.isNullOrEmpty()){
            // 是否存在推荐消息
            if(!data.recommendQuestion.isNullOrEmpty()){
                val msg = AskMessage()
                msg.id = System.currentTimeMillis()
                msg.uiExt.showType = ChatMessageType.TYPE_REMOTE_RECOMMEND
                msg.allPowerfulObj =  data.recommendQuestion
                msgList.add(msg)
            }
        }

        data.messageList?.forEach {
            // Type 1 marks the user's own messages; null or any other value is shown as a remote
            // reply.
            it.uiExt.showType = if(it.type != null && it.type == 1){
                ChatMessageType.TYPE_MINE_TEXT
            }else{
                ChatMessageType.TYPE_REMOTE_TEXT
            }
            msgList.add(it)
        }
    }


    // adapter 点击事件
    override fun createChatAdapterItemClickListener(sharedViewModel: NewTopicSharedViewModel): IAskChatAdapterItemClickListener<AskMessage> {
        // Actions are matched by string, and an action not listed does nothing.
        return object : IAskChatAdapterItemClickListener<AskMessage> {
            override fun onItemChildClickListener(action: String?, chatMessage: AskMessage?) {
                // 子控件点击
                when (action) {
                    "action_1v1_topic1" -> {
                        mView?.to1v1Topic("mid", 1)
                    }
                    "action_1v1_topic2" -> {
                        mView?.to1v1Topic("mid", 2)
                    }
                    "feedback_illegal_message" -> {
                        mView?.reportMessage(chatMessage!!)
                    }
                    "action_switch_teacher" -> {
                        mView?.showTeacherDialog(chatMessage!!.type!!);
                    }
                    "action_question_error" -> {
                        mView?.questionError()
                    }
                    "action_parent_mode" -> {
                        mView?.parentIdentity(false)
                    }
                    "action_1v1_topic" -> {
                        mView?.to1v1Topic("mid")
                    }
                    "action_retry" ->{
                        // Marks the failed message, shows a fresh empty reply and resends the map
                        // stored under the message's id and uuid joined together, the same key
                        // requestMessage uses. If no map is stored, the empty reply is shown but
                        // no request starts.
                        mView?.sendFailure(1, chatMessage)
                        currentMsg = AskChatDataHelper.createRemoteMessage("")
                        currentMsg?.uiExt?.streamContentStatus = StreamContentStatus.STREAM_STATUS_RECEIVERING
                        mView?.onShowMessage(currentMsg!!)
                        waitTryMap["${chatMessage?.id}${chatMessage?.messageUuid}"]?.let {map ->
                            multiModalHttpManager?.stepExplain(map, presenterHelp.getHttpStreamCallBack())
                        }
                    }
                }
            }

            override fun onItemChildClickListener(action: String?, chatMessage: AskMessage?, partIndex: Int, obj: Any?) {
                // 子控件点击
                when (action) {
                    "action_question_multiple_solutions" -> {
                        // partIndex selects the solution tab; without a solutionTypeList the
                        // selection is cleared.
                        mMultiQuestionViewModel?.currentSolution = if (chatMessage?.solutionTypeList != null) chatMessage.solutionTypeList!![partIndex] else null
                        // 埋点，切换解法
                        if(obj == true){
                            try {
                                val param = JSONObject()
                                param.put("page_source", "solution_steps")
                                // Falls back to OTHER when init has not stored a session.
                                val subject = if(mSessionDetail != null) mSessionDetail!!.subject else SubjectReference.OTHER.intValue()
                                param.put("subject", AskLogConstants.getTrackSubject(subject))
                                SensorsDataUtils.trackByClick("jz_chat_newgreet", param)
                                // A new tracking view model is created here instead of using the
                                // trackViewModel field.
                                val trackViewModel = TopicSensorTrackViewModel()
                                trackViewModel.trackSwitchSolutionClick("solution_steps", subject)
                            } catch (e : Exception){}
                        }
                    }
                    "action_question_step_one" -> {
                        // obj must be a StepInfoParams for this action, or the cast throws.
                        val params: StepInfoParams = obj as StepInfoParams
                        mView?.showQuoteTextInputView(params)
                        if (mMultiQuestionViewModel != null) {
                            // isCorrection only chooses the page label sent with the tracking
                            // event.
                            if (mMultiQuestionViewModel!!.isCorrection) {
                                trackViewModel?.trackStepContext("question_analysis")
                            } else {
                                trackViewModel?.trackStepContext("answer_complete")
                            }
                        }
                    }
                    "question_recommend" -> {
                        // obj carries the recommended question text; messageType 2 marks a tap on
                        // a recommendation, with no audio, quote or indexes.
                        requestMessage(null, obj as String, null, 2, null, null, null)
                        if (mMultiQuestionViewModel != null) {
                            if (mMultiQuestionViewModel!!.isCorrection) {
                                trackViewModel?.trackSugQuestion("question_analysis")
                            } else {
                                trackViewModel?.trackSugQuestion("answer_complete")
                            }
                        }
                    }
                }
            }

            override fun onItemChildClickListener(action: String?, chatMessage: AskMessage?, partIndex: Int) {
                // 暂时不需要
            }

            override fun onShowStudyPromptPop() {
                // 暂时不需要
            }

            override fun onQuickMessageChanged(quickList: MutableList<InputPromptMessage>?) {
                // 暂时不需要
            }

            override fun onOptionChildClickListener(data: AttachmentsDTO?, isBlank: String?) {
                // 暂时不需要
            }

            override fun onOptionMoreClickListener(optionHint: String?, optionUuid: String?) {
                // 暂时不需要
            }

            override fun onEvaluateOptionClick(evaluateParams: EvaluateParams<*>?) {
                // Evaluation choices go straight to the view.
                mView?.onEvaluateOptionClick(evaluateParams)
            }

            override fun onLinkClick(linkUrl: String?) {
                // 暂时不需要
            }

            override fun onItemLongClickListener(contentView: View?, popupWindow: PopupWindow?, touchDownY: Int, data: AskMessage?) {
                // 处理item 长按
                mView?.popupWindowScroll(contentView, popupWindow, touchDownY, data)
            }

            override fun onItemChildTranslateClickListener(action: String?, chatMessage: AskMessage?, view: View?) {
                // 暂时不需要
            }
        }
    }

    // 主动发消息
    private var sendIndex = 0
    /**
     * Request maps keyed by local message id plus uuid, kept for retry; cleared only in destroy,
     * so each send adds one entry.
     */
    private val waitTryMap :LinkedHashMap<String, HashMap<String, Any>> by lazy{ LinkedHashMap() }
    /**
     * Shows the question and an empty reply first, then builds the request map and starts the
     * stream; sendIndex counts sends from 1 for tracking.
     */
    override fun requestMessage(msgUUID: AudioOssInfo?, message: String?, quoteText: String?, messageType: Int, questionIndex: Int?, stepIndex: Int?, sourceId: String?) {
        // With no session the screen is closed instead; this casts the view's context to
        // XesBaseActivity.
        if (mSessionId == null) {
            ToastUtils.showToast("发生错误");
            (mView?.context as XesBaseActivity).finish()
            return
        }
        rvHelp?.mustScroll = true
        mView?.setRemoteWritingStatus(true)
        // message must be non-null.
        val localMsg = AskChatDataHelper.createLocalMessage(message!!)
        localMsg.quoteText = quoteText

        // 发送本地提问消息
        mView?.onShowMessage(localMsg)

        // The empty reply goes in right after the question so the stream fills the bubble below
        // it.
        currentMsg = AskChatDataHelper.createRemoteMessage("")
        currentMsg?.uiExt?.streamContentStatus = StreamContentStatus.STREAM_STATUS_RECEIVERING
        mView?.onShowMessage(currentMsg!!)
        rvHelp?.mustScroll = false

        var binaryContent: String? = null
        var asrText: String? = null
        // With no audio info the string is typed text sent as text; otherwise it is recognized
        // speech sent as asrText. Only one of the two is set.
        if (msgUUID == null) {
            binaryContent = message
        } else {
            asrText = message
        }

        // 使用map作为请求参数
        val map: HashMap<String, Any> = HashMap()
        // sessionId
        mSessionId?.let {
            map["sessionId"] = it
        }
        // 课堂类型
        map["classroomType"] = 0
        // 提问内容，和asr文本只传一个
        if (!TextUtils.isEmpty(binaryContent)) {
            map["text"] = binaryContent!!
        }
        // asr文本
        if (!TextUtils.isEmpty(asrText)) {
            map["asrText"] = asrText!!
        }
        // 引用内容，可为空
        if (!TextUtils.isEmpty(quoteText)) {
            map["quoteText"] = quoteText!!
        }
        // 消息类型，2:点击推荐问题
        map["messageType"] = messageType
        // 题目索引及步骤索引，可以为空
        if (questionIndex != null) {
            map["questionIndex"] = questionIndex
        }
        if (stepIndex != null) {
            map["stepIndex"] = stepIndex
        }
        // 引用内容再判空一次
        if (!TextUtils.isEmpty(quoteText)) {
            map["quoteText"] = quoteText!!
        }
        // Sent only when a solution with a non-empty solutionType is selected.
        val solutionType = mMultiQuestionViewModel?.currentSolution?.solutionType
        // 当前选中的解法
        if (!TextUtils.isEmpty(solutionType)) {
            map["solutionType"] = mMultiQuestionViewModel!!.currentSolution!!.solutionType!!
        }

        // Stored before the request starts, so a failed stream can be retried with the same
        // parameters.
        waitTryMap["${localMsg.id}${localMsg.messageUuid}"] = map
        // 流式返回
        multiModalHttpManager?.stepExplain(map, presenterHelp.getHttpStreamCallBack())

        // 发送的话
        trackViewModel?.trackInputSend(++sendIndex)
    }

    override fun resumePlay(){
        // The play controls act only once the helper has a TTS presenter; otherwise they do
        // nothing.
        presenterHelp.messageTtsPresenter?.resume()
    }

    override fun pausePlay(){
        presenterHelp.messageTtsPresenter?.pause()
    }

    override fun stopPlay() {
        presenterHelp.messageTtsPresenter?.stopVoice()
    }

    override fun resume() {
        // NOP
    }

    override fun pause() {
        // NOP
    }

    /**
     * After this, view calls do nothing and stored retry maps are gone; the helper is cleared
     * last.
     */
    override fun destroy() {
        waitTryMap.clear()
        mView = null
        trackViewModel = null
        presenterHelp.onCleared()
    }

    companion object {
        val TAG = QuestionContentDetailPresenter::class.java.simpleName
    }
}
