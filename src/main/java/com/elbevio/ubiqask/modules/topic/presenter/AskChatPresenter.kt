package com.elbevio.ubiqask.modules.topic.presenter

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType
import com.elbevio.ubiqask.basechat.chat.domain.SimilarQuestion
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.exerciseprecision.main.QuestionAnswerBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.adapter.AskChatAdapter
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.elbevio.ubiqask.modules.topic.domain.SummarizeInfo
import com.elbevio.ubiqask.modules.topic.domain.UType
import com.elbevio.ubiqask.modules.topic.view.IAskChatView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.elbevio.ubiqask.modules.topic.viewmodel.AskMessageTtsPresenter
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import java.util.LinkedList
import java.util.Locale
import java.util.Queue

class AskChatPresenter : IAskChatPresenter {

    companion object {
        private const val NEW_DELAY_MESSAGE = 0x101
        private val TAG = AskChatPresenter::class.java.simpleName
    }

    val uiHandler = AppMainHandler.createMainHandler()
    private var mChatHttpManager: AskHttpManager? = null
    private var iChatView: IAskChatView? = null
    private var mTtsPresenter: AskMessageTtsPresenter? = null

    private var askTrainingPresenter: AskTrainingPresenter = AskTrainingPresenter()

    private var mainSummaryInfo: SummarizeInfo? = null

    /**
     * 详细错因
     */
    private var errorSummaryInfo: SummarizeInfo? = null

    /**
     * 当前执行步骤信息
     */
    private var curStepInfoParams: StepInfoParams? = null

    private var mCurConvId: String? = null

    private var mSharedViewModel: AskSharedViewModel? = null

    private var llmStreamCallBack: HttpStreamCallBack? = null
    val top4Messages = mutableListOf<AskMessage>(); // 前四条消息


    override fun setView(view: IAskChatView?, uuid: String?) {
        iChatView = view
        // view must be non-null here. The TTS presenter reads mSharedViewModel at this point, so
        // setSharedViewModel has to be called before setView, or it receives null.
        mChatHttpManager = AskHttpManager(iChatView!!.context)
        mTtsPresenter = AskMessageTtsPresenter()
        mTtsPresenter?.setView(mSharedViewModel)
        mCurConvId = uuid
    }

    private var mAdapter: AskChatAdapter? = null
    override fun setAdapter(chatAdapter: AskChatAdapter?) {
        mAdapter = chatAdapter
    }
    override fun setPageReadyTTS(isReady:Boolean) {
        mTtsPresenter?.setPageReadyTTS(isReady)
    }
    override fun setSharedViewModel(sharedViewModel: AskSharedViewModel?) {
        mSharedViewModel = sharedViewModel
    }

    override fun getCurConvId(): String? {
        return mCurConvId
    }

    override fun getConversationInfo(): AskSimpleConvInfo? {
        return mSharedViewModel?.getConversationInfo()?.value
    }

    override fun destroy() {
        // Cancelling the stream and dropping the view means later callbacks, which go through
        // iChatView?., do nothing. destroyImmediately also clears TTS but keeps the view.
        llmStreamCallBack?.cancel()
        iChatView = null
    }

    override fun destroyImmediately() {
        mTtsPresenter?.clear()
        llmStreamCallBack?.cancel()
    }

    override fun createChatAdapterItemClickListener(sharedViewModel: AskSharedViewModel?): IAskChatAdapterItemClickListener<AskMessage>? {
        return ChatItemClickListener(sharedViewModel, this)
    }



    private val mMessageQueue: Queue<Map<String, Any?>> = LinkedList()
    /**
     * 是否需要显示相似提问提示语
     */
    private var mNeedShowSimilarQuestionNoticeOnInput = false

    private var mChooseSimilarQuestion: SimilarQuestion? = null

    private var hasSubmittingRecord = false

    private var mLastRemoteMsgId: String? = null

    /**
     * 总结消息
     */
    private var mSummaryMessage: AskMessage? = null

    private var mQuestionImageList: List<String>? = null


    /**
     * 刷新分享消息
     */
    private fun refreshShareMessage() {
        // A status of END means the conversation has ended, and only then is it treated as a
        // shared chat.
        var isShareChat = mSharedViewModel?.getConversationInfo()?.value?.status
            ?.let { it == AskConvStatus.END.intValue() } ?: false // 当前是否是退出状态

        if (isShareChat) {
            // 一条用户消息 一条推荐猜你想问
            val list = mAdapter!!.getData();
            if (list.isNullOrEmpty()) {
                return;
            }
            val user = list[0];
            // Only the first three items are searched for a recommend message. If there are
            // several, the first one found is used.
            var recommendMessage = list.take(3).filter {
                it.uiExt.showType == ChatMessageType.TYPE_REMOTE_RECOMMEND
            }.getOrNull(0);


            if (user.uiExt?.showType == ChatMessageType.TYPE_REMOTE_RECOMMEND ||
                    mSharedViewModel?.getConversationInfo()?.value?.status
                        ?.let { it == AskConvStatus.END.intValue() } ?: false) {
                mSharedViewModel?.getConversationInfo()?.value?.apply {
                    // The live value is changed in place and then set again, so that observers are
                    // notified of shareType 2.
                    this.shareType = 2
                }
                mSharedViewModel?.getConversationInfo()?.setValue(mSharedViewModel?.getConversationInfo()?.value)
                recommendMessage?.apply {
                    iChatView?.onRefreshMessage(recommendMessage,true)
                }
            }
        }

    }

    override fun updateSimilarQuestionRecordId(answer: QuestionAnswerBean) {
        // An empty recordId leaves the chosen similar question's previous recordId unchanged.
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






    internal fun clickRecommendQuestion(
        askContent: String,
        aiReq: String) {
        if (iChatView != null) {
            val list: MutableList<AskMessage> = mutableListOf()
            for (msg in mAdapter!!.getData()) {
                if (msg.uiExt.showType == ChatMessageType.TYPE_REMOTE_RECOMMEND) {
                    list.add(msg)
                }
            }
            // Every recommend message currently in the list is removed before a new recommend
            // request goes out, so only the latest suggestions stay shown.
            iChatView!!.onDeleteContinueMessages(list)
        }
        requestMessage(1,
            1,
            UType.RECOMMEND_QUESTION.intValue(),
            askContent,aiReq,
            null)
    }

    internal fun startQuestionByXiaozhi(askMessage: AskMessage,
                                        part:Int,
                                        isRefreshConvInfo:Boolean) {
         // 点解析，计算是第几道题
        try {
            // part indexes into questionAnswerDTOList. A null list or an out-of-range part throws,
            // the catch below logs it, and no conversation is started.
            val ytmQuestionSolution = askMessage.questionAnswerDTOList!!
                .get(part)

            mSharedViewModel?.apply {
                mSharedViewModel?.getTopicParamMutableLiveData()?.value?.let {
                    it.questionId = ytmQuestionSolution.questionId
                    it.questionAnswer = ytmQuestionSolution
                    if (!TextUtils.isEmpty(ytmQuestionSolution.questionLang)) {
                        it.questionLang = ytmQuestionSolution.questionLang
                    }
                }
            }

            askMessage.answer = ytmQuestionSolution.singleAnswer
            // The solution source is picked in a fixed order: answerDTOs first, then a solution
            // already on the message, then the JSON in solution, then the JSON in answer. If none
            // of them has content, the inner call still runs with whatever solution the message
            // already has.
            if (ytmQuestionSolution.answerDTOs != null) {
                askMessage.solution = ytmQuestionSolution.answerDTOs
                createConvAndStartQuestionByXiaoZhiInner(askMessage, isRefreshConvInfo)
                return
            }

            if (askMessage.solution?.isNotEmpty() == true) {
                createConvAndStartQuestionByXiaoZhiInner(askMessage, isRefreshConvInfo)
                return
            }
            if (!TextUtils.isEmpty(ytmQuestionSolution.solution)) {
                // TypeToken keeps the generic List<QuestionAnswerDTO> type that erasure would
                // otherwise lose, so Gson builds QuestionAnswerDTO items instead of maps.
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
        imgUrls: List<String>?
    ){

        // Fast-explain pages show no welcome message, and top4Messages is left as it was.
        if(mSharedViewModel!!.isFastExplain){
            return
        }
        val isSample = mSharedViewModel?.getTopicParamMutableLiveData()?.value?.pageFrom == AskPageReference.SAMPLE.intValue()
        if(!isSample){

            val readMessage = AskChatDataHelper.createLocalMessage(getString(R.string.message_welcome))

            val messages = mutableListOf<AskMessage>()

            // top4Messages is rebuilt on every welcome: the optional first image comes first, then
            // the welcome text. searchQuestion reuses this list in fast-explain and sample modes.
            top4Messages.clear()
            val isImageNull = imgUrls.isNullOrEmpty()
            if(!isImageNull) {
                // Only the first image URL becomes a message, even if several are passed.
                val imgs = AskChatDataHelper.createLocalImageMessage(imgUrls!![0])
                messages.add(imgs)
                top4Messages.add(imgs);
            }

            messages.add(readMessage)
            top4Messages.add(readMessage);
            iChatView?.onLoadWelcome(messages)
        }

    }
    override fun searchQuestion(questionId:String?,content:String?) {
        iChatView?.onRemoteWritingStatus(true)
        // The topic param LiveData and its value must be set. Otherwise this throws before any
        // request is sent.
        val imageType = mSharedViewModel!!.getTopicParamMutableLiveData()!!.value!!.getImageType()
        val questionLang =
            mSharedViewModel?.getTopicParamMutableLiveData()?.value?.getQuestionLang()
        val trainingSessionId =
            mSharedViewModel?.getTopicParamMutableLiveData()?.value?.getTrainingSessionId()
        val subject =
            mSharedViewModel?.getTopicParamMutableLiveData()?.value?.getSubject()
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
                }

                override fun onFailure(
                    url: String,
                    e: Throwable?,
                    errorNo: Int,
                    strMsg: String?
                ) {
                }

                override fun onSuccess(response: String?) {
                    val searchRows: MutableList<SearchQuestionRow>? =
                        AskImageSearchParser.parserQuestionResult(response)
                    // In fast-explain or sample mode no welcome list was loaded, so top4Messages,
                    // as it last stood, is passed along with the search result and the keyboard is
                    // shown multi-line.
                    if (mSharedViewModel?.isFastExplain!! ||
                        mSharedViewModel?.getTopicParamMutableLiveData()?.value?.pageFrom == AskPageReference.SAMPLE.intValue()) {
                        iChatView?.onRemoteRecommendQuestion(2,top4Messages)
                        iChatView?.onSearchQuestionResult(searchRows)
                        iChatView?.onRefreshKeyboard(true,singleLine = false)
                    } else {
                        iChatView?.onSearchQuestionResult(searchRows)
                    }
                }
            });
    }

    internal fun refreshLocale(questionLang: String) {
        // Only the exact tag "en" selects English. Every other value, including "EN" or "en-US",
        // selects Chinese.
        val languageTag = if (questionLang == "en")
            Locale.ENGLISH
        else
            Locale.CHINESE
        (iChatView?.context as XesBaseActivity?)?.setLanguage(languageTag)
    }

}
