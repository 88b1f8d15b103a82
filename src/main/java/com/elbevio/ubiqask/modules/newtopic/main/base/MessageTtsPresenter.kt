/*
 * Wraps the shared TTSPresenter singleton so answer messages can be auto-played, and playback
 * paused, resumed, stopped or cleared. The auto-play flags are read from UserConfigBll on every
 * access, with separate normal and prepared settings.
 */
package com.elbevio.ubiqask.modules.newtopic.main.base

import com.elbevio.ubiqask.modules.newtopic.utils.UserConfigBll
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.presenter.TTSPresenter
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView

class MessageTtsPresenter {

    companion object {
        private val TAG: String = MessageTtsPresenter::class.java.simpleName
    }

    private val mTtsPresenter: TTSPresenter? by lazy {
        TTSPresenter.getInstance()
    }

    /**
     * 是否自动播放答案消息的tts
     */
    val isAutoPlayTTS: Boolean
        /**
         * JvmName avoids a clash with the isAutoPlayTTS() function, which would otherwise compile
         * to the same JVM signature.
         */
        @JvmName("isAutoPlayTTSValue") get() = isAutoPlayTTS()

    fun isAutoPlayTTS(): Boolean {
        return UserConfigBll.getInstance().isClassroomTtsEnable
    }

    /**
     * 是否自动播放答案消息的tts
     */
    val isAutoPlayTTSInPrepared: Boolean
        @JvmName("isAutoPlayTTSInPreparedValue") get() = isAutoPlayTTSInPrepared()

    fun isAutoPlayTTSInPrepared(): Boolean {
        return UserConfigBll.getInstance().isClassroomTtsEnableInPrepared
    }

    /**
     * 清除
     */
    fun clear() {
        mTtsPresenter?.clear()
    }

    /**
     * 自动播放答案消息
     */
    fun autoPlayTts(askMessage: AskMessage?, deltaText: String?, isEnd: Boolean) {
        val ttsView: IAskTtsStatusView? = askMessage?.logicExt?.ttsView?.get()
        // The call is dropped unless the message's weakly held tts view is still alive. Past this
        // check, deltaText must be non-null, or the !! throws.
        if (ttsView == null) {
            return
        }

        mTtsPresenter?.autoPlayTts(askMessage, deltaText!!, isEnd)
    }

    /**
     * 手动停止tts
     */
    fun stopVoice() {
        // Maps to the presenter's silent stop, while stop() below calls its regular stopVoice().
        mTtsPresenter?.stopVoiceSilent()
    }

    fun stop() {
        mTtsPresenter?.stopVoice()
    }

    fun pause() {
        mTtsPresenter?.pause()
    }

    fun resume() {
        mTtsPresenter?.resume()
    }
}
