/*
 * Loads one wrong-question record and turns it into chat step messages for display, streaming a
 * fresh solution when the record has none. getWrongDetailById fetches the record; if it has no
 * questionId it calls requestConfirm, which checks the stored image and, when it can be explained,
 * starts a streamed search through requestInfoByPhoto. Stream lines arrive in the shared callBack,
 * which remembers the current event name and routes each data line to question text, solution
 * steps, session id or solution-type updates. Steps accumulate in stepMessage and are published
 * through LiveData. After each step the streaming thread blocks on a shared lock; onCleared
 * releases it and cancels the stream.
 */
package com.elbevio.ubiqask.modules.main.home

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.chat.domain.InputPromptMessage
import com.elbevio.ubiqask.basechat.chat.domain.wss.rich.AttachmentsDTO
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskRevExplainStepsMessageProvider
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.business.ErrorHttpManager
import com.elbevio.ubiqask.modules.camera.buss.AiHttpManager
import com.elbevio.ubiqask.modules.camera.domain.CameraQuestionInfo
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.main.home.error.bean.WrongDetailBean
import com.elbevio.ubiqask.modules.newtopic.business.MultiModalHttpManager
import com.elbevio.ubiqask.modules.newtopic.domain.QuestionBase
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean
import com.elbevio.ubiqask.modules.topic.AskLogConstants
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger
import org.json.JSONObject

class WrongDetailViewModel : BaseViewModel() {
    /**
     * Event names sent by the stream in "event:" lines; the callback compares the remembered name
     * against these to decide how to parse the following "data:" line.
     */
    val EVENT_ERROR = "error"
    val EVENT_QUESTION_BASE = "questionBase"
    val EVENT_SOLUTION = "solution"
    val EVENT_SOLUTION_START = "solutionStart"
    val EVENT_SOLUTION_END = "solutionEnd"
    val EVENT_RECOMMEND_QUESTION = "recommendQuestion"
    val EVENT_SESSION_ID = "sessionId"
    val EVENT_FINISH = "finish"

    val EVENT_MESSAGEID = "messageId"
    val EVENT_RISK = "userRisk"
    val EVENT_TEXT = "text"
    val EVENT_MULTI_SOLUTION_LIST = "multiSolutionList"

    /**
     * Each manager is built on first use with the context from ContextManager, so a view model
     * that never makes a given request never creates that manager.
     */
    private val mChatHttpManager: ErrorHttpManager by lazy {
        ErrorHttpManager(
            ContextManager.getContext()
        )
    }

    private val multiModalHttpManager: MultiModalHttpManager by lazy {
        MultiModalHttpManager(
            ContextManager.getContext()
        )
    }

    private val aiHttpManager: AiHttpManager by lazy {
        AiHttpManager(
            ContextManager.getContext()
        )
    }

    var detailBean: WrongDetailBean? = null //详情

    val imageUrlLiveData = MutableLiveData<String>()//图片地址
    val questionContent = MutableLiveData<String>()//试题内容
    /**
     * Posted once per streamed step with its group and step indices, and once with 0, 0 when the
     * solution ends.
     */
    val setMessageLiveData = MutableLiveData<QuestionStep>()
    /**
     * Receives the whole step message when it is rebuilt from a fetched record, or a bare message
     * with id -1 when the question cannot be explained.
     */
    val askMessageAll = MutableLiveData<AskMessage>()
    /**
     * The one message that streamed steps are appended to. It is created in getWrongDetailById, so
     * stream events that arrive while it is null are either skipped or end in the callback's catch
     * block, which only logs.
     */
    var stepMessage: AskMessage? = null
    /**
     * Set by onCleared so that onShowSolutionMessage stops blocking on the lock once the view
     * model is gone.
     */
    private var isCleared: Boolean = false
    /**
     * Shared by every streamed request. currentEvent persists across calls, so each "data:" line
     * is read according to the most recent "event:" line.
     */
    private val callBack: HttpStreamCallBack by lazy {
        object : HttpStreamCallBack(false) {
            var currentEvent = ""
            private fun handlerError() {
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                handlerError()
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                handlerError()
            }

            override fun onPmSuccess(responseEntity: ResponseEntity?) {

            }

            /**
             * Each call gets one line, split at its first colon. For example, "event:solution"
             * stores the name, and a later "data:{...}" is parsed as a SolutionStepDTO. Empty
             * content, or content with no colon, is ignored, and any parse or state exception is
             * logged rather than thrown.
             */
            override fun onStreamPmSuccess(content: String?) {
                val questionStepDTO: QuestionAnswerDTO.SolutionStepDTO
                val list: List<SolutionTypeBean>
                try {
                    val split: String
                    val data: String
                    if (TextUtils.isEmpty(content) || !content!!.contains(":")) {
                        return
                    }
                    val index = content.indexOf(":")
                    split = content.substring(0, index)
                    data = content.substring(index + 1)
                    when (split) {
                        "event" -> currentEvent = data
                        "data" -> {
                            when (currentEvent) {
                                EVENT_ERROR -> {
                                    handlerError()
                                }
                                EVENT_QUESTION_BASE -> {
                                    mStreamQuestionBean = GsonUtils.fromJson(data, QuestionBase::class.java)
                                    // 2 不支持
                                    if (mStreamQuestionBean?.questionVariant == 2) {
                                        showUnSupport()
                                        // Cancelling stops further stream lines, so no solution
                                        // steps follow this question, and its id and text are
                                        // never taken.
                                        cancel()
                                        return
                                    }
                                    // The question id from the stream is copied onto the loaded
                                    // detail, and its question text is posted for display.
                                    detailBean?.questionId = mStreamQuestionBean?.questionId
                                    questionContent.postValue(mStreamQuestionBean?.question)
                                }
                                EVENT_SOLUTION -> {
                                    questionStepDTO = GsonUtils.fromJson<QuestionAnswerDTO.SolutionStepDTO>(
                                        data,
                                        QuestionAnswerDTO.SolutionStepDTO::class.java
                                    )
                                    onShowSolutionMessage(questionStepDTO)
                                }
                                EVENT_SOLUTION_END -> {
                                    // The end marker reuses stepMessage: content "end" with
                                    // allPowerfulObj true, posted with indices 0, 0 rather than a
                                    // real step position.
                                    stepMessage?.content = "end"
                                    stepMessage?.allPowerfulObj = true
                                    setMessageLiveData.postValue(QuestionStep(stepMessage!!, 0, 0))
                                }
                                EVENT_SESSION_ID -> {
                                    // The session id from the stream overwrites the one on the
                                    // loaded detail; nothing happens if no detail has been loaded.
                                    detailBean?.sessionId = data
                                }
                                EVENT_FINISH -> {
                                }
                                EVENT_MULTI_SOLUTION_LIST -> {
                                    // The type list is attached to stepMessage, but no LiveData is
                                    // posted here.
                                    list = GsonUtils.fromJson(data, object : TypeToken<List<SolutionTypeBean>>() {
                                    }.type)
                                    val stepMes = stepMessage ?: return
                                    stepMes.solutionTypeList = list

                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.localizedMessage?.let { Log.e(TAG, it) }
                }
            }
        }
    }
    var mStreamQuestionBean: QuestionBase? = null
    var mCameraQuestionInfo: CameraQuestionInfo? = null
    /**
     * Subject from the confirmation response; it starts as OTHER.
     */
    private var mSubject: Int = SubjectReference.OTHER.intValue()

    /**
     * 根据id获取错题详情
     */
    fun getWrongDetailById(id: String, updateSession: Boolean) {
        // With updateSession true, only the session id of the already held detailBean is refreshed
        // and nothing is posted. Otherwise the record rebuilds stepMessage, replaces detailBean
        // and posts the image url. A record without a questionId goes on to requestConfirm with
        // the same id; one with a questionId posts its question text. Responses whose status is
        // false are ignored.
        mChatHttpManager.getDetailById(id, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus) {
                    val result = responseEntity.jsonObject.toString();
                    val value = GsonUtils.fromJson(result, WrongDetailBean::class.java)
                    if (updateSession) {
                        detailBean?.sessionId = value.sessionId;
                        return
                    }
                    if (value.solutionList != null) {
                        // With a solution list, all steps are shown expanded and marked with
                        // status 770, and the message gets id -1 if the list is empty. With no
                        // list, an empty message with status 769 and isSolutionComplete false is
                        // posted instead.
                        stepMessage = AskChatDataHelper.createQuestionStepMessage(value.solutionList)
                        stepMessage?.solution?.forEach {
                            it.isExpand = true
                        }
                        stepMessage?.allPowerfulObj = true
                        stepMessage?.uiExt?.streamContentStatus = 770
                        if (value.solutionList!!.isEmpty()) stepMessage?.id = -1
                        stepMessage?.solutionTypeList = (
                            value.multiSolutionList
                        )
                        askMessageAll.postValue(stepMessage)
                    } else {
                        stepMessage = AskChatDataHelper.createQuestionStepMessage(ArrayList())
                        stepMessage?.isSolutionComplete = false
                        stepMessage?.uiExt?.streamContentStatus = 769
                        askMessageAll.postValue(stepMessage)
                    }

                    detailBean = value
                    imageUrlLiveData.postValue(value.imgUrl)
                    if (TextUtils.isEmpty(value.questionId)) {
                        requestConfirm(value.imgUrl ?: "", id)
                    } else {
                        // A question that is already identified but has no steps gets a fresh
                        // empty message with id -1. So for a null list, askMessageAll is posted
                        // twice: first the 769 message from above, then this one.
                        if (value.solutionList == null || value.solutionList?.size == 0) {
                            stepMessage = AskChatDataHelper.createQuestionStepMessage(ArrayList())
                            stepMessage?.isSolutionComplete = false
                            stepMessage?.uiExt?.streamContentStatus = 769
                            stepMessage?.id = -1
                            askMessageAll.postValue(stepMessage)
                        }
                        questionContent.postValue(value.question ?: "")
                    }

                }

            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
            }
        })
    }

    /**
     * Only the multiple-solutions action does anything: when extra is true it sends two
     * click-tracking events. Every other callback is a no-op.
     */
    fun createChatAdapterItemClickListener(sharedViewModel: NewTopicSharedViewModel?): IAskChatAdapterItemClickListener<AskMessage> {
        return object : IAskChatAdapterItemClickListener<AskMessage> {
            override fun onItemChildClickListener(view: String?, data: AskMessage?) {
            }

            override fun onItemChildClickListener(view: String?, data: AskMessage?, position: Int) {


            }

            override fun onItemChildClickListener(s: String?, data: AskMessage?, itemIndex: Int, extra: Any?) {
                when (s) {
                    "action_question_step_one", "question_recommend" -> {
                    }

                    "action_question_multiple_solutions" -> {

                        if (extra == true) {
                            try {
                                val jsonObject = JSONObject()
                                jsonObject.put("page_source", "solution_steps")
                                // This local shadows the mSubject field, so the tracked subject
                                // comes from detailBean and falls back to OTHER when no detail is
                                // loaded.
                                val mSubject = detailBean?.subject ?: SubjectReference.OTHER.intValue()
                                jsonObject.put(
                                    "subject", AskLogConstants.getTrackSubject(mSubject)
                                )
                                SensorsDataUtils.trackByClick("jz_chat_newgreet", jsonObject)
                                TopicSensorTrackViewModel().trackSwitchSolutionClick("solution_steps", mSubject)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }

            override fun onLinkClick(link: String?) {

            }

            override fun onOptionChildClickListener(
                childCard: AttachmentsDTO?,
                partIndex: String?
            ) {
            }

            override fun onShowStudyPromptPop() {
            }

            override fun onEvaluateOptionClick(params: EvaluateParams<*>?) {
            }

            override fun onOptionMoreClickListener(partIndex: String?, messageId: String?) {
            }

            override fun onItemChildTranslateClickListener(action: String?, chatMessage: AskMessage?, view: View?) {
            }

            override fun onItemLongClickListener(
                frameLayout: View?,
                window: PopupWindow?,
                yAxis: Int,
                chatMessage: AskMessage?
            ) {
            }

            override fun onQuickMessageChanged(quickMessages: MutableList<InputPromptMessage>?) {
            }
        }
    }

    /**
     * @param imgUrl 图片url
     * @param wrongId 错题本id
     */
    fun requestConfirm(imgUrl: String, wrongId: String) {
        // Sends the image url for confirmation. On a successful status, the returned psId is
        // copied onto stepMessage and detailBean, and its subject is kept in mSubject. Only
        // explainStatus 1 starts the streamed search, passing wrongId through; any other value
        // posts the unsupported marker. Parse errors are logged.
        aiHttpManager.explainConfirm(imgUrl, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus) {
                    try {
                        val cameraQuestionInfo = GsonUtils.fromJson<CameraQuestionInfo>(
                                responseEntity.jsonObject.toString(),
                                CameraQuestionInfo::class.java
                        )
                        mCameraQuestionInfo = cameraQuestionInfo
                        stepMessage?.psId = mCameraQuestionInfo?.psId
                        detailBean?.psId = mCameraQuestionInfo?.psId


                        mSubject = cameraQuestionInfo.subject
                        if (cameraQuestionInfo.explainStatus == 1 && cameraQuestionInfo != null) {// 如果可以解析
                            requestInfoByPhoto(cameraQuestionInfo.psId, cameraQuestionInfo.subject, wrongId)
                        } else {
                            showUnSupport()
                        }
                    } catch (e: Exception) {
                        Loger.w("CameraPresenter.TAG", e)
                    }
                }
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
            }
        })
    }


    fun requestInfoByPhoto(psid: String, subject: Int, wrongId: String) {
        // Passes the shared callBack, so lines from this stream update the same currentEvent and
        // stepMessage as any earlier one.
        multiModalHttpManager.searchQuestionByPhoto(psid, null, subject, 7, callBack, wrongId)
    }

    /**
     * Posts a bare AskMessage with id -1 to askMessageAll, the same id used for records that have
     * no steps.
     */
    private fun showUnSupport() {
        askMessageAll.postValue(AskMessage().apply {
            id = -1
        })
    }

    /**
     * Runs on the streaming callback's thread. Steps are grouped by questionIndex: a new
     * QuestionAnswerDTO group starts when there are no groups, or when the last step of the last
     * group has a different index. For example, with one group for question 1 holding two steps, a
     * step for question 1 becomes step 3 and posts indices 0, 2. A step for question 2 instead
     * opens group 1 and posts 1, 0.
     */
    private fun onShowSolutionMessage(step: QuestionAnswerDTO.SolutionStepDTO) {
        // isLast is reset to 0 on each incoming step before it is stored.
        step.isLast = 0
        if (null == stepMessage?.solution) {
            stepMessage?.solution = ArrayList()
        }

        val allQuestion = stepMessage?.solution!!
        var lastQuestion: QuestionAnswerDTO.SolutionStepDTO? = null
        allQuestion.run {
            if (isNotEmpty()) {
                lastQuestion = this[size - 1].solution?.let { questionStep ->
                    questionStep[questionStep.size - 1]
                }
            }
        }

        if (allQuestion.isEmpty() || !(lastQuestion != null && step.questionIndex == lastQuestion!!.questionIndex)) {
            val question = QuestionAnswerDTO()
            question.questionIndex = step.questionIndex
            question.solution = ArrayList()
            allQuestion.add(question)
        }
        val lastIndex: Int = allQuestion.size - 1;
        allQuestion[lastIndex].solution!!.add(step)

        val lastStep = allQuestion[lastIndex].solution!!.size - 1;
        // step.step is 1-based, while the lastStep index posted below is 0-based.
        step.step = lastStep + 1;
        //questionIndex 是第几道题   step是答案那一步
        setMessageLiveData.postValue(QuestionStep(stepMessage!!,lastIndex, lastStep))

        // After posting, the thread blocks on the provider's shared lock until another thread
        // calls notify on it, which holds back the next stream line. Once isCleared is set the
        // wait is skipped, so no thread blocks after the view model is cleared.
        if (!isCleared) {
            synchronized(AskRevExplainStepsMessageProvider.lock) {
                (AskRevExplainStepsMessageProvider.lock as java.lang.Object).wait()
            }
        }

    }


    /**
     * isCleared is set before notify, so both the released thread and any later step skip waiting.
     * notify wakes one waiting thread, and then the stream is cancelled.
     */
    override fun onCleared() {
        super.onCleared()
        isCleared = true
        synchronized(AskRevExplainStepsMessageProvider.lock) {
            (AskRevExplainStepsMessageProvider.lock as java.lang.Object).notify()
        }
        callBack.cancel()

    }
}
