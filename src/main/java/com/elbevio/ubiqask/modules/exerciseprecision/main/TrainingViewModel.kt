/*
 * Drives one practice-question screen. requestData picks a request from pageType and the stored
 * ids, and QuestionCallback turns each accepted response into a TrainingInfo in data, resets the
 * per-question LiveData and rebuilds answer when the question was already answered. The submit
 * methods post the chosen options or a judgement, publish the result in answer and post an
 * AnswerProvideEvent on EventBus. The navigation methods move mRecordId or mSpecialQuestionId and
 * call requestData again. After each load, 小智 conversation info is fetched into the shared
 * AskSharedViewModel, so setArguments and setAskSharedViewModel must come before the first
 * requestData.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.config.bean.ConversationConfigBean
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.business.ErrorHttpManager
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.domain.AskQuestionFromType
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference
import com.elbevio.ubiqask.modules.exerciseprecision.bean.ExerMainBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.TrainingSensorData
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.AnswerProvideEvent
import com.elbevio.ubiqask.modules.exerciseprecision.config.infoconfig.GradeAndTextbookConfigViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.report.ReportEntities
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.main.home.error.bean.ErrorStateBean
import com.elbevio.ubiqask.modules.main.home.history.entity.ErrorUpdataBean
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean
import com.elbevio.ubiqask.modules.settings.feedback.NewFeedbackAppActivity
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.AskLogConstants
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.elbevio.ubiqask.modules.topic.domain.TopicParam
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.elbevio.ubiqask.modules.utils.AskJumpUtils
import com.elbevio.ubiqask.modules.utils.MultiFileUploader
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.ceil

class TrainingViewModel : BaseViewModel() {
    companion object {
        /**
         * Delay passed to postDelayed in startAutoXiaosiNotice: 3 × 60 × 1000 = 180000 ms after
         * the call, unless the notice is cleared first.
         */
        const val DEFAULT_XIAOSI_NOTICE_OFFSET = 3 * 60 * 1000L // 3分钟

        /**
         * 练习题数达到该值时展示学习报告
         */
        const val MIN_TRAINING_COUNT = 3

        /**
         * Log tag used by gotoReport and by QuestionCallback when it rebuilds an already answered
         * question.
         */
        val TAG: String = TrainingViewModel::class.java.simpleName
    }
    /**
     * Created on the first startAutoXiaosiNotice call and kept afterwards. While it is null,
     * clearAutoXiaosiNotice has nothing to remove and does nothing.
     */
    private var uiHandler: Handler? = null
    /**
     * 想不想小思老师详解的引导是否显示过了
     */
    private var isXiaosiNoticeShowed = false
    /**
     * Practice session id. When both it and mStepId are empty, QuestionCallback fills it from the
     * first loaded question. The jump request and report() dereference it with !!, so those need
     * it set.
     */
    var mSessionId: String? = null
    /**
     * Id of the video conversation. It comes from the question's xlCsId on load or from the csId
     * of requestNewConversation. Once it is non-empty, startVideoExplain opens the video without
     * another request.
     */
    var mChildSessionId: String? = null
    /**
     * Record currently shown. Review and feature-history-item navigation moves it along
     * mRecordListParams. On similar pages submitAnswer replaces it with the recordId of the
     * response.
     */
    var mRecordId: String? = null
    val recordId: String?
        get() = this.mRecordId
    /**
     * Used on special-feature pages together with mSpecialQuestionId, and passed with every
     * submission. When it is set, QuestionCallback does not backfill mSessionId.
     */
    private var mStepId: String? = null
    /**
     * Question to load on special-feature pages. gotoPreQuestion, gotoNextQuestion and specialNext
     * set it from answerCardList before they call requestData.
     */
    var mSpecialQuestionId: String? = null
    private var mSimilarQuestionId: String? = null
    /**
     * Same TrainingInfo that QuestionCallback then puts into data. isMultipleOptionQuestion,
     * isMultipleMoreOptionQuestion and getSpecialSensorParam read this field rather than data.
     */
    var mQuestionInfo: TrainingInfo? = null
    /**
     * Current question info. Only QuestionCallback replaces it, and only after the stop and
     * no-question checks pass, so a rejected response leaves the previous question shown.
     */
    internal val data = MutableLiveData<TrainingInfo?>()
    /**
     * Solution steps, knowledge points and aiVideo are filled on load for review and history
     * pages. For new, similar, similar-history and special-new pages they are filled only after a
     * submission or markQuestionAnswerSelect.
     */
    internal val stepData = MutableLiveData<List<QuestionAnswerDTO>?>()
    internal val knowledgePointLD = MutableLiveData<List<String>?>()
    /**
     * Result for the current question. QuestionCallback sets it to null on each load, then
     * rebuilds it when the loaded question already carries a non-zero isCorrect. Submissions
     * replace it or update it in place.
     */
    internal val answer = MutableLiveData<QuestionAnswerBean?>()
    /**
     * Set to true only when a new-page question loads. Submitting, marking an answer, skipping and
     * loading other page types set it to false.
     */
    internal val isSkipEnable = MutableLiveData<Boolean>()
    internal val evaluateParamsLD = MutableLiveData<EvaluateParams<String>?>()
    /**
     * Set to true by autoXiaosiNoticeRunnable when the delay passes. This class never sets it back
     * to false.
     */
    internal val needShowXiaosiAutoNotice = MutableLiveData<Boolean>()
    /**
     * Receives the caller's StepInfoParams once 小智 conversation info is cached or fetched. It is
     * reset to null on each question load.
     */
    internal val stepInfoParamsLiveData = MutableLiveData<StepInfoParams?>()
    private val mHttpManager = TrainingHttpManager(ContextManager.getContext())
    private val mChatHttpManager = AskHttpManager(ContextManager.getContext())
    private val mErrorHttpManager = ErrorHttpManager(ContextManager.getContext())
    /**
     * Every use in requestXiaozhiConversationInfoInner and startVideoExplain dereferences this
     * with !!, so set it through setAskSharedViewModel before any load that yields a non-empty
     * psId.
     */
    var mSharedViewModel: AskSharedViewModel? = null

    /**
     * Selects the branch in requestData and the reveal rules after load and submit. After the
     * session history arrives, requestData moves it from TYPE_PAGE_TRAINING_FEATURE_HISTORY to
     * TYPE_PAGE_TRAINING_FEATURE_HISTORY_ITEM.
     */
    internal var pageType: Int? = TrainingConstants.TYPE_PAGE_NEW

    /**
     * getRecordsCount returns this when there is no record list. setArguments stores a null count
     * as 0.
     */
    private var trainingQuestionCount = 0
    val recordsId: String?
        get() = this.mRecordId
    /**
     * Starts at -1 before the first load. Each accepted load sets it to sessionNum, or to the old
     * value plus one when sessionNum is null. For example, a first load without sessionNum gives
     * -1 + 1 = 0.
     */
    private var practicingCount = -1
    //加错题本结果，true为加入成功，false为加错题本失败
    var addErrorDataSuccess: MutableLiveData<Boolean?> = MutableLiveData()
    /**
     * Starts as true. setUploadErrorList and deleteErrorFromList overwrite it with their isReviews
     * argument before they send the request.
     */
    var isReview: MutableLiveData<Boolean?> = MutableLiveData(true)
    //设置本题是否有加入错误本的状态
    var isAleadyAddErrorList: MutableLiveData<Boolean?> = MutableLiveData()
    //移除错题本结果
    var deleteErrorDataSuccess: MutableLiveData<Boolean?> = MutableLiveData()
    var errorState: MutableLiveData<ErrorStateBean?> = MutableLiveData()

    var mTeacherType: MutableLiveData<Int?> = MutableLiveData(ClassroomType.XIAOSI.type)

    /**
     * Holds minQuestionNum from the latest submitAnswerWithoutOption response.
     */
    private var mMinQuestion: Int? = null

    /**
     * Ordered record ids for review and feature-history pages. The position of mRecordId in this
     * list drives getRecordsIndex, first/last checks and previous/next moves. For feature history
     * it is built from the session's practiceList.
     */
    private var mRecordListParams: List<String>? = null
    /**
     * Written only while it is 0, so the first non-zero endGroup returned by any submission stays
     * for the life of the ViewModel.
     */
    var endGroup: Int = 0
    /**
     * Cached conversation info. clearGlobalData sets both to null on every accepted question load.
     * A non-null xiaozhiConvInfo makes requestXiaozhiConversationInfoInner skip the network
     * request.
     */
    var xiaosiConvInfo: AskSimpleConvInfo? = null
    var xiaozhiConvInfo: AskSimpleConvInfo? = null

    /**
     * May be absent. If it is set, requestData cancels its stream before asking for the next
     * recommended question, and new-page loads with genSolution == 1 start a solution stream on
     * it.
     */
    private var streamViewModel: TrainingStreamViewModel? = null

    // 答题卡数据，由练习历史记录生成
    private var tempAnswerCardList: MutableList<AnswerCardBean>? = null

    /**
     * Call before requestData on new pages if the stream cancel and the solution stream should
     * happen. Without it, both steps are skipped through the safe calls.
     */
    fun setStreamViewModel(viewModel: TrainingStreamViewModel) {
        this.streamViewModel = viewModel
    }

    fun setAskSharedViewModel(sharedViewModel: AskSharedViewModel) {
        this.mSharedViewModel = sharedViewModel
    }

    /**
     * Only stores the arguments. It neither loads nor clears current state, so call requestData
     * afterwards. A null trainingQuestionCount is stored as 0.
     */
    fun setArguments(
        pageType: Int,
        recordId: String?,
        sessionId: String?,
        recordListParams: List<String>?,
        trainingQuestionCount: Int?,
        similarQuestionId: String?,
        stepId: String?,
        questionId: String?
    ) {
        this.pageType = pageType
        this.mRecordId = recordId
        this.mSessionId = sessionId
        this.mRecordListParams = recordListParams
        this.trainingQuestionCount = trainingQuestionCount ?: 0
        this.mSimilarQuestionId = similarQuestionId
        this.mStepId = stepId
        this.mSpecialQuestionId = questionId
    }

    fun getPageType(): Int? {
        return pageType
    }

    /**
     * isSpecialQuestionHistory is rewritten on every question response, so the result follows the
     * last response: true there when its question had a non-zero isCorrect.
     */
    fun isSpecialHistory(): Boolean {
        return pageType == TrainingConstants.TYPE_PAGE_SPECIAL_FEATURE && isSpecialQuestionHistory
    }

    fun isSpecialNew(): Boolean {
        return pageType == TrainingConstants.TYPE_PAGE_SPECIAL_FEATURE && !isSpecialQuestionHistory
    }

    /**
     * With a record list, returns the 0-based position of mRecordId, for example 1 for record b in
     * [a, b, c]. indexOf gives -1 when the id is absent. Without a list it falls back to
     * practicingCount.
     */
    fun getRecordsIndex(): Int {
        return if (!mRecordListParams.isNullOrEmpty()) {
            mRecordListParams?.indexOf(mRecordId) ?: 0
        } else {
            practicingCount
        }
    }

    /**
     * With a record list, its size is the total. Otherwise the trainingQuestionCount from
     * setArguments is used.
     */
    fun getRecordsCount(): Int {
        return if (!mRecordListParams.isNullOrEmpty()) {
            mRecordListParams?.size ?: 0
        } else {
            trainingQuestionCount
        }
    }

    /**
     * With MIN_TRAINING_COUNT = 3, a practicingCount of 3 or more gives true and 2 gives false.
     * The initial -1 gives false.
     */
    fun needShowReport(): Boolean {
        return practicingCount >= MIN_TRAINING_COUNT
    }

    fun getPracticingCount(): Int {
        return practicingCount
    }

    /**
     * Only review pages can be at the first question. A null list makes index null, which is not
     * equal to 0, so the result is false.
     */
    fun isFirstQuestionInReview(): Boolean {
        return if (pageType == TrainingConstants.TYPE_PAGE_REVIEW) {
            val index = mRecordListParams?.indexOf(mRecordId)
            index == 0
        } else {
            false
        }
    }

    /**
     * For new, review and special-feature pages, true only when answer.isFinished is 1, so it is
     * false while answer is null. Every other page type counts as the last question.
     */
    fun isLastQuestionInNewTraining(): Boolean {
        return when (pageType) {
            TrainingConstants.TYPE_PAGE_NEW, TrainingConstants.TYPE_PAGE_REVIEW, TrainingConstants.TYPE_PAGE_SPECIAL_FEATURE -> answer.value?.isFinished == 1
            else -> true
        }
    }

    /**
     * For [a, b, c] with mRecordId c, index 2 equals size - 1 = 2. With a null list both sides are
     * null and compare equal, so the result is true.
     */
    fun isLastQuestionInReview(): Boolean {
        return if (pageType == TrainingConstants.TYPE_PAGE_REVIEW) {
            val index = mRecordListParams?.indexOf(mRecordId)
            val last = mRecordListParams?.size?.minus(1)
            index == last
        } else {
            false
        }
    }

    /**
     * Matches these three history types only. TYPE_PAGE_TRAINING_FEATURE_HISTORY_ITEM and
     * TYPE_PAGE_SIMILAR_HISTORY give false.
     */
    fun isHistoryPage(): Boolean {
        return pageType == TrainingConstants.TYPE_PAGE_HISTORY || pageType == TrainingConstants.TYPE_PAGE_SPECIAL_FEATURE_HISTORY || pageType == TrainingConstants.TYPE_PAGE_TRAINING_FEATURE_HISTORY
    }

    /**
     * 延迟提示小思老师讲解
     */
    fun startAutoXiaosiNotice() {
        if (isXiaosiNoticeShowed) {
            return
        }
        if (uiHandler == null) {
            uiHandler = AppMainHandler.createMainHandler()
        }
        // Removing the pending runnable first makes a repeated call restart the 3-minute wait
        // instead of queueing a second post.
        clearAutoXiaosiNotice()
        uiHandler?.postDelayed(autoXiaosiNoticeRunnable, DEFAULT_XIAOSI_NOTICE_OFFSET)
    }

    /**
     * Called after each successful submission, from markXiaosiNoticeShowed and from onCleared, so
     * the notice fires only if none of these happens within the delay.
     */
    fun clearAutoXiaosiNotice() {
        uiHandler?.removeCallbacks(autoXiaosiNoticeRunnable)
    }

    /**
     * Removes the pending runnable so it cannot write needShowXiaosiAutoNotice after the ViewModel
     * is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        clearAutoXiaosiNotice()
    }

    /**
     * 更新小思老师的引导显示值
     */
    fun markXiaosiNoticeShowed() {
        isXiaosiNoticeShowed = true
        clearAutoXiaosiNotice()
    }

    /**
     * One shared instance, so removeCallbacks in clearAutoXiaosiNotice matches the object that
     * postDelayed queued.
     */
    private val autoXiaosiNoticeRunnable = Runnable {
        needShowXiaosiAutoNotice.value = true
    }

    /**
     * New and similar pages read psId from answer, so it is null right after a load until a
     * submission or a rebuilt answer provides it. Other pages read it from the loaded question.
     */
    fun getPsId(): String? {
        return when (pageType) {
            TrainingConstants.TYPE_PAGE_NEW, TrainingConstants.TYPE_PAGE_SIMILAR -> answer.value?.psId
            else -> data.value?.questions?.psId
        }
    }

    /**
     * Same source split as getPsId: answer.csId on new and similar pages, the question's xzCsId
     * elsewhere.
     */
    fun getXiaozhiCsId(): String? {
        return when (pageType) {
            TrainingConstants.TYPE_PAGE_NEW, TrainingConstants.TYPE_PAGE_SIMILAR -> answer.value?.csId
            else -> data.value?.questions?.xzCsId
        }
    }

    fun getXiaosiCsId(): String? {
        return data.value?.questions?.csId
    }

    fun getQuestionId(): String? {
        return data.value?.questions?.questionId
    }

    /**
     * Runs on every accepted question load before the conversation info is requested again.
     * Because xiaozhiConvInfo becomes null, the cached info of the previous question is not
     * reused.
     */
    private fun clearGlobalData() {
        mSharedViewModel?.conversationInfo?.value = null
        mSharedViewModel?.onlyPlayOnceQueue?.clear()
        xiaozhiConvInfo = null
        xiaosiConvInfo = null
    }

    fun requestData(isJumpQuestion: Boolean = false) {
        // LOADING is set before any branch. Each branch then ends in SUCCESS or ERROR, either
        // directly or through its callback, except the jump branch when no question is loaded.
        loadState.value = MainDataState.LOADING
        val callback = QuestionCallback().apply {
            this.isJumpQuestion = isJumpQuestion
        }
        // A jump needs the current questionId and a non-null mSessionId. Without a loaded question
        // the method returns without a request, and loadState keeps the LOADING value set above.
        if (isJumpQuestion) {
            val questionId = data.value?.questions?.questionId
                ?: return
            mHttpManager.requestJumpRecommendQuestion(mSessionId!!, questionId, callback)
        } else {
            when (pageType) {
                TrainingConstants.TYPE_PAGE_HISTORY, TrainingConstants.TYPE_PAGE_SIMILAR_HISTORY, TrainingConstants.TYPE_PAGE_TRAINING_FEATURE_HISTORY_ITEM -> {
                    // With no record id, takeToErrorWhenEmpty shows ERROR only if no question is
                    // on screen. Otherwise the current question stays and the state becomes
                    // SUCCESS.
                    if (TextUtils.isEmpty(recordsId)) {
                        takeToErrorWhenEmpty()
                    } else {
                        mHttpManager.requestTrainingRecord(mRecordId!!, callback)
                    }
                }
                // Review needs both the session and the record. If either is missing, ERROR is set
                // even when a question is already shown.
                TrainingConstants.TYPE_PAGE_REVIEW -> {
                    if (TextUtils.isEmpty(mSessionId) || TextUtils.isEmpty(mRecordId)) {
                        loadState.value = MainDataState.ERROR
                    } else {
                        mHttpManager.requestTrainingRecord(mRecordId!!, callback)
                    }
                }
                TrainingConstants.TYPE_PAGE_SIMILAR -> {
                    if (TextUtils.isEmpty(mSessionId) || TextUtils.isEmpty(mSimilarQuestionId)) {
                        loadState.value = MainDataState.ERROR
                    } else {
                        mHttpManager.requestRecommendQuestion(mSessionId!!, mSimilarQuestionId!!, callback)
                    }
                }
                // Special-feature pages need both mStepId and mSpecialQuestionId. When specialNext
                // finds no unanswered card, the id is null and this branch sets ERROR.
                TrainingConstants.TYPE_PAGE_SPECIAL_FEATURE, TrainingConstants.TYPE_PAGE_SPECIAL_FEATURE_HISTORY -> {
                    if (TextUtils.isEmpty(mStepId) || TextUtils.isEmpty(mSpecialQuestionId)) {
                        loadState.value = MainDataState.ERROR
                    } else {
                        mHttpManager.topicPreciseQuestion(mStepId ?: "", mSpecialQuestionId ?: "", callback)
                    }
                }
                TrainingConstants.TYPE_PAGE_TRAINING_FEATURE_HISTORY -> {
                    // Cleared first so that cards from an earlier history load are not attached to
                    // questions if this request fails.
                    tempAnswerCardList = null
                    if (TextUtils.isEmpty(mSessionId)) {
                        loadState.value = MainDataState.ERROR
                        return
                    }
                    // Two-stage load. It fetches the session history, builds mRecordListParams and
                    // tempAnswerCardList, switches pageType to the item type and calls requestData
                    // again. That second call takes the record branch with the first record.
                    mHttpManager.requestTrainingSessionHistory(mSessionId!!, object : HttpCallBack() {
                        override fun onPmSuccess(responseEntity: ResponseEntity?) {
                            if (responseEntity != null && responseEntity.isStatus) {
                                val bean = GsonUtils.fromJson(responseEntity.jsonObject.toString(), ReportEntities::class.java)
                                if (bean != null && bean.practiceList != null) {
                                    val records = ArrayList<String>()
                                    // 传给答题卡的数据
                                    tempAnswerCardList = ArrayList()
                                    bean.practiceList?.forEach { practice ->
                                        if (!TextUtils.isEmpty(practice.recordId)) {
                                            records.add(practice.recordId!!)
                                            val answerCardBean = AnswerCardBean(
                                                0, null, practice.isCorrect, practice.question, practice.questionId,
                                                records.indexOf(practice.recordId) + 1, 0,
                                                practice.questionId, practice.recordId)
                                            tempAnswerCardList?.add(answerCardBean)
                                        }
                                    }
                                    mRecordListParams = records
                                    mRecordId = records.firstOrNull()
                                    // An empty list, or one whose every practice lacks a recordId,
                                    // leaves mRecordId null and ends in ERROR without a second
                                    // request.
                                    if (TextUtils.isEmpty(mRecordId)) {
                                        handleError()
                                    } else {
                                        pageType = TrainingConstants.TYPE_PAGE_TRAINING_FEATURE_HISTORY_ITEM
                                        requestData()
                                    }
                                    return
                                }
                                // A successful response with a null practiceList is an error.
                                handleError()
                            } else {
                                handleError()
                            }
                        }

                        // Every failure path of this request sets ERROR directly instead of
                        // calling takeToErrorWhenEmpty, because the answer card state has already
                        // been reset.
                        private fun handleError() {
                            loadState.value = MainDataState.ERROR
                        }

                        override fun onPmError(responseEntity: ResponseEntity?) {
                            super.onPmError(responseEntity)
                            handleError()
                        }

                        override fun onPmFailure(error: Throwable?, msg: String?) {
                            super.onPmFailure(error, msg)
                            handleError()
                        }
                    })
                }
                else -> {
                    // Used by new pages and every type not matched above. It asks for the next
                    // recommended question after the current questionId, which is null on the
                    // first load, and cancels any running solution stream first.
                    if (TextUtils.isEmpty(mSessionId)) {
                        takeToErrorWhenEmpty()
                    } else {
                        val questionId = data.value?.questions?.questionId
                        streamViewModel?.cancelStram()
                        mHttpManager.requestRecommendQuestion(mSessionId!!, questionId, callback)
                    }
                }
            }
        }
    }

    /**
     * Emits 1 on success, error and failure alike, so the observer is told the request ended
     * whatever its outcome.
     */
    val reportState: SingleLiveEvent<Int> = SingleLiveEvent()
    fun report() {
        // mSessionId is dereferenced with !!, so a report needs a known session.
        mHttpManager.requestTrainingReport(mSessionId!!, true, null, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                responseEntity?.takeIf { it.isStatus }?.let {
                    reportState.value = 1
                    val entity =
                        GsonUtils.fromJson(it.jsonObject.toString(), ReportEntities::class.java)
                    entity?.practiceList
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                reportState.value = 1
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                reportState.value = 1
            }
        })
    }

    /**
     * Shared fallback for failed loads. ERROR is shown only when no question has been loaded yet.
     * Otherwise SUCCESS keeps the current question on screen.
     */
    private fun takeToErrorWhenEmpty() {
        if (data.value?.questions == null) {
            loadState.value = MainDataState.ERROR
        } else {
            loadState.value = MainDataState.SUCCESS
        }
    }

    /**
     * Matches options to the stored answer by aoVal, collecting the options the user chose and the
     * correct ones, and then lets refreshAnswer restyle them. Null options are skipped. On new
     * pages it also publishes the explanation LiveData and disables skipping.
     */
    fun markQuestionAnswerSelect(answerItem: QuestionAnswerBean, trainingOptions: List<TrainingOption?>) {
        val myAnswer = answerItem.myAnswer
        val correctAnswers = answerItem.correctAnswer
        val correct = answerItem.isCorrect ?: 0
        val correctAnswerItemList = ArrayList<TrainingOption>()
        val selectedItemList = ArrayList<TrainingOption>()
        trainingOptions.forEach { item ->
            val selected = myAnswer?.firstOrNull { TextUtils.equals(item?.aoVal, it) }
            if (selected != null && item != null) {
                selectedItemList.add(item)
            }
            correctAnswers?.forEach {
                if (TextUtils.equals(item?.aoVal, it) && item != null) {
                    correctAnswerItemList.add(item)
                }
            }
        }
        refreshAnswer(correctAnswerItemList, selectedItemList, correct)
        if (pageType == TrainingConstants.TYPE_PAGE_NEW) {
            aiVideo.value = data.value?.questions?.question
            stepData.value = data.value?.questions?.solutionStepList
            knowledgePointLD.value = data.value?.questions?.knowledgePoints
            isSkipEnable.value = false
        }
    }

    /**
     * Mutates the option objects in place. Each chosen option gets correctStatus 1 or 2 copied
     * from isCorrect (any other value gives 0), and type 2 when it is also correct or type 3 when
     * not. Then every correct option gets type 2. For example, choosing B when A is correct gives
     * B type 3 and A type 2.
     */
    fun refreshAnswer(answerItemList: List<TrainingOption>, selectItemList: List<TrainingOption>, isCorrect: Int) {
        selectItemList.forEach { answerItem ->
            when (isCorrect) {
                1 -> answerItem.correctStatus = 1
                2 -> answerItem.correctStatus = 2
                else -> answerItem.correctStatus = 0
            }

            val selectItem = answerItemList.firstOrNull { TextUtils.equals(it.aoVal, answerItem.aoVal) }
            if (selectItem != null) {
                answerItem.type = 2
            } else {
                answerItem.type = 3
            }
        }
        answerItemList.forEach { answerItem ->
            answerItem.type = 2
        }
    }

    /**
     * 提交答案-单次答案
     */
    fun submitAnswerWithoutOption(isCorrect: Int) {
        val questionId = data.value?.questions?.questionId
        extLoadState.value = MainExtDataState.SHOW_SMALL_LOADING
        // questionId and mRecordId are dereferenced with !!, so this needs a loaded question with
        // a record. Only the judgement isCorrect is sent, with no selected options.
        mHttpManager.submitQuestionAnswerForSecond(mSessionId, questionId!!, isCorrect, mRecordId!!, data.value?.questions?.isAutoJudgeAnswer ?: 0,
            mStepId, object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    responseEntity.takeIf { it.isStatus }?.let {
                        val jsonResult = JSONObject(it.result)
                        val answerBean = GsonUtils.fromJson(it.jsonObject.toString(), AnswerBean::class.java)
                        // The existing answer object is updated field by field. If answer is null,
                        // these updates do nothing and no event is posted.
                        answer.value?.isCorrect = isCorrect
                        if (!TextUtils.isEmpty(answerBean.explainSessionId)) {
                            answer.value?.explainSessionId = answerBean.explainSessionId
                        }
                        mMinQuestion = answerBean.minQuestionNum
                        answer.value?.minQuestionNum = answerBean.minQuestionNum
                        answer.value?.lastClassroomType = answerBean.lastClassroomType
                        answer.value?.videoRecommend = answerBean.videoRecommend
                        answer.value?.correctAnswer = answerBean.correctAnswer
                        // Assigning the same object again is what notifies observers, because the
                        // field changes above do not trigger LiveData.
                        answer.value = answer.value
                        answer.value?.let {
                            EventBus.getDefault().post(AnswerProvideEvent(it))
                        }
                        if (endGroup == 0) {
                            endGroup = answerBean.endGroup ?: 0
                        }
                        // Changes the current TrainingInfo in place without reassigning data, so
                        // data observers are not notified.
                        data.value?.recordId = answerBean.recordId
                        clearAutoXiaosiNotice()
                    }
                    extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                }
            })
    }

    /**
     * Receives -1 when a submitAnswer request errors or fails. Successful submissions and the
     * single-answer path never emit on it.
     */
    var doSubmitFailure: SingleLiveEvent<Int> = SingleLiveEvent()

    /**
     * Passes a null recordId, so a submission made through this overload does not raise
     * practicedCount.
     */
    fun submitAnswer(isCorrect: Int? = null) {
        submitAnswer(isCorrect, null)
    }

    fun submitAnswer(isCorrect: Int? = null, recordId: String?) {
        val myAnswer = ArrayList<String>()
        // Options whose type is 1 count as the user's choices, and their aoVal values are
        // collected. Options without aoVal are skipped.
        data.value?.questions?.options?.forEach { item ->
            if (item != null && item.type == 1 && item.aoVal != null) {
                myAnswer.add(item.aoVal!!)
            }
        }
        val questionId = data.value?.questions?.questionId
        val startTime = data.value?.startTime
        // For logicQuestionType 1, 2 or 3 an empty selection shows a toast and sends nothing.
        // Other question types may submit an empty list together with isCorrect.
        if (myAnswer.size == 0 && isMultipleOptionQuestion()) {
            XesToastUtils.showToast("请选择答案")
            return
        }
        extLoadState.value = MainExtDataState.SHOW_SMALL_LOADING
        Loger.i("showAnswerCoverView-->isAutoJudgeAnswer->${data.value?.questions?.isAutoJudgeAnswer}")
        // Also sends the last uploaded answer-area image URL, which is null when nothing was
        // uploaded, and the question's startTime.
        mHttpManager.submitQuestionAnswer2(mSessionId, questionId!!, myAnswer, startTime, data.value?.questions?.isAutoJudgeAnswer,
            isCorrect, answerAreaImgUrl.value, recordId, mStepId, object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    responseEntity.takeIf { it.isStatus }?.let {
                        // The submit sensor event runs before mQuestionSubmitTimestamp is updated.
                        // Its submit_time therefore measures from the question load.
                        sensorClickSubmit()
                        mQuestionSubmitTimestamp = System.currentTimeMillis()
                        // practicedCount counts only the submissions that carried a recordId.
                        // gotoReport passes it on.
                        if (recordId != null) {
                            practicedCount++
                        }

                        val answerBean = GsonUtils.fromJson(it.jsonObject.toString(), QuestionAnswerBean::class.java)
                        // On similar pages the response's recordId becomes the current record.
                        if (pageType == TrainingConstants.TYPE_PAGE_SIMILAR) {
                            mRecordId = answerBean.recordId
                        }
                        answerBean.myAnswer = myAnswer
                        if (!TextUtils.isEmpty(answerBean.explainSessionId)) {
                            answer.value?.explainSessionId = answerBean.explainSessionId
                        }
                        answer.value?.lastClassroomType = answerBean.lastClassroomType
                        if (endGroup == 0) {
                            endGroup = answerBean.endGroup ?: 0
                        }
                        // The response bean, with the local myAnswer attached, replaces answer.
                        // Observers and EventBus subscribers then receive the new object.
                        answer.value = answerBean
                        answer.value?.let {
                            EventBus.getDefault().post(AnswerProvideEvent(it))
                        }
                        data.value?.recordId = answerBean.recordId
                        // These page types reveal the solution steps, knowledge points and
                        // question video only after a submission.
                        if (pageType == TrainingConstants.TYPE_PAGE_NEW ||
                            pageType == TrainingConstants.TYPE_PAGE_SIMILAR ||
                            pageType == TrainingConstants.TYPE_PAGE_SIMILAR_HISTORY ||
                            isSpecialNew()) {
                            aiVideo.value = data.value?.questions?.question
                            stepData.value = data.value?.questions?.solutionStepList
                            knowledgePointLD.value = data.value?.questions?.knowledgePoints
                            isSkipEnable.value = false
                        }
                        clearAutoXiaosiNotice()
                        // 更新一遍小智老师会话信息
                        requestXiaozhiConversationInfoInner(getPsId())
                    }
                    extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                    doSubmitFailure.value = -1
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                    doSubmitFailure.value = -1
                }
            })
    }

    /**
     * Reads mQuestionInfo. logicQuestionType 1, 2 or 3 gives true and any other value or null
     * gives false. submitAnswer uses it to require a selection.
     */
    fun isMultipleOptionQuestion(): Boolean {
        return when (mQuestionInfo?.questions?.logicQuestionType) {
            1, 2, 3 -> true
            else -> false
        }
    }

    /**
     * Narrower check than isMultipleOptionQuestion: only logicQuestionType 2 or 3.
     */
    fun isMultipleMoreOptionQuestion(): Boolean {
        return when (mQuestionInfo?.questions?.logicQuestionType) {
            2, 3 -> true
            else -> false
        }
    }

    /**
     * 跳转报告页
     */
    fun gotoReport(context: Context) {
        // True when the training was finished or the group ended.
        val isCompleteTraining = answer.value?.isFinished == 1
        // Counts as finished when the training finished or the answer reports endGroup 1.
        // getDataSessionId()!! needs some session id from the question, the info or mSessionId.
        val isFinished = isCompleteTraining || answer.value?.endGroup == 1
        Loger.d(TAG, "gotoReport isFinished = $isFinished $skipCount $practicedCount ")
        TrainingJumpUtil.jumpToTrainingOneSummary(
            context, getDataSessionId()!!, isFinished, skipCount, practicedCount, data.value?.questions?.subjectId,
            data.value?.practiceMode
        )
    }

    /**
     * 跳转前一题
     */
    fun gotoPreQuestion() {
        // Review and feature-history-item pages step back one record. At index 0, or when the id
        // is not in the list, nothing happens. Only this path sends the next-question sensor
        // event.
        if (pageType == TrainingConstants.TYPE_PAGE_REVIEW || pageType == TrainingConstants.TYPE_PAGE_TRAINING_FEATURE_HISTORY_ITEM) {
            val index = mRecordListParams?.indexOf(mRecordId)
            if (index != null && index > 0) {
                mRecordId = mRecordListParams?.get(index - 1)
                requestData()
                sensorClickNextQuestion()
            }
        } else if (pageType == TrainingConstants.TYPE_PAGE_SPECIAL_FEATURE) {
            val curQuestion = data.value
            val total = curQuestion?.answerCardList?.size ?: 0
            if (total < 2) {
                return
            }
            // showNo is 1-based and the previous card sits at index showNo - 2, so showNo 3 loads
            // the second card. Fewer than two cards, or showNo of 1 or less, returns without a
            // request.
            val showNo = curQuestion?.showNo ?: 1
            if (showNo <= 1) {
                return
            }
            val questionId = curQuestion?.answerCardList?.get(showNo - 2)?.questionId
            mSpecialQuestionId = questionId
            requestData()
        }
    }

    /**
     * 跳转下一题
     */
    fun gotoNextQuestion() {
        data.value?.let {
            // A response flagged stop == 1 with a message blocks moving forward and only shows
            // that message.
            if (it.stop == 1 && !TextUtils.isEmpty(it.message)) {
                XesToastUtils.showToast(it.message)
                return
            }
        }
        if (pageType == TrainingConstants.TYPE_PAGE_REVIEW || pageType == TrainingConstants.TYPE_PAGE_TRAINING_FEATURE_HISTORY_ITEM) {
            val index = mRecordListParams?.indexOf(mRecordId)
            // When the list is null, index is null, so the !! on size is never reached. On the
            // last record mRecordId stays as it is and the requestData below reloads the same
            // record.
            if (index != null && index < mRecordListParams?.size?.minus(1)!!) {
                mRecordId = mRecordListParams?.get(index + 1)
            }
        } else if (pageType == TrainingConstants.TYPE_PAGE_SPECIAL_FEATURE) {
            val curQuestion = data.value
            val total = curQuestion?.answerCardList?.size ?: 0
            if (total < 2) {
                return
            }
            val showNo = curQuestion?.showNo ?: 1
            // The next card is at 0-based index showNo. For example, with 5 cards and showNo 2,
            // index 2 is the third card. showNo at or past the total returns without a request.
            if (showNo >= total) {
                return
            }
            val questionId = curQuestion?.answerCardList?.get(showNo)?.questionId
            mSpecialQuestionId = questionId
        }
        // Every page type that gets this far reloads. New pages take the recommend branch of
        // requestData.
        requestData()
        mRecordId?.let { getErrorState(it) }
    }

    /**
     * Looks for the next unanswered card after the current showNo, or from the start once the
     * group ended, and wraps to the start when none follows. For example, showNo 4 with only card
     * 2 unanswered finds nothing after 4, and the second search returns card 2.
     */
    fun specialNext() {
        val isEndGroup = answer.value?.endGroup == 1
        val startPosition = if (isEndGroup) 0 else data.value?.showNo ?: 1
        val nextBean = getPositionNext(startPosition) ?: getPositionNext(0)
        mSpecialQuestionId = nextBean?.questionId
        requestData()
    }

    /**
     * Returns the first card whose isCorrect is null or 0 and whose number is greater than
     * startPosition. A card without showNo uses its 1-based position. With no match the result is
     * null.
     */
    private fun getPositionNext(startPosition: Int): AnswerCardBean? {
        var notAnswerBean: AnswerCardBean? = null
        data.value?.answerCardList?.forEachIndexed { index, item ->
            val position = index + 1
            if ((item.isCorrect ?: 0) == 0 && notAnswerBean == null) {
                if ((item.showNo ?: position) > startPosition) {
                    notAnswerBean = item
                }
            }
        }
        return notAnswerBean
    }

    fun skipQuestion() {
        // stop == 2 disables skipping for the rest of the practice and only shows the toast.
        if (data.value?.stop == 2) {
            XesToastUtils.showToast("本次练习无法再使用跳过功能")
            return
        }
        try {
            aiVideo.value = null
            stepData.value = null
            knowledgePointLD.value = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The answer state is cleared before the jump request. skipCount rises only when
        // QuestionCallback accepts the jumped-to question.
        answer.value = null
        isSkipEnable.value = false
        evaluateParamsLD.value = null
        requestData(true)
    }

    /**
     * Entry point for step views. It uses the current psId and publishes stepInfo once the 小智
     * conversation info is available.
     */
    fun requestXiaozhiConversationInfoInner(stepInfo: StepInfoParams) {
        requestXiaozhiConversationInfoInner(getPsId(), stepInfo)
    }

    /**
     * 获取小智老师会话信息
     */
    private fun requestXiaozhiConversationInfoInner(psId: String?, stepInfo: StepInfoParams? = null) {
        // An empty psId ends the call. On new and similar pages this is the case right after a
        // load, until a submission fills answer.psId.
        if (TextUtils.isEmpty(psId)) {
            return
        }
        // Writes the current 小智 session and question ids into the caller's object before it is
        // published.
        stepInfo?.sessionId = getXiaozhiCsId()
        stepInfo?.questionId = getQuestionId()
        // With cached info the step params are published at once and no request is sent.
        if (xiaozhiConvInfo != null) {
            stepInfoParamsLiveData.value = stepInfo
            fillStepSensorParams()
            return
        }
        val topicParamLiveData = mSharedViewModel!!.topicParamMutableLiveData!!
        // A TopicParam is created only when the shared ViewModel has none yet. It takes its psId
        // from answer.
        if (topicParamLiveData.value == null) {
            val topicParam = TopicParam()
            topicParam.topicType = 18
            topicParam.setPsId(answer.value?.psId)
            mSharedViewModel!!.topicParamMutableLiveData?.value = topicParam
        }

        // Configures the shared chat for this screen, for example with TTS and voice input on and
        // group chat off, and resets its input and conversation status before the history request.
        val configBean = ConversationConfigBean("math")
        configBean.menuType = 0
        configBean.isGroupChat = false
        configBean.supportTTS = true
        configBean.supportWS = false
        configBean.supportContentTheme = false
        configBean.supportKeyboardExt = false
        configBean.supportVoiceInput = true
        configBean.supportGroupChat = false
        configBean.questionSource = AskQuestionFromType.TRAINING.intValue()
        configBean.pageFrom = AskPageReference.TRAINING.intValue()
        mSharedViewModel!!.configBean.value = configBean
        mSharedViewModel!!.remoteInputStatus.value = 1
        mSharedViewModel!!.conversationStatus.value = AskConvStatus.DEFAULT.intValue()
        mSharedViewModel!!.sendEnable.value = true
        mSharedViewModel!!.inputSuggestions.value = null
        mSharedViewModel!!.inputPanelStatus.value = 0

        // The !! is reached only after the emptiness check above, so psId is non-null here.
        requestConversationHistoryRecords(psId!!, TeacherType.XIAO_ZHI.intValue(), stepInfo)
    }

    /**
     * 给step提供参数
     */
    fun fillStepSensorParams() {
        // Inside apply, value refers to the shared LiveData, while getDataSessionId, data and
        // getSensorPageFrom resolve to this ViewModel. Nothing is written when the shared
        // ViewModel has no mTrainingSensorData.
        mSharedViewModel?.mTrainingSensorData?.apply {
            val sensorData = TrainingSensorData()
            sensorData.sessionId = getDataSessionId()
            sensorData.questionId = data.value?.questions?.questionId
            sensorData.originPage = getSensorPageFrom()
            sensorData.practiceMode = data.value?.practiceMode
            value = sensorData
        }
    }

    /**
     * On a successful response with status true, it caches the info as 小智 or 小思 according to
     * teacherType, publishes stepInfo, fills the sensor params and then runs successTask. A failed
     * or unsuccessful response changes nothing.
     */
    fun requestConversationHistoryRecords(psId: String, teacherType: Int, stepInfo: StepInfoParams?, successTask: Runnable? = null) {
        mChatHttpManager.requestConversationInfo(null, psId, teacherType,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    if (responseEntity == null || !responseEntity.isStatus) {
                        return
                    }
                    val info = GsonUtils.fromJson(responseEntity.jsonObject.toString(), AskSimpleConvInfo::class.java)
                    if (teacherType == TeacherType.XIAO_ZHI.intValue()) {
                        xiaozhiConvInfo = info
                    } else {
                        xiaosiConvInfo = info
                    }
                    stepInfoParamsLiveData.value = stepInfo
                    fillStepSensorParams()
                    successTask?.run()
                }
            })
    }

    /**
     * 跳转视频教程
     */
    fun startVideoExplain(context: Context) {
        val pageFrom = mSharedViewModel?.topicParamMutableLiveData?.value?.pageFrom

        // The first call creates a conversation from the shared ViewModel's psId, csId and
        // questionId and caches the returned csId. Later calls jump straight to the video with the
        // cached id.
        if (TextUtils.isEmpty(mChildSessionId)) {
            extLoadState.value = MainExtDataState.SHOW_SMALL_LOADING
            mChatHttpManager.requestNewConversation(mSharedViewModel!!.psId, mSharedViewModel!!.csId, mSharedViewModel!!.questionId,
                TeacherType.XIAO_ZHI.intValue(), object : HttpCallBack() {
                    override fun onPmSuccess(responseEntity: ResponseEntity?) {
                        responseEntity?.takeIf { it.isStatus }?.let {
                            extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                            val jsonObject = JSONObject(it.jsonObject.toString())
                            val csId = jsonObject.optString("csId")
                            // An empty csId in a successful response leaves mChildSessionId unset
                            // and opens nothing.
                            if (!TextUtils.isEmpty(csId)) {
                                mChildSessionId = csId
                                AskJumpUtils.jumpToVideoTopic(context, mChildSessionId!!, pageFrom, null)
                            }
                        }
                    }

                    override fun onPmError(responseEntity: ResponseEntity) {
                        super.onPmError(responseEntity)
                        showXiaolaiError()
                    }

                    override fun onPmFailure(error: Throwable, msg: String) {
                        super.onPmFailure(error, msg)
                        showXiaolaiError()
                    }

                    private fun showXiaolaiError() {
                        extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                        XesToastUtils.showToast("网络异常，请重试")
                    }
                })
        } else {
            AskJumpUtils.jumpToVideoTopic(context, mChildSessionId!!, pageFrom, null)
        }
    }

    fun updateQuestionConvInfo(info: AskSimpleConvInfo) {
        this.xiaosiConvInfo = info
    }

    @Throws(JSONException::class)
    fun sensorClickXiaosiTip() {
        val sensorData = createSensorBaseJson()
        if (data.value?.practiceMode == ExerMainBean.MODE_PREPARATION) {
            sensorData.put("knowledge_type", "kd");
        } else {
            sensorData.put("knowledge_type", "zsd");
        }
        SensorsDataUtils.trackByClick("jz_prac_xstutor_click", sensorData)
    }

    @Throws(JSONException::class)
    fun sensorClickSubmit() {
        val sensorData = createSensorBaseJson()
        // Seconds since the question loaded, rounded up. For example, 12300 ms gives ceil(12.3) =
        // 13.
        sensorData.put("submit_time", ceil((System.currentTimeMillis() - mQuestionStartTimestamp) / 1000.0).toLong())
        if (data.value?.practiceMode == ExerMainBean.MODE_PREPARATION) {
            sensorData.put("knowledge_type", "kd");
        } else {
            sensorData.put("knowledge_type", "zsd");
        }
        // JSONObject.put replaces the value stored above, so the knowledge_type sent here is "zsd"
        // only when practiceMode equals STANDARD and "kd" otherwise.
        sensorData.put(
            "knowledge_type",
            if (data.value?.practiceMode == PracticeModeReference.STANDARD.stringValue()) "zsd" else "kd"
        )
        // A missing subjectId is mapped as 0.
        sensorData.put("subject", TopicSensorTrackViewModel.getTrackSubject(data.value?.questions?.subjectId ?: 0))
        SensorsDataUtils.trackByClick("jz_prac_submit_click", sensorData)
    }

    fun sensorShowAnswer() {
        val sensorData = createSensorBaseJson()
        if (data.value?.practiceMode == ExerMainBean.MODE_PREPARATION) {
            sensorData.put("knowledge_type", "kd");
        } else {
            sensorData.put("knowledge_type", "zsd");
        }
        SensorsDataUtils.trackByShow("jz_prac_answer_pageloading", sensorData)
    }

    @Throws(JSONException::class)
    fun sensorClickXiaosi() {
        val sensorData = createSensorWithPageBaseJson()
        if (data.value?.practiceMode == ExerMainBean.MODE_PREPARATION) {
            sensorData.put("knowledge_type", "kd");
        } else {
            sensorData.put("knowledge_type", "zsd");
        }
        SensorsDataUtils.trackByClick("jz_prac_xsexplain_click", sensorData)
    }

    @Throws(JSONException::class)
    fun sensorClickXiaosiTipFullExplain() {
        val sensorData = createSensorBaseJson()
        if (data.value?.practiceMode == ExerMainBean.MODE_PREPARATION) {
            sensorData.put("knowledge_type", "kd");
        } else {
            sensorData.put("knowledge_type", "zsd");
        }
        SensorsDataUtils.trackByClick("jz_prac_xstutor_xs_click", sensorData)
    }

    fun sensorClickNextQuestion() {
        val sensorData = createSensorWithPageBaseJson()
        // Seconds since the last submission, rounded up. Both timestamps are reset on each load,
        // so without a submission this measures from the load.
        sensorData.put("answer_time", ceil((System.currentTimeMillis() - mQuestionSubmitTimestamp) / 1000.0).toLong());
        if (data.value?.practiceMode == ExerMainBean.MODE_PREPARATION) {
            sensorData.put("knowledge_type", "kd");
        } else {
            sensorData.put("knowledge_type", "zsd");
        }
        SensorsDataUtils.trackByClick("jz_prac_next_click", sensorData)
    }

    fun sensorClickXiaosiOneTip() {
        val sensorData = createSensorBaseJson()
        if (data.value?.practiceMode == ExerMainBean.MODE_PREPARATION) {
            sensorData.put("knowledge_type", "kd");
        } else {
            sensorData.put("knowledge_type", "zsd");
        }
        SensorsDataUtils.trackByClick("jz_prac_xstutor_tips_click", sensorData)
    }


    fun sensorClickCompleteQuestions() {
        val sensorData = createSensorWithPageBaseJson()
        if (data.value?.practiceMode == ExerMainBean.MODE_PREPARATION) {
            sensorData.put("knowledge_type", "kd");
        } else {
            sensorData.put("knowledge_type", "zsd");
        }
        // Falls back to 5 when the response has no sessionNum.
        sensorData.put("total_question", data.value?.sessionNum ?: 5)
        sensorData.put("subject", TopicSensorTrackViewModel.getTrackSubject(data.value?.questions?.subjectId ?: 0))
        SensorsDataUtils.trackByClick("jz_prac_complete_click", sensorData)
    }

    fun sensorClickExit() {
        val sensorData = createSensorWithPageBaseJson()
        if (data.value?.practiceMode == ExerMainBean.MODE_PREPARATION) {
            sensorData.put("knowledge_type", "kd");
        } else {
            sensorData.put("knowledge_type", "zsd");
        }
        sensorData.put("total_question", data.value?.sessionNum ?: 5)
        sensorData.put("subject", TopicSensorTrackViewModel.getTrackSubject(data.value?.questions?.subjectId ?: 0))
        SensorsDataUtils.trackByClick("jz_prac_quit_click", sensorData)
    }

    fun sensorClickTipAgain() {
        val sensorData = createSensorBaseJson()
        if (data.value?.practiceMode == ExerMainBean.MODE_PREPARATION) {
            sensorData.put("knowledge_type", "kd");
        } else {
            sensorData.put("knowledge_type", "zsd");
        }
        SensorsDataUtils.trackByClick("jz_prac_xstutor_tipsagain_click", sensorData)
    }

    fun sensorClickTipContinue(curStep: Int, totalStep: Int) {
        val sensorData = createSensorBaseJson()
        sensorData.put("current_step", curStep)
        sensorData.put("total_step", totalStep)
        if (data.value?.practiceMode == ExerMainBean.MODE_PREPARATION) {
            sensorData.put("knowledge_type", "kd");
        } else {
            sensorData.put("knowledge_type", "zsd");
        }
        SensorsDataUtils.trackByClick("jz_prac_xstutor_tipsnext_click", sensorData)
    }

    fun sensorClickTipKnow(curStep: Int, totalStep: Int) {
        val sensorData = createSensorBaseJson()
        sensorData.put("current_step", curStep)
        sensorData.put("total_step", totalStep)
        if (data.value?.practiceMode == ExerMainBean.MODE_PREPARATION) {
            sensorData.put("knowledge_type", "kd");
        } else {
            sensorData.put("knowledge_type", "zsd");
        }
        SensorsDataUtils.trackByClick("jz_prac_xstutor_understand_click", sensorData)
    }

    @Throws(JSONException::class)
    fun sensorClickXiaosiStep() {
        val sensorData = createSensorWithPageBaseJson()
        if (data.value?.practiceMode == ExerMainBean.MODE_PREPARATION) {
            sensorData.put("knowledge_type", "kd");
        } else {
            sensorData.put("knowledge_type", "zsd");
        }
        SensorsDataUtils.trackByClick("jz_prac_askxz_click", sensorData)
    }

    /**
     * Uses subjectId and falls back to subject. Returns true only for the Chinese and English
     * subject references.
     */
    fun isShowXiaoZhi(): Boolean {
        val subjectId = data.value?.questions?.subjectId ?: data.value?.questions?.subject
        return subjectId == SubjectReference.CHINESE.intValue() || subjectId == SubjectReference.ENGLISH.intValue()
    }

    /**
     * Both are set on each accepted load, and mQuestionSubmitTimestamp again on each successful
     * submitAnswer. They feed the submit_time and answer_time sensor values.
     */
    private var mQuestionStartTimestamp = 0L
    private var mQuestionSubmitTimestamp = 0L

    private fun getDataSessionId(): String? {
        // A plain let rather than ?.let lets a null id reach isNullOrEmpty. Empty or null ids fall
        // back from the question's sessionId to the info's sessionId and then to mSessionId.
        val sessionId = data.value?.questions?.sessionId.let {
            if (it.isNullOrEmpty()) {
                data.value?.sessionId
            } else {
                it
            }
        }
        return if (sessionId.isNullOrEmpty()) {
            mSessionId
        } else sessionId
    }

    @Throws(JSONException::class)
    private fun createSensorBaseJson(): JSONObject {
        val json = JSONObject()
        json.put("practiceId", getDataSessionId())
        json.put("questionId", data.value?.questions?.questionId)
        return json
    }

    @Throws(JSONException::class)
    private fun createSensorWithPageBaseJson(): JSONObject {
        val json = createSensorBaseJson()
        json.put("origin_page", getSensorPageFrom())
        return json
    }

    /**
     * Special-feature and training-feature page types fall into the else branch and send an empty
     * origin_page.
     */
    private fun getSensorPageFrom(): String {
        return when (pageType) {
            TrainingConstants.TYPE_PAGE_SIMILAR, TrainingConstants.TYPE_PAGE_SIMILAR_HISTORY -> "similar"
            TrainingConstants.TYPE_PAGE_NEW -> "practice"
            TrainingConstants.TYPE_PAGE_REVIEW -> "review"
            TrainingConstants.TYPE_PAGE_HISTORY -> "history"
            else -> ""
        }
    }

    var addErrorNum: MutableLiveData<Int?> = MutableLiveData(0)

    var deleteErrorNum: MutableLiveData<Int?> = MutableLiveData(0)

    /**
     * Sends the click sensor event first, then a one-item update with the questionId and recordId
     * and an empty middle field. Success sets addErrorDataSuccess to true without checking the
     * response status.
     */
    fun setUploadErrorList(questionId: String, recordId: String, isReviews: Boolean = false) {
        val updataBeanList = ArrayList<ErrorUpdataBean>()
        setBuryingPoint()
        isReview.value = isReviews
        updataBeanList.add(ErrorUpdataBean(questionId, "", recordId))
        mErrorHttpManager.updateErrorTraining(updataBeanList, object : HttpCallBack(false) {
            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                addErrorDataSuccess.value = false
                XesToastUtils.showToastLong("加错题本失败，请重试")
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                addErrorDataSuccess.value = false
                XesToastUtils.showToastLong("加错题本失败，请重试")
            }

            override fun onPmSuccess(responseEntity: ResponseEntity) {
                addErrorDataSuccess.value = true
            }
        })
    }

    /**
     * Removes the entry identified by requestId. Error and failure both post false and show a
     * toast, while success posts true.
     */
    fun deleteErrorFromList(isReviews: Boolean = false, requestId: String) {
        isReview.value = isReviews
        mErrorHttpManager.deleteError(requestId, object : HttpCallBack(false) {
            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                deleteErrorDataSuccess.value = false
                XesToastUtils.showToastLong("移出错题本失败，请重试")
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                deleteErrorDataSuccess.value = false
                XesToastUtils.showToastLong("移出错题本失败，请重试")
            }

            override fun onPmSuccess(responseEntity: ResponseEntity) {
                deleteErrorDataSuccess.value = true
            }
        })
    }

    /**
     * Counters passed to the summary page by gotoReport. skipCount rises in QuestionCallback for
     * accepted jumps, and practicedCount rises for submissions that carried a recordId.
     */
    private var practicedCount = 0
    private var skipCount = 0
    /**
     * The value is read by submitAnswer as the answer-area image URL. uploadImg sets it to the
     * first uploaded URL.
     */
    var answerAreaImgUrl: SingleLiveEvent<String> = SingleLiveEvent()  //作答区域图片链接

    var answerAreaImgPath: String? = null
    var currentSolutionTypeBean: SolutionTypeBean? = null
    var mMultiSolutionList: List<SolutionTypeBean>? = null
    /**
     * Rewritten on every question response: true when the question already had a non-zero
     * isCorrect.
     */
    var isSpecialQuestionHistory = false
    private val prefs: SharedPreferences = ContextManager.getContext().getSharedPreferences("training_answer", Context.MODE_PRIVATE)

    //作答区域图片上传
    fun uploadImg(url: String) {
        // Uploads a single file. loadState goes to LOADING when the upload starts and back to
        // SUCCESS on both success and failure, and only failure shows a toast.
        val manager = MultiFileUploader()
        manager.addAllFileToUpload(mutableListOf(url))
        manager.setFilesUploadedListener(object : MultiFileUploader.OnFilesUploadedListener {
            override fun onFilesUploadSuccess(resultUrls: MutableList<String>) {
                Loger.d("resultUrls,${resultUrls.joinToString(",")}")
                loadState.value = MainDataState.SUCCESS
                if (resultUrls.isNotEmpty()) {
                    answerAreaImgUrl.value = resultUrls.get(0)
                }
            }

            override fun onFilesUploadStart() {
                loadState.value = MainDataState.LOADING
                Loger.d(NewFeedbackAppActivity.TAG, "上传开始：：：：")

            }

            override fun onFilesUploadFail(errorMsg: String) {
                loadState.value = MainDataState.SUCCESS
                XesToastUtils.showToast("图片上传失败，请重试")
                Loger.d(NewFeedbackAppActivity.TAG, "上传失败：：：：$errorMsg")
            }
        })
        manager.startUpload()
    }

    val aiVideo: MutableLiveData<String?> = MutableLiveData<String?>()

    fun jumpToVideo(resourceId: String) {
        mHttpManager.getVideoByID(resourceId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
            }
        })
    }

    /**
     * Sensor event for adding a question to the wrong-question list. click_page is "similar" only
     * on similar pages and "practice" for every other type.
     */
    fun setBuryingPoint() {
        val json = JSONObject()
        if (pageType != TrainingConstants.TYPE_PAGE_SIMILAR) {
            json.put("click_page", "practice")
        } else {
            json.put("click_page", "similar")
        }
        SensorsDataUtils.trackByClick(
            "jz_joinwq_single_click",
            json
        )
    }

    /**
     * Uses mQuestionInfo. Subject 0 and an empty topic_name are the defaults when no question is
     * loaded.
     */
    fun getSpecialSensorParam(): JSONObject {
        Loger.i("subject-->" + (mQuestionInfo?.subject ?: 0))
        val json = JSONObject()
        val subjectStr = AskLogConstants.getTrackSubject(mQuestionInfo?.subject ?: 0)
        json.put("subject", subjectStr)
        val topicEnName = mQuestionInfo?.topicEnName ?: ""
        json.put("topic_name", topicEnName)
        return json
    }

    fun getErrorState(questionId: String) {
    }

    /**
     * Shared success handler for every question load. A response with stop == 1 or no questions
     * only shows its message and keeps the current question; otherwise it resets the per-question
     * LiveData, publishes the new TrainingInfo and refreshes the 小智 conversation. Exceptions
     * thrown inside are printed and then handled like a failed load.
     */
    inner class QuestionCallback : HttpCallBack() {
        /**
         * Set by requestData before the request. An accepted response with this flag increments
         * skipCount.
         */
        var isJumpQuestion = false
        override fun onPmSuccess(responseEntity: ResponseEntity) {
            try {
                Loger.d(
                    GradeAndTextbookConfigViewModel.TAG,
                    "requestLearnLabel onPmSuccess" + responseEntity.jsonObject
                );
                if (responseEntity.isStatus) {
                    val trainingInfo = GsonUtils.fromJson(
                        responseEntity.jsonObject.toString(),
                        TrainingInfo::class.java
                    )
                    // 标记是否特殊专项的历史记录
                    val firstQuestion = trainingInfo.questions
                    // Computed before the stop check, so even a rejected response updates it.
                    isSpecialQuestionHistory = if ((firstQuestion?.isCorrect ?: 0) != 0) {
                        true
                    } else {
                        false
                    }
                    // Rejected responses keep data, answer and mQuestionInfo unchanged and only
                    // show the message, if there is one.
                    if (trainingInfo?.stop == 1 || trainingInfo.questions == null) {
                        if (!TextUtils.isEmpty(trainingInfo?.message)) {
                            XesToastUtils.showToast(trainingInfo!!.message)
                        }
                        loadState.value = MainDataState.SUCCESS
                        return
                    }
                    mQuestionInfo = trainingInfo
                    if (isJumpQuestion) {
                        skipCount++
                    }
                    // Both timestamps start at load time, so answer_time before any submission
                    // measures from the load.
                    mQuestionStartTimestamp = System.currentTimeMillis()
                    mQuestionSubmitTimestamp = System.currentTimeMillis()
                    answer.value = null
                    stepData.value = null
                    knowledgePointLD.value = null
                    stepInfoParamsLiveData.value = null
                    aiVideo.value = null
                    // Clears the record on the outgoing TrainingInfo before data is replaced
                    // below.
                    data.value?.recordId = null
                    loadState.value = MainDataState.SUCCESS
                    // A session id is taken from the question only when neither a session nor a
                    // step id was given.
                    if (TextUtils.isEmpty(mSessionId) && TextUtils.isEmpty(mStepId)) {
                        mSessionId = trainingInfo.questions?.sessionId
                    }
                    trainingInfo.questions?.xlCsId?.let { mChildSessionId = it }

                    val curFirstQuestion = trainingInfo?.questions
                    val multiSolutions = curFirstQuestion?.multiSolutionList
                    // With multiSolution 1, the solution type equal to defaultSolutionType is
                    // chosen, and its non-empty solutions replace the question's solution.
                    // solutionStepList is then copied from solution in every case.
                    if (multiSolutions != null && multiSolutions.isNotEmpty()) {
                        if (curFirstQuestion?.multiSolution == 1) {
                            val defaultSolutionType = curFirstQuestion?.defaultSolutionType
                            currentSolutionTypeBean = multiSolutions.firstOrNull { it.solutionType == defaultSolutionType }
                            currentSolutionTypeBean?.solutions?.let {
                                if (it.isNotEmpty()) {
                                    curFirstQuestion?.solution = it
                                }
                            }
                        }
                    }
                    curFirstQuestion?.solutionStepList = curFirstQuestion?.solution
                    // Already answered questions get a rebuilt answer. On special-feature pages it
                    // carries isFinished and endGroup, which isLastQuestionInNewTraining,
                    // specialNext and gotoReport read.
                    if (curFirstQuestion?.isCorrect != null && curFirstQuestion?.isCorrect != 0) {
                        Loger.d(
                            TAG,
                            "firstQuestion?.isCorrect = ${curFirstQuestion?.isCorrect}"
                        )
                        val bean = QuestionAnswerBean(
                            curFirstQuestion?.correctAnswer,
                            "",
                            curFirstQuestion?.isCorrect,
                            curFirstQuestion?.explainSessionId,
                            curFirstQuestion?.lastClassroomType
                        )
                        bean.myAnswer = curFirstQuestion?.answer
                        if (pageType == TrainingConstants.TYPE_PAGE_SPECIAL_FEATURE) {
                            bean.isFinished = trainingInfo?.isFinished
                            bean.endGroup = trainingInfo?.endGroup
                        }
                        if (curFirstQuestion?.lastClassroomType == 1
                            || curFirstQuestion?.lastClassroomType == 2
                            || curFirstQuestion?.lastClassroomType == 3
                        ) {
                            // 根据已有作答结果高亮选项
                            markQuestionAnswerSelect(bean, curFirstQuestion?.options ?: ArrayList())
                        }
                        answer.value = bean
                    }
                    // sessionNum wins. Otherwise the count grows by one per accepted load.
                    practicingCount = trainingInfo.sessionNum ?: (practicingCount + 1)
                    // Feature-history answer cards replace the cards in each loaded info, as long
                    // as the list is not empty.
                    tempAnswerCardList?.takeIf { it.isNotEmpty() }?.let {
                        trainingInfo.answerCardList = it
                    }
                    // answer is set before data, so data observers already see the rebuilt answer.
                    data.value = trainingInfo
                    Loger.i("showAnswerCoverView-->isAutoJudgeAnswer->1->${data.value?.questions?.isAutoJudgeAnswer}")
                    when {
                        pageType == TrainingConstants.TYPE_PAGE_SIMILAR -> {
                            isSkipEnable.value = false
                        }
                        pageType == TrainingConstants.TYPE_PAGE_NEW -> {
                            isSkipEnable.value = true
                            if (data.value?.questions?.genSolution == 1) {
                                // A missing genId or questionId is sent as an empty string.
                                streamViewModel?.getSolutionStream(trainingInfo.genId ?: "", data.value?.questions?.questionId ?: "")
                            }
                        }
                        isSpecialNew() -> {
                            isSkipEnable.value = false
                        }
                        else -> {
                            aiVideo.value = curFirstQuestion?.question
                            stepData.value = curFirstQuestion?.solutionStepList
                            knowledgePointLD.value = curFirstQuestion?.knowledgePoints
                            isSkipEnable.value = false
                        }
                    }
                    // The conversation cache is cleared before the new request, so the
                    // conversation info follows the newly loaded question.
                    clearGlobalData()
                    requestXiaozhiConversationInfoInner(getPsId())
                } else {
                    loadState.value = MainDataState.ERROR
                }
                // Runs after both the success and the non-status branch and reads whatever
                // question data holds. Only new pages with canExplain == 1 start the delayed
                // notice.
                if (pageType == TrainingConstants.TYPE_PAGE_NEW) {
                    if (data.value?.questions?.canExplain == 1) {
                        startAutoXiaosiNotice()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace();
                takeToErrorWhenEmpty()
            }

        }

        /**
         * Error and failure keep the current question visible when one is loaded. See
         * takeToErrorWhenEmpty.
         */
        override fun onPmError(responseEntity: ResponseEntity) {
            super.onPmError(responseEntity)
            takeToErrorWhenEmpty()
        }

        override fun onPmFailure(error: Throwable, msg: String) {
            super.onPmFailure(error, msg)
            takeToErrorWhenEmpty()
        }
    }

    /**
     * Maps a 0-based choice index to a correct status: 0 to 1, 1 to 2, 2 to 3, and any other index
     * to -1.
     */
    fun parseCorrectStatusBySelectIndex(selectIndex: Int): Int {
        return when (selectIndex) {
            0 -> 1
            1 -> 2
            2 -> 3
            else -> -1
        }
    }

    /**
     * Inverse of parseCorrectStatusBySelectIndex. For example, status 2 maps to index 1, and that
     * index maps back to 2. Unknown statuses give -1.
     */
    fun parseSelectIndexByCorrectStatus(isCorrect: Int): Int {
        return when (isCorrect) {
            1 -> 0
            2 -> 1
            3 -> 2
            else -> -1
        }
    }
}
