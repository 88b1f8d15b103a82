/*
 * Contract for a chat page presenter. It binds a view to a conversation uuid, sends user messages
 * in several forms, loads history and handles evaluation, sharing, and audio and TTS control. It
 * also wires the chat adapter and its item clicks. Every member is abstract except
 * updateSimilarQuestionRecordId, whose empty default lets implementers ignore it.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.elbevio.ubiqask.base.Presenter
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.exerciseprecision.main.QuestionAnswerBean
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.adapter.AskChatAdapter
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.view.IAskChatView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel

interface IAskChatPresenter : Presenter {
    fun setView(view: IAskChatView?, uuid: String?)
    fun joinConversation(uuid: String?)
    fun newConversation()

    fun requestMessage(msgUUID: AudioOssInfo?, message: CharSequence?)

    /**
     * The overloads separate the text shown in the chat from the text actually sent; this one
     * attaches no labels.
     */
    fun requestMessage(visualMessage: CharSequence?, realSendMessage: CharSequence?)
    fun requestMessageWithTag(askLabel: AskLabel?, message: CharSequence?)
    /**
     * Same split as above plus an optional list of labels, whereas requestMessageWithTag takes a
     * single label.
     */
    fun requestMessage(
        visualMessage: CharSequence?,
        realSendMessage: CharSequence?,
        askLabel: List<AskLabel>?
    )


    fun switchTeacher()
    fun startRealTopic()

    fun startShare() // 开始分享
    fun requestMoreConversationHistoryRecords()
    fun requestConversationHistoryRecords()
    fun retryTask()
    fun submitEvaluate(evaluateParams: EvaluateParams<AskMessage>?)
    fun resetIView()
    fun requestWelcomeMessage(imgUrls: List<String?>?)
    fun setPageReadyTTS(isReady: Boolean)
    fun stopAllAudio()
    fun hideStepPage(msgCount: Int)
    fun requestReply(stepInfoParams: StepInfoParams?)
    fun setAdapter(chatAdapter: AskChatAdapter?)
    fun addSendMessage(message: AskMessage?)
    fun retrySendMsg(askMessage: AskMessage?)

    fun getLLMMsgCount(): Int

    fun requestReplyMessage(msgId: AudioOssInfo?, message: CharSequence?)

    fun requestReplyMessageWithTag(askLabel: AskLabel?, message: CharSequence?)


    /**
     * The default body does nothing, so calling it on an implementation that does not override it
     * has no effect.
     */
    fun updateSimilarQuestionRecordId(answer: QuestionAnswerBean){

    }

    fun searchQuestion(questionId: String?, content: String?)

    fun getConversationInfo(): AskSimpleConvInfo?
    val questionImages: List<String>?

    val curConvId: String?
    fun setSharedViewModel(sharedViewModel: AskSharedViewModel?)

    /**
     * Takes the shared view model as an argument, separately from setSharedViewModel.
     */
    fun createChatAdapterItemClickListener(sharedViewModel: AskSharedViewModel?): IAskChatAdapterItemClickListener<AskMessage>
    fun destroyImmediately()
}
