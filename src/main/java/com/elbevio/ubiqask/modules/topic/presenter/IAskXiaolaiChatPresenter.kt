/*
 * Contract for the chat presenter that sits beside a step-by-step explanation. It is bound to a
 * chat view and, through initPresenterByExt, to the explanation view. It sends and retries
 * messages and turns remote solution steps into chat messages. Unlike IAskChatPresenter, it takes
 * a generic provider adapter, has no conversation uuid and builds its click listener without
 * arguments.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import android.content.Context
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.elbevio.ubiqask.base.Presenter
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.elbevio.ubiqask.modules.topic.view.IAskXiaolaiChatView
import com.elbevio.ubiqask.modules.topic.view.IXiaolaiExplainView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel

interface IAskXiaolaiChatPresenter : Presenter {
    fun setView(view: IAskXiaolaiChatView?, mSharedViewModel: AskSharedViewModel?)

    fun initPresenterByExt(
        context: Context,
        mSharedViewModel: AskSharedViewModel?,
        view: IXiaolaiExplainView?
    )

    fun setAdapter(chatAdapter: BaseProviderMultiAdapter<AskMessage>?)
    fun addSendMessage(message: AskMessage?)
    fun retrySendMsg(askMessage: AskMessage?)
    fun notifyChatMessage(message: AskMessage)
    fun retryTask()
    fun submitEvaluate(evaluateParams: EvaluateParams<AskMessage>?)
    fun resetIView()
    fun setPageReadyTTS(isReady: Boolean)
    fun stopAllAudio()
    /**
     * Takes the answer, one of its solution steps and optional sent text, and returns an
     * AskMessage.
     */
    fun addRemoteStepMessage(
        questionAnswerDTO: QuestionAnswerDTO,
        solutionDTO: QuestionAnswerDTO.SolutionStepDTO,
        sendContent: String?
    ): AskMessage

    fun requestMessage(msgUUID: AudioOssInfo?, message: CharSequence?)
    fun requestMessage(visualMessage: CharSequence?, realSendMessage: CharSequence?)
    fun requestMessage(
        visualMessage: CharSequence?,
        realSendMessage: CharSequence?,
        askLabel: List<AskLabel>?
    )

    /**
     * Read-only here, whereas the explain presenter exposes its conversation info as
     * MutableLiveData.
     */
    val conversationInfo: AskSimpleConvInfo?
    val questionImages: List<String>?
    fun fillConversationHistoryRecords()
    /**
     * Takes the same answer and step pair as addRemoteStepMessage but returns nothing.
     */
    fun setExplainProgress(
        questionAnswerDTO: QuestionAnswerDTO,
        solutionDTO: QuestionAnswerDTO.SolutionStepDTO
    )

    fun createChatAdapterItemClickListener(): IAskChatAdapterItemClickListener<AskMessage>
    fun requestMoreConversationHistoryRecords()

    fun destroyImmediately()
}
