/*
 * Routes taps, long presses, option clicks and link clicks from chat list items to
 * AskChatPresenter, its chat view and the shared view model. Each entry point matches an action
 * string or a parameter value and calls one presenter or view method, sometimes after editing
 * shared state such as the topic parameter held in topicParamMutableLiveData. Several paths check
 * the shared view model first: remote writing or a terminated chat shows a toast and stops, and a
 * remoteInputStatus of 3 blocks recommend-question clicks and the study prompt. The class keeps no
 * state of its own. It reads and writes through presenter.mSharedViewModel, often with !!, while
 * the constructor's sharedViewModel is read only by the retry branch.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.InputPromptMessage
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.chat.domain.wss.rich.AttachmentsDTO
import com.elbevio.ubiqask.basechat.chat.event.ChatOptionEvent
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.basechat.utils.ReportJumpUtils
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.RecommendQuestionRecord
import com.elbevio.ubiqask.modules.topic.domain.UType
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.evrirex.common.business.JumpBll
import com.evrirex.common.event.NavigationEvent
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.MainEnter
import com.evrirex.lib.frameutils.network.XesNetworkUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * sharedViewModel is nullable, but the action_retry branch dereferences it with !!, so that branch
 * needs it to be set.
 */
class ChatAdapterItemClickListener(
    private val sharedViewModel: AskSharedViewModel?,
    private val presenter: AskChatPresenter
) : IAskChatAdapterItemClickListener<AskMessage> {
    /**
     * This overload handles actions about a whole message; an action string not listed here falls
     * through the when and does nothing.
     */
    override fun onItemChildClickListener(action: String, askMessage: AskMessage) {
        when (action) {
            "action_data_changed" -> {
                presenter.iChatView?.scrollToHeader()
            }

            "action_switch_solution" -> {
                presenter.doSwitchSolutions(askMessage)
            }

            "action_knowledge_ref" -> {
                // Requires tags to be non-null and non-empty with an AskLabel first, or the !! or
                // the cast throws; the view is centred on that label's fromMid.
                presenter.iChatView
                    ?.onCenterMessage((askMessage.tags!![0] as AskLabel).fromMid, 100)
            }

            "action_stream_end" -> {
                // The feedback request uses the LLM type returned by getRealLLmType(2); the view's
                // remote-writing status is then cleared.
                presenter.requestFeedbackItem(presenter.getRealLLmType(2))
                presenter.iChatView?.onRemoteWritingStatus(false)
            }

            "action_video_explain" -> {
                presenter.startVideoExplain(askMessage)
            }

            "action_question_start" -> {
                // Both live data references use !!, so this branch requires them to exist; only
                // the held value may be null.
                val topicParamLiveData = presenter.mSharedViewModel!!.topicParamMutableLiveData!!
                if (topicParamLiveData.value != null) {
                    val topicParam = topicParamLiveData.value!!
                    // Topic fields are filled only where missing: the answer and question id come
                    // from the first questionAnswerDTOList entry, the language only if that entry
                    // has one, and topicContent from the solution's question only when it is
                    // empty.
                    if (topicParam.questionAnswer == null) {
                        askMessage.questionAnswerDTOList!![0].let {
                            topicParam.setQuestionId(it.questionId)
                            topicParam.setQuestionAnswer(it)
                            if (!TextUtils.isEmpty(it.questionLang)) {
                                topicParam.questionLang = it.questionLang
                            }
                        }
                    }
                    if (topicParam.questionSolution != null && TextUtils.isEmpty(
                            topicParam.topicContent
                        )
                    ) {
                        topicParam.topicContent = topicParam.questionSolution!!.question
                    }
                }
                // Runs even when the live data holds no value, so the conversation starts with
                // whatever topic state exists.
                presenter.createConvAndStartQuestionByXiaosi(false)
            }

            "action_re_training" -> {
                // The cast throws if the view's context is not an Activity.
                presenter.iChatView?.apply {
                    (context as Activity).finish()
                }
            }

            "action_continue" -> {
                // Audio is stopped before the continue request, but only when a TTS presenter
                // exists.
                if (presenter.mTtsPresenter != null) {
                    presenter.stopAllAudio()
                }
                val topicParam = presenter.mSharedViewModel!!.topicParamMutableLiveData!!.value
                topicParam?.let {
                    // Nothing is requested when the topic value is null; the visible and sent
                    // texts come from two different string resources.
                    presenter.requestMessage(
                        it.topicType,
                        1,
                        UType.CONTINUE.intValue(),
                        presenter.getString(R.string.message_continue_visual),
                        presenter.getString(R.string.message_continue_real),
                        null
                    )
                }
            }

            "action_parent_mode" -> {
                presenter.iChatView?.onIdentifyIDCard(askMessage)
            }

            "feedback_illegal_message" -> {
                presenter.iChatView?.apply {
                    if (context != null) {
                        // The report screen is skipped when the view has no context; the ids come
                        // from the shared view model and this message.
                        ReportJumpUtils.jumpToReport(
                            context,
                            presenter.mSharedViewModel!!.psId,
                            askMessage.mid
                        )
                    }
                }
            }

            "scroll_to_bottom" -> {
                presenter.iChatView?.scrollToHeaderMust()
            }


            "action_reidentification" -> {
                presenter.iChatView?.apply {
                    (context as Activity).finish()
                    // finish() only schedules the activity's destruction, so its context can still
                    // open home; the sticky post keeps NavigationEvent(1) for subscribers that
                    // register later.
                    MainEnter.openHome(context as Activity)
                    EventBus.getDefault().postSticky(NavigationEvent(1))
                }
            }

            "action_retry" -> {
                // Retry applies only to the user's own text messages. A sendEnable value of false
                // blocks it, but null does not, since false == null is false.
                if (askMessage.uiExt.showType == ChatMessageType.TYPE_MINE_TEXT) {
                    if (false == sharedViewModel!!.sendEnable.value) {
                        Loger.d(
                            AskChatPresenter.TAG,
                            "send is not enable, 当前正在输出"
                        )
                        return
                    }
                    presenter.retrySendMsg(askMessage)
                }
            }

            "action_share" -> {
                presenter.startShare()
            }

        }
    }

    /**
     * This overload carries an extra payload, obj, whose type each action checks or casts before
     * use.
     */
    override fun onItemChildClickListener(
        action: String,
        askMessage: AskMessage,
        partIndex: Int,
        obj: Any?
    ) {
        when (action) {
            "action_knowledge" -> {//选择知识点
                // Knowledge selection is ignored while a retell is needed or when obj is not an
                // AskLabel; otherwise the tag is stored and recommendations are refreshed for it.
                if (presenter.mSharedViewModel!!.isNeedRetell()) {
                    return
                }
                if (obj is AskLabel) {
                    val tag = obj
                    presenter.mSharedViewModel!!.inputKnowledgeTag.value = tag
                    presenter.refreshKnowledgeRecommendInfo(tag)
                }
            }

            "action_question_step_one" -> {
                if (obj !is StepInfoParams) {
                    return
                }
                presenter.iChatView?.apply {
                    // apply changes the passed StepInfoParams in place, so stepInfoDto and obj are
                    // the same object carrying the shared view model's session and question ids.
                    val stepInfoDto = obj.apply {
                        sessionId = presenter.mSharedViewModel!!.csId
                        questionId = presenter.mSharedViewModel!!.questionId
                        questionType = presenter.mSharedViewModel!!.questionType
                    }
                    // Margin is the touch y minus 95dp in pixels; if 95dp is 190px, a y of 600
                    // gives 410, and a small y gives a negative margin.
                    val marginTop = obj.y - XesDensityUtils.dp2px(95f)
                    onShowBottomPlaceHolder(marginTop)
                    onShowStepPage(askMessage, stepInfoDto)
                }
            }

            "action_video" -> {
                if (obj is AskLabel) {
                    val tag = obj
                    presenter.requestPlayVideo(tag)
                }
            }

            "action_part_retry" -> {
                // Only summary cards retry here: part 0 requests card 9, part 1 requests card 10,
                // and any other index does nothing.
                if (askMessage.uiExt.showType == ChatMessageType.TYPE_REMOTE_SUMMARY_CARD) {
                    if (partIndex == 0) {
                        presenter.requestSummaryMainCard(9)
                    } else if (partIndex == 1) {
                        presenter.requestSummaryMainCard(10)
                    }
                }
            }

            "question_recommend" -> {//点击推荐问题
                if (presenter.mSharedViewModel != null && presenter.mSharedViewModel!!.remoteInputStatus.value != null) {
                    // The cast throws if the live data holds a non-Int; a status of exactly 3
                    // blocks the click.
                    val status = presenter.mSharedViewModel!!.remoteInputStatus.value as Int?
                    if (status != null && status == 3) {
                        Loger.d(
                            AskChatPresenter.TAG,
                            "远程正在输出，不允许点击问题"
                        )
                        return
                    }
                }

                if (presenter.mTtsPresenter != null) {
                    presenter.stopAllAudio()
                }
                // A null obj skips the click and the tracking, though audio has already been
                // stopped; a non-null obj must be a RecommendQuestionRecord or the cast throws.
                if (obj != null) {
                    val dto = obj as RecommendQuestionRecord
                    presenter.clickRecommendQuestion(dto.visualContent, dto.llmContent)
                    val jsonObject = JSONObject()
                    jsonObject.put("sessionId", presenter.mSharedViewModel?.csId)
                    // The tracked index is one-based, so record index 0 is sent as 1.
                    jsonObject.put("question_index", dto.index + 1)
                    SensorsDataUtils.trackByClick(
                        "jz_aq_xiaosi_recommend",
                        jsonObject
                    )
                }
            }
        }
    }

    /**
     * Both checks run before any action; when the shared view model is null they are skipped and
     * the action still runs.
     */
    override fun onItemChildClickListener(action: String, askMessage: AskMessage, partIndex: Int) {
        presenter.mSharedViewModel?.apply {
            if (isRemoteWriting()) {
                XesToastUtils.showToast(presenter.getString(R.string.text_writing_tips))
                return
            }
            if (isChatTerminate()) {
                XesToastUtils.showToast(presenter.getString(R.string.text_create_chat_tips))
                return
            }
        }

        when (action) {
            "action_question_step_start" -> {
                presenter.startQuestionByXiaozhi(askMessage, partIndex, true)
            }

            "action_start_question_training" -> {
                // A null or empty similar list ends here; partIndex must be inside the list or the
                // lookup throws.
                askMessage.similarList?.let {
                    if (it.isEmpty()) {
                        return
                    }
                    val csId = presenter.mSharedViewModel?.csId
                    // The chosen question is stored on the presenter before its ids are checked,
                    // so it stays set even when training does not start.
                    presenter.mChooseSimilarQuestion = it[partIndex]
                    presenter.mChooseSimilarQuestion?.let {
                        val questionId = it.questionId
                        val newQuestionId = it.recordId
                        val sessionId = it.sessionId
                        // Training starts only when both csId and questionId are non-empty;
                        // recordId is passed as the new question id.
                        if (!TextUtils.isEmpty(csId) && !TextUtils.isEmpty(questionId)) {
                            //相似题训练
                            presenter.askTrainingPresenter.startSimilarQuestionTraining(
                                presenter.iChatView,
                                presenter.iChatView!!.context as Activity,
                                sessionId,
                                csId!!,
                                questionId!!,
                                newQuestionId
                            )
                        } else {
                            Loger.e("csId或questionId为空, 无法做相似题练习")
                            return
                        }
                    }
                }
            }

            "question_select" -> {
                // The lookup runs before any null check, so a null list or an out-of-range
                // partIndex throws here.
                val topicParamParam = askMessage.questionAnswerDTOList!![partIndex]
                presenter.mSharedViewModel?.apply {
                    if (topicParamMutableLiveData!!.value != null) {
                        val topicParam = topicParamMutableLiveData!!.value
                        // The chained setters update the held topic parameter; the warning below
                        // is logged only when the shared view model or its value is missing.
                        topicParam!!.setQuestionId(topicParamParam.questionId)
                            .setQuestionAnswer(topicParamParam)
                        return
                    }
                }
                Loger.w(
                    AskChatPresenter.TAG,
                    "Error. mSharedViewModel 或 getTopicParamMutableLiveData为空"
                )
            }

            "feedback_question" -> {
                try {
                    // The id comes from the selected part when the list is non-empty, otherwise it
                    // is empty. For example, an empty list gives "", and the id then falls back to
                    // conversationInfo.
                    var questionId: String? = if (askMessage.questionAnswerDTOList != null
                        && askMessage.questionAnswerDTOList!!.isNotEmpty()
                    ) askMessage.questionAnswerDTOList!![partIndex].questionId else ""

                    if (TextUtils.isEmpty(questionId)) {
                        questionId = presenter.mSharedViewModel!!.conversationInfo.value?.questionId
                    }

                    if (TextUtils.isEmpty(questionId)) {
                        return
                    }
                    presenter.feedbackQuestion(presenter.mSharedViewModel!!.psId, questionId)
                } catch (e: Exception) {
                    Loger.e("反馈错误", e)
                }
            }
        }
    }

    override fun onItemLongClickListener(
        contentView: View,
        popupWindow: PopupWindow,
        touchDownY: Int,
        data: AskMessage
    ) {
        // The long press is handed to the view together with the popup and the touch y.
        presenter.iChatView?.popupWindowScroll(contentView, popupWindow, touchDownY, data)
    }

    /**
     * Quick message changes and translate clicks are accepted and ignored.
     */
    override fun onQuickMessageChanged(list: MutableList<InputPromptMessage>?) {
    }

    override fun onItemChildTranslateClickListener(
        action: String,
        askMessage: AskMessage,
        view: View
    ) {
    }

    override fun onOptionMoreClickListener(content: String, quickUuid: String) {
        presenter.mSharedViewModel?.apply {
            if (isRemoteWriting()) {
                XesToastUtils.showToast(presenter.getString(R.string.text_writing_tips))
                return
            }

            if (isChatTerminate()) {
                XesToastUtils.showToast(presenter.getString(R.string.text_create_chat_tips))
                return
            }
        }

        // After the shared checks, the only effect is a toast when no network is available.
        if (!XesNetworkUtils.isNetworkAvailable(ContextManager.getContext())) {
            XesToastUtils.showToast("当前网络不可用，请稍后重试");
        }
    }

    override fun onOptionChildClickListener(attachmentsDTO: AttachmentsDTO, cardLevel: String) {
        presenter.mSharedViewModel?.apply {
            if (isRemoteWriting()) {
                XesToastUtils.showToast(presenter.getString(R.string.text_writing_tips))
                return
            }

            if (isChatTerminate()) {
                XesToastUtils.showToast(presenter.getString(R.string.text_create_chat_tips))
                return
            }
        }

        // The attachment and card level are not read; only a new ChatOptionEvent is posted.
        EventBus.getDefault().post(ChatOptionEvent())
    }

    override fun onEvaluateOptionClick(params: EvaluateParams<*>?) {
        // Generics are erased, so this cast is unchecked at runtime.
        @Suppress("UNCHECKED_CAST")
        val evaluateParams = params as EvaluateParams<AskMessage>?
        evaluateParams?.let {
            // evaluation is tested before objectType, so objectType "6" with evaluation 1 goes to
            // feedbackStep(1). Evaluations 3, 1 and 4 map to submit, step 1 and step 2; any other
            // evaluation acts only when objectType is "6".
            if (it.evaluation == 3) {
                presenter.submitEvaluate(evaluateParams)
            } else if (it.evaluation == 1) {
                presenter.feedbackStep(1, evaluateParams)
            } else if (it.evaluation == 4) {
                presenter.feedbackStep(2, evaluateParams)
            } else if (it.objectType == "6") {
                // A null topic value gives false here, which takes the feedbackStep(6) path.
                val isXiaosi = presenter.mSharedViewModel!!.topicParamMutableLiveData!!.value?.teacherType == TeacherType.XIAO_SI.intValue()
                if (isXiaosi) {
                    evaluateParams.objectType = "1"
                    presenter.submitEvaluate(evaluateParams)
                } else {
                    evaluateParams.objectType = "6"
                    presenter.feedbackStep(6, evaluateParams)
                }
            }
        }
    }

    override fun onShowStudyPromptPop() {
        Loger.d(AskChatPresenter.TAG, "收到显示事件 === ")

        // The prompt is not shown while the status is 3; the cast throws if the value is not an
        // Int.
        if (presenter.mSharedViewModel!!.remoteInputStatus.value != null) {
            val status = presenter.mSharedViewModel!!.remoteInputStatus.value as Int?
            if (status != null && status == 3) {
                Loger.d(
                    AskChatPresenter.TAG,
                    "收到显示事件  但是正在流式输入中 "
                )
                return
            }
        }

        // A non-empty suggestion list also blocks the prompt; only when both checks pass is
        // showStudyPrompt set to true.
        if (presenter.mSharedViewModel!!.inputSuggestions.value != null && presenter.mSharedViewModel!!.inputSuggestions.value!!.size > 0) {
            Loger.d(AskChatPresenter.TAG, "收到显示事件  但是正在显示快捷消息显示中；；； ");
            return;
        }

        presenter.mSharedViewModel!!.showStudyPrompt!!.value = true
    }

    override fun onLinkClick(scheme: String) {
        if (TextUtils.isEmpty(scheme)) {
            return
        }
        // The home route clears chatUuidParams only while a chat view exists; otherwise, even for
        // that route, the scheme is parsed and passed to JumpBll.
        if (scheme.contains("xesaitutor://xrsApp?m=gpthome/main") && presenter.iChatView != null) {
            presenter.mSharedViewModel!!.chatUuidParams.value = ""
        } else {
            JumpBll.getInstance(ContextManager.getContext()).startMoudle(
                Uri.parse(scheme)
            )
        }
    }
}
