/*
 * Contract for the presenter that drives a step-by-step explanation. It covers start, pause, stop,
 * replay, restart and step navigation, along with per-message TTS control, step feedback and
 * sharing. Its step list, conversation info and float-menu status are exposed as mutable objects,
 * and it exposes the paired chat presenter.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.base.Presenter
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.adapter.QuestionStepXiaolaiAdapter
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.ui.domain.UIFloatMenuStatus
import com.elbevio.ubiqask.modules.topic.view.IXiaolaiExplainView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel

interface IAskXiaolaiExplainPresenter : Presenter {
    /**
     * Returns a MutableLiveData, so callers can both observe and post the menu status.
     */
    fun getUIFloatMenuStatusLiveData(): MutableLiveData<UIFloatMenuStatus>

    /**
     * 会话信息
     */
    val conversationInfo: MutableLiveData<AskSimpleConvInfo>

    /**
     * 解题流程对应的问答栏列表
     */
    val stepMessageList: MutableList<AskMessage>

    /**
     * 分享相关的步骤列表
     */
    val shareData: List<AskMessage>?

    fun setView(view: IXiaolaiExplainView, sharedViewModel: AskSharedViewModel)
    fun startExplain()
    fun stopExplain()
    fun pauseExplain()
    /**
     * Callers that omit the argument pass true.
     */
    fun doRestartHearing(isUserDo: Boolean = true)
    fun doRestartExplain()
    fun doPreStep()
    fun doNextStep(isAuto: Boolean, isFirst: Boolean)
    fun doAsk(visible: Boolean)
    fun doControlTts(chatMsg: AskMessage, start: Boolean)
    fun feedbackStep(type: Int, evaluateParams: EvaluateParams<AskMessage>)
    fun setAdapter(chatAdapter: QuestionStepXiaolaiAdapter?)
    fun startShare()
    fun setPageReadyTTS(isReady: Boolean)
    fun stopAllAudio()
    /**
     * Setter for the flag that hasInterruptedTopic reads back.
     */
    fun setHasInterruptedTopic(value: Boolean)
    fun hasInterruptedTopic(): Boolean
    fun isExplaining(): Boolean
    val chatPresenter: IAskXiaolaiChatPresenter?
    fun handleConversationHistoryRecords()
    fun destroyImmediately()
}
