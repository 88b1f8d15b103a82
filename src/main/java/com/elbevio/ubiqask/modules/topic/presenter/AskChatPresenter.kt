/*
 * Drives the question-and-answer chat page: it turns photo-search results, typed or spoken input
 * and card taps into server conversations, streamed model replies and adapter updates. Shared
 * state lives in AskSharedViewModel (topic params, conversation info, question type and language),
 * while the adapter's list is kept newest-first, as the reversals and the addData(0, …) inserts
 * show. A typical send goes from requestMessage through the serial record queue to
 * requestMessageInner, which first records an empty remote message to get its mid and only then
 * opens the reply stream. setSharedViewModel, setView and setAdapter must run before any request,
 * and iChatView is nulled by destroy, so late HTTP callbacks check it before touching the UI.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.SimilarQuestion
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.chat.domain.suggestion.SuggestedActionsDTO
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskSummaryCardMessageProvider
import com.elbevio.ubiqask.basechat.config.bean.ConversationConfigBean
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.basechat.domain.ref.MessageStatus
import com.elbevio.ubiqask.basechat.domain.ref.MsgToolbarStatus
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.SessionCreatedAfterTrainingEvent
import com.elbevio.ubiqask.modules.exerciseprecision.main.QuestionAnswerBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.AskMessageDecorator
import com.elbevio.ubiqask.modules.topic.adapter.AskChatAdapter
import com.elbevio.ubiqask.modules.topic.domain.AnswerDTO
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.AskTagType
import com.elbevio.ubiqask.modules.topic.domain.AskVideoBean
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.elbevio.ubiqask.modules.topic.domain.QuestionDTO
import com.elbevio.ubiqask.modules.topic.domain.QuestionSolutionDTO
import com.elbevio.ubiqask.modules.topic.domain.QuestionType
import com.elbevio.ubiqask.modules.topic.domain.RequestSolutionDTO
import com.elbevio.ubiqask.modules.topic.domain.SolutionStepsDTO
import com.elbevio.ubiqask.modules.topic.domain.SummarizeInfo
import com.elbevio.ubiqask.modules.topic.domain.TopicPhotoRecordDTO
import com.elbevio.ubiqask.modules.topic.domain.UType
import com.elbevio.ubiqask.modules.topic.utils.StreamMsgUtils
import com.elbevio.ubiqask.modules.topic.view.IAskChatView
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.elbevio.ubiqask.modules.topic.viewmodel.AskMessageTtsPresenter
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.elbevio.ubiqask.modules.topic.viewmodel.TopicViewModel
import com.elbevio.ubiqask.modules.utils.AskJumpUtils
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.common.business.UserBll
import com.evrirex.common.config.AppConfig
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import com.evrirex.parentsmeeting.module.videoplayer.media.AppAloneVideoActivity
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale
import java.util.Optional
import java.util.Queue
import java.util.UUID
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Presenter behind the chat page. The nested callback classes hold it through a WeakReference. The
 * anonymous HttpCallBack objects hold it strongly and check iChatView again before they use the
 * view.
 */
class AskChatPresenter : IAskChatPresenter {

    companion object {
        private const val NEW_DELAY_MESSAGE = 0x101
        val TAG: String = AskChatPresenter::class.java.simpleName
        /**
         * Delay before a new streamed reply bubble is inserted; notifyRevStreamHeaderMessages
         * posts the insert this many milliseconds (500) after the bubble is created.
         */
        const val INTERVAL_DELAY_MAKE_ANSWER_STEP_MESSAGE_MS: Int = 500
        /**
         * Set as Message.what on the delayed insert, so the inserts are tagged in the main
         * handler's queue.
         */
        const val MSG_WHAT_REV_STREAM_EVENT: Int = 257
    }

    /**
     * Main-thread handler used for delayed bubble inserts, the summary request kick-off and the
     * 1.5 s solution-switch delay.
     */
    val uiHandler = AppMainHandler.createMainHandler()
    internal var mChatHttpManager: AskHttpManager? = null
    internal var iChatView: IAskChatView? = null
    internal var mTtsPresenter: AskMessageTtsPresenter? = null

    internal var askTrainingPresenter: AskTrainingPresenter = AskTrainingPresenter()

    /**
     * Holds the result of summary request type 9. requestSummaryCardMessage resets it to null.
     * showSummaryMainCardIfReady reads it to choose between a skeleton card and a filled card.
     */
    internal var mainSummaryInfo: SummarizeInfo? = null

    /**
     * 详细错因
     */
    internal var errorSummaryInfo: SummarizeInfo? = null

    /**
     * 当前执行步骤信息
     */
    internal var curStepInfoParams: StepInfoParams? = null

    /**
     * Starts as the uuid given to setView. It is replaced by the csId when
     * createNewConversationAndStartQuestionInner builds a conversation from scratch.
     */
    private var mCurConvId: String? = null

    /**
     * Source of the topic params, conversation info, question type, language and UI LiveData that
     * nearly every method reads. Many reads use !!, so it must be set before setView and before
     * any request.
     */
    internal var mSharedViewModel: AskSharedViewModel? = null

    /**
     * Callback of the most recent streamed reply. Each private requestMessageInner call overwrites
     * it, so destroy and destroyImmediately cancel only the latest stream.
     */
    private var llmStreamCallBack: HttpStreamCallBack? = null
    /**
     * Filled by requestWelcomeMessage (optional image, then welcome).
     * generateBeautyResolutionBySimilarQuestion then prepends the question and teacher messages,
     * giving [question, teacher line, image, welcome]. switchTeacher reads indexes 0–3 by that
     * layout.
     */
    val top4Messages = mutableListOf<AskMessage>(); // 前四条消息


    /**
     * The HTTP manager is built from the view's context, so view must be non-null. The TTS
     * presenter is bound to whatever shared view model is already set, so setSharedViewModel
     * should come first; resetIView binds it again later.
     */
    override fun setView(view: IAskChatView?, uuid: String?) {
        iChatView = view
        mChatHttpManager = AskHttpManager(iChatView!!.context)
        mTtsPresenter = AskMessageTtsPresenter()
        mTtsPresenter?.setView(mSharedViewModel)
        mCurConvId = uuid
    }

    private var mAdapter: AskChatAdapter? = null
    /**
     * The adapter's data list is read directly by many methods, mostly through !!, so the adapter
     * must be set before messages flow.
     */
    override fun setAdapter(chatAdapter: AskChatAdapter?) {
        mAdapter = chatAdapter
    }
    override fun setPageReadyTTS(isReady:Boolean) {
        mTtsPresenter?.setPageReadyTTS(isReady)
    }
    override fun setSharedViewModel(sharedViewModel: AskSharedViewModel?) {
        mSharedViewModel = sharedViewModel
    }

    override val curConvId: String? get() {
        return mCurConvId
    }

    /**
     * Returns the current conversation info snapshot from the shared LiveData. It is null before a
     * conversation is joined or created.
     */
    override fun getConversationInfo(): AskSimpleConvInfo? {
        return mSharedViewModel?.getConversationInfo()?.value
    }

    /**
     * Cancels the last stream and drops the view. Pending callbacks then find iChatView null and
     * skip UI work. TTS is left running here; destroyImmediately clears it but keeps the view.
     */
    override fun destroy() {
        llmStreamCallBack?.cancel()
        iChatView = null
    }

    override fun destroyImmediately() {
        mTtsPresenter?.clear()
        llmStreamCallBack?.cancel()
    }

    /**
     * Builds a new listener on each call, bound to the given view model and to this presenter.
     */
    override fun createChatAdapterItemClickListener(sharedViewModel: AskSharedViewModel?): IAskChatAdapterItemClickListener<AskMessage> {
        return ChatAdapterItemClickListener(sharedViewModel, this)
    }



    /**
     * FIFO of pending message-record parameter maps. addMessageRecordInner appends to it, and
     * execMessageRecordInner sends only the head and polls it after the response. Records
     * therefore reach the server one at a time, in call order.
     */
    internal val mMessageQueue: Queue<MutableMap<String, Any?>> = LinkedList()
    /**
     * 是否需要显示相似提问提示语
     */
    internal var mNeedShowSimilarQuestionNoticeOnInput = false

    /**
     * The similar question the user picked. updateSimilarQuestionRecordId writes its record id
     * once an answer bean carries one.
     */
    internal var mChooseSimilarQuestion: SimilarQuestion? = null

    /**
     * True while a queue head is in flight. It stops addMessageRecordInner from starting a second
     * submission at the same time.
     */
    private var hasSubmittingRecord = false

    /**
     * mid returned when the empty remote record is created. requestMessage resets it first, the
     * stream request sends it, and new reply bubbles and similar-question cards are tagged with
     * it.
     */
    private var mLastRemoteMsgId: String? = null

    /**
     * 总结消息
     */
    private var mSummaryMessage: AskMessage? = null

    /**
     * Cache for the questionImages getter. Once it is non-null it is returned without scanning the
     * adapter again.
     */
    private var mQuestionImageList: List<String>? = null

    /**
     * Written by FeedbackCallback when the list was loaded without evaluate params.
     */
    private var mFeedbackList: List<Feedback>? = null


    /**
     * 刷新分享消息
     */
    private fun refreshShareMessage() {
        // Only ended conversations are handled; for any other status, or with no conversation
        // info, the method does nothing.
        var isShareChat = mSharedViewModel?.getConversationInfo()?.value?.status
            ?.let { it == AskConvStatus.END.intValue() } ?: false // 当前是否是退出状态

        if (isShareChat) {
            // 一条用户消息 一条推荐猜你想问
            val list = mAdapter!!.data;
            // An empty list leaves the share type unchanged.
            if (list.isNullOrEmpty()) {
                return;
            }
            // Index 0 is the newest message, because the list is kept newest-first.
            val user = list[0];
            // Looks for a recommend card among the three newest messages; the result is null when
            // there is none.
            var recommendMessage = list.take(3).filter {
                it.uiExt.showType == ChatMessageType.TYPE_REMOTE_RECOMMEND
            }.getOrNull(0);


            // Sets shareType to 2 on the conversation when the newest message is a recommend card
            // or the conversation has ended.
            if (user.uiExt?.showType == ChatMessageType.TYPE_REMOTE_RECOMMEND ||
                    mSharedViewModel?.getConversationInfo()?.value?.status
                        ?.let { it == AskConvStatus.END.intValue() } ?: false) {
                mSharedViewModel?.getConversationInfo()?.value?.apply {
                    this.shareType = 2
                }
                // Sets the LiveData to the same mutated object so that observers are notified of
                // the new share type.
                mSharedViewModel?.getConversationInfo()?.setValue(mSharedViewModel?.getConversationInfo()?.value)
                // Forces a refresh of the recommend card, when one was found, after the share type
                // has changed.
                recommendMessage?.apply {
                    iChatView?.onRefreshMessage(recommendMessage,true)
                }
            }
        }

    }

    /**
     * Empty or null record ids are ignored, so an id stored earlier is kept.
     */
    override fun updateSimilarQuestionRecordId(answer: QuestionAnswerBean) {
        if (!TextUtils.isEmpty(answer.recordId)) {
            mChooseSimilarQuestion?.recordId = answer.recordId
        }
    }


    private fun refreshFeedBackMessage() {
        if (mSharedViewModel?.getConversationInfo()?.value?.status == AskConvStatus.END.intValue()) {
            val topicParam = mSharedViewModel?.getConversationInfo()?.value?.status?.let {
                return
            }
        }
    }






    /**
     * Removes every recommend card, but only while a view is attached. It then sends askContent as
     * the visible bubble and aiReq as the model content, using llm type 1, m type 1 and the
     * RECOMMEND_QUESTION user type.
     */
    internal fun clickRecommendQuestion(
        askContent: String,
        aiReq: String) {
        if (iChatView != null) {
            val list: MutableList<AskMessage> = mutableListOf()
            for (msg in mAdapter!!.data) {
                if (msg.uiExt.showType == ChatMessageType.TYPE_REMOTE_RECOMMEND) {
                    list.add(msg)
                }
            }
            iChatView!!.onDeleteContinueMessages(list)
        }
        requestMessage(1,
            1,
            UType.RECOMMEND_QUESTION.intValue(),
            askContent,aiReq,
            null)
    }

    /**
     * Picks entry `part` of the message's questionAnswerDTOList and copies its id, answer object
     * and language into the topic params. It then fills askMessage.solution from the first source
     * available: parsed answerDTOs, an existing non-empty solution, the JSON in solution, or the
     * JSON in answer. An index out of range, a null list or bad JSON is caught and logged, and no
     * conversation starts.
     */
    internal fun startQuestionByXiaozhi(askMessage: AskMessage,
                                        part:Int,
                                        isRefreshConvInfo:Boolean) {
         // 点解析，计算是第几道题
        try {
            val ytmQuestionSolution = askMessage.questionAnswerDTOList!!
                .get(part)

            mSharedViewModel?.apply {
                mSharedViewModel?.getTopicParamMutableLiveData()?.value?.let {
                    it.questionId = ytmQuestionSolution.questionId
                    it.questionAnswer = ytmQuestionSolution
                    // The topic's language is overwritten only when the chosen entry has one.
                    if (!TextUtils.isEmpty(ytmQuestionSolution.questionLang)) {
                        it.questionLang = ytmQuestionSolution.questionLang
                    }
                }
            }

            askMessage.answer = ytmQuestionSolution.singleAnswer
            // Pre-parsed answer DTOs take priority and skip all JSON parsing.
            if (ytmQuestionSolution.answerDTOs != null) {
                askMessage.solution = ytmQuestionSolution.answerDTOs
                createConvAndStartQuestionByXiaoZhiInner(askMessage, isRefreshConvInfo)
                return
            }

            // A solution already attached to the message is kept rather than parsed again from
            // strings.
            if (askMessage.solution?.isNotEmpty() == true) {
                createConvAndStartQuestionByXiaoZhiInner(askMessage, isRefreshConvInfo)
                return
            }
            // JSON in solution is preferred over JSON in answer. When both are empty the
            // conversation still starts, with the message's solution left null or empty.
            if (!TextUtils.isEmpty(ytmQuestionSolution.solution)) {
                val type = object : TypeToken<List<QuestionAnswerDTO>>() {}.type
                askMessage.solution = GsonUtils.fromJson(ytmQuestionSolution.solution, type)
            } else if (!TextUtils.isEmpty(ytmQuestionSolution.answer)) {
                val type = object : TypeToken<List<QuestionAnswerDTO>>() {}.type
                askMessage.solution = GsonUtils.fromJson(ytmQuestionSolution.answer, type);
            }
            createConvAndStartQuestionByXiaoZhiInner(askMessage, isRefreshConvInfo)
        } catch (ex: Exception) {
            Loger.e(TAG, ex)
        }
    }

    override fun requestWelcomeMessage(
        imgUrls: List<String?>?
    ){

        // Fast-explain pages skip the welcome entirely; their first messages come from the search
        // result flow.
        if(mSharedViewModel!!.isFastExplain){
            return
        }
        // The SAMPLE page also gets no welcome, so top4Messages keeps whatever it held before.
        val isSample = mSharedViewModel?.getTopicParamMutableLiveData()?.value?.pageFrom == AskPageReference.SAMPLE.intValue()
        if(!isSample){

            val readMessage = AskChatDataHelper.createLocalMessage(getString(R.string.message_welcome))

            val messages = mutableListOf<AskMessage>()

            top4Messages.clear()
            // Only the first image url is shown. Example: two urls give [image(url0), welcome] in
            // both messages and top4Messages.
            val isImageNull = imgUrls.isNullOrEmpty()
            if(!isImageNull) {
                val imageMessage = AskChatDataHelper.createLocalImageMessage(imgUrls!![0])
                messages.add(imageMessage)
                top4Messages.add(imageMessage);
            }

            messages.add(readMessage)
            top4Messages.add(readMessage);
            iChatView?.onLoadWelcome(messages)
        }

    }
    /**
     * Shows the writing indicator, then searches with the fixed value 3, the topic's image type,
     * the subject (MATH when null), the language and the training session id. imageType is read
     * with !!, so topic params must exist. Errors and failures both hide the indicator and show
     * the page error.
     */
    override fun searchQuestion(questionId:String?,content:String?) {
        iChatView?.onRemoteWritingStatus(true)
        val imageType = mSharedViewModel!!.getTopicParamMutableLiveData()!!.value!!.imageType
        val questionLang =
            mSharedViewModel?.getTopicParamMutableLiveData()?.value?.questionLang
        val trainingSessionId =
            mSharedViewModel?.getTopicParamMutableLiveData()?.value?.trainingSessionId
        val subject =
            mSharedViewModel?.getTopicParamMutableLiveData()?.value?.subject
                ?: SubjectReference.MATH.intValue()


        mChatHttpManager!!.searchQuestion(
            questionId,
            content,
            3,
            imageType,
            subject,
            questionLang,
            trainingSessionId,
            object : HttpCallBack(false) {
                override fun onPmError(e: ResponseEntity?) {
                    iChatView?.onRemoteWritingStatus(false)
                    iChatView?.onPageError()
                }

                override fun onPmFailure(
                    e: Throwable?,
                    strMsg: String?
                ) {
                    iChatView?.onRemoteWritingStatus(false)
                    iChatView?.onPageError()
                }

                override fun onPmSuccess(response: ResponseEntity?) {
                    val searchRows: MutableList<SearchQuestionRow>? =
                        AskImageSearchParser.parserQuestionResult(response?.jsonObject?.toString())
                    // In fast-explain mode or on the SAMPLE page, the stored welcome messages are
                    // shown as a type-2 recommend block before the results, and the keyboard is
                    // refreshed. Otherwise only the results go to the view.
                    if (mSharedViewModel?.isFastExplain!! ||
                        mSharedViewModel?.getTopicParamMutableLiveData()?.value?.pageFrom == AskPageReference.SAMPLE.intValue()) {
                        iChatView?.onRemoteRecommendQuestion(2,top4Messages)
                        iChatView?.onSearchQuestionResult(searchRows)
                        iChatView?.onRefreshKeyboard(true, false)
                    } else {
                        iChatView?.onSearchQuestionResult(searchRows)
                    }
                }
            });
    }

    /**
     * Only the exact string "en" selects English; null, empty or any other tag falls back to
     * Chinese. A missing view skips the call, and the view's context must be an XesBaseActivity.
     */
    internal fun refreshLocale(questionLang: String?) {
        val languageTag = if (questionLang == "en")
            Locale.ENGLISH
        else
            Locale.CHINESE
        (iChatView?.context as XesBaseActivity?)?.setLanguage(languageTag)
    }


    /**
     * Saves the photo search as a record. With a questionDTO it shows the prepared answer messages
     * and, in fast-explain mode, starts results[0] automatically. Without one it creates a
     * conversation and asks the model to solve `content`. The first network image url is read with
     * get(0), so an empty list throws into the catch, which clears the indicator.
     */
    internal fun submitPhotoQuestionRecord(
        content: String?,
        questionDTO: QuestionDTO?,
        answerList: MutableList<AskMessage>,
    ) {
        try {
            //构造提交拍照记录的参数
            val imgUrl = mSharedViewModel?.topicParamMutableLiveData?.value?.netImgUris?.get(0)
            //关联ocr内容

            val params = HashMap<String, Any?>()
            params["img_url"] = imgUrl
            params["content"] = content
            params["photo_search_list"] =
                RequestSolutionDTO.createRequestSolution(questionDTO?.results)
            params["subject"] = mSharedViewModel?.topicParamMutableLiveData?.value?.subject ?: SubjectReference.MATH.intValue()
            params["questionLang"] = mSharedViewModel?.topicParamMutableLiveData?.value?.questionLang
            params["period"] = mSharedViewModel?.topicParamMutableLiveData?.value?.group

            params["ps_id"] = questionDTO?.psId
            params["question_type"] = questionDTO?.questionVariant
            // type is added only after the config bean has loaded.
            if (mSharedViewModel!!.configBean.value != null) {
                params["type"] = mSharedViewModel!!.configBean.value!!.questionSource
            }
            mChatHttpManager!!.submitPhotoQuestionRecord(params, object :HttpCallBack(false){
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    // A response without success status skips both UI branches but still clears
                    // the writing indicator below.
                    if (responseEntity != null && responseEntity.isStatus) {
                        val topicPhotoRecordDTO = GsonUtils.fromJson(
                            responseEntity.jsonObject.toString(),
                            TopicPhotoRecordDTO::class.java
                        )
                        // Stores the server's psId in the topic params before either branch
                        // creates a conversation. Topic params must be non-null here.
                        mSharedViewModel!!.topicParamMutableLiveData!!.value!!.setPsId(topicPhotoRecordDTO.psId)

                        if (iChatView != null) {
                            onRemoveLoadingMessages()
                        }

                        // A present questionDTO means the answer messages were prepared by the
                        // caller; a null one means the model has to solve the OCR text instead.
                        if (questionDTO != null) {
                            showExplainUI()
                            // results!![0] requires a non-empty result list whenever questionDTO
                            // is given.
                            autoStartQuestion(questionDTO.results!![0])
                        } else {
                            showSolveUI()
                        }
                    }

                    if (iChatView != null) {
                        iChatView!!.onRemoteWritingStatus(false)
                    }
                }

                // Sets topicType 3 and creates a conversation whose first request sends the OCR
                // content without a user bubble.
                private fun showSolveUI() {
                    createNewConversationAndCallSolve(content)
                }

                // Shows the prepared messages, updates the input panel state, then hides the
                // full-page loading view, all only while a view is attached.
                private fun showExplainUI() {
                    if (iChatView != null) {
                        iChatView!!.onRevMessage(answerList)

                        noticeKeyboardChanged()

                        // 隐藏加载view
                        iChatView!!.hideLoadingView()
                    }

                }

                // 检测并执行快速讲解流程
                private fun autoStartQuestion(selectQuestion: QuestionSolutionDTO) {
                    // 极速讲解逻辑
                    if (mSharedViewModel!!.isFastExplain) {
                        // The selected question is written into topic params only when no answer
                        // was set before, so an earlier choice is kept.
                        if (mSharedViewModel!!.topicParamMutableLiveData!!.value != null && mSharedViewModel!!.topicParamMutableLiveData!!.value!!.questionAnswer == null) {
                            mSharedViewModel!!.topicParamMutableLiveData!!.value!!
                                .setQuestionId(selectQuestion.questionId)
                                .setQuestionAnswer(selectQuestion)
                        }

                        //多角色处理分支
                        when (mSharedViewModel!!.topicParamMutableLiveData!!.value!!.teacherType!!) {
                            // XIAO_ZHI replaces the first message's answer with singleAnswer when
                            // that is non-empty and starts with the check-steps welcome. Every
                            // other teacher type goes through createConvAndStartQuestionByXiaosi.
                            TeacherType.XIAO_ZHI.intValue() -> {
                                //极速讲解，在这里修正答案
                                if (!TextUtils.isEmpty(selectQuestion.singleAnswer)) {
                                    answerList[0].answer = selectQuestion.singleAnswer
                                }
                                //极速讲解，直接调用启动方法
                                createConvAndStartQuestionByXiaoZhiInner(answerList[0], true)
                            }
                            else -> {
                                // 其他老师按小四老师快速讲解
                                createConvAndStartQuestionByXiaosi(true)
                            }
                        }
                    }
                }

                // The page error is shown only in fast-explain mode; otherwise only the writing
                // indicator is cleared.
                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    if (iChatView != null) {
                        iChatView!!.onRemoteWritingStatus(false)
                        if (mSharedViewModel!!.isFastExplain) {
                            if (iChatView != null) {
                                iChatView!!.onPageError()
                            }
                        }
                    }
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    if (iChatView != null) {
                        iChatView!!.onRemoteWritingStatus(false)
                        if (mSharedViewModel!!.isFastExplain) {
                            if (iChatView != null) {
                                iChatView!!.onPageError()
                            }
                        }
                    }
                }

            })


        } catch (e: Exception) {
            // Exceptions from building params or from get(0) follow the same path as network
            // failures.
            Loger.e(TAG, e)
            if (iChatView != null) {
                iChatView!!.onRemoteWritingStatus(false)
                if (mSharedViewModel!!.isFastExplain) {
                    if (iChatView != null) {
                        iChatView!!.onPageError()
                    }
                }
            }
        }
    }


    /**
     * 根据相似题直接生成解析
     * 小智小四通用
     * @param oldQuestionDTO
     * @param ocrText
     */
    internal fun generateBeautyResolutionBySimilarQuestion(
        oldQuestionDTO: QuestionDTO,
        ocrText: String?,
    ) {
        // Disables the title bar until a response arrives. The generated solution is marked
        // LLM_DIRECT and generated, its answer JSON is parsed into answerDTOs, and topic params
        // switch to topicType 2. A question message, plus an auto-played teacher line unless
        // retelling, is prepended to top4Messages before the record is submitted with them.
        mSharedViewModel!!.titleBarEnable.value = false
        val teacherType = mSharedViewModel!!.topicParamMutableLiveData!!.value!!.teacherType!!
        // Only XIAO_SI gets a loading bubble; other teacher types wait without one.
        when (teacherType) {
            TeacherType.XIAO_SI.intValue() -> {
                onShowLoadingMessage(getString(R.string.message_xiaosi_solve_similar_question_loading))
            }
        }

        // One callback serves both endpoints chosen at the end of this method.
        val httpCallBack: HttpCallBack = object : HttpCallBack(false) {
            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                onResponseError()
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                onResponseError()
            }

            // Errors re-enable the title bar and remove the loading bubble, if it is still the
            // newest message.
            private fun onResponseError() {
                mSharedViewModel!!.titleBarEnable.value = true
                onRemoveLoadingMessages()
            }

            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if ((responseEntity != null) && responseEntity.isStatus) {
                    //解析响应为 QuestionSolutionDTO
                    val questionSolutionDTO = GsonUtils.fromJson(
                        responseEntity.jsonObject.toString(),
                        QuestionSolutionDTO::class.java
                    )
                    // 设置题目 variant
                    questionSolutionDTO.questionVariant = QuestionType.LLM_DIRECT.intValue()
                    // Both variant and type are set to LLM_DIRECT; later code such as
                    // getTeacherFirstMessageContent reads the view model's questionType.
                    questionSolutionDTO.questionType = QuestionType.LLM_DIRECT.intValue()
                    questionSolutionDTO.isGenerated = true

                    mSharedViewModel!!.titleBarEnable.value = true

                    //提前解析答案列表
                    val typeSolutionListDTO = object : TypeToken<List<AnswerDTO>>() {}.type
                    // Parsed once here so that topic params and later steps can read answerDTOs
                    // directly.
                    questionSolutionDTO.answerDTOs = GsonUtils.fromJson(
                        questionSolutionDTO.answer, typeSolutionListDTO
                    )
                    mSharedViewModel!!.topicParamMutableLiveData!!.value!!.apply {
                        topicType = 2
                        setQuestionId(questionSolutionDTO.questionId)
                        setQuestionAnswer(questionSolutionDTO)
                        // solution and solutionListDTO are copied only when the answer text is
                        // non-empty; otherwise their earlier values stay.
                        if (!TextUtils.isEmpty(questionSolutionDTO.answer)) {
                            solution = questionSolutionDTO.answer!!
                            solutionListDTO = questionSolutionDTO.answerDTOs
                        }
                    }

                    //构造本地消息
                    val list = ArrayList<QuestionSolutionDTO>()
                    list.add(questionSolutionDTO)
                    //小智 vs 小四 统一 UI
                    val questionMessage = AskChatDataHelper.createQuestionMessage(list)
                    // The question message takes the active teacher type so that XIAO_ZHI and
                    // XIAO_SI render it in the same layout.
                    questionMessage.uiExt.tutorInfo.setTeacherType(teacherType)
                    questionMessage.questionAnswerDTOList = list
                    // 关联原始题目
                    oldQuestionDTO.results = list

                    //构造teacher确认回复
                    val teacherFirstMessage = createTeacherFirstMessage(null)
                    // Binds the view for TTS status and sets the conversation subject on the
                    // teacher line.
                    fillTtsCommonProperties(teacherFirstMessage)

                    val answerList: MutableList<AskMessage> = ArrayList()
                    answerList.add(questionMessage)

                    // In retelling mode no teacher line is added and the question message loses
                    // its toolbar, so answerList holds one message.
                    if (!mSharedViewModel!!.isRetelling) {
                        mTtsPresenter!!.addAutoPlayMessage(teacherFirstMessage)
                        answerList.add(teacherFirstMessage)
                    } else {
                        // 追问TTS 屏蔽
                        questionMessage.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
                    }

                    // Prepended so that the question sits at index 0 of top4Messages, the layout
                    // switchTeacher reads.
                    top4Messages.addAll(0, answerList)

                    // oldQuestionDTO now carries the generated result, so
                    // submitPhotoQuestionRecord takes its explain branch and starts results[0].
                    submitPhotoQuestionRecord(ocrText, oldQuestionDTO, answerList)
                }
            }
        }

        val questionLang = mSharedViewModel?.topicParamMutableLiveData?.value?.questionLang
        val subject = mSharedViewModel?.topicParamMutableLiveData?.value?.subject
        // XIAO_ZHI uses the summary endpoint and every other teacher the direct endpoint; subject
        // and language may be null.
        if (teacherType == TeacherType.XIAO_ZHI.intValue()) {
            mChatHttpManager!!.generateBeautyResolutionSummary(ocrText, subject, questionLang,  httpCallBack)
        } else {
            mChatHttpManager!!.generateBeautyResolutionByDirect(ocrText, subject, questionLang, httpCallBack)
        }
    }

    /**
     * Maps the view model's questionType to the teacher's opening line. ORIGINAL and LLM_DIRECT
     * share the original-question text and LIKE uses the similar text. SOLVE formats a string with
     * the teacher's name: XIAO_SI gets its own name, and any other type gets the XIAO_ZHI name.
     * Unknown types are logged and return null.
     */
    private fun getTeacherFirstMessageContent(scoreType: String?): String? {
        // Topic params, teacherType and questionType must all be non-null, or !! throws.
        val teacherType = mSharedViewModel!!.topicParamMutableLiveData!!.value!!.teacherType!!
        val questionType = mSharedViewModel!!.questionType!!
        var content: String? = null
        if (QuestionType.ORIGINAL.intValue() == questionType) {
            content = getString(R.string.message_teacher_confirm_original_question)
        } else if (QuestionType.LIKE.intValue() == questionType) {
            content = getString(R.string.message_teacher_confirm_similar_question)
        } else if (QuestionType.SOLVE.intValue() == questionType) {
            val teacherName: String = when (teacherType) {
                TeacherType.XIAO_SI.intValue() -> {
                    // 小四老师
                    getString(R.string.teacher_name_xiaosi)
                }
                else -> {  // 目前默认是小智
                    getString(R.string.teacher_name_xiaozhi)
                }
            }
            // Uses the vararg getString, which fills the resource's placeholder with
            // String.format.
            content = getString(R.string.message_teacher_solve_question_low, teacherName)
        } else if (QuestionType.LLM_DIRECT.intValue() == questionType) {
            // 小四生成式解题 与原题确认复用
            content = getString(R.string.message_teacher_confirm_original_question)
        } else {
            Loger.e(
                TAG, "未知的题目类型 " +
                        "teacherType:" + teacherType + " " +
                        questionType
            )
        }
        return content
    }

    /**
     * Same mapping with XIAO_ZHI-specific texts. Here LLM_DIRECT gets its own similar-solve line
     * instead of the original-question text. Unknown types log a warning and return null, which
     * callers unwrap with !!.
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
    internal fun createTeacherFirstMessage(scoreType: String?): AskMessage {
        // Throws IllegalStateException when the question type has no opening line, so callers need
        // ORIGINAL, LIKE, SOLVE or LLM_DIRECT. The message carries the view model's language and
        // the topic's teacher type.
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
        // For each question message that has no solution yet, keeps only the entry matching the
        // topic's questionId, hides the toolbar on a match and adopts that entry's answerDTOs.
        // Example: entries q1, q2, q3 with questionId q2 leave only q2 and its solution. Without a
        // match, the list is emptied and the solution becomes null.
        val topicParam = mSharedViewModel!!.topicParamMutableLiveData.value
        val data = mAdapter!!.data
        val questionId = topicParam!!.questionId
        // An empty question id gives nothing to match, so no message is trimmed or refreshed.
        if (TextUtils.isEmpty(questionId)) {
            return
        }
        for (askMessage in data) {
            if (askMessage.uiExt.showType != ChatMessageType.TYPE_REMOTE_QUESTION) {
                continue
            }
            if (askMessage.solution == null) {
                var questionSolutionDTO: QuestionSolutionDTO? = null
                // A question message without a solution must carry a non-null
                // questionAnswerDTOList, or !! throws.
                for (j in askMessage.questionAnswerDTOList!!.indices) {
                    if (TextUtils.equals(questionId, askMessage.questionAnswerDTOList!![j].questionId)) {
                        askMessage.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
                        questionSolutionDTO = askMessage.questionAnswerDTOList!![j]
                        break
                    }
                }
                // The list is cleared in place, so other code that holds the same list object sees
                // the trimmed version.
                askMessage.questionAnswerDTOList?.let {
                    it.clear()
                    if (null != questionSolutionDTO) {
                        it.add(questionSolutionDTO)
                    }
                }
                askMessage.solution = questionSolutionDTO?.answerDTOs
            }
            // Every question message is force-refreshed, including ones that already had a
            // solution.
            iChatView?.onRefreshMessage(askMessage, true)
        }
    }

    /**
     * Sends content to the model with an empty visible text, so no user bubble is added. The llm
     * type comes from the topic's topicType.
     */
    private fun requestSolveLLmQuestion(content: String?) {
        requestMessage("", content)
    }


    //---------------------------------------------------

    /**
     * 创建新会话，并开始提问
     *
     * @param isRetelling 是否复述
     */
    fun createConvAndStartQuestionByXiaosi(isRetelling: Boolean) {
        // Uses the topic's teacher type, falling back to lastCreateConvTeacherType. Once the
        // conversation exists, startRealTopic sends the start prompt, and an event carrying the
        // new conversation info is posted on the default EventBus.
        createNewConversationAndStartQuestionInner(
            (mSharedViewModel?.topicParamMutableLiveData?.value?.teacherType
                ?: mSharedViewModel!!.lastCreateConvTeacherType)!!
        ) {
            startRealTopic()
            // The event is built after startRealTopic has queued its request, with the
            // conversation info set by the creation callback.
            val event = SessionCreatedAfterTrainingEvent().apply {
                convInfo = getConversationInfo()
            }
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Does nothing without conversation info. Without a childId, it first creates a XIAO_ZHI child
     * conversation from psId, csId and questionId, stores the returned csId as childId, then
     * tracks and jumps. An existing childId jumps at once.
     */
    internal fun startVideoExplain(askMessage: AskMessage) {
        getConversationInfo()?.let { convInfo ->
            val pageFrom = mSharedViewModel?.topicParamMutableLiveData?.value?.pageFrom
            // doSwitchSolutions clears childId, so after a solution switch this branch requests a
            // new child conversation.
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
                            responseEntity?.let { entry ->
                                if (!entry.isStatus) {
                                    return
                                }
                                if (iChatView != null) {
                                    iChatView?.hideLoadingView()
                                    val jsonObject =
                                        JSONObject(entry.jsonObject.toString())
                                    // The child conversation id comes back under the csId key;
                                    // when it is empty, the loading view is hidden without a jump.
                                    val childId = jsonObject.optString("csId")
                                    if (!TextUtils.isEmpty(childId)) {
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
                // Reuses the child conversation created earlier.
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
     * Tracks the entry with csid, the child session id and the question id. JSON errors are
     * printed and ignored.
     */
    private fun logXiaolaiStart(convInfo: AskSimpleConvInfo?) {
        if (null != convInfo) {
            try {
                val properties = JSONObject()
                properties.put("csid", convInfo.csId)
                properties.put("sessionId", convInfo.childId)
                properties.put("questionId", convInfo.questionId)
                SensorsDataUtils.trackByClick("enter_xiaolaimodel", properties)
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
        // The chosen question message loses its toolbar and is refreshed before anything else; a
        // null message skips this.
        if (null != askMessage) {
            askMessage.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
            iChatView!!.onRefreshMessage(askMessage, true)
        }
        // Trims the question messages to the chosen question before the conversation request,
        // using the questionId the caller set in topic params.
        refreshQuestionAfterStart()
        // Unless retelling, builds [optional check-steps welcome, XIAO_ZHI confirm line queued for
        // auto TTS, steps message holding the solution and answer]. In retelling mode an empty
        // list is still delivered and the keyboard state updated.
        createNewConversationAndStartQuestionInner(TeacherType.XIAO_ZHI.intValue()) {
            val msgList = arrayListOf<AskMessage>()
            if (!mSharedViewModel!!.isRetelling) {
                //初始化本地消息
                if (showWelcome) {
                    msgList.add(
                        AskChatDataHelper.createLocalMessage(
                            getString(R.string.message_check_question_steps)
                        )
                    )
                }
                // 只有非复述状态才会添加以下消息
                val content = getXiaozhiConfirmQuestionContent("low")!!
                val confirmMessage = AskChatDataHelper.createRemoteMessage(content)
                confirmMessage.lang = mSharedViewModel!!.questionLang
                msgList.add(confirmMessage)
                fillTtsCommonProperties(confirmMessage)
                confirmMessage.uiExt.tutorInfo.teacherType =
                    mSharedViewModel!!.topicParamMutableLiveData.value!!.teacherType!!
                mTtsPresenter!!.addAutoPlayMessage(confirmMessage)

                //自己创建一个解题步骤消息
                val stepMessage: AskMessage =
                    AskChatDataHelper.createQuestionStepMessage(askMessage?.solution)
                // The steps message keeps the loaded conversation config for rendering.
                stepMessage.uiExt.conversationConfigBean =
                    mSharedViewModel!!.configBean.value
                stepMessage.answer = askMessage?.answer
                // Non-SOLVE types start the steps message in the receiving stream state.
                fillStepMsgStreamStatus(stepMessage)
                msgList.add(stepMessage)

                // The conversation's questionId is preferred over the topic's.
                val questionId =
                    mSharedViewModel!!.conversationInfo.value?.questionId
                        ?: mSharedViewModel!!.topicParamMutableLiveData.value?.questionId

                // 问题id不为空、题型为LLM_DIRECT且会话还没有解法时，流式拉取漂亮解法
                if (questionId?.isNotEmpty() == true && mSharedViewModel!!.questionType == QuestionType.LLM_DIRECT.intValue()) {
                    // Only LLM_DIRECT conversations without a stored solution stream one. The
                    // steps message is marked incomplete until the stream callback fills it.
                    val convInfo = mSharedViewModel!!.conversationInfo.value
                    val solution = convInfo?.solution
                    if (TextUtils.isEmpty(solution)) {
                        stepMessage.isSolutionComplete = false
                        generateAndFillBeautifulResolutionByStream(questionId!!, stepMessage)
                    }
                }
            }
            // Example: with showWelcome, [welcome, confirm, steps] is reversed to [steps, confirm,
            // welcome], so the steps message is newest.
            if (iChatView != null) {
                // 顺序问题
                msgList.reverse()
                iChatView!!.onRevMessage(msgList)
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
        // The callback holds the steps message and this presenter. An empty psId is sent when the
        // view model has none.
        val callback = BeautifulResolutionStreamCallBack(askMessage, this@AskChatPresenter)
        mChatHttpManager?.generateBeautifulResolutionByStream(
            question,
            mSharedViewModel?.psId ?: "",
            mSharedViewModel?.topicParamMutableLiveData?.value?.subject,
            mSharedViewModel?.topicParamMutableLiveData?.value?.questionLang,
            callback
        )
    }

    /**
     * 根据当前题目类型，设置第三步流式讲解状态
     *
     * @param thirdMsg 流式讲解回答消息
     */
    internal fun fillStepMsgStreamStatus(thirdMsg: AskMessage?) {
        // SOLVE messages keep their current status. Every other type, including a null
        // questionType, is marked receiving, and thirdMsg must then be non-null.
        if (mSharedViewModel?.questionType != QuestionType.SOLVE.intValue()) {
            thirdMsg!!.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_RECEIVERING
        }
    }


    /**
     * 创建新的会话，在 refreshQuestionAfterStart 执行后执行
     */
    private fun createNewConversationAndStartQuestionInner(type: Int, afterTask: Runnable?) {
        // Creates a server conversation for teacher type `type`. Solution, answer and question
        // come from existing conversation info, else from the topic's questionAnswer, else stay
        // empty (logged). On success with a view, it updates or builds the conversation info,
        // updates the keyboard, tells the view it joined, loads multiple solutions when a csId
        // exists, runs afterTask, then tracks the start per teacher.
        try {
            val topicParam =
                mSharedViewModel!!.topicParamMutableLiveData!!.value
            // Null topic params abort without any request, so afterTask never runs.
            if (topicParam == null) {
                Loger.e(TAG, "创建会话时, TopicParam 不允许为空.")
                return
            }

            val preConvInfo =
                mSharedViewModel!!.conversationInfo.value
            var solution: String? = ""
            var answer: String? = ""
            var question: String? = ""
            // Existing conversation info wins even when its fields are null, so null values can be
            // sent.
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
            // Only the first network image url is sent; an empty list or null sends "".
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
                            // Without a view or a success status, the whole success path is
                            // skipped, including afterTask.
                            if (responseEntity.isStatus() && iChatView != null) {
                                val data =
                                    JSONObject(responseEntity.jsonObject.toString())
                                // An existing info object is updated in place. csId and questionId
                                // are overwritten only when non-empty; the other fields take the
                                // response value, and optInt gives 0 for a missing key.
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
                                    // createTime is set only the first time.
                                    if (preConvInfo.createTime == null) {
                                        preConvInfo.createTime = System.currentTimeMillis()
                                    }
                                    //触发概要信息的变化
                                    mSharedViewModel!!.conversationInfo.setValue(preConvInfo)
                                } else {
                                    //新建的会话，直接从这里构建对应的
                                    val convInfo = AskSimpleConvInfo()
                                    // A new info object takes csId from the response and also
                                    // copies it into mCurConvId.
                                    convInfo.csId = data.optString("csId")
                                    mCurConvId = convInfo.csId
                                    convInfo.psId = topicParam.psId
                                    convInfo.status = AskConvStatus.STARTED.intValue()
                                    convInfo.imgUrl = data.optString("imgUrl")
                                    val questionId = data.optString("questionId")
                                    if (!TextUtils.isEmpty(questionId)) {
                                        convInfo.questionId = questionId
                                    }
                                    convInfo.question = data.optString("question")
                                    // The question falls back to the topic content when the
                                    // response has none.
                                    if (TextUtils.isEmpty(convInfo.question)) {
                                        convInfo.question = topicParam.topicContent
                                    }
                                    convInfo.type = data.optInt("type")
                                    convInfo.subject = data.optInt("subject")
                                    convInfo.createTime = System.currentTimeMillis()
                                    // A newly built info is tagged XIAO_SI regardless of the
                                    // `type` argument.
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
                                            mSharedViewModel!!.conversationInfo.value?.solution
                                        )
                                    ) {
                                        // The topic's solution fills the conversation only when it
                                        // has none, so a server-provided solution is kept.
                                        mSharedViewModel!!.conversationInfo.value?.solution =
                                            topicParam.solution
                                        mSharedViewModel!!.conversationInfo.value?.solutionListDTO =
                                            topicParam.solutionListDTO
                                    }
                                }
                                // Runs after the info is set, so the input panel state reflects
                                // the new conversation.
                                noticeKeyboardChanged()
                                addConversationChangedListener()
                                // Multiple solutions are fetched only when the view model has a
                                // csId.
                                if (!TextUtils.isEmpty(mSharedViewModel!!.csId)) {
                                    getMultiSolutions(null)
                                }

                                // afterTask runs after the conversation info is stored, so the
                                // task sees the new conversation.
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

                    // Creation errors surface as a page error only in fast-explain mode; otherwise
                    // the page stays as it is.
                    override fun onPmError(responseEntity: ResponseEntity) {
                        super.onPmError(responseEntity)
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
        // No conversation: the input panel gets status 3, when a view is attached. Example with a
        // XIAO_SI conversation: status 0 gives 3, status 1 gives 0, and a needed retell gives 2
        // either way. Other teacher types leave the panel unchanged.
        if (mSharedViewModel!!.conversationInfo.value == null) {
            if (iChatView != null) {
                //未加入会话，直接设置输入区状态
                mSharedViewModel!!.inputPanelStatus.setValue(
                    3
                )
            }
        } else {
            // Only XIAO_SI conversations change the panel state here.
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
    fun createNewConversationAndCallSolve(content: String?) {
        // Topic params must be non-null.
        val topicParam =
            mSharedViewModel!!.topicParamMutableLiveData!!.value!!
        // topicType is set to 3 before the conversation request, which sends topicParam.topicType.
        topicParam.topicType = 3
        // After creation, sends the content to the model without a user bubble and tells the view
        // again that it joined.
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
        // Only tells the view that joining succeeded; without a view nothing happens.
        if (iChatView != null) {
            iChatView!!.onJoinConversationSuccess()
        }
    }



    /**
     * 开始真实的请求流程
     */
    override fun startRealTopic() {
        // Shows the start-question prompt as the user's bubble while sending the topic content to
        // the model. It then trims question messages to the chosen one right after the send is
        // queued, not after its response.
        val topicParam =
            mSharedViewModel!!.topicParamMutableLiveData!!.value!!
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
        visualMessage: CharSequence?,
        realSendMessage: CharSequence?,
        askLabels: List<AskLabel>?
    ) {
        // Fills in m type 1 and the TEXT user type.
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
        // Returns the newest message, or null for an empty list.
        val data = mAdapter!!.data
        return if (data.isEmpty()) null else data[0]
    }

    /**
     * 重置底部工具栏，移除不应该存在的按钮
     */
    private fun resetLastRevMessageToolbar() {
        // Among the four newest messages, skips user text. The first other message gets status 0
        // and a refresh; later ones are set to 0 only when not already TOOLBAR_NONE. Example:
        // [user, A, B(toolbar), C(none)] resets A and B and leaves C.
        if (iChatView != null) {
            //最新四条消息
            val data = mAdapter!!.data
            // Limits the scan to four messages, or fewer when the list is shorter.
            val size = Math.min(4, data.size)
            var isFirst = true
            for (i in 0 until size) {
                val showType = data[i].uiExt.showType
                if (showType == ChatMessageType.TYPE_MINE_TEXT) {
                    continue
                }
                val message: AskMessage = data[i]
                // The first non-user message among the four is always refreshed; later ones are
                // refreshed only when their toolbar changes.
                if (isFirst) {
                    //允许有一个工具栏，清空逻辑
                    isFirst = false
                    message.uiExt.bottomToolbarStatus =
                        0
                    iChatView!!.onRefreshMessage(message, true)
                } else {
                    //已经有了，直接清空自身工具栏
                    if (message.uiExt.bottomToolbarStatus != MsgToolbarStatus.TOOLBAR_NONE) {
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
        askLabels: List<AskLabel>?
    ) {
        mLastRemoteMsgId = null //重置缓存的消息ID

        // With visible text: builds the user bubble, saves it through the queue with llm type 1,
        // and only after that response adds the bubble, resets toolbars and streams the reply.
        // Without visible text, the newest message is the reference and the reply is requested at
        // once.
        if (!TextUtils.isEmpty(visualMessage)) {
            val finalSendMessage = AskChatDataHelper.createLocalMessage(visualMessage!!)
            // 传递标签
            finalSendMessage.tags = askLabels
            //需要发消息
            if (realSendContent != null) {
                // The real model content is kept on the bubble so retrySendMsg can resend it
                // instead of the visible text.
                finalSendMessage.logicExt.llmContent = realSendContent.toString()
            }
            // The record is saved with llm type 1, whatever llmType the caller passed; llmType is
            // used only for the reply below.
            addLocalMessageRecord(
                visualMessage.toString(), 1, uType,
                askLabels,
                object : HttpCallBack() {
                    override fun onPmSuccess(responseEntity: ResponseEntity?) {
                        //先添加，再更新
                        addSendMessage(finalSendMessage)
                        //重置上一条消息
                        resetLastRevMessageToolbar()

                        //刷新为等待反馈的状态
                        refreshFeedBackMessage()
                        // A response without success status still shows the bubble but never
                        // requests a reply.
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
                        // Network failures still add the bubble and show the failure message as a
                        // toast.
                        addSendMessage(finalSendMessage)
                        XesToastUtils.showToast(msg)
                    }

                    override fun onPmError(responseEntity: ResponseEntity) {
                        super.onPmError(responseEntity)
                        addSendMessage(finalSendMessage)
                        /**
                         * 添加 1100 和 1200 的提示
                         */
                        if ((responseEntity.getBusinessCode() == 1100) ||
                            (responseEntity.getBusinessCode() == 1200)
                        ) {
                            // Example for codes 1100 or 1200: with seven messages the failed
                            // bubble is deleted; with four it stays, marked MESSAGE_STATUS_RETRY.
                            if (iChatView != null) {
                                //支持添加用户提问
                                if (mAdapter!!.data.size > 6) {
                                    //对话超过一组，可以直接移除
                                    iChatView!!.onDeleteMessage(finalSendMessage)
                                } else {
                                    //对话重置到最初始状态，需要添加重试
                                    finalSendMessage.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_RETRY
                                    iChatView!!.onRefreshMessage(finalSendMessage, true)
                                }
                                //展示更多提示
                                if (responseEntity.getErrorMsg() != null) {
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

    /** 内部方法调用，请求发送 */
    fun requestMessageInner(
        sendMessage: AskMessage?,
        llmType: Int,
        mType: Int,
        realSendContent: CharSequence?,
    ) {
        // First records an empty remote message, with type 18 stored as 2, and takes its mid into
        // mLastRemoteMsgId. Only then does the private overload open the stream. Any error marks
        // sendMessage failed and re-enables sending. A response without success status stops
        // without any UI change.
        addEmptyRemoteMessageRecord(getRealLLmType(llmType), mType, null, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity != null && responseEntity.isStatus) {
                    // The stream request and the new reply bubble both read this mid, so it must
                    // be set before the overload runs.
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

    /**
     * Empty knowledge ids are ignored. The callback gets the message's mid, the message and this
     * presenter.
     */
    internal fun getTagVideosById(askMessage: AskMessage, askLabel: AskLabel) {
        val tagId = askLabel.content // 知识点的id
        if (TextUtils.isEmpty(tagId)) {
            return
        }
        val mid = askMessage.mid
        val csId = mSharedViewModel!!.csId
        mChatHttpManager!!.requestKnowledgeVideos(csId, tagId, GetTagVideosCallBack(mid, askMessage, this))
    }

    /**
     * Creates the reply bubble tagged with mLastRemoteMsgId, with no toolbar and the in-progress
     * status, and schedules its insert. The message is returned at once, though it reaches the
     * adapter 500 ms later.
     */
    private fun addRemoteMessage2UI(deltaContent: String, showNextStepUI: Boolean): AskMessage {
        val message = AskChatDataHelper.createRemoteSolveTopicMessageById(deltaContent, mLastRemoteMsgId)
        message.lang = mSharedViewModel!!.questionLang
        message.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
        message.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_SEND_REV_ING
        iChatView?.let {
            val resultList = mutableListOf(message)
            notifyRevStreamHeaderMessages(messageList = resultList) //添加到UI
        }
        return message
    }

    private fun notifyRevStreamHeaderMessages(
        messageList: MutableList<AskMessage>,
    ) {
        // A Message with a callback is used so that `what` can be set. The view is checked again
        // when it runs, because it may be destroyed during the delay.
        val message = Message.obtain(uiHandler) {
            iChatView?.let {
                mAdapter!!.addData(0, messageList)
                iChatView!!.onRequestMessageSuccess(messageList)
            }
        }
        // The insert goes to index 0 of the adapter, so the reply appears as the newest message.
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
        // hasTopic is true only for topicType 2 on a conversation that has not ended. Topic params
        // and conversation info must both be non-null, or !! throws.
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
        // The writing indicator stays on until the stream callback or handleRequestError clears
        // it.
        iChatView?.onRemoteWritingStatus(true)
        //新消息生成，创建远端回复消息，并放置与本地消息之后，供UI渲染。
        val remoteMessage = addRemoteMessage2UI("", hasTopic)
        // Links the reply to the bubble it answers, so localMessage must be non-null; the
        // empty-visual path needs a non-empty adapter list.
        remoteMessage.refMsgUUID = localMessage!!.messageUuid
        // In step mode the reply gets -1 for both indexes.
        if (curStepInfoParams != null) {
            remoteMessage.questionIndex = -1
            remoteMessage.stepIndex = -1
        }
        // Stored so destroy can cancel it. It receives both the original llmType and the ref that
        // step mode may change to 18.
        llmStreamCallBack = RequestMessageInnerCallback(
            this, localMessage, remoteMessage, llmTypeRef, mType, llmType, hasTopic
        )
        val topic = mSharedViewModel!!.topicParamMutableLiveData!!.value
        val jsonObject = mutableMapOf<String, Any?>()
        jsonObject["sessionId"] = mSharedViewModel!!.csId ?: ""
        // Debug builds throw IllegalStateException when no mid was obtained.
        if (AppConfig.DEBUG && mLastRemoteMsgId == null) {
            error("Required value was null.")//此处报错了，看看为啥获取不到 lastRemoteMsgId
        }
        jsonObject["questionId"] = mSharedViewModel!!.questionId
        if (AppConfig.DEBUG) {
            TextUtils.isEmpty(mSharedViewModel!!.questionId)
        }
        // A null realSendMessage is sent as the text "null", since toString runs on the nullable
        // value.
        jsonObject["message"] = realSendMessage.toString()
        jsonObject["mid"] = mLastRemoteMsgId
        jsonObject["subject"] = mSharedViewModel?.conversationInfo?.value?.subject
        jsonObject["solutionId"] = mSharedViewModel?.conversationInfo?.value?.solutionId

        // Step mode forces type 18 and sends the current indexes, so the step endpoint is chosen
        // below.
        if (curStepInfoParams != null) {
            //分步求解消息 设置 questionIndex stepIndex
            //如果需要调用分步求解接口
            llmTypeRef.element = 18
            jsonObject["questionIndex"] = curStepInfoParams!!.questionIndex
            jsonObject["stepIndex"] = curStepInfoParams!!.stepIndex
        }
        // questionType and questionLang are sent only when set; a missing value is logged and the
        // key is left out.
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
        // solutionType is sent only when the current solution has one.
        if (mSharedViewModel?.currentSolution != null) {
            solutionType = mSharedViewModel?.currentSolution?.solutionType
            if (solutionType != null) {
                jsonObject["solutionType"] = mSharedViewModel!!.currentSolution!!.solutionType!!
            }
        }
        //知识点列表:列表
        if (localMessage.tags != null && !localMessage.tags!!.isEmpty()) {
            // Only KNOWLEDGE tags are sent, by their content. Once any tag exists the list key is
            // present, even when it ends up empty.
            val knowledgeList: MutableList<String> = mutableListOf()
            for (label in localMessage.tags!!) {
                if (label.tType == AskTagType.KNOWLEDGE.intValue()) {
                    knowledgeList.add(label.content!!)
                }
            }
            jsonObject["knowledgeList"] = knowledgeList
        }
        // Type 2 goes to the chat endpoint as is. Type 18 goes to the step endpoint and then
        // resets the topic to topicType 1. Any other type also adds sessionType, taken from the
        // conversation type when that is 2 or 3, else from topicType. Example: llmType 1 with
        // conversation type 3 sends sessionType 3.
        when (llmTypeRef.element) {
            2 -> {
                mChatHttpManager!!.send2LLM(jsonObject, llmStreamCallBack)
                return
            }

            18 -> {
                //分步求解
                mChatHttpManager!!.send2StepLLM(jsonObject, llmStreamCallBack)
                topic!!.topicType = 1
                return
            }

            else -> {
                // Conversation info and topic params must be non-null on this path.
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
     * Hides the loading view and writing indicator, marks the message failed when given, and
     * re-enables sending. Nothing happens without a view.
     */
    internal fun handleRequestError(tempMsg: AskMessage?) {
        iChatView?.let {
            iChatView!!.hideLoadingView()
            iChatView!!.onRemoteWritingStatus(false)
            if (tempMsg != null) {
                changeSendMessageStatus(tempMsg, MessageStatus.MESSAGE_STATUS_FAILURE, true)
            }
            iChatView!!.onSetSendEnable(true)
        }
    }

    /**
     * Uses the topic's topicType as the llm type. Nothing is sent when topic params are null.
     */
    override fun requestMessage(
        visualMessage: CharSequence?,
        realSendMessage: CharSequence?,
    ) {
        mSharedViewModel!!.topicParamMutableLiveData!!.value?.let {
            this.requestMessage(
                llmType = it.topicType,
                visualMessage = visualMessage,
                realSendMessage = realSendMessage,
                askLabels = null
            )
        }

    }

    /**
     * Same as the two-argument overload, but passes the given labels so knowledge tags reach the
     * request.
     */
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

    /**
     * Stops both the presenter's TTS and the shared speaker instance; mTtsPresenter must exist.
     */
    override fun stopAllAudio() {
        Loger.d(TAG, "stopAllAudio")
        mTtsPresenter!!.stopVoice()
        MicrosoftTtsSpeaker.getInstance().stop()
    }

    override fun resetIView() {
        mTtsPresenter!!.setView(mSharedViewModel)
    }

    /**
     * Works on an oldest-first copy. The shared range starts two messages after the first question
     * message and ends at the newest recommend, evaluate or summary message after that start, else
     * at the last message. Example: 50 messages with the question at 3 and no marker give indexes
     * 5..49, 45 messages, cut to 37.
     */
    override fun startShare() {
        val extras = Bundle()
        val list = ArrayList(mAdapter!!.data)
        list.reverse()
        var conStartIndex = 0
        // When no question message exists, conStartIndex stays 0 and the range starts at the
        // oldest message.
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
            // Searching backwards makes the newest marker win, and the marker itself is included
            // in the range.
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
        // contentType is 1 without topic params, else the page source.
        val contentType =
            if (mSharedViewModel!!.topicParamMutableLiveData!!.value == null) 1 else mSharedViewModel!!.topicParamMutableLiveData!!.value!!.pageFrom
        // Nothing is launched unless the range has at least two messages, but the click is still
        // tracked below.
        if (conStartIndex < conEndIndex) {
            // The exclusive end is clamped to the list size.
            var conversation = list.subList(conStartIndex, (conEndIndex + 1).coerceAtMost(list.size))
            // at most 36 messages, one more when the count is odd
            val limitSizeCount = 36 + if (conversation.size % 2 == 1) 1 else 0
            Loger.d(
                TAG,
                "startShare: " + conversation.size + " " + conEndIndex + " " + conStartIndex + " " + limitSizeCount
            )
            // Keeps the oldest part of the range when it is too long.
            if (conversation.size > limitSizeCount) {
                conversation = conversation.subList(0, limitSizeCount)
            }
            extras.putSerializable("data", ArrayList(conversation))
            extras.putParcelable("conv", mSharedViewModel!!.conversationInfo.value)
            extras.putInt("contentType", contentType)
            // Requires a view. The module receives the list, the conversation info and
            // contentType.
            EvriRexRouter.startModule(iChatView!!.context, "/gpthome/topicshare/xrsmodule", extras)
        }
        // Tracking runs whether or not the share page opened.
        val json = JSONObject()
        try {
            json.put("csid", mSharedViewModel!!.csId)
            json.put("sessionId", mSharedViewModel!!.csId)
            json.put("contentType", contentType)
            json.put("questionId", mSharedViewModel!!.questionId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        SensorsDataUtils.trackByClick("click_topic_share_card", json)
    }

    /**
     * Sends the same text as bubble and model content. A non-null audio info only switches the
     * user type to AUDIO.
     */
    override fun requestMessage(msgUUID: AudioOssInfo?, message: CharSequence?) {
        requestMessage(
            mSharedViewModel!!.topicParamMutableLiveData!!.value!!.topicType,
            1,
            if (null == msgUUID) UType.TEXT.intValue() else UType.AUDIO.intValue(),
            message,
            message,
            null
        )
    }

    /**
     * The label's content is prefixed to the model text with a comma, while the bubble shows only
     * the message. Example: label "fractions" and message "why?" send "fractions,why?".
     */
    override fun requestMessageWithTag(
        askLabel: AskLabel?,
        message: CharSequence?
    ) {
        val llmType: Int = mSharedViewModel!!.topicParamMutableLiveData!!.value!!.topicType
        // Without a label the model text is the message itself, and the label list stays empty.
        val realSendMessage = if (askLabel == null) message.toString() else askLabel.content + "," + message
        val askLabels: MutableList<AskLabel> = ArrayList()
        if (askLabel != null) {
            askLabels.add(askLabel)
        }
        requestMessage(llmType, message, realSendMessage, askLabels)
    }


    /**
     * A null message delivers an empty list to the view.
     */
    override fun addSendMessage(message: AskMessage?) {
        val messages: MutableList<AskMessage> = ArrayList()
        if (null != message) {
            messages.add(message)
        }
        iChatView?.onRevMessage(messages)
    }

    /**
     * 创建会话，如果老师类型更换，则需要重新进入新会话
     */
    override fun requestConversationHistoryRecords() {
        // Reuses the loaded conversation when its teacher type matches the topic's. Otherwise it
        // requests the conversation for the psId and teacher type, stores it, copies it into topic
        // params and joins it. A null topic teacher type always forces the request.
        val teacherType: Int? =
            if (mSharedViewModel!!.topicParamMutableLiveData!!.value != null)
                mSharedViewModel!!.topicParamMutableLiveData!!.value!!.teacherType
            else
                null
        val hasHisInfo = (mSharedViewModel!!.conversationInfo.value != null)
        // Matching conversation: the locale follows its language and it is joined without a
        // request.
        if (hasHisInfo) {
            val conversationInfo: AskSimpleConvInfo = mSharedViewModel!!.conversationInfo.value!!
            val hisTeacherType: Int = conversationInfo.teacherType
            if ((teacherType != null && hisTeacherType == teacherType)
            ) {
                // 会话已经创建，且是对应的老师类型，则无需再建
                Loger.d(TAG, "会话已经创建，且是对应的老师类型，则无需再建")
                refreshLocale(mSharedViewModel!!.conversationInfo.value?.questionLang)
                doJoinConv(mSharedViewModel!!.conversationInfo.value, teacherType)
                return
            }
        }
        val psId = mSharedViewModel!!.psId
        // 要新建一个会话
        val finalUiSelectTeacherType = teacherType

        // The first argument is null, so the conversation is looked up by psId and teacher type
        // only.
        mChatHttpManager!!.requestConversationInfo(null, psId, finalUiSelectTeacherType, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (null != responseEntity && responseEntity.isStatus) {
                    // Success clears the force flag, so the next switchTeacher can take its local
                    // path.
                    mSharedViewModel!!.forceRequestHistoryWhenSwitch = false
                    val info : AskSimpleConvInfo  = GsonUtils.fromJson(responseEntity.jsonObject.toString(), AskSimpleConvInfo::class.java)

                    // Locale is applied from the response before the conversation is stored,
                    // copied into topic params and joined.
                    refreshLocale(info.questionLang)
                    mSharedViewModel!!.conversationInfo.value  = info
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

            // Failures set the force flag so the next switchTeacher requests history again, and
            // tell the view.
            private fun showError() {
                mSharedViewModel!!.forceRequestHistoryWhenSwitch = true
                iChatView?.onNewConversationFailure()
            }
        })
    }

    /**
     * Adapter，用于获取数据
     */



    private fun doJoinConv(
        joinConv: AskSimpleConvInfo?, finalUiSelectTeacherType: Int?
    ) {
        // Tells the view it joined, then copies a typed conversation into topic params. It creates
        // a XIAO_ZHI conversation when the selected teacher is XIAO_ZHI and the info has no csId.
        // The message list is cleaned, auto-played when just created, reversed newest-first,
        // decorated, filtered for retelling, given toolbar, stream and share states, and
        // delivered.
        addConversationChangedListener()
        // refresh TopicParam
        if (joinConv?.type != null) {
            val topicParamValue = mSharedViewModel!!.topicParamMutableLiveData!!.value!!
            // An ended conversation maps to topicType 1; otherwise its own type is used.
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
            // The review flag is copied only for XIAO_SI conversations.
            if (joinConv.teacherType == TeacherType.XIAO_SI.intValue()) {
                topicParamValue.firstConvIsReview = joinConv.review == 1
            }
            // netImgUris is replaced entirely; a conversation without an image gives an empty
            // list.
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
        // Created without an afterTask, so nothing extra runs after creation.
        if (needCreateConv) {
            Loger.i(TAG, "自动创建会话")
            createNewConversationAndStartQuestionInner(finalUiSelectTeacherType!!, null)
        }
        // Multiple solutions are loaded only for XIAO_ZHI conversations that already have a csId.
        if (joinConv != null && !TextUtils.isEmpty(joinConv.csId)) {
            if (joinConv.teacherType == TeacherType.XIAO_ZHI.intValue()) {
                getMultiSolutions(null)
            }
        }
        noticeKeyboardChanged()
        val messageList = joinConv?.messageList
        if (joinConv != null && null != messageList) {
            // Null entries are removed in place from the conversation's own list.
            messageList.removeIf { o: AskMessage? ->
                o == null
            }
            if (needCreateConv) {
                //会话创建第一题消息
                for (askTempMessage in messageList) {
                    // Auto-play is used only when the conversation was just created, and it plays
                    // the first message with mType 1.
                    if (askTempMessage.mType == 1) {
                        askCreatedMsg = askTempMessage
                        break
                    }
                }
                // Plays only when auto-play TTS is enabled, and only if such a message exists.
                if (askCreatedMsg != null && mTtsPresenter!!.isAutoPlayTTS) {
                    if (askCreatedMsg.logicExt.ttsView == null) {
                        askCreatedMsg.logicExt.ttsView = WeakReference<IAskTtsStatusView>(iChatView)
                    }
                    // A random mid is assigned before playing when the message has none.
                    if (askCreatedMsg.mid == null) {
                        askCreatedMsg.mid = UUID.randomUUID().toString()
                    }
                    mTtsPresenter!!.autoPlayTts(askCreatedMsg, askCreatedMsg.content, true)
                }
            }
            // After this reversal index 0 is the newest message, which the status checks below
            // rely on.
            messageList.reverse()
            val conversationConfigBean: ConversationConfigBean? =
                mSharedViewModel!!.configBean
                    .value
            // Decoration uses the conversation and the loaded config bean.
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
                // In a started conversation, a newest TEXT2 message gets continue and feedback, or
                // TTS only when retelling; any other newest type gets no toolbar.
                if (messageList[0].uiExt.showType == ChatMessageType.TYPE_REMOTE_TEXT2) {
                    if (isNeedRetell) {
                        messageList[0].uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_ONLY_TTS
                    } else {
                        messageList[0].uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_CONTINUE_AND_FEEDBACK
                    }
                } else {
                    messageList[0].uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
                }
            }
            // For status DEFAULT, a newest steps message gets its stream status from
            // fillStepMsgStreamStatus.
            if (joinConv.status == AskConvStatus.DEFAULT.intValue() && messageList.isNotEmpty()) {
                val firstMsg = messageList[0]
                if (firstMsg.uiExt.showType == ChatMessageType.TYPE_REMOTE_STEPS) {
                    fillStepMsgStreamStatus(firstMsg)
                }
            }

            // 根据会话状态设置分享类型
            if (messageList.isNotEmpty()) {
                // Share type: retelling and ended gives 2, a newest recommend card gives 1,
                // otherwise ended gives 2, and anything else is unchanged. The LiveData is set
                // again only for a non-empty list.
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


            // Delivered with page 1 and no more pages, followed by hiding the loading view.
            iChatView?.onRequestConversationChatListSuccess(1, false, messageList)
            iChatView?.hideLoadingView()
        }
    }

    /**
     * Returns the image urls from the first message that is not from the user, has BLUE highlight
     * and is a remote image-text message; the result is cached. A match with empty content, or no
     * match at all, returns null without caching.
     */
    override val questionImages: List<String>? get() {
        if (mQuestionImageList != null) {
            return mQuestionImageList
        }
        if (null == mAdapter) {
            return null
        }
        // Streams over the adapter list and stops at the first match.
        val optional: Optional<AskMessage?> = mAdapter!!.data.stream()
            .filter { askMessage: AskMessage ->
                (!askMessage.isMe
                        && TextUtils.equals(AskMessage.HighlightType.BLUE.name, askMessage.highlight)
                        && (ChatMessageType.TYPE_REMOTE_IMG_TEXT == askMessage.uiExt.showType))
            }
            .findFirst()
        if (optional.isPresent()) {
            val askMessage: AskMessage? = optional.get()
            // StreamMsgUtils extracts the urls from the message content, and the result is stored
            // for later calls.
            if (!TextUtils.isEmpty(askMessage!!.content)) {
                this.mQuestionImageList = StreamMsgUtils.findImgUrls(askMessage.content)
            }
            return mQuestionImageList
        }
        return null
    }

    /**
     * Stops audio, then picks a path. With a conversation loaded or a forced refresh pending, it
     * clears the info and requests history again. For types other than SOLVE and LLM_DIRECT, it
     * only retags the newest message's teacher. For SOLVE and LLM_DIRECT, it rebuilds the page
     * from top4Messages for the new teacher.
     */
    override fun switchTeacher() {
        if (null != mTtsPresenter) {
            stopAllAudio()
        }
        // The local paths apply only when no conversation exists and no forced refresh is pending.
        if (null == mSharedViewModel!!.conversationInfo.value && !mSharedViewModel!!.forceRequestHistoryWhenSwitch) {
            // Only the newest message's teacher tag changes, with a forced refresh; no request is
            // made.
            if (mSharedViewModel!!.questionType != QuestionType.SOLVE.intValue() && mSharedViewModel!!.questionType != QuestionType.LLM_DIRECT.intValue()
            ) {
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
                // Example layout [question, teacher line, image, welcome]: XIAO_ZHI shows [image,
                // welcome], then starts from the question message.
                if (teacherType == TeacherType.XIAO_ZHI.intValue() && top4Messages.size >= 4) {
                    val laterMessages: MutableList<AskMessage> =
                        ArrayList()
                    laterMessages.add(top4Messages[2])
                    laterMessages.add(top4Messages[3])
                    onShowList(laterMessages)
                    val zhiMsg = top4Messages[0]
                    // When the question message has no entries, a single one is built from its
                    // content and solution, so startQuestionByXiaozhi can read index 0.
                    if (zhiMsg.questionAnswerDTOList == null) {
                        zhiMsg.questionAnswerDTOList = ArrayList()
                    }
                    val qaList: MutableList<QuestionSolutionDTO> = zhiMsg.questionAnswerDTOList!!
                    if (qaList.isEmpty()) {
                        val questionSolution = QuestionSolutionDTO()
                        questionSolution.question = zhiMsg.content
                        questionSolution.answerDTOs = zhiMsg.solution
                        qaList.add(questionSolution)
                    }
                    // Part 0 without the welcome step, because the welcome messages were just
                    // shown.
                    startQuestionByXiaozhi(zhiMsg, 0, false)
                    return
                }

                // XIAO_SI needs exactly four stored messages. Any other count falls through to the
                // error log.
                if (top4Messages.size == 4 && teacherType == TeacherType.XIAO_SI.intValue()) {
                    // 直连大模型且没有相似题解时，重新搜题
                    if (mSharedViewModel!!.questionType == QuestionType.LLM_DIRECT.intValue() && !topicParam.hasSimilarSolution) {
                        onShowList(top4Messages.subList(2, 4))
                        searchQuestion("", topicParam.topicContent)
                        return
                    }
                    // The teacher line at index 1 is rewritten for the current question type; !!
                    // throws for unknown types.
                    val secondMessage = top4Messages[1]
                    val contentText: String =
                        getTeacherFirstMessageContent("low")!!
                    secondMessage.content = contentText
                    top4Messages[0].uiExt.tutorInfo.teacherType = teacherType
                    onShowList(top4Messages)
                    return
                }
                // Any other message count only logs and leaves the page unchanged.
                Loger.e(TAG, "消息数目不对.")
                return
            }
        } else {
            //存在真实会话或需要强制请求时，重新请求历史会话
            mSharedViewModel!!.conversationInfo.value = null
            // Clearing the info first makes requestConversationHistoryRecords skip its reuse check
            // and request again.
            requestConversationHistoryRecords()
            return
        }
    }

    /**
     * 消息列表显示
     */
    private fun onShowList(messages: MutableList<AskMessage>) {
        // Replaces the shown messages through onNewMessages; a view is required.
        iChatView!!.onNewMessages(messages)
    }

    /**
     * 显示加载中Message
     *
     * @param loadingText 加载文案
     */
    internal fun onShowLoadingMessage(loadingText: String) {
        // Hides the full-page loading view first, then adds the loading bubble.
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
        // Deletes only when the newest message is a loading bubble of either loading type; an
        // older loading bubble stays.
        if (iChatView != null) {
            val firstMessage = getFirstMessage()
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
        // Marks the message as retrying, removes the newest message when it is a different one,
        // and disables sending. It then resends with an empty visible text, so no new bubble
        // appears.
        changeSendMessageStatus(
            askMessage, MessageStatus.MESSAGE_STATUS_RETRING, true
        )
        if (iChatView != null) {
            val firstMessage = getFirstMessage()
            // The newest message is deleted when it differs from the retried one.
            if (firstMessage != askMessage) {
                iChatView!!.onDeleteMessage(firstMessage)
            }
            iChatView!!.onSetSendEnable(false)
        }
        if (askMessage != null) {
            // Resends the stored model content when present, else the visible content, which must
            // then be non-null.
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
        // chatMessage must be non-null, or !! throws.
        chatMessage!!.uiExt.messageStatus = status
        iChatView?.onRefreshMessage(chatMessage, must)
    }

    /**
     * Recommend, evaluate and summary messages are rated as the whole conversation (csId); other
     * messages by their mid. objectType is 3 only when the params say "3", else 2. Only evaluation
     * 3 submits a score; every other value opens the feedback list with id 1.
     */
    override fun submitEvaluate(evaluateParams: EvaluateParams<AskMessage>?) {
        if (evaluateParams != null && evaluateParams.chatMessage != null) {
            var isSummaryCard = false
            val chatMessage: AskMessage = evaluateParams.chatMessage!!
            if (chatMessage.uiExt.showType == ChatMessageType.TYPE_REMOTE_RECOMMEND
                || chatMessage.uiExt.showType == ChatMessageType.TYPE_REMOTE_EVALUATE
            ) {
                isSummaryCard = true
            } else if (chatMessage.isSummary == 1) {
                isSummaryCard = true
            }
            var objectType = 2
            if (evaluateParams.objectType == "3") {
                objectType = 3
            }
            val objectId = if (isSummaryCard) mSharedViewModel!!.csId else chatMessage.mid
            var score = 0
            // Maps evaluation to score: 0→0, 1→2, 3→1; other values keep 0.
            submitEvaluate@ when (evaluateParams.evaluation) {
                0 -> score = 0
                1 -> score = 2
                3 -> score = 1
                else -> {
                }
            }
            evaluateParams.objectId = objectId
            evaluateParams.psId = mSharedViewModel!!.psId
            evaluateParams.objectType = "" + objectType
            // Only evaluation 3 reaches the score endpoint, so it always submits score 1.
            if (evaluateParams?.evaluation == 3) {
                mChatHttpManager!!.submitEvaluateValue(
                    objectType,
                    mSharedViewModel?.psId,
                    objectId,
                    score,
                    mSharedViewModel?.questionId,
                    mSharedViewModel?.currentSolution?.solutionType,
                    SubmitEvaluateCallback(score, evaluateParams, this, isSummaryCard)
                )
            } else {
                feedback(1, evaluateParams)
            }
        }
    }

    /**
     * Repeats the search with the topic's question id and content; nothing happens without topic
     * params.
     */
    override fun retryTask() {
        mSharedViewModel!!.topicParamMutableLiveData!!.value?.let {
            searchQuestion(it.questionId, it.topicContent)
        }
    }


    /**
     * Reports the question with the fixed value 1 and no extra content.
     */
    internal fun feedbackQuestion(psId: String?, questionId: String?) {
        mChatHttpManager!!.submitFeedBackErrorQuestion(
            1,
            psId,
            questionId,
            null,
            FeedbackQuestionCallback()
        )
    }

    internal fun feedbackStep(
        csId: Int,
        evaluateParams: EvaluateParams<AskMessage>?
    ) {
        // Forwards to feedback with the same id.
        feedback(csId, evaluateParams)
    }

    internal fun feedback(
        csId: Int,
        evaluateParams: EvaluateParams<AskMessage>?
    ) {
        // With evaluateParams the view shows the list for the user to choose. Without them the
        // list is stored and a feedback card is requested. The tracking event fires when the
        // request is sent, not on success.
        mChatHttpManager!!.getFeedbackList(csId, FeedbackCallback(evaluateParams, this, csId))
        SensorsDataUtils.trackByClick("jz_aq_xiaozhi_error", null)
    }


    /**
     * Sets share type 2, ends the conversation in both the info and the status LiveData, and
     * returns the topic to topicType 1. The cast requires non-null conversation info.
     */
    internal fun markConvFinish() {
        mSharedViewModel!!.conversationInfo.value?.shareType = 2

        (mSharedViewModel!!.conversationInfo.value as AskSimpleConvInfo).status =
            AskConvStatus.END.intValue()

        mSharedViewModel!!.conversationStatus.value = (AskConvStatus.END.intValue())
        mSharedViewModel!!.topicParamMutableLiveData!!.value!!.topicType = 1
    }


    /**
     * With non-empty content, builds a recommend card, records it under the conversation's csId
     * with m type 2, and clears the writing indicator. Only XIAO_SI pages show the list, followed
     * by a share-state refresh.
     */
    fun requestRecommendQuestions(llmType: Int, recommendContent: String?) {
        iChatView?.onRemoteWritingStatus(true)
        val csId = mSharedViewModel!!.csId
        val list = ArrayList<AskMessage>()
        // Empty content records nothing and delivers an empty list.
        if (!TextUtils.isEmpty(recommendContent)) {
            val message = AskChatDataHelper.createRemoteRecommendMessage(recommendContent.toString())
            addOrReplaceRemoteMessageRecord(
                "",
                csId,
                message.content,
                getRealLLmType(llmType),
                2,
                null
            )
            list.add(message)
            iChatView?.onRemoteWritingStatus(false)
        }
        // Topic params must be non-null when a view is attached.
        if (iChatView != null
            && TeacherType.XIAO_SI.intValue() == mSharedViewModel!!.topicParamMutableLiveData!!.value!!.teacherType
        ) {
            iChatView?.onRevMessage(list)
        }
        refreshShareMessage()
    }


    /**
     * Adds at most one evaluate card; it returns when one already exists.
     */
    fun requestFeedbackItem(llmType: Int) {
        for (msg in mAdapter!!.data) {
            if (msg.uiExt.showType == ChatMessageType.TYPE_REMOTE_EVALUATE) {
                // 已经有不能再添加了
                return
            }
        }
        val message = AskChatDataHelper.createFeedBackMessage()
        val list = ArrayList<AskMessage>()
        list.add(message)
        // The card is shown only for XIAO_SI; the hint and flag below change for every teacher.
        val needShowFeedback =
            null != mSharedViewModel?.topicParamMutableLiveData?.value
                && TeacherType.XIAO_SI.intValue() == mSharedViewModel?.topicParamMutableLiveData?.value?.teacherType
        if (needShowFeedback) {
            iChatView?.onRevMessage(list)
        }

        // The hint switches to the similar-training text only when requested, and the flag is then
        // reset.
        if (mNeedShowSimilarQuestionNoticeOnInput) {
            mSharedViewModel?.inputHintText?.value =
                ResUtils.getString(R.string.hint_recommend_similar_training)
        }

        mNeedShowSimilarQuestionNoticeOnInput = false
    }

    /**
     * On the main thread: clears the previous card and infos, shows a skeleton card if the
     * conversation has ended, then requests types 9 and 10. Whichever reply comes first, both
     * infos end up on the same card object.
     */
    internal fun requestSummaryCardMessage() {
        Loger.d("jiapengsummary", "requestSummaryCardMessage")
        // Posted so the resets and the skeleton run on the UI thread before the two requests
        // start.
        uiHandler.post {
            iChatView?.onRemoteWritingStatus(true)
            mSummaryMessage = null
            mainSummaryInfo = null
            errorSummaryInfo = null
            showSummaryMainCardIfReady()
            requestSummaryMainCard(9)
            requestSummaryMainCard(10)
        }
    }

    /**
     * Type 9 fills the main info and other types fill the error info in the callback; csId may be
     * null.
     */
    internal fun requestSummaryMainCard(type: Int) {
        Loger.d("jiapengsummary", "requestSummaryMainCard type:$type ")
        val csId = mSharedViewModel?.csId
        mChatHttpManager?.requestQuestionSummaryInfo(
            csId,
            type,
            RequestSummaryMainCardCallback(type, this)
        )
    }

    /**
     * Does nothing until the conversation status is END. No main info gives a new receiving
     * skeleton card. Main info with an existing card refreshes its main payload. Main info without
     * a card builds a new card. The infos are then added, and a new card is inserted.
     */
    internal fun showSummaryMainCardIfReady() {
        val isStreamEnd = (mSharedViewModel?.conversationInfo?.value
            ?.status == AskConvStatus.END.intValue())
        Loger.d(
            "jiapengsummary",
            "showSummaryMainCardIfReady type9 1 isStreamEnd:$isStreamEnd $mainSummaryInfo"
        )
        // Before the end status no card is built, so a later type-10 result finds no card and is
        // kept for a later call.
        if (!isStreamEnd) {
            return
        }
        var summaryCardMessageExist = false
        // Example: first call inserts a skeleton; type 10 adds the error and refreshes; type 9
        // refreshes the main payload and appends main info, and the error is not added twice.
        if (mainSummaryInfo == null) {
            //先展示后骨架屏
            mSummaryMessage = AskChatDataHelper.createConvSummaryMessage()
            mSummaryMessage!!.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_RECEIVERING
            Loger.d("jiapengsummary", "showSummaryMainCardIfReady type9 2")
        } else if (mSummaryMessage != null) {
            Loger.d("jiapengsummary", "showSummaryMainCardIfReady type9 3")
            iChatView?.onRefreshMessageByPayload(
                mSummaryMessage,
                AskSummaryCardMessageProvider.PAYLOAD_MAIN_CARD
            )
            summaryCardMessageExist = true
        } else {
            Loger.d("jiapengsummary", "showSummaryMainCardIfReady type9 4")
            mSummaryMessage = AskChatDataHelper.createConvSummaryMessage()
        }
        // The main and error infos are appended to whichever card was chosen above.
        // errorSummaryInfo is added only if the type-10 path has not already added it.
        if (mainSummaryInfo != null) {
            mSummaryMessage!!.summarizeList?.add(mainSummaryInfo!!)
        }

        // contains prevents a second copy when showSummaryErrorCardIfReady already added the error
        // info.
        if(errorSummaryInfo != null && mSummaryMessage!!.summarizeList?.contains(errorSummaryInfo!!) != true) {
            Loger.d("jiapengsummary", "showSummaryMainCardIfReady type9 5")
            mSummaryMessage!!.summarizeList?.add(errorSummaryInfo!!)
        }
        // An existing card was refreshed by payload, so it is not inserted again.
        if (!summaryCardMessageExist) {
            Loger.d("jiapengsummary", "showSummaryMainCardIfReady type9 6")
            val list = ArrayList<AskMessage>()
            list.add(mSummaryMessage!!)
            iChatView?.onRevMessage(list, true)
        }
    }

    /**
     * Needs both the card and the error info. If the card is not there yet,
     * showSummaryMainCardIfReady adds the error info later.
     */
    internal fun showSummaryErrorCardIfReady() {
        Loger.d("jiapengsummary",
            "showSummaryErrorCardIfReady type10 $mSummaryMessage $errorSummaryInfo"
        )
        if (mSummaryMessage == null || errorSummaryInfo == null) {
            return
        }
        Loger.d("jiapengsummary", "showSummaryErrorCardIfReady type10 22 ")
        mSummaryMessage!!.summarizeList?.add(errorSummaryInfo!!)
        iChatView?.onRefreshMessageByPayload(
            mSummaryMessage,
            AskSummaryCardMessageProvider.PAYLOAD_ERROR_CARD
        )
    }

    private class SubmitEvaluateCallback(
        score: Int,
        evaluateParams: EvaluateParams<AskMessage>,
        presenter: AskChatPresenter,
        isSummaryCard: Boolean
    ) : BaseHttpCallBack<Void?>() {
        override fun onHttpSuccess(t: Void?) {}

        override fun onHttpFail(e: BaseResultEntity?) {}
    }

    private class FeedbackQuestionCallback : BaseHttpCallBack<Void?>() {
        override fun onHttpSuccess(t: Void?) {}
        override fun onHttpFail(e: BaseResultEntity?) {}
    }

    /**
     * Holds the presenter weakly, so a pending request does not keep a destroyed page alive.
     * Results are dropped once the presenter is gone or its view detached.
     */
    private class FeedbackCallback(
        private val evaluateParams: EvaluateParams<AskMessage>?,
        presenter: AskChatPresenter,
        private val csId: Int
    ) : BaseHttpCallBack<List<Feedback>>() {
        private val weakPresenter: WeakReference<AskChatPresenter>? = WeakReference(presenter)
        override fun onHttpSuccess(feedbackList: List<Feedback>?) {
            val presenter = weakPresenter?.get()
            if (presenter == null || presenter.iChatView == null) {
                return
            }
            if (evaluateParams != null) {
                // 选择反馈
                presenter.iChatView?.onChooseFeedback(feedbackList?.toMutableList(), evaluateParams)
            } else {
                // The list is stored, then a feedback card is requested, with csId passed as the
                // llm type argument.
                presenter.mFeedbackList = feedbackList
                // 未选择反馈
                presenter.requestFeedbackItem(csId)
            }
        }

        override fun onHttpFail(e: BaseResultEntity?) {}
    }

    /**
     * Type 9 fills the main info and any other type the error info; a null response clears that
     * info. The matching show method then runs.
     */
    private class RequestSummaryMainCardCallback(
        private val type: Int,
        presenter: AskChatPresenter
    ) : BaseHttpCallBack<QuestionSummary?>() {
        private val weakPresenter: WeakReference<AskChatPresenter>? = WeakReference(presenter)
        override fun onHttpSuccess(t: QuestionSummary?) {
            val presenter = weakPresenter?.get() ?: return
            Loger.d("jiapengsummary", "RequestSummaryMainCardCallback:$type $t")
            if (type == 9) {
                presenter.mainSummaryInfo = t?.summarize
            } else {
                presenter.errorSummaryInfo = t?.summarize
            }
            if (type == 9) {
                presenter.showSummaryMainCardIfReady()
            } else {
                presenter.showSummaryErrorCardIfReady()
            }
        }

        override fun onHttpFail(e: BaseResultEntity?) {}
    }

    // 待提交的消息记录，按顺序逐条提交

    /**
     * 加载顶部“相似问题”和第一条remote消息
     */
    internal fun requestSimilarQuestionMessage(sendMessage: AskMessage, loadingRevMessage: AskMessage?) {
        // Stops TTS and sets the loading reply to streaming, then fetches similar questions (fixed
        // value 3). On success the reply gets the similar text and is recorded and auto-played,
        // and a similar-list card goes before it with its ids recorded as JSON under m type 8. On
        // failure the loading reply is deleted and the user message marked failed.
        mTtsPresenter?.stopVoice()
        loadingRevMessage?.uiExt?.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
        loadingRevMessage?.uiExt?.streamContentStatus = StreamContentStatus.STREAM_STATUS_RECEIVERING
        iChatView?.onRevStreamMessage(loadingRevMessage)
        val questionId = mSharedViewModel!!.questionId
        // questionId must be available from the view model.
        mChatHttpManager?.requestSimilarQuestions(questionId, 3, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                try {
                    if (responseEntity.isStatus) {
                        val jsonObject = responseEntity.jsonObject as JSONObject
                        val similarText = jsonObject.optString("similarText")
                        val questionListText = jsonObject.optString("questionList")
                        if (iChatView != null) {
                            val revList: MutableList<AskMessage> = ArrayList()

                            // Without a loading message, a fresh reply is created and added to
                            // revList. An existing one is only refreshed in place.
                            val remoteMsg: AskMessage = loadingRevMessage ?: AskChatDataHelper.createRemoteMessage(similarText).also {
                                revList.add(it)
                            }
                            remoteMsg.content = similarText
                            remoteMsg.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
                            remoteMsg.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
                            iChatView?.onRefreshMessage(remoteMsg, true)
                            //没有mid时按新记录提交
                            if (TextUtils.isEmpty(remoteMsg.mid)) {
                                // Without a mid a new record is added; with one, the existing
                                // record is replaced with the text.
                                addRemoteMessageRecordWithoutMid(2, 1, similarText, null)
                            } else {
                                addOrReplaceRemoteMessageRecord(remoteMsg.mid, similarText, 2, 1, null)
                            }
                            fillTtsCommonProperties(remoteMsg)
                            mTtsPresenter!!.addAutoPlayMessage(remoteMsg)
                            // The card is tagged with the latest reply mid held by this presenter.
                            val similarQuestionMessage = AskChatDataHelper.createSimilarMessage(questionListText, this@AskChatPresenter.mLastRemoteMsgId)
                            if (similarQuestionMessage != null) {
                                // Inserted at index 0 so the card is newest. Example: [reply]
                                // becomes [card, reply].
                                revList.add(0, similarQuestionMessage)
                                val questionIds: MutableList<String?> = ArrayList()
                                val similarList = similarQuestionMessage.similarList
                                if (similarList != null && similarList.isNotEmpty()) {
                                    for (question in similarList) {
                                        question.questionId?.let { questionIds.add(it) }
                                    }
                                }
                                // Null ids are skipped, so the JSON array lists only present ids.
                                val questionIdsJson = GsonUtils.toJson(questionIds)
                                addRemoteMessageRecordWithoutMid(2, 8, questionIdsJson, null)
                            }
                            if (this@AskChatPresenter.iChatView != null) {
                                iChatView!!.onRevMessage(revList)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                handleError()
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                handleError()
            }

            // Removes the loading reply and marks the user message failed, which also re-enables
            // sending.
            private fun handleError() {
                iChatView?.onDeleteMessage(loadingRevMessage)
                handleRequestError(sendMessage)
            }
        })
    }

    /**
     * User message record: the sender is the student number, the receiver is the mapped llm type,
     * and type is the raw llmType. The callback travels inside the map and is taken out before
     * sending.
     */
    private fun addLocalMessageRecord(
        content: String,
        llmType: Int,
        uType: Int,
        askLabels: List<AskLabel>?,
        requestCallBack: HttpCallBack?
    ) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap["content"] = content
        paramsMap["html_content"] = ""
        paramsMap["ps_id"] = mSharedViewModel!!.psId
        paramsMap["cs_id"] = mSharedViewModel!!.csId
        paramsMap["sender_id"] = UserBll.getInstance().myUserInfoEntity.talStuNo
        // Example: llmType 18 gives receiver "2", while type stays 18.
        paramsMap["receiver_id"] = getRealLLmType(llmType).toString() + ""
        paramsMap["type"] = llmType
        paramsMap["tags"] = askLabels
        paramsMap["callback"] = requestCallBack
        paramsMap["u_type"] = uType
        addMessageRecordInner(paramsMap)
    }

    /**
     * Model message record in the other direction: the sender is the llm type and the receiver is
     * the student. Applying getRealLLmType again leaves an already mapped value unchanged.
     */
    private fun addEmptyRemoteMessageRecord(
        llmType: Int,
        mType: Int,
        emptyContent: String?,
        requestCallBack: HttpCallBack?
    ) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap["ps_id"] = mSharedViewModel!!.psId
        paramsMap["cs_id"] = mSharedViewModel!!.csId
        paramsMap["content"] = emptyContent
        paramsMap["html_content"] = ""
        paramsMap["sender_id"] = llmType.toString() + ""
        paramsMap["receiver_id"] = UserBll.getInstance().myUserInfoEntity.talStuNo
        // Type 18 is stored as 2, other values as they are.
        paramsMap["type"] = getRealLLmType(llmType)
        paramsMap["m_type"] = mType
        paramsMap["callback"] = requestCallBack
        addMessageRecordInner(paramsMap)
    }

    /**
     * Same as the empty record but with content. No mid is sent.
     */
    private fun addRemoteMessageRecordWithoutMid(
        llmType: Int,
        mType: Int,
        content: String,
        requestCallBack: HttpCallBack?
    ) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap["ps_id"] = mSharedViewModel!!.psId
        paramsMap["cs_id"] = mSharedViewModel!!.csId
        paramsMap["content"] = content
        paramsMap["html_content"] = ""
        paramsMap["sender_id"] = llmType.toString() + ""
        paramsMap["receiver_id"] = UserBll.getInstance().myUserInfoEntity.talStuNo
        paramsMap["type"] = getRealLLmType(llmType)
        paramsMap["m_type"] = mType
        paramsMap["callback"] = requestCallBack
        addMessageRecordInner(paramsMap)
    }

    /**
     * Sends the given mid with new content. Unlike the creation variants it carries no callback,
     * so the queue only moves on.
     */
    internal fun addOrReplaceRemoteMessageRecord(
        remoteMsgId: String?,
        content: String?,
        llmType: Int,
        mType: Int,
        askLabels: List<AskLabel>?
    ) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap["mid"] = remoteMsgId
        paramsMap["content"] = content
        paramsMap["html_content"] = ""
        paramsMap["ps_id"] = mSharedViewModel!!.psId
        paramsMap["cs_id"] = mSharedViewModel!!.csId
        paramsMap["sender_id"] = llmType.toString() + ""
        paramsMap["receiver_id"] = UserBll.getInstance().myUserInfoEntity.talStuNo
        paramsMap["type"] = getRealLLmType(llmType)
        paramsMap["m_type"] = mType
        paramsMap["tags"] = askLabels
        addMessageRecordInner(paramsMap)
    }

    /**
     * Same as the variant above, but the caller supplies csId instead of reading it from the view
     * model.
     */
    private fun addOrReplaceRemoteMessageRecord(
        remoteMsgId: String?,
        csId: String?,
        content: String?,
        llmType: Int,
        mType: Int,
        askLabels: List<AskLabel>?
    ) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap["mid"] = remoteMsgId
        paramsMap["content"] = content
        paramsMap["html_content"] = ""
        paramsMap["ps_id"] = mSharedViewModel!!.psId
        paramsMap["cs_id"] = csId
        paramsMap["sender_id"] = llmType.toString() + ""
        paramsMap["receiver_id"] = UserBll.getInstance().myUserInfoEntity.talStuNo
        paramsMap["type"] = getRealLLmType(llmType)
        paramsMap["m_type"] = mType
        paramsMap["tags"] = askLabels
        addMessageRecordInner(paramsMap)
    }

    /**
     * Sends only mid, tags and ids, so the record's tags are sent without content.
     */
    internal fun addOrReplaceRemoteMessageRecord(remoteMsgId: String?, askLabels: List<AskLabel>?) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap["mid"] = remoteMsgId
        paramsMap["tags"] = askLabels
        paramsMap["ps_id"] = mSharedViewModel!!.psId
        paramsMap["cs_id"] = mSharedViewModel!!.csId
        addMessageRecordInner(paramsMap)
    }

    /**
     * Enqueues and starts the queue only when it is idle. Otherwise the running submission reaches
     * this map when it becomes the head.
     */
    private fun addMessageRecordInner(paramsMap: MutableMap<String, Any?>) {
        mMessageQueue.add(paramsMap)
        if (!hasSubmittingRecord) {
            execMessageRecordInner()
        }
    }

    /**
     * Sends the head, adds step and solution fields, and removes the callback from the map. On any
     * outcome it polls the head, starts the next, then forwards the outcome. Example: queue [A,
     * B]; A's reply polls A, sends B, then runs A's callback.
     */
    internal fun execMessageRecordInner() {
        val paramsMapOfFirst = mMessageQueue.peek()
        if (paramsMapOfFirst == null) {
            hasSubmittingRecord = false
            return
        }
        hasSubmittingRecord = true
        // Fields are added when the record is sent, not when queued, so step mode at dispatch time
        // decides them; XIAO_ZHI is sent as teacher type.
        curStepInfoParams?.let {
            paramsMapOfFirst["question_index"] = it.questionIndex
            paramsMapOfFirst["teacher_type"] = TeacherType.XIAO_ZHI.intValue()
            paramsMapOfFirst["step_index"] = it.stepIndex
        }
        // solutionType is added only when the current solution has one.
        if (mSharedViewModel?.currentSolution != null) {
            val solutionType = mSharedViewModel?.currentSolution?.solutionType
            if (solutionType != null) {
                paramsMapOfFirst["solutionType"] = mSharedViewModel!!.currentSolution!!.solutionType!!
            }
        }
        // The callback is taken out so it is not sent as a parameter; it is invoked by the wrapper
        // below.
        val httpCallBack = paramsMapOfFirst.remove("callback") as HttpCallBack?
        mChatHttpManager!!.addMessageRecord(paramsMapOfFirst, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                // Polls and sends the next record before the callback runs, so records the
                // callback enqueues wait behind the one now in flight.
                mMessageQueue.poll()
                execMessageRecordInner()
                if (httpCallBack != null) {
                    httpCallBack.onPmSuccess(responseEntity)
                }
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                mMessageQueue.poll()
                execMessageRecordInner()
                if (httpCallBack != null) {
                    httpCallBack.onPmFailure(error, msg)
                }
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                mMessageQueue.poll()
                execMessageRecordInner()
                if (httpCallBack != null) {
                    httpCallBack.onPmError(responseEntity)
                }
            }
        })
    }

    /**
     * 跳转视频播放
     */
    internal fun requestPlayVideo(askLabel: AskLabel) {
        // Stops TTS and looks up the label's video by id, then opens the first result in the
        // standalone player.
        mTtsPresenter!!.stopVoice()
        val videoIdList: MutableList<String> = ArrayList(1)
        videoIdList.add(askLabel.videoId)
        mChatHttpManager!!.requestKnowledgeVideoById(videoIdList, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                try {
                    if (responseEntity != null && responseEntity.isStatus) {
                        val listType: Type = object : TypeToken<List<AskVideoBean>>() {}.type
                        val dataList = GsonUtils.fromJson<List<AskVideoBean>>(
                            responseEntity.jsonObject.toString(), listType
                        )
                        if (dataList != null && dataList.isNotEmpty()) {
                            val bean = dataList[0]
                            if (iChatView != null) {
                                var videoName = bean.videoName
                                // The title is the text inside the first 《…》 pair when present.
                                // Example: "lesson《Fractions》" plays as "Fractions".
                                val pattern = Pattern.compile("《(.*?)》")
                                val matcher = pattern.matcher("" + videoName)
                                if (matcher.find()) {
                                    videoName = matcher.group(1)
                                }
                                // The last argument is true only on pages that support the pad
                                // layout.
                                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(iChatView?.getContext())
                                ) {
                                    AppAloneVideoActivity.openAppAloneVideoActivity(
                                        iChatView!!.context, bean.videoPlayUrl, videoName, true
                                    )
                                } else {
                                    AppAloneVideoActivity.openAppAloneVideoActivity(
                                        iChatView!!.context, bean.videoPlayUrl, videoName, false
                                    )
                                }
                                return
                            }
                        }
                    }
                } catch (e: Exception) {
                    Loger.d(TAG, e)
                }
                // An empty list, a missing view, a non-status response or an exception all reach
                // the video error toast.
                showError()
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                showError()
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                showError()
            }

            private fun showError() {
                XesToastUtils.showToast(getString(R.string.notice_video_error))
            }
        })
    }

    /**
     * Clears old suggestions first; an empty keyword stops after clearing.
     */
    internal fun refreshKnowledgeRecommendInfo(askLabel: AskLabel) {
        val keyword = askLabel.content
        // Clearing happens before the request, so the old suggestions disappear even if the
        // request fails.
        clearQuickRecommend()
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        mChatHttpManager!!.requestKnowledgeRecommendInfo(keyword, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity != null && responseEntity.isStatus) {
                    val listType: Type = object : TypeToken<List<String>>() {}.type
                    val dataList = GsonUtils.fromJson<List<String>>(
                        responseEntity.jsonObject.toString(), listType
                    )
                    if (dataList != null && dataList.isNotEmpty()) {
                        if (iChatView != null) {
                            //加载周边快速咨询
                            val inputSuggestionBeans: MutableList<SuggestedActionsDTO.ActionsDTO> = mutableListOf()
                            // Each string becomes an extra_input suggestion with action type 1,
                            // using the string as both title and value.
                            for (keyword in dataList) {
                                val recommendInfoItem: SuggestedActionsDTO.ActionsDTO =
                                    SuggestedActionsDTO.ActionsDTO()
                                recommendInfoItem.title = keyword
                                recommendInfoItem.value = keyword
                                recommendInfoItem.actionType = 1
                                recommendInfoItem.type = "extra_input"
                                inputSuggestionBeans.add(recommendInfoItem)
                            }
                            this@AskChatPresenter.mSharedViewModel!!.inputSuggestions.value = inputSuggestionBeans
                        }
                    }
                }
            }
        })
    }

    /**
     * Stores the solutions list and refreshes the newest message when it is a steps message.
     */
    private fun getMultiSolutions(task: Runnable?) {
        val csId = mSharedViewModel!!.csId
        val questionId = mSharedViewModel!!.questionId
        try {
            mChatHttpManager!!.getMultiSolutions(csId, questionId, object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    if (responseEntity != null && responseEntity.isStatus) {
                        val listType: Type = object : TypeToken<List<SolutionStepsDTO>>() {}.type
                        val dto = GsonUtils.fromJson<List<SolutionStepsDTO>>(
                            responseEntity.jsonObject.toString(), listType
                        )
                        mSharedViewModel!!.solutionStepsDTOList.value = dto
                        // The steps message gets the has-solution payload once the list is stored.
                        val firstMsg = getFirstMessage()
                        if (iChatView != null && firstMsg != null
                            && firstMsg.uiExt.showType == ChatMessageType.TYPE_REMOTE_STEPS
                        ) {
                            iChatView!!.onRefreshMessage(getFirstMessage(), "payload_has_solution")
                        }
                        // The task runs only for a non-empty list, so doSwitchSolutions does not
                        // call itself again on an empty result.
                        if (task != null && !dto.isNullOrEmpty()) {
                            task.run()
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * TypeToken subclass that supplies the list type for parsing a solution string.
     */
    private inner class SwitchSolutionsType : TypeToken<List<SolutionStepsDTO?>?>()


    /**
     * Loads solutions first when none are cached, and runs again once loaded. It then shows the
     * switching state, disables the title bar, and after 1.5 s applies the next solution. The
     * finally block restores the message status and title bar and clears childId.
     */
    internal fun doSwitchSolutions(askMessage: AskMessage) {
        val list = mSharedViewModel!!.solutionStepsDTOList.value
        /**
         * A null or empty cache triggers a fetch; this call then returns and nothing is shown yet.
         */
        if (list.isNullOrEmpty()) {
            getMultiSolutions { doSwitchSolutions(askMessage) }
            return
        }
        /**
         * The in-progress status is shown until the delayed block's finally resets it.
         */
        askMessage.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_SEND_REV_ING
        if (iChatView != null) {
            iChatView!!.onRefreshMessage(askMessage, "payload_switch_solution")
        }
        mSharedViewModel!!.titleBarEnable.value = false
        /**
         * The selection and parsing run after a fixed 1500 ms delay on the main handler.
         */
        uiHandler.postDelayed({
            val solutionId = askMessage.solutionId
            try {
                // next solution after the current one; the first one if the current is unknown or last
                var solutionIndex = 0
                if (!TextUtils.isEmpty(solutionId)) {
                    var currentIndex = -1
                    for (i in list.indices) {
                        if (TextUtils.equals(list[i].solutionId, solutionId)) {
                            currentIndex = i
                        }
                    }
                    // Example: three solutions with the current at index 1 pick index 2; an
                    // unknown id picks 0.
                    if (currentIndex >= 0 && currentIndex < list.size - 1) {
                        solutionIndex = currentIndex + 1
                    }
                }
                Loger.d(TAG, "doSwitchSolutions solutionIndex $solutionIndex")
                val dto = list[solutionIndex]
                if (!TextUtils.isEmpty(dto.solutionStr)) {
                    try {
                        askMessage.solution = GsonUtils.fromJson(dto.solutionStr, SwitchSolutionsType().type)
                        askMessage.solutionId = dto.solutionId
                        // This stores the id of the newly chosen solution.
                        mSharedViewModel?.conversationInfo?.value?.solutionId = dto.solutionId
                        submitAfterSwitchSolution(askMessage.solutionId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // After the last solution the cache is cleared. The next switch fetches again and,
                // with the current at the end, starts from index 0.
                if (solutionIndex == list.size - 1) {
                    mSharedViewModel!!.solutionStepsDTOList.value = null
                }
            } finally {
                // Runs even when parsing failed, so the message never stays in the switching
                // state.
                askMessage.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_SEND_REV_DONE
                if (iChatView != null) {
                    iChatView!!.onRefreshMessage(askMessage, "payload_switch_solution")
                    iChatView!!.scrollToHeader()
                }
                mSharedViewModel!!.titleBarEnable.value = true
                // Clearing childId makes startVideoExplain create a new child conversation for the
                // new solution. Conversation info must be non-null.
                mSharedViewModel!!.conversationInfo.value!!.childId = null
            }
        }, 1500L)
    }

    /**
     * Setting null clears the quick suggestions shown above the input.
     */
    private fun clearQuickRecommend() {
        mSharedViewModel!!.inputSuggestions.value = null
    }

    /**
     * Reports the new solution id for the conversation. The response is ignored and exceptions are
     * printed.
     */
    private fun submitAfterSwitchSolution(newSolutionId: String?) {
        val csId = mSharedViewModel!!.csId
        try {
            mChatHttpManager!!.submitAfterSwitchSolution(csId, newSolutionId, object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun newConversation() {
        // do nothing
    }

    override fun joinConversation(uuid: String?) {
        // do nothing
    }

    override fun requestMoreConversationHistoryRecords() {
        // do nothing
    }

    override fun pause() {
        // do nothing
    }

    override fun resume() {
        // do nothing
    }

    /**
     * Enters step mode: clears suggestions and the knowledge tag and stores the step params, which
     * later records and sends then use. It then loads the step history. stepInfoParams must be
     * non-null.
     */
    override fun requestReply(stepInfoParams: StepInfoParams?) {
        mSharedViewModel!!.inputSuggestions.value = null
        mSharedViewModel!!.inputKnowledgeTag.value = null
        // Set before the request, so records and sends made while it is in flight already carry
        // the step fields.
        curStepInfoParams = stepInfoParams
        val questionIndex = stepInfoParams!!.questionIndex
        val stepIndex = stepInfoParams.stepIndex
        val csId = mSharedViewModel!!.csId
        var solutionType: String? = null
        if (mSharedViewModel != null && mSharedViewModel!!.currentSolution != null) {
            solutionType = mSharedViewModel!!.currentSolution!!.solutionType
        }
        mChatHttpManager!!.requestQuestionSteps(
            csId,
            questionIndex,
            stepIndex,
            solutionType,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    try {
                        if (responseEntity != null && responseEntity.isStatus) {
                            val mList = GsonUtils.fromJson<MutableList<AskMessage>>(
                                responseEntity.jsonObject.toString(),
                                object : TypeToken<List<AskMessage?>?>() {}.type
                            )
                            // Empty history shows the step welcome with TTS and loads recommended
                            // prompts.
                            if (null == mList || mList.isEmpty()) {
                                startNewStepReply()
                                requestQuestionStepRecommend(stepInfoParams)
                            } else {
                                val mEndMsg =
                                    AskChatDataHelper.createRemoteMessage(getString(R.string.message_check_question_steps_welcome))
                                mEndMsg.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
                                mEndMsg.mid = UUID.randomUUID().toString()
                                mEndMsg.uiExt.tutorInfo.teacherType =
                                    mSharedViewModel!!.topicParamMutableLiveData.value!!.teacherType!!

                                // Drops steps messages, unknown types and any type above
                                // TYPE_REMOTE_END.
                                mList.removeIf { msg ->
                                    msg.uiExt.showType == ChatMessageType.TYPE_REMOTE_STEPS ||
                                            msg.uiExt.showType > ChatMessageType.TYPE_REMOTE_END ||
                                            msg.uiExt.showType == ChatMessageType.TYPE_UNKNOWN
                                }
                                // Reversed so index 0 is the newest reply, then decorated for
                                // XIAO_SI.
                                mList.reverse()
                                AskMessageDecorator.decorateMessages(
                                    mList,
                                    TeacherType.XIAO_SI.intValue()
                                )

                                // The welcome goes at the end, the oldest position, so it appears
                                // above the history.
                                mList.add(mEndMsg)
                                if (mList.isNotEmpty()) {
                                    // The newest reply gets continue and feedback when it is
                                    // TEXT2, otherwise no toolbar.
                                    val stepLastReplyMsg = mList[0]
                                    if (stepLastReplyMsg.uiExt.showType == ChatMessageType.TYPE_REMOTE_TEXT2) {
                                        stepLastReplyMsg.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_CONTINUE_AND_FEEDBACK
                                    } else {
                                        stepLastReplyMsg.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE
                                    }
                                }
                                if (iChatView != null) {
                                    iChatView!!.onRequestConversationChatListSuccess(1, false, mList)
                                    iChatView!!.hideLoadingView()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Loger.e(TAG, e)
                    }
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    startNewStepReply()
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    startNewStepReply()
                }
            })
    }

    /**
     * When any step message was exchanged, drops the cached solutions and refreshes the newest
     * message's has-solution payload.
     */
    override fun hideStepPage(msgCount: Int) {
        if (msgCount > 0) {
            mSharedViewModel!!.solutionStepsDTOList.value = null
            if (iChatView != null) {
                iChatView!!.onRefreshMessage(getFirstMessage(), "payload_has_solution")
            }
        }
    }

    /**
     * Turns each returned string into an extra_input suggestion. An empty array or a missing view
     * leaves the suggestions as they are. step must be non-null.
     */
    private fun requestQuestionStepRecommend(step: StepInfoParams?) {
        val sessionId = step!!.sessionId
        val questionId = step.questionId
        val stepDetail = step.stepDetail
        val questionType = step.questionType
        mChatHttpManager!!.getQuestionStepRecommend(
            sessionId,
            questionId,
            stepDetail,
            questionType,
            object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    if (responseEntity != null && responseEntity.isStatus) {
                        val arrays = GsonUtils.fromJson<List<String?>>(
                            responseEntity.jsonObject.toString(),
                            object : TypeToken<List<String?>?>() {}.type
                        )
                        // A null or empty list keeps the earlier suggestions, which requestReply
                        // already cleared.
                        if (null == arrays || arrays.isEmpty()) {
                            return
                        }
                        if (iChatView == null) {
                            return
                        }
                        val recommends = ArrayList<SuggestedActionsDTO.ActionsDTO>()
                        for (i in arrays.indices) {
                            val current = arrays[i]
                            val actionsDTO = SuggestedActionsDTO.ActionsDTO()
                            actionsDTO.title = current
                            actionsDTO.value = current
                            actionsDTO.actionType = 1
                            actionsDTO.type = "extra_input"
                            recommends.add(actionsDTO)
                        }
                        mSharedViewModel!!.inputSuggestions.value = recommends
                    }
                }
            })
    }

    /**
     * Binds the view weakly as the TTS status target and copies the conversation's subject onto
     * the message. The subject is null without conversation info.
     */
    internal fun fillTtsCommonProperties(message: AskMessage?) {
        if (message?.logicExt != null) {
            message.logicExt.ttsView = WeakReference(iChatView)
        }
        if (message != null) {
            var subject: Int? = null
            if (mSharedViewModel != null && mSharedViewModel!!.conversationInfo != null && mSharedViewModel!!.conversationInfo.value != null) {
                subject = mSharedViewModel!!.conversationInfo.value!!.subject
            }
            message.subject = subject
        }
    }

    /**
     * Builds the step welcome with the question language, a random mid and the topic's teacher
     * type. It queues the welcome for auto TTS with a TTS-only toolbar and shows it through
     * onLoadWelcome.
     */
    private fun startNewStepReply() {
        val mEndMsg =
            AskChatDataHelper.createRemoteMessage(getString(R.string.message_check_question_steps_welcome))
        mEndMsg.lang = mSharedViewModel!!.questionLang
        mEndMsg.mid = UUID.randomUUID().toString()
        mEndMsg.logicExt.ttsView = WeakReference(iChatView)
        mEndMsg.uiExt.tutorInfo.teacherType =
            mSharedViewModel!!.topicParamMutableLiveData.value!!.teacherType!!
        fillTtsCommonProperties(mEndMsg)
        mTtsPresenter!!.addAutoPlayMessage(mEndMsg)
        mEndMsg.uiExt.bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_ONLY_TTS
        val mList: MutableList<AskMessage> = ArrayList()
        mList.add(mEndMsg)
        if (iChatView != null) {
            iChatView!!.onLoadWelcome(mList)
        }
    }

    /**
     * Step-mode send: counts the message in msgNum and requests with llm type 18, which is
     * recorded as 2 and streamed to the step endpoint.
     */
    override fun requestReplyMessage(msgId: AudioOssInfo?, message: CharSequence?) {
        mSharedViewModel!!.inputSuggestions.value = null
        mSharedViewModel!!.inputKnowledgeTag.value = null
        // curStepInfoParams must be set by requestReply first, or !! throws.
        curStepInfoParams!!.msgNum += 1
        val messageType = if (msgId == null) UType.TEXT else UType.AUDIO
        requestMessage(18, 1, messageType.intValue(), message, message, null)
    }

    /**
     * Same counting as requestReplyMessage, but the label's text is added to the model content.
     */
    override fun requestReplyMessageWithTag(askLabel: AskLabel?, message: CharSequence?) {
        mSharedViewModel!!.inputSuggestions.value = null
        mSharedViewModel!!.inputKnowledgeTag.value = null
        curStepInfoParams!!.msgNum += 1
        // The label-prefixed string goes to the model content, and the plain message is the bubble
        // text, the same split requestMessageWithTag makes.
        val visualMessage = if (askLabel == null) message.toString() else askLabel.content + "," + message
        val askLabels = ArrayList<AskLabel>()
        if (askLabel != null) {
            askLabels.add(askLabel)
        }
        requestMessage(18, message, visualMessage, askLabels)
    }

    /**
     * Returns 0 outside step mode; otherwise the number of step messages sent.
     */
    override fun getLLMMsgCount(): Int {
        return if (curStepInfoParams == null) 0 else curStepInfoParams!!.msgNum
    }

    /**
     * Formats the resource with String.format in the default locale. It does not use the view's
     * context, unlike the one-argument version.
     */
    fun getString(resId: Int, vararg params: Any?): String {
        return String.format(ResUtils.getString(resId), *params)
    }

    /**
     * Resolves through the view's context, which is null after destroy.
     */
    fun getString(id: Int): String {
        return ResUtils.getString(iChatView?.context, id)
    }

    /**
     * Step type 18 maps to 2 for records and the reply request. Any other value passes through
     * unchanged, for example 1 stays 1.
     */
    internal fun getRealLLmType(llmType: Int): Int {
        return if (llmType == 18) 2 else llmType
    }
}
