package com.elbevio.ubiqask.modules.topic.presenter

import android.os.Handler
import android.text.TextUtils
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskSummaryCardMessageProvider
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.adapter.AskChatAdapter
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.SummarizeInfo
import com.elbevio.ubiqask.modules.topic.view.IAskChatView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.log.Loger
import java.lang.ref.WeakReference

/**
 * Presenter for the ask-chat screen: sends evaluations and feedback, and builds the summary card
 * from two separate summary requests (types 9 and 10).
 */
class AskChatPresenter(private val uiHandler: Handler) : IAskChatPresenter {
    private var mSharedViewModel: AskSharedViewModel? = null
    private var iChatView: IAskChatView? = null
    private var mAdapter: AskChatAdapter? = null
    private var mChatHttpManager: AskHttpManager? = null
    private var mFeedbackList: List<Feedback>? = null
    private var mNeedShowSimilarQuestionNoticeOnInput = false
    private var mSummaryMessage: AskMessage? = null
    private var mainSummaryInfo: SummarizeInfo? = null
    private var errorSummaryInfo: SummarizeInfo? = null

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
            // objectType is 3 only when the caller passed "3". Any other value, null included,
            // falls back to 2.
            var objectType = 2
            if (evaluateParams.objectType == "3") {
                objectType = 3
            }
            // Summary and recommend/evaluate cards are rated against the conversation (csId).
            // Every other message is rated by its own mid.
            val objectId = if (isSummaryCard) mSharedViewModel!!.csId else chatMessage.mid
            var score = 0
            // Maps evaluation to score: 0 stays 0, 1 becomes 2, 3 becomes 1. Any other value
            // leaves score at 0.
            submitEvaluate@ when (evaluateParams.evaluation) {
                0 -> score = 0
                1 -> score = 2
                3 -> score = 1
                else -> {
                }
            }
            // These values are written back into evaluateParams before the request, so callbacks
            // and the feedback dialog see the resolved ids and type.
            evaluateParams.objectId = objectId
            evaluateParams.psId = mSharedViewModel!!.psId
            evaluateParams.objectType = "" + objectType
            // Only evaluation 3 submits a score directly. Every other evaluation opens the
            // feedback list with csId 1 and these params.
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

    override fun retryTask() {
        mSharedViewModel!!.topicParamMutableLiveData!!.value?.let {
            searchQuestion(it.questionId, it.topicContent)
        }
    }


    private fun feedbackQuestion(psId: String?, questionId: String?) {
        mChatHttpManager!!.submitFeedBackErrorQuestion(
            1,
            psId,
            questionId,
            null,
            FeedbackQuestionCallback()
        )
    }

    private fun feedbackStep(
        csId: Int,
        evaluateParams: EvaluateParams<AskMessage>?
    ) {
        feedback(csId, evaluateParams)
    }

    private fun feedback(
        csId: Int,
        evaluateParams: EvaluateParams<AskMessage>?
    ) {
        mChatHttpManager!!.getFeedbackList(csId, FeedbackCallback(evaluateParams, this, csId))
        SensorsDataUtils.trackByClick("jz_aq_xiaozhi_error", null)
    }


    /**
     * shareType uses a safe cast, but the status line uses a hard cast, so a null conversationInfo
     * throws there.
     */
    private fun markConvFinish() {
        (mSharedViewModel!!.conversationInfo.value as AskSimpleConvInfo?)?.shareType = 2

        (mSharedViewModel!!.conversationInfo.value as AskSimpleConvInfo).status =
            AskConvStatus.END.intValue()

        mSharedViewModel!!.conversationStatus.value = (AskConvStatus.END.intValue())
        mSharedViewModel!!.topicParamMutableLiveData!!.value!!.topicType = 1
    }


    /**
     * The writing indicator is switched off only when there is recommend content. With empty
     * content, an empty list is delivered and the indicator stays on.
     */
    fun requestRecommendQuestions(llmType: Int, recommendContent: String?) {
        iChatView?.onRemoteWritingStatus(true)
        val csId = mSharedViewModel!!.csId
        val list = ArrayList<AskMessage>()
        if (!TextUtils.isEmpty(recommendContent)) {
            val message = AskChatDataHelper.createRemoteRecommendMessage(recommendContent.toString())
            // Empty first argument and type 2 record the recommend text as a remote message
            // against the current csId.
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
        if (iChatView != null
            && TeacherType.XIAO_SI.intValue() == mSharedViewModel!!.topicParamMutableLiveData!!.value!!.teacherType
        ) {
            iChatView?.onRevMessage(list)
        }
        refreshShareMessage()
    }


    /**
     * Adds at most one evaluate message. If the adapter already holds a TYPE_REMOTE_EVALUATE item,
     * it returns before the input-hint flag is cleared.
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
        val needShowFeedback =
            null != mSharedViewModel?.topicParamMutableLiveData?.value
                && TeacherType.XIAO_SI.intValue() == mSharedViewModel?.topicParamMutableLiveData?.value?.teacherType
        // The feedback message is shown only for the XIAO_SI teacher type. The similar-question
        // hint still applies for other teachers.
        if (needShowFeedback) {
            iChatView?.onRevMessage(list)
        }

        if (mNeedShowSimilarQuestionNoticeOnInput) {
            mSharedViewModel?.inputHintText?.value =
                ResUtils.getString(R.string.hint_recommend_similar_training)
        }

        mNeedShowSimilarQuestionNoticeOnInput = false
    }

    /**
     * Posted to the UI handler so the resets and both requests start on the UI thread. Clearing
     * the cached results first stops a late response from an earlier round from merging into the
     * new card.
     */
    private fun requestSummaryCardMessage() {
        Loger.d("jiapengsummary", "requestSummaryCardMessage")
        uiHandler.post {
            iChatView?.onRemoteWritingStatus(true)
            mSummaryMessage = null
            mainSummaryInfo = null
            errorSummaryInfo = null
            // Runs before the requests return, so once the stream has ended a skeleton card
            // (status 769) is shown straight away.
            showSummaryMainCardIfReady()
            requestSummaryMainCard(9)
            requestSummaryMainCard(10)
        }
    }

    private fun requestSummaryMainCard(type: Int) {
        Loger.d("jiapengsummary", "requestSummaryMainCard type:$type ")
        val csId = mSharedViewModel?.csId
        mChatHttpManager?.requestQuestionSummaryInfo(
            csId,
            type,
            RequestSummaryMainCardCallback(type, this)
        )
    }

    /**
     * Does nothing until the conversation status is END. With no main info yet, it creates a
     * skeleton card. With a card already shown, it refreshes the main payload in place. Otherwise
     * it creates a fresh card.
     */
    private fun showSummaryMainCardIfReady() {
        val isStreamEnd = (mSharedViewModel?.conversationInfo?.value
            ?.status == AskConvStatus.END.intValue())
        Loger.d(
            "jiapengsummary",
            "showSummaryMainCardIfReady type9 1 isStreamEnd:$isStreamEnd $mainSummaryInfo"
        )
        if (!isStreamEnd) {
            return
        }
        var summaryCardMessageExist = false
        if (mainSummaryInfo == null) {
            //先展示后骨架屏
            mSummaryMessage = AskChatDataHelper.createConvSummaryMessage()
            mSummaryMessage!!.uiExt.streamContentStatus = 769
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
        // The main and error infos are appended to whichever card was chosen above. If both the
        // type-9 and type-10 paths run, errorSummaryInfo can be added twice.
        if (mainSummaryInfo != null) {
            mSummaryMessage!!.summarizeList?.add(mainSummaryInfo!!)
        }

        if(errorSummaryInfo != null) {
            Loger.d("jiapengsummary", "showSummaryMainCardIfReady type9 5")
            mSummaryMessage!!.summarizeList?.add(errorSummaryInfo!!)
        }
        // A new card goes to the view only when no shown card was refreshed, which avoids a
        // duplicate list entry.
        if (!summaryCardMessageExist) {
            Loger.d("jiapengsummary", "showSummaryMainCardIfReady type9 6")
            val list = ArrayList<AskMessage>()
            list.add(mSummaryMessage!!)
            iChatView?.onRevMessage(list, true)
        }
    }

    /**
     * Type 10 can return before or after type 9. This only attaches the error part once a card
     * exists. Otherwise the type-9 path picks up errorSummaryInfo later.
     */
    private fun showSummaryErrorCardIfReady() {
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
     * When evaluateParams is present, the fetched list goes to the feedback chooser. When it is
     * null, the list is stored and the feedback item message is appended. It holds the presenter
     * weakly, and a collected presenter or a detached view drops the result.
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
                presenter.mFeedbackList = feedbackList
                // 未选择反馈
                presenter.requestFeedbackItem(csId)
            }
        }

        override fun onHttpFail(e: BaseResultEntity?) {}
    }

    private class RequestSummaryMainCardCallback(
        private val type: Int,
        presenter: AskChatPresenter
    ) : BaseHttpCallBack<QuestionSummary?>() {
        private val weakPresenter: WeakReference<AskChatPresenter>? = WeakReference(presenter)
        override fun onHttpSuccess(t: QuestionSummary?) {
            val presenter = weakPresenter?.get() ?: return
            Loger.d("jiapengsummary", "RequestSummaryMainCardCallback:$type $t")
            // Any type other than 9 is treated as the error summary (10). A null response clears
            // the matching info.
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
}
