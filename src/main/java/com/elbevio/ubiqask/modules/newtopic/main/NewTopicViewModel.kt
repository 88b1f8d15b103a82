/*
 * Drives a classroom page: it loads the classroom record from the server, stores it in the shared
 * view model, and turns its explanation steps into playback tasks for the stream view model so the
 * blackboard and footer follow the speech. initParams must run first, because it sets the lateinit
 * managers and the shared view model that the other methods read. For the XIAO_ZHI type,
 * startXiaozhiExplain streams speaks from the server and groups them into ExplainInfo steps
 * appended to the shared explain list. setStep and addTaskRecursively queue each step's speaks,
 * polling for more while the stream is still running. After the last node plays, doSummary queues
 * the summary text and then resets the footer, while a main-thread handler carries blackboard
 * updates, delayed retries and a repeating study-duration report.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import com.evrirex.lib.framework.are.ContextManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.business.MultiModalHttpManager
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomStatus
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomType
import com.elbevio.ubiqask.modules.newtopic.domain.ExplainInfo
import com.elbevio.ubiqask.modules.newtopic.domain.Speak
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.BlackBoardInfo
import com.elbevio.ubiqask.modules.newtopic.main.presenter.NewTopicMessageDecorator
import com.elbevio.ubiqask.modules.newtopic.main.xiaozhipanel.INewXiaozhiTopicView
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.utils.TtsCacheUtils
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger

/**
 * BaseViewModel supplies loadState, which initParams and requestClassroomInfo drive through
 * LOADING, SUCCESS and ERROR.
 */
class NewTopicViewModel : BaseViewModel() {

    // 区别问题题目
    private var paramType2: Int? = null
    /**
     * Created in initParams; requestClassroomInfo, submitStepRecord and startXiaozhiExplain would
     * throw if they ran before it.
     */
    private lateinit var multiModalHttpManager: MultiModalHttpManager
    /**
     * Taken from the bundle and null when the key is missing; requests then send an empty string
     * in its place.
     */
    private var sessionId: String? = null
    /**
     * Starts as XIAO_SI and is overwritten from the bundle; isXiaozhi also checks it, so the page
     * type is known before the classroom record arrives.
     */
    private var classroomType: Int = ClassroomType.XIAO_SI.intValue()
    /**
     * Kept so interruptXiaozhiExplain and onCleared can cancel the running explain stream.
     */
    private var llmStreamCallBack: ExplainHttpStreamCallback? = null
    private var iChatView: INewXiaozhiTopicView? = null
    /**
     * Main-thread handler, so the LiveData values set inside posted blocks are assigned on the
     * main thread.
     */
    private val mHandler: Handler = AppMainHandler.createMainHandler()
    /**
     * Set in initParams; trackExitClassroom subtracts it from the current time to get the study
     * time.
     */
    private var mEnterTimestamp: Long = 0
    /**
     * Solution type sent with each classroom request and replaced by switchSolution;
     * startXiaozhiExplain falls back to it only when the classroom has no defaultSolutionType.
     */
    private var mLastSolutionType: String? = null
    private var hasSwitchSolution = false // 用户有没有手动切换过解法
    /**
     * Highest stepIndexInArray passed to setStep, with -1 meaning none; trackExitClassroom reports
     * it plus one, so steps 0 to 3 played give 4.
     */
    private var mTrackMaxStepIndex: Int = -1

    private lateinit var streamTopicViewModel: StreamTopicViewModel
    private lateinit var trackViewModel: TopicSensorTrackViewModel

    /**
     * Set in initParams and shared with other view models; holds the classroomInfo LiveData,
     * footer style, source page and session id that most methods read and write.
     */
    internal lateinit var sharedViewModel: NewTopicSharedViewModel

    /**
     * 当前课堂的会话 id
     */
    @get:JvmName("csIdProperty") val csId: String?
        get() = sharedViewModel.classroomInfo.value?.sessionId
    // region 【退出学习上报】
    private var isReportingStudyDuration = false
    /**
     * Kept so stopStudyDurationReport can remove the pending repost from the handler.
     */
    private var studyDurationReportRunnable: Runnable? = null
    /**
     * Built on first use with the context from ContextManager, so pages that never report never
     * create it.
     */
    private val askHttpManager: AskHttpManager by lazy { AskHttpManager(ContextManager.getContext()) }
    // endregion

    fun initParams(
        bundle: Bundle,
        context: Context,
        iNewTopicView: INewXiaozhiTopicView,
        streamTopicViewModel: StreamTopicViewModel,
        sharedViewModelParams: NewTopicSharedViewModel,
        trackViewModel: TopicSensorTrackViewModel
    ) {
        // Entry time in milliseconds, used later for the exit duration.
        mEnterTimestamp = System.currentTimeMillis()
        val sessionIdParam = bundle.getString(PARAM_SESSION_ID, null)
        // Defaults to 0, for which getTrackAqPageType returns null.
        paramType2 = bundle.getInt("type2", 0)

        // Without a session id the page goes straight to ERROR, and from and classroomType keep
        // their defaults.
        if (sessionIdParam != null) {
            sessionId = sessionIdParam
            sharedViewModelParams.from = bundle.getInt(PARAM_FROM, AskPageReference.DEFAULT.intValue())
            classroomType = bundle.getInt(PARAM_CLASSROOM_TYPE, ClassroomType.XIAO_SI.intValue())
        } else {
            sessionId = null
            loadState.value = MainDataState.ERROR
        }

        // getString without a default gives null when the key is absent, so the first request then
        // carries no solution type.
        mLastSolutionType = bundle.getString(PARAM_SOLUTION_TYPE)
        sharedViewModel = sharedViewModelParams
        sharedViewModel.sessionId = sessionId
        this.streamTopicViewModel = streamTopicViewModel
        this.trackViewModel = trackViewModel
        this.iChatView = iNewTopicView
        multiModalHttpManager = MultiModalHttpManager(context)
        // isReport is false when the key is missing, so knowledge-example pages report study time
        // only when the flag is set, while training pages always do.
        val isReport = bundle.getBoolean("isReport")
        // 启动定时上报学习时长
        if (sharedViewModelParams.from == AskPageReference.TRAINING.intValue() || 
            (sharedViewModelParams.from == AskPageReference.KNOWLEDGE_EXAMPLE.intValue() && isReport)) {
            startStudyDurationReport()
        }
    }

    /**
     * Stores the chosen type and reloads with restart off and isFirst false; the callback then
     * shows the continue dialog if the server says this solution has already started.
     */
    fun switchSolution(solutionTypeBean: SolutionTypeBean) {
        mLastSolutionType = solutionTypeBean.solutionType
        hasSwitchSolution = true
        requestClassroomInfo(false, isFirst = false, isSwitchSolution = true)
    }

    /**
     * Maps the boolean onto the two remote input states the shared view model exposes.
     */
    fun setRemoteWritingStatus(isWriting: Boolean) {
        if (isWriting) {
            sharedViewModel.getRemoteInputStatus().value = NewTopicSharedViewModel.REMOTE_INPUT_STATUS_WRITTING
        } else {
            sharedViewModel.getRemoteInputStatus().value = NewTopicSharedViewModel.REMOTE_INPUT_STATUS_DEFAULT
        }
    }

    /**
     * 决定什么页面
     * 多模态课程详情
     *  小思1
     *  小智4
     */
    fun requestClassroomInfo(
        restartInt: Boolean,
        isFirst: Boolean,
        isSwitchSolution: Boolean
    ) {
        // Every outcome of the request below ends in SUCCESS or ERROR, so the page never stays in
        // LOADING after a response.
        loadState.value = MainDataState.LOADING
        // Cleared on each load and set again only when a solution switch lands on a classroom that
        // has already started.
        isContinueSolutionDialogShowing = false
        // 知识点例题来源时传入 knowledgeExample 标识
        val classroomScene = if (sharedViewModel.from == AskPageReference.KNOWLEDGE_EXAMPLE.intValue()) {
            "knowledgeExample"
        } else null
        // A null sessionId goes out as an empty string, and the restart flag is sent as 1 or 0.
        multiModalHttpManager.requestClassroomInfo(
            sessionId ?: "",
            classroomType,
            if (restartInt) 1 else 0,
            mLastSolutionType,
            classroomScene,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    try {
                        // A null entity, a false status, a null parse result or any exception
                        // falls through to showError at the end.
                        if (responseEntity != null) {
                            if (responseEntity.isStatus) {
                                val classroomInfo = GsonUtils.fromJson(
                                    responseEntity.jsonObject.toString(),
                                    ClassroomInfo::class.java
                                )
                                if (classroomInfo == null) {
                                    Loger.e(TAG, "requestClassroomInfo classroomInfo is null")
                                    showError()
                                    return
                                }
                                // Messages are decorated and built before the record is published,
                                // so observers of classroomInfo see the finished steps.
                                fillClassroomInfo(classroomInfo)
                                // Kept on the record so startXiaozhiExplain sends the same restart
                                // value and clears it after its first success.
                                classroomInfo.restart = if (restartInt) 1 else 0
                                classroomInfo.isFirstLoad = isFirst
                                if (isSwitchSolution) {
                                    if (classroomInfo.status == ClassroomStatus.STARTED.intValue()) {
                                        // 弹框告知用户正在继续上一个解法
                                        isContinueSolutionDialogShowing = true
                                        iChatView?.onShowContinueSwitchSolution()
                                    }
                                    // The track type follows the record's own classroom type, not
                                    // the one from the bundle.
                                    val trackType =
                                        if (classroomInfo.classroomType == ClassroomType.XIAO_ZHI.intValue()) "xz_classroom" else "xs_classroom"
                                    trackViewModel.trackSwitchSolutionClick(trackType, classroomInfo.subject)
                                }
                                // Published before the footer style changes, so observers reacting
                                // to the footer can already read the new record.
                                sharedViewModel.classroomInfo.value = classroomInfo
                                // END shows the complete footer for both types; otherwise XIAO_SI
                                // and XIAO_ZHI get their own footers, and any other type leaves
                                // the footer unchanged.
                                if (classroomInfo.classroomType == ClassroomType.XIAO_SI.intValue()) {
                                    if (classroomInfo.status == ClassroomStatus.END.intValue()) {
                                        sharedViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_COMPLETE
                                    } else {
                                        sharedViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOSI
                                    }
                                } else if (classroomInfo.classroomType == ClassroomType.XIAO_ZHI.intValue()) {
                                    classroomInfo.explainList?.forEach {
                                        val speakList = it.speakList
                                        if (!speakList.isNullOrEmpty()) {
                                            speakList.lastOrNull()?.isLastSpeak = true
                                        }
                                    }
                                    if (classroomInfo.status == ClassroomStatus.END.intValue()) {
                                        sharedViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_COMPLETE
                                    } else {
                                        sharedViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_XIAOZHI
                                    }
                                }
                                // The multi-solution menu opens on a first load only when the
                                // classroom is not UNSTART, that is, when it has started or ended.
                                if (classroomInfo.isFirstLoad && classroomInfo.status != ClassroomStatus.UNSTART.intValue()) {
                                    // 首次进入
                                    sharedViewModel.needShowMultiSolutionMenu.value = true
                                }
                                // Exposure is tracked only for loads that are not restarts.
                                if(!restartInt) {
                                    // 埋点
                                    trackViewModel.trackShowClassroom(getTrackAqPageType())
                                }
                                loadState.value = MainDataState.SUCCESS
                                // Returns here so the showError call below runs only on the
                                // failing paths.
                                return
                            }
                        }
                    } catch (e: Exception) {
                        // Parse or decoration errors are only printed and then shown as ERROR.
                        e.printStackTrace()
                    }
                    showError()
                }

                private fun showError() {
                    loadState.value = MainDataState.ERROR
                }

                // Network failures and server errors both call super and then switch the page to
                // ERROR.
                override fun onPmFailure(error: Throwable?, msg: String?) {
                    super.onPmFailure(error, msg)
                    showError()
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    super.onPmError(responseEntity)
                    showError()
                }
            })
    }

    /**
     * Maps the bundle's type2 value to a tracking page type: 3, 2 and 1 each have a name, and 0 or
     * anything else gives null.
     */
    private fun getTrackAqPageType(): String? {
        return when (paramType2) {
            3 -> "aq_full"
            2 -> "correction"
            1 -> "aq_single"
            else -> null
        }
    }

    /**
     * Prepares a loaded record: it marks every step complete, flags each step's last speak and the
     * last step, builds each step's first message from its speak text, and appends the step tail
     * string to that message.
     */
    private fun fillClassroomInfo(classroomInfo: ClassroomInfo) {
        // 校正所有消息
        NewTopicMessageDecorator.decorateMessages(classroomInfo)
        classroomInfo.explainList?.forEach {
            it.isComplete = true
            val speakList = it.speakList
            if (!speakList.isNullOrEmpty()) {
                speakList.lastOrNull()?.isLastSpeak = true
            }
        }
        if (!classroomInfo.explainList.isNullOrEmpty()) {
            // Only the final step is flagged, which makes its onParagraphEnd start doSummary.
            classroomInfo.explainList?.lastOrNull()?.isLastNode = true
        }
        // isInit forces a fresh message at position 0 even when messageList already has entries,
        // so firstOrNull then picks that message for the tail text.
        classroomInfo.explainList?.forEachIndexed {index,step->
            fillStepMessageListInner(classroomInfo, index, isInit = true)
            step.messageList?.firstOrNull()?.let { message ->
                appendXiaozhiTailerStepData(message)
            }
        }
    }

    /**
     * Tells the server which question and step was reached, using the record's
     * defaultSolutionType; called from setStep only for animated first plays.
     */
    private fun submitStepRecord(questionIndex: Int, stepIndex: Int) {
        val classroomInfo = sharedViewModel.classroomInfo.value
        val solutionType = classroomInfo?.defaultSolutionType
        Loger.d(TAG, "submit stepIndex: $stepIndex  $solutionType")
        Exception("submitStepRecord").printStackTrace()
        multiModalHttpManager.submitStep(
            sessionId ?: "",
            questionIndex,
            stepIndex,
            solutionType,
            SubmitStepRecordCallback()
        )
    }

    /**
     * Carries the step index, speak index and animation flag that the blackboard shows; set by
     * setStep and by the sentence-start listener.
     */
    var blackBoardInfoLiveData = MutableLiveData<BlackBoardInfo>()
    var isPrePlaying = MutableLiveData<Boolean>()
    /**
     * Set true by setStep and resumeXiaozhi, and false by pauseXiaozhi.
     */
    var isXiaozhiPlaying = MutableLiveData<Boolean>()

    /**
     * 流结束任务
     * @param sentenceEndTask 每一句播放完后执行的任务，用于自动加载下一节
     */
    private fun createStreamChangeListener(
        stepIndexInArray: Int,
        withAnim: Boolean,
        sentenceEndTask: Runnable?,
        isPreStep: Boolean = false
    ): StreamChangeListener {
        // Each listener is bound to one step index; its sentence-end task is what chains the next
        // recursive load in addTaskRecursively.
        Loger.d(TAG, "createStreamChangeListener: stepIndexInArray: $stepIndexInArray, withAnim: $withAnim")
        // 自动往下播
        return object : StreamChangeListener {
            override fun onSentenceStart(speak: Speak, content: String) {
                Loger.d(
                    TAG,
                    "onSentenceStart: ${speak.speak} , content: $content ${speak.explainInfo?.stepIndex} , ${speak.questionIndex}"
                )
                // Posted to the main handler because it assigns LiveData values with .value.
                mHandler.post {
                    val explainInfo = speak.explainInfo
                    // Position of the speak inside its step; a missing step or a speak not in the
                    // list (-1) both map to 0.
                    val index = explainInfo?.speakList?.indexOf(speak)?.takeIf { it >= 0 } ?: 0
                    Loger.d(
                        TAG,
                        "onSentenceStart:  stepIndex: $stepIndexInArray, index: $index $content ${speak.speak}  ${speak.isReSpeak}"
                    )
                    // Pre-steps and re-spoken sentences never animate, whatever the step
                    // requested.
                    val withAnimFinal = if (isPreStep || speak.isReSpeak) {
                        false
                    } else {
                        withAnim
                    }
                    blackBoardInfoLiveData.value = BlackBoardInfo(
                        stepAbsIndex = stepIndexInArray,
                        speakAbsIndex = index, withAnimation = withAnimFinal
                    )
                }
            }

            override fun onTextChanged(content: String?) {

            }

            override fun onSentenceEnd(speak: Speak, content: String) {
                Loger.d(TAG, "onSentenceEnd: ${speak.speak} , content: ${content}")
                // Runs the chained load on the main thread once this sentence ends; null means
                // nothing more to load.
                if (sentenceEndTask != null) {
                    mHandler.post(sentenceEndTask)
                }
            }

            override fun onParagraphStart(explainInfo: ExplainInfo?) {
                Loger.d(TAG, "onParagraphStart: ${explainInfo?.speakList?.joinToString(",") { "${it.speak}" }}")
            }

            override fun onParagraphEnd(explainInfo: ExplainInfo?) {
                Loger.d(
                    TAG,
                    "onParagraphEnd:${withAnim} ${explainInfo?.isLastNode} ${explainInfo?.questionIndex} ${explainInfo?.stepIndex} ${explainInfo?.speakList?.joinToString(",") { "${it.speak}" }}"
                )
                // Marked played even when cancelled, so reListenByXiaozhi is what clears it.
                explainInfo?.isPlayed = true
                // A cancelled step stops before the step-complete callback and the summary.
                if(explainInfo?.isCancel == true){
                    return
                }
                // Only animated playback reports step completion to the view, so replays without
                // animation do not advance it.
                if (withAnim) {
                    iChatView?.onStepComplete()
                }
                // Finishing the step flagged as last node starts the summary.
                if (explainInfo?.isLastNode == true) {
                    doSummary()
                }
            }

            override fun onParagraphContentStart(explainInfo: ExplainInfo?) {
            }
        }
    }

    /**
     * True from the start of doSummary until reListenByXiaozhi resets it.
     */
    fun isXiaozhiStepEnd(): Boolean {
        return isXiaozhiPlayEnd
    }

    /**
     * Only clears the guard so a later doSummary can run again; it touches nothing else.
     */
    fun cancelSummary(){
        isSummarizing = false
    }

    /**
     * Guard that makes repeated doSummary calls no-ops until the summary ends, is cancelled or is
     * reset.
     */
    private var isSummarizing = false
    fun doSummary() {
        if (isSummarizing) {
            Loger.d(TAG, "doSummary is already summarizing, return")
            return
        }
        isSummarizing = true
        // Set when the summary starts, so isXiaozhiStepEnd reports true during the summary itself.
        isXiaozhiPlayEnd = true
        Loger.d(TAG, "doSummary")
        val summaryListener = object : StreamChangeListener {
            override fun onSentenceStart(speak: Speak, content: String) {

            }

            override fun onTextChanged(content: String?) {

            }

            override fun onSentenceEnd(speak: Speak, content: String) {

            }

            override fun onParagraphStart(explainInfo: ExplainInfo?) {
                Loger.d(TAG, "onParagraphStart: ${explainInfo?.speakList?.joinToString(",") { "${it.speak}" }}")
            }

            override fun onParagraphEnd(explainInfo: ExplainInfo?) {
                Loger.d(TAG, "onParagraphEnd: summary")
                // When the summary paragraph finishes, the view is told and the footer goes back
                // to default before the guard is cleared.
                handleSummaryEnd()
                isSummarizing = false
            }

            override fun onParagraphContentStart(explainInfo: ExplainInfo?) {
                // not implemented
            }

        }
        // The summary step carries the current question and step indices, which setStep last wrote
        // into the record, or 0 when none are set.
        val questionIndex = sharedViewModel.classroomInfo.value?.questionIndex ?: 0
        val stepIndex = sharedViewModel.classroomInfo.value?.stepIndex ?: 0
        // A new ExplainInfo outside explainList, so its listener only serves the summary and never
        // triggers another summary.
        val explainInfo = ExplainInfo(questionIndex, stepIndex, ArrayList(), ArrayList())
        explainInfo.streamCallback = summaryListener
        // The summary text becomes a single speak; a missing summary becomes an empty string.
        val speak = Speak(
            null,
            explainInfo.questionIndex,
            sharedViewModel.classroomInfo.value?.summarize ?: "",
            explainInfo.stepIndex,
            null,
            null
        )
        explainInfo.speakList?.add(speak)
        // The speak is queued first and the last-node task second on the same ExplainInfo.
        streamTopicViewModel.addTask(null, explainInfo, speak)
        // 让ui结束这种状态
        streamTopicViewModel.addTask(null, explainInfo, streamTopicViewModel.createLastNode())
    }

    /**
     * True from startXiaozhiExplain until the stream succeeds or fails; addTaskRecursively keeps
     * polling for new speaks only while it is true.
     */
    private var isXiaozhiExplaining = false

    /**
     * Set true by requestClassroomInfo when a switched solution has already started, and cleared
     * at the start of every classroom request.
     */
    var isContinueSolutionDialogShowing: Boolean = false
    /**
     * Set by reListenByXiaozhi; while true, setStep no longer submits step records.
     */
    private var isReListen = false
    /**
     * Read by isXiaozhiStepEnd; set by doSummary and cleared by reListenByXiaozhi.
     */
    private var isXiaozhiPlayEnd = false

    /**
     * Plays the step at stepIndexInArray in explainList; an index out of range returns before
     * anything changes, including the playing flag.
     */
    fun setStep(stepIndexInArray: Int, withAnim: Boolean, isPreStep: Boolean = false) {
        Loger.d(TAG, "setStep withAnim: $stepIndexInArray, ${withAnim}")
        val explainInfo = sharedViewModel.classroomInfo.value?.explainList?.getOrNull(stepIndexInArray)
        if (explainInfo == null) {
            Loger.w(TAG, "setStep explainInfo or askMessage is null for stepIndex: $stepIndexInArray")
            return
        }
        isXiaozhiPlaying.value = true
        // Track code for xiaozhi
        if (stepIndexInArray > mTrackMaxStepIndex) {
            mTrackMaxStepIndex = stepIndexInArray
        }
        val questionIndex = explainInfo.questionIndex ?: 0
        val stepIndex = explainInfo.stepIndex ?: 0

        // The current question and step are written into the record, which doSummary and
        // submitStepRecord then read.
        sharedViewModel.classroomInfo.value?.let {
            it.questionIndex = questionIndex
        }
        sharedViewModel.classroomInfo.value?.let {
            it.stepIndex = stepIndex
        }
        // 缓存讲解语音
        if (hasClearedTtsCache) {
            cacheExplainStepTts(explainInfo)
        }
        // Only animated plays before a re-listen are recorded on the server.
        if (!isReListen && withAnim) {
            submitStepRecord(explainInfo.questionIndex ?: 0, explainInfo.stepIndex ?: 0)
        }
        // Without animation, or for a pre-step, the blackboard jumps at once to the step's first
        // sentence.
        if (!withAnim || isPreStep) {
            // 改为展示讲过的第一句
            blackBoardInfoLiveData.value =
                BlackBoardInfo(stepAbsIndex = stepIndexInArray, speakAbsIndex = 0, withAnimation = false)
        }
        val speakList = explainInfo.speakList
        // An empty step returns here after the blackboard update but with the playing flag already
        // set.
        if (speakList.isNullOrEmpty()) {
            Loger.e(TAG, "setStep speakList is empty for stepIndex: $stepIndexInArray")
            return
        }
        val lastOne = explainInfo.speakList?.lastOrNull()
        // If the step's last speak is not yet flagged, the stream may still be adding speaks, so
        // they are queued one at a time; otherwise the whole step is replayed at once.
        if (lastOne == null || !lastOne.isLastSpeak) {
            addTaskRecursively(explainInfo, explainInfo.speakList, withAnim, stepIndexInArray)
        } else {
            // 创建自动往下播啦
            explainInfo.streamCallback = createStreamChangeListener(stepIndexInArray, withAnim, null, isPreStep)
            // 回放
            for (i in explainInfo.speakList!!.indices) {
                Loger.d(TAG, "Animating step: $i")
                val speak = explainInfo.speakList!![i]
                if (speak != null) {
                    Loger.d(
                        TAG,
                        "setStep  questionIndex: ${speak.questionIndex}, stepIndex: ${speak.stepIndex}  ${explainInfo.speakList?.size} speak: ${speak.speak}"
                    )
                    // 添加到队列中
                    streamTopicViewModel.addTask(null, explainInfo, speak)
                } else {
                    Loger.e(TAG, "setStep speak is null for stepIndex: $stepIndexInArray, speakList size: ${explainInfo.speakList?.size}")
                    // A null speak stops the loop, so the last-node task below is never queued.
                    return
                }
            }
            // The last-node task closes the step after all its speaks are queued.
            streamTopicViewModel.addTask(null, explainInfo, streamTopicViewModel.createLastNode())
        }
    }

    /**
     * Queues a streaming step one speak at a time. With speaks A and B and no final flag, A is
     * queued with a task that loads B when A ends; if B is then the last entry and still
     * unflagged, the next call finds index 2 past the end and retries every 500 ms until the
     * stream flags the last speak or stops.
     */
    private fun addTaskRecursively(
        explainInfo: ExplainInfo,
        speakList: List<Speak>?,
        withAnim: Boolean,
        stepIndexInArray: Int,
        index: Int = 0,
    ) {
        Loger.d(TAG, "addTaskRecursively: stepIndexInArray: $stepIndexInArray, index: $index, speakList size: ${speakList?.size}")
        // Holds the step's current last Speak, not an index; its isLastSpeak flag tells whether
        // the stream has finished this step.
        val lastIndex = explainInfo.speakList?.lastOrNull()
        // The queue has caught up with everything received so far for this step.
        if (index >= (speakList?.size ?: 0)) {
            Loger.d(TAG, "addTaskRecursively: index out of bounds: $index, speakList size: ${speakList?.size}")
            // The stream has finished this step and every speak is queued, so only the closing
            // node remains.
            if (lastIndex != null && lastIndex.isLastSpeak) {
                Loger.d(TAG, "addTaskRecursively: 最后一个节点还没添加，直接添加最后一个节点")
                streamTopicViewModel.addTask(null, explainInfo, streamTopicViewModel.createLastNode())
            } else {
                // Neither flagged nor still streaming, so nothing more can arrive and loading
                // stops.
                if (!isXiaozhiExplaining) {
                    Loger.e(
                        TAG, "addTaskRecursively: 可以异常，题目已解完，但是步骤结束没获取到"
                    )
                    return
                }
                // Retries with the same index after 500 ms so speaks appended meanwhile are picked
                // up.
                mHandler.postDelayed({
                    // 递归添加下一句
                    addTaskRecursively(explainInfo, speakList, withAnim, stepIndexInArray, index)
                }, 500)
            }
        } else {
            // Reads explainInfo.speakList rather than the speakList argument; setStep passes that
            // same list.
            val currentSpeak = explainInfo.speakList!![index]!!
            // The next load is chained to the end of this sentence only while neither this speak
            // nor the current last one is final.
            val nextReq: Runnable? = if (!currentSpeak.isLastSpeak) {
                if (!lastIndex!!.isLastSpeak) {
                    Loger.d(TAG, "addTaskRecursively: 播完后再加载下一句")
                    Runnable {
                        // 递归添加下一句
                        addTaskRecursively(explainInfo, speakList, withAnim, stepIndexInArray, index + 1)
                    }
                } else {
                    null
                }
            } else {
                null
            }
            // The step's listener is replaced for each queued speak, and it carries this speak's
            // chained load.
            explainInfo.streamCallback = createStreamChangeListener(stepIndexInArray, withAnim, nextReq)
            // 添加到队列中
            streamTopicViewModel.addTask(null, explainInfo, currentSpeak)
            // If the stream already flagged the last speak, the rest is queued right away. With
            // three speaks and the third flagged, index 0 queues itself and recurses to 1 and then
            // 2, and 2, being final, adds the last node.
            if (currentSpeak != lastIndex && lastIndex != null && lastIndex.isLastSpeak) {
                // 当gpt已经计算完了这个步骤，lastOne 已经是最后一个点，那么直接递归添加下一句
                Loger.d(TAG, "addTaskRecursively: 直接快速递归加载下一句")
                addTaskRecursively(explainInfo, speakList, withAnim, stepIndexInArray, index + 1)
            }
            // The final speak is always followed by the closing node.
            if (currentSpeak.isLastSpeak) {
                streamTopicViewModel.addTask(null, explainInfo, streamTopicViewModel.createLastNode())
            }
        }
    }

    /**
     * Runs when the summary paragraph ends: it notifies the view and resets the footer.
     */
    private fun handleSummaryEnd() {
        iChatView?.onSummaryChange()
        sharedViewModel.footerPanelStyle.value = NewTopicSharedViewModel.FOOTER_PANEL_STYLE_DEFAULT
    }

    /**
     * Appends the step tail text to a message's content; a null message or content is left alone,
     * and without a context an empty string is added.
     */
    private fun appendXiaozhiTailerStepData(askMessage: AskMessage?) {
        if (askMessage == null) return
        val content = askMessage.content ?: return
        askMessage.content = content + (iChatView?.context?.getString(R.string.content_xiaozhi_step_tailer) ?: "")
    }

    /**
     * Opens the streaming explanation for XIAO_ZHI. Speaks arrive through onRevSpeak and are
     * grouped into steps by question and step index; onPmSuccess closes the last step, and summary
     * callbacks mark the classroom as ended.
     */
    fun startXiaozhiExplain() {
        val csId: String = sharedViewModel.classroomInfo.value?.sessionId ?: ""
        // Read once before the request; the success callback clears the record's restart so later
        // requests do not restart again.
        val restart = sharedViewModel.classroomInfo.value?.restart ?: 0
        val solutionType =
            sharedViewModel.classroomInfo.value?.defaultSolutionType ?: mLastSolutionType
        val classroomTypeInner = ClassroomType.XIAO_ZHI.intValue()
        isXiaozhiExplaining = true
        // Stored in a field so interruptXiaozhiExplain and onCleared can cancel it.
        llmStreamCallBack = object : ExplainHttpStreamCallback(false) {
            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                handleRequestError()
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                handleRequestError()
            }

            private fun handleRequestError() {
                isXiaozhiExplaining = false
            }

            // The stream is finished: restart and status are updated and the last open step is
            // closed; the finally block clears isXiaozhiExplaining on every path.
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                try {
                    if (restart == 1) {
                        sharedViewModel.classroomInfo.value?.restart = 0
                    }
                    // A classroom still UNSTART becomes STARTED once its explanation has streamed.
                    if (sharedViewModel.classroomInfo.value?.status == ClassroomStatus.UNSTART.intValue()) {
                        sharedViewModel.classroomInfo.value?.status = ClassroomStatus.STARTED.intValue()
                    }
                    // handle end
                    handleStepEnd()
                    // handleStepEnd has already run above, so the last step gets its final flag
                    // even when the status is not 200.
                    if (responseEntity == null || responseEntity.getmStatus() != 200) {
                        return
                    }
                    if (responseEntity.jsonObject == null) {
                        return
                    }
                } finally {
                    isXiaozhiExplaining = false
                }
            }

            override fun onRevMessageId(messageId: String) {
            }

            override fun onRevError(content: String) {
                XesToastUtils.showToast(content)
            }

            // tempExplainInfo is the step being built from the stream; lastSpeak is the previous
            // speak, used to detect where a step ends.
            private var tempExplainInfo: ExplainInfo? = null
            private var lastSpeak: Speak? = null

            // Gives a new step one receiving message and appends it to the shared explainList; the
            // first step in the list triggers onRevFirstExplainInfo.
            private fun handleStepStart() {
                // 小智正在讲解中
                tempExplainInfo?.let { step ->
                    step.isComplete = false
                    step.messageList = ArrayList()
                    val message: AskMessage =
                        AskChatDataHelper.createClassroomRemoteMessageById()
                    message.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_RECEIVERING
                    message.uiExt.styleType = 1
                    message.mType = 2
                    step.messageList?.add(message)
                    sharedViewModel.classroomInfo.value?.explainList?.add(step)
                    val currSize = sharedViewModel.classroomInfo.value?.explainList?.size ?: 0
                    if (currSize == 1) {
                        iChatView?.onRevFirstExplainInfo()
                    }
                }
            }

            // Marks the open step complete, finishes its message and adds the tail text, then
            // flags its last speak so addTaskRecursively can stop polling.
            private fun handleStepEnd() {
                tempExplainInfo?.let { step ->
                    step.isComplete = true
                    step.askMessage?.uiExt?.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
                    appendXiaozhiTailerStepData(step.askMessage)
                    step.speakList?.lastOrNull()?.isLastSpeak = true
                    Loger.d(
                        TAG,
                        "handleStreamDeltaData:  handleStepEnd questionIndex: ${step.questionIndex}, stepIndex: ${step.stepIndex} size: ${step.speakList?.size} "
                    )
                }
            }

            // Groups incoming speaks by question and step index. For speaks tagged (1,0), (1,0),
            // (1,1), the third one closes the first step and opens a second.
            override fun onRevSpeak(speakInfo: Speak) {
                // handle content stream
                Loger.d(
                    TAG,
                    "handleStreamDeltaData:  questionIndex: ${lastSpeak?.questionIndex}, stepIndex: ${lastSpeak?.stepIndex} questionIndex: ${speakInfo.questionIndex}, stepIndex: ${speakInfo.stepIndex}"
                )
                // On the first speak lastSpeak is null, so this counts as a boundary unless the
                // incoming indices are null too.
                if ((lastSpeak?.questionIndex != speakInfo.questionIndex || lastSpeak?.stepIndex != speakInfo.stepIndex)) {
                    if (tempExplainInfo != null) {
                        // 结束了
                        handleStepEnd()
                    }
                    tempExplainInfo = null
                }
                var newStep = false
                if (tempExplainInfo == null) {
                    Loger.d(
                        TAG,
                        "handleStreamDeltaData: 创建新的ExplainInfo"
                    )
                    val stepIndex = sharedViewModel.classroomInfo.value?.explainList?.size ?: 0
                    tempExplainInfo = ExplainInfo(
                        speakInfo.questionIndex, speakInfo.stepIndex, ArrayList(), null
                    )
                    newStep = true
                }
                // The speak is added before handleStepStart, so the step enters explainList
                // already holding its first speak.
                tempExplainInfo!!.speakList!!.add(speakInfo)
                if (newStep) {
                    handleStepStart()
                }
                // This is the message that handleStepStart created for the step.
                val message: AskMessage? = tempExplainInfo!!.messageList?.firstOrNull()
                if (message != null) {
                    tempExplainInfo!!.askMessage = message
                    // 更新解题步骤的详细内容
                    message.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_RECEIVERING
                    // Each speak's text is appended to both the played-TTS text and the visible
                    // content.
                    val ttsPlayedContent = message.logicExt?.ttsPlayedContent ?: ""
                    message.logicExt?.ttsPlayedContent = ttsPlayedContent + speakInfo.speak
                    val content = message.content ?: ""
                    message.content = content + (speakInfo.speak ?: "")
                }
                // The very first speak of the stream is not cached; later non-empty speaks are
                // cached as soon as they arrive.
                if (lastSpeak != null && !TextUtils.isEmpty(speakInfo.speak)) {
                    // 缓存音频
                    iChatView?.context?.let { context ->
                        val classroomInfoTemp =
                            sharedViewModel.classroomInfo.value ?: return@let
                        TtsCacheUtils.getInstance().addCacheTask(
                            context, speakInfo, classroomInfoTemp
                        )
                    }
                }
                lastSpeak = speakInfo
            }

            override fun onRevText(content: String) {
            }

            override fun onActionUrl(url: String) {
                TODO("Not yet implemented")
            }

            override fun onRevLlmRisk(content: String) {

            }

            override fun onRevSimilar(content: String) {
            }

            override fun onRevUserRisk(content: String) {
            }

            // Both summary callbacks end the conversation: the status becomes END and the current
            // last step becomes the last node, which starts doSummary after it plays.
            override fun onRevSummarize(content: String) {
                sharedViewModel.classroomInfo.value?.summarize = content
                onConversationFinish()
                hasSummary = true
            }

            override fun onRevSummarizeKnowledge(summarizeKnowledge: String) {
                sharedViewModel.classroomInfo.value?.summarizeKnowledge = summarizeKnowledge
                onConversationFinish()
                hasSummary = true
            }

            // The content is parsed as a JSON array of strings; an empty string returns early.
            override fun onRevRecommend(content: String) {
                if (TextUtils.isEmpty(content)) {
                    Loger.e(TAG, "onRevRecommend content is empty")
                    return
                }
                val recommendQuestion = GsonUtils.fromJson(
                    content,
                    Array<String>::class.java
                ).toMutableList()
                sharedViewModel.classroomInfo.value?.recommendQuestion = recommendQuestion
            }

            private fun onConversationFinish() {
                // 已经没有需要对话的题目
                sharedViewModel.classroomInfo.value?.status =
                    ClassroomStatus.END.intValue()
                sharedViewModel.classroomInfo.value?.explainList?.lastOrNull()?.isLastNode =
                    true
            }

            private var hasSummary = false

            override fun onHandleExtEvent(event: Int) {

            }

            // Splits a pre-speech text with splitLongText and queues each piece on its own
            // ExplainInfo, followed by a closing node; from the second piece on, each piece's
            // audio is also cached.
            override fun onRevPreSpeak(content: String) {
                // 解析内容
                Loger.d(TAG, "onRevPreSpeak: $content")
                if (TextUtils.isEmpty(content)) return
                // 将内容分割成多个片段
                val explainInfo = ExplainInfo(-1, -1, ArrayList(), null)
                explainInfo.streamCallback = object : StreamChangeListener {
                    override fun onSentenceStart(speak: Speak, content: String) {
                    }

                    override fun onTextChanged(content: String?) {
                    }

                    override fun onSentenceEnd(speak: Speak, content: String) {
                    }

                    override fun onParagraphStart(explainInfo: ExplainInfo?) {
                    }

                    override fun onParagraphEnd(explainInfo: ExplainInfo?) {
                    }

                    override fun onParagraphContentStart(explainInfo: ExplainInfo?) {
                    }
                }
                val contentList = splitLongText(content)
                for (i in contentList.indices) {
                    val textContent = contentList[i]
                    // 每个片段创建一个Speak对象
                    val speak = Speak(
                        null, -1,
                        textContent, i, null,
                        null
                    )
                    explainInfo.speakList?.add(speak)
                    // 添加任务到队列
                    streamTopicViewModel.addTask(null, explainInfo, speak)
                    if (i >= 1) {
                        TtsCacheUtils.getInstance().addCacheTask(
                            iChatView!!.context!!,
                            speak,
                            sharedViewModel.classroomInfo.value ?: return
                        )
                    }
                }
                streamTopicViewModel.addTask(
                    null,
                    explainInfo,
                    streamTopicViewModel.createLastNode()
                )
            }
        }
        // Flagged before the request is sent, so the shared state shows the model was called even
        // if the request fails.
        sharedViewModel.hasCallLlm = true
        multiModalHttpManager.explain(
            csId,
            "",
            "",
            classroomTypeInner,
            restart,
            solutionType,
            llmStreamCallBack
        )
    }

    /**
     * Caches audio for every non-empty speak except the first; with four speaks, indices 1, 2 and
     * 3 are cached.
     */
    private fun cacheExplainStepTts(explainInfo: ExplainInfo) {
        val classroomInfoTemp =
            sharedViewModel.classroomInfo.value ?: return
        if (explainInfo.speakList != null && explainInfo.speakList!!.size > 1) {
            for (k in 1..<explainInfo.speakList!!.size) {
                val speak = explainInfo.speakList!![k]
                if (speak == null || TextUtils.isEmpty(speak.speak)) {
                    continue
                }
                iChatView?.context?.let {
                    TtsCacheUtils.getInstance().addCacheTask(
                        it,
                        speak,
                        classroomInfoTemp
                    )
                }
            }
        }
    }

    /**
     * Caches audio for every non-empty speak of the given step and of all later steps; an index
     * outside explainList returns without caching.
     */
    fun cacheExplainTts(stepIndexInArray: Int) {
        Loger.d(TAG, "cacheExplainTts")
        val classroomInfoTemp =
            sharedViewModel.classroomInfo.value ?: return
        val explainList = classroomInfoTemp.explainList ?: ArrayList()

        if(stepIndexInArray < 0 || stepIndexInArray >= explainList.size) {
            Loger.e(TAG, "cacheExplainTts stepIndexInArray out of bounds: $stepIndexInArray")
            return
        }

        explainList.subList(stepIndexInArray, explainList.size).forEach { explainInfo ->
            if (explainInfo.speakList.isNullOrEmpty()) return@forEach
            explainInfo.speakList?.forEach { speak ->
                if (speak == null || TextUtils.isEmpty(speak.speak)) {
                    return@forEach
                }
                iChatView?.context?.let {
                    TtsCacheUtils.getInstance().addCacheTask(
                        it,
                        speak,
                        classroomInfoTemp
                    )
                }
            }
        }
    }

    private var hasClearedTtsCache = false


    /**
     * Resets the classroom for another play-through: flags, UNSTART status, unplayed steps and
     * indices pointing at the first step. It queues no playback itself.
     */
    fun reListenByXiaozhi() {
        // 不需要检查有没有说过，直接重置
        isReListen = true
        isXiaozhiPlayEnd = false
        isSummarizing = false
        sharedViewModel.classroomInfo.value?.let {
            it.status = ClassroomStatus.UNSTART.intValue()
        }
        sharedViewModel.classroomInfo.value?.explainList?.forEach { explainInfo ->
            explainInfo.isPlayed = false
        }
        sharedViewModel.classroomInfo.value?.let {
            it.questionIndex = it.explainList?.firstOrNull()?.questionIndex ?: 0
        }
        sharedViewModel.classroomInfo.value?.let {
            it.stepIndex = it.explainList?.firstOrNull()?.stepIndex ?: 0
        }

    }

    private var isPaused = false

    /**
     * The isPaused flag lets resumeXiaozhi act only after a pause.
     */
    fun pauseXiaozhi() {
        isPaused = true
        Loger.d(TAG, "pauseXiaozhi")
        streamTopicViewModel.pause()
        isXiaozhiPlaying.value = false
    }

    /**
     * Does nothing unless paused, so a second resume is a no-op.
     */
    fun resumeXiaozhi(continueSpeak: Boolean = true) {
        Loger.d(TAG, "resumeXiaozhi")
        if (!isPaused) {
            return
        }
        streamTopicViewModel.resume(continueSpeak)
        isXiaozhiPlaying.value = true
        isPaused = false
    }

    /**
     * Sets the flag first, so setStep starts caching step audio from then on.
     */
    fun clearTtsCache() {
        // 清除tts缓存
        hasClearedTtsCache = true
        TtsCacheUtils.getInstance().clearCache()
    }

    /**
     * Builds the step's message only if it has none, because isInit stays false here.
     */
    fun fillStepMessageList(index: Int) {
        val classroomInfo = sharedViewModel.classroomInfo.value ?: return
        fillStepMessageListInner(classroomInfo, index)
    }
    
    /**
     * Rebuilds a step's message from its speaks. Speaks with text A, an empty one and B give the
     * content AB. Without isInit this happens only when messageList is empty, and the new message
     * is marked as receiving.
     */
    private fun fillStepMessageListInner(classroomInfo: ClassroomInfo, index: Int, isInit: Boolean = false) {
        val explainInfo = classroomInfo.explainList?.getOrNull(index) ?: return
        if (explainInfo.messageList.isNullOrEmpty() || isInit) {
            if(explainInfo.messageList == null) {
                explainInfo.messageList = ArrayList()
            }
            val message = AskChatDataHelper.createClassroomRemoteMessageById()
            if(!isInit) {
                message.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_RECEIVERING
            }
            message.mType = 2
            explainInfo.askMessage = message
            explainInfo.messageList?.add(0, message)
            explainInfo.speakList?.forEach { speak ->
                if (speak == null || TextUtils.isEmpty(speak.speak)) {
                    return@forEach
                }
                val content = message.content ?: ""
                message.content = content + (speak.speak ?: "")
                // The played-TTS text is kept equal to the content after each append.
                message.logicExt?.ttsPlayedContent = message.content
            }
        }
    }


    val isXiaozhi: Boolean
        @JvmName("isXiaozhiValue") get() = isXiaozhi()

    /**
     * True when either the loaded record or the bundle's classroom type is XIAO_ZHI, so it works
     * before the record arrives.
     */
    fun isXiaozhi(): Boolean {
        return sharedViewModel.classroomInfo.value?.classroomType == ClassroomType.XIAO_ZHI.intValue()
                || classroomType == ClassroomType.XIAO_ZHI.intValue()
    }

    fun stopXiaozhiTts() {
        streamTopicViewModel.stop()
    }


    /**
     * Cancels the HTTP stream and the queued tasks at once, then stops playback 100 ms later on
     * the main thread.
     */
    fun interruptXiaozhiExplain() {
        llmStreamCallBack?.cancel()
        streamTopicViewModel.cancelAllTaskAndRemoteCallback()
        mHandler.postDelayed({
            // 让ui结束这种状态
            streamTopicViewModel.stop()
        }, 100)
    }

    /**
     * Returns the bundle's session id, while the csId property returns the one in the loaded
     * record; the JvmName on that getter keeps the two from clashing.
     */
    fun getCsId(): String? {
        return sessionId
    }

    fun noticeConversationChange() {
        Loger.d(TAG, "noticeConversationChange ${sharedViewModel.hasCallLlm}")
        val hasCallLlm = sharedViewModel.hasCallLlm
    }

    /**
     * The report stops first, so it stops even when no record is loaded. Time is in whole seconds,
     * so 125,400 ms gives 125; the count is the steps reached for XIAO_ZHI, or else the size of
     * explainList.
     */
    fun trackExitClassroom() {
        stopStudyDurationReport()
        val classroomInfo = sharedViewModel.classroomInfo.value ?: return
        // 计算学习时长
        val elapsedTime = (System.currentTimeMillis() - mEnterTimestamp) / 1000
        // 获取课程内容总数
        val index =
            if (classroomInfo?.classroomType == ClassroomType.XIAO_ZHI.intValue()) mTrackMaxStepIndex + 1 else (classroomInfo?.explainList?.size
                ?: 0)
        trackViewModel.trackExitClassroom(
            elapsedTime,
            index
        )
    }

    /**
     * Cancels the stream and drops the view reference so callbacks after clearing do not reach the
     * view.
     */
    override fun onCleared() {
        super.onCleared()
        llmStreamCallBack?.cancel()
        iChatView = null
    }

    /**
     * 开启定时上报学习时长
     */
    private fun startStudyDurationReport() {
        // A second start while reporting is ignored, so only one repeating runnable exists.
        if (isReportingStudyDuration) {
            Loger.d(TAG, "startStudyDurationReport: 已经在上报中，直接返回")
            return
        }

        isReportingStudyDuration = true
        Loger.d(TAG, "startStudyDurationReport: 开始定时上报学习时长")

        // Reports, removes any pending copy of itself and reposts every 5 seconds while the flag
        // is set; removing first stops two copies from running at once.
        studyDurationReportRunnable = object : Runnable {
            override fun run() {
                if (!isReportingStudyDuration) {
                    return
                }
                askHttpManager.saveStudyDuration("1", sessionId, StudyDurationReportCallback())
                mHandler.removeCallbacks(this)
                if (isReportingStudyDuration) {
                    mHandler.postDelayed(this, 5 * 1000)
                }
            }
        }
        // The first report is posted at once, not after 5 seconds.
        mHandler.post(studyDurationReportRunnable!!)
    }

    /**
     * 停止定时上报学习时长
     */
    private fun stopStudyDurationReport() {
        // Clearing the flag also stops a runnable that is already running from posting itself
        // again.
        if (!isReportingStudyDuration) {
            return
        }

        isReportingStudyDuration = false
        Loger.d(TAG, "stopStudyDurationReport: 停止定时上报学习时长")

        studyDurationReportRunnable?.let {
            mHandler.removeCallbacks(it)
        }
        studyDurationReportRunnable = null
    }

    fun bringToBackground() {
    }

    fun bringToForeground() {
    }

    companion object {
        val TAG: String = NewTopicViewModel::class.java.simpleName
        const val PARAM_SESSION_ID: String = "sessionId"
        const val PARAM_FROM: String = "from"
        const val PARAM_FROM_2: String = "from2"

        const val PARAM_CLASSROOM_TYPE: String = "classroomType"

        const val PARAM_SOLUTION_TYPE: String = "solutionType"

        /**
         * Splits text into speech pieces at full-width comma, period, exclamation and question
         * marks. The first two pieces stand alone when longer than 5 characters; any other piece
         * under 40 characters is merged with the next one, and merged pairs are not merged again.
         * Example: "ab，cdefgh。xyz" gives ["ab，cdefgh。", "xyz"]. An empty text gives an empty
         * array.
         */
        fun splitLongText(text: String): Array<String> {
            // Each match is a run of other characters ending in one mark, so the matches cover the
            // text up to its last mark.
            val list = Regex("([^，。！？]*[，。！？])").findAll(text).map {
                it.value
            }.toMutableList()
            var sum = 0
            list.forEach {
                sum += it.length
            }
            // Text after the last mark, such as "xyz" in the example, becomes a final piece.
            if (sum < text.length) {
                list.add(text.substring(sum))
            }
            val finalList = ArrayList<String>()
            var i = 0
            while(i < list.size) {
                if (i <= 1) {
                    if (list[i].length > 5) {
                        finalList.add(list[i])
                        i++
                        continue
                    }
                }
                // The last piece cannot be merged, so a short final piece stays on its own.
                if (list[i].length < 40 && i < list.size - 1) {
                    finalList.add(list[i] + list[i+1])
                    i+=2
                } else {
                    finalList.add(list[i])
                    i++
                }
            }
            return finalList.toTypedArray()
        }
    }
}
