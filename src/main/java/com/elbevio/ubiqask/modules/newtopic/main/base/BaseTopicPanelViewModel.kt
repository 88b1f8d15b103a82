/*
 * Turns evaluation choices on a chat message into report and feedback events, and controls
 * text-to-speech playback for a topic panel. Each voice method logs, then forwards to the lazily
 * built MessageTtsPresenter. Stopping and releasing also halt the MicrosoftTtsSpeaker singleton.
 */
package com.elbevio.ubiqask.modules.newtopic.main.base

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.newtopic.main.completepanel.PopupWindowScrollBean
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.lib.log.Loger

open class BaseTopicPanelViewModel : BaseViewModel() {
    val popupWindowLivedata: SingleLiveEvent<PopupWindowScrollBean> by lazy { SingleLiveEvent<PopupWindowScrollBean>() }
    val reportAndFeedbackLivedata: SingleLiveEvent<Pair<Int, AskMessage>> by lazy { SingleLiveEvent<Pair<Int, AskMessage>>() }
    val messageTtsPresenter: MessageTtsPresenter by lazy { MessageTtsPresenter() }

    /**
     * Evaluation codes; the incoming evaluation and the first element of each posted pair both use
     * these values.
     */
    companion object {
        val TAG: String = BaseTopicPanelViewModel::class.java.simpleName
        const val OPTION_NONE = 0
        const val TO_REPORT = 1
        const val OPTION_NOHELP = 2
        const val OPTION_HELP = 3
    }

    /**
     * 点击评价选项
     */
    fun clickEvaluateOption(evaluateParams: EvaluateParams<*>?) {
        // Nothing is posted when the parameter or its evaluation is null, or when the evaluation
        // is OPTION_NOHELP, because no branch matches. In each matched branch chatMessage must be
        // an AskMessage, or the cast throws.
        when (evaluateParams?.evaluation) {
            // A report choice is posted as OPTION_NOHELP, so evaluation 1 yields Pair(2, message).
            TO_REPORT -> {
                reportAndFeedbackLivedata.value = Pair(OPTION_NOHELP, evaluateParams.chatMessage as AskMessage)
            }
            OPTION_HELP -> {
                reportAndFeedbackLivedata.value = Pair(OPTION_HELP, evaluateParams.chatMessage as AskMessage)
            }
            OPTION_NONE -> {
                reportAndFeedbackLivedata.value = Pair(OPTION_NONE, evaluateParams.chatMessage as AskMessage)
            }

        }
    }

    /**
     * 暂停tts播放
     */
    open fun pauseVoice() {
        Loger.d(TAG, "pauseVoice")
        messageTtsPresenter?.pause()
    }

    /**
     * 停止tts播放
     */
    open fun stopVoice() {
        Loger.d(TAG, "stopVoice")
        messageTtsPresenter?.stopVoice()
        MicrosoftTtsSpeaker.getInstance().stop()
    }

    /**
     * This matches stopVoice, except that the speaker is halted with silentStop() instead of
     * stop().
     */
    open fun releaseVoice() {
        Loger.d(TAG, "releaseVoice")
        messageTtsPresenter?.stopVoice()
        MicrosoftTtsSpeaker.getInstance().silentStop()
    }


    /**
     * 恢复tts播放
     */
    open fun resumeVoice() {
        Loger.d(TAG, "resumeVoice")
        messageTtsPresenter?.resume()
    }
}
