/*
 * Queues chat messages for automatic text-to-speech and passes them, or their text cut into
 * sentence chunks, to the shared TTSPresenter instance. setView must run first, because most
 * methods dereference the view model and the TTS presenter with !!. Messages added before
 * setPageReadyTTS(true) wait in a list, which is drained in order once the page is ready and
 * auto-play is on. Each played message's content goes into the view model's play-once set, so
 * later adds with that text are ignored. No playback starts while the view model reports voice
 * input in progress.
 */
package com.elbevio.ubiqask.modules.topic.viewmodel

import com.elbevio.ubiqask.modules.domain.QuestionLangReference
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.presenter.TTSPresenter
import com.evrirex.lib.log.Loger
import java.util.LinkedList

class AskMessageTtsPresenter {

    companion object {
        private const val TAG = "AskMessageTtsPresenter"
    }

    private var mTtsPresenter: TTSPresenter? = null
    private var mSharedViewModel: AskSharedViewModel? = null
    private var isTtsReady: Boolean = false
    /**
     * Pending messages, drained and emptied by autoPlayMessages() only while isTtsReady is true.
     */
    private val autoPlayMessages: MutableList<AskMessage> = LinkedList<AskMessage>()


    fun setView(sharedViewModel: AskSharedViewModel?) {
        mSharedViewModel = sharedViewModel
        mTtsPresenter = TTSPresenter.getInstance()
    }

    fun setPageReadyTTS(isReady: Boolean) {
        isTtsReady = isReady
        // Readiness requires both the page flag and the presenter's auto-play setting, overwriting
        // the plain assignment above.
        isTtsReady = isReady and (mTtsPresenter!!.isAutoPlayTTS)
        Loger.d(TAG, "setPageReadyTTS: $isReady")
        if (isTtsReady) {
            autoPlayMessages()
        }
    }

    val isAutoPlayTTS: Boolean

        /**
         * The JvmName keeps this getter from clashing on the JVM with the isAutoPlayTTS() function
         * below, which has the same signature.
         */
        @JvmName("isAutoPlayTTSValue") get() = isAutoPlayTTS()


    fun isAutoPlayTTS(): Boolean = mTtsPresenter!!.isAutoPlayTTS

    /**
     * Only the TTS presenter is cleared; messages still waiting in autoPlayMessages stay queued.
     */
    fun clear() {
        mTtsPresenter?.clear()
    }

    fun addAutoPlayMessage(askMessage: AskMessage) {
        // A message counts as already played if either its UUID or its content is in the play-once
        // set.
        val isPlayOnce = mSharedViewModel!!.onlyPlayOnceQueue.contains(askMessage.getMsgUUID()) ||
                mSharedViewModel!!.onlyPlayOnceQueue.contains(askMessage.content)
        if (mTtsPresenter!!.isAutoPlayTTS && !isPlayOnce) {
            //  判断仅一次  自动播放的消息，message msg uuid 或 text
            autoPlayMessages.add(askMessage)
            autoPlayMessages()
        }
    }

    /**
     * With isMustSpeak true the message is queued even when auto-play is off.
     */
    fun addAutoPlayMessage(askMessage: AskMessage, isMustSpeak: Boolean) {
        val isPlayOnce = mSharedViewModel!!.onlyPlayOnceQueue.contains(askMessage.getMsgUUID()) ||
                mSharedViewModel!!.onlyPlayOnceQueue.contains(askMessage.content)
        if ((mTtsPresenter!!.isAutoPlayTTS || isMustSpeak) && !isPlayOnce) {
            //  判断仅一次  自动播放的消息，message msg uuid 或 text
            autoPlayMessages.add(askMessage)
            autoPlayMessages()
        }
    }

    private fun markMessagePlayOnce(idOrText: String?) {
        if (null != idOrText) {
            mSharedViewModel!!.onlyPlayOnceQueue.add(idOrText)
        }
    }

    private fun autoPlayMessages() {
        Loger.d(TAG, "autoPlayMessages $isTtsReady ${autoPlayMessages.size}")
        if (isTtsReady) {
            if (autoPlayMessages.isNotEmpty()) {
                autoPlayMessages.forEach {
                    it.uiExt.setVoiceStatus(4)
                    autoPlayTts(it, it.content, true)
                    // Only the content is recorded, so a later message with the same text but a
                    // new UUID is also skipped.
                    markMessagePlayOnce(it.content)
                }
                autoPlayMessages.clear()
            }
        }
    }


    fun autoPlayTts(askMessage: AskMessage?, deltaText: String?, isEnd: Boolean) {
        //  若当前正在语音输入, 则本次不自动播放
        if (true == mSharedViewModel!!.isAudioInputting?.value) {
            Loger.i(TAG, "请等待语音输入完毕, 才会自动播放，本次播放申请无效.")
            return
        }
        // Playback needs the message's ttsView to still return a non-null object from get().
        val willPlay = mTtsPresenter != null && askMessage != null
                && askMessage.logicExt != null && askMessage.logicExt?.ttsView != null && askMessage.logicExt?.ttsView?.get() != null
        if (willPlay) {
            // A missing or DEFAULT language is replaced by the view model's questionLang, or ZH
            // when that is null.
            if (askMessage?.lang == null || askMessage?.lang == QuestionLangReference.DEFAULT.value()) {
                val lang = mSharedViewModel?.questionLang ?: QuestionLangReference.ZH.value()
                askMessage!!.lang = lang
            }
            // Subject is always overwritten from the topic parameters, falling back to MATH.
            askMessage!!.subject = mSharedViewModel?.topicParamMutableLiveData?.value?.subject ?: SubjectReference.MATH.intValue()
            mTtsPresenter!!.autoPlayTts(askMessage, deltaText!!, isEnd)
        }

    }


    fun autoFullPlayTts(askMessage: AskMessage?, fullContent: String) {
        //  若当前正在语音输入, 则本次不自动播放
        if (true == mSharedViewModel!!.isAudioInputting?.value) {
            Loger.i(TAG, "请等待语音输入完毕, 才会自动播放，本次播放申请无效.")
            return
        }
        if (askMessage != null && (askMessage?.lang == null || askMessage?.lang == QuestionLangReference.DEFAULT.value())) {
            val lang = mSharedViewModel?.questionLang ?: QuestionLangReference.ZH.value()
            askMessage!!.lang = lang
        }
        if (askMessage != null) {
            val subject = mSharedViewModel?.topicParamMutableLiveData?.value?.subject ?: SubjectReference.MATH.intValue()
            askMessage?.subject = subject
        }
        val willPlay = mTtsPresenter != null && askMessage != null
                && askMessage.logicExt != null && askMessage.logicExt?.ttsView != null && askMessage.logicExt?.ttsView?.get() != null
        if (willPlay) {
            // Chunks go out in order, and only the last one gets isEnd true; three chunks are sent
            // as false, false, true.
            val texts = splitLongText(fullContent, true)
            val count = texts.size
            for (index in 0 until count) {
                Loger.d(TAG, "splitLongText: $index ${texts[index]}")
                if (index == texts.size - 1) {
                    mTtsPresenter!!.autoPlayTts(askMessage!!, texts[index], true)
                } else {
                    mTtsPresenter!!.autoPlayTts(askMessage!!, texts[index], false)
                }
            }
        }

    }

    /**
     * Parsed text is split on "。" with trailing empty parts dropped. The first two segments stay
     * alone, and a later segment under 20 chars is joined to the next one. Example: "A。B。C。D" with
     * short C gives ["A", "B", "C。D"]. Unparsed text of 300 chars or less is returned whole.
     */
    fun splitLongText(text: String, hasParsed: Boolean): Array<String> {
        if (hasParsed) {
            val segment = text.split("。").dropLastWhile { it.isEmpty() }.toTypedArray()
            val mid: MutableList<String> = mutableListOf<String>()
            var index: Int = 0
            while (index < segment.size) {
                if (index <= 1) {
                    mid.add(segment[index])
                } else {
                    // 较短的句子与下一句合并播放
                    if (segment[index].length < 20 && index < segment.size - 1) {
                        // The pre-increment consumes the next segment, and the index++ below then
                        // moves past it.
                        val text = segment[index] + "。" + segment[++index]
                        mid.add(text)
                    } else {
                        mid.add(segment[index])
                    }
                }
                index++
            }
            return mid.toTypedArray()
        } else {
            if (text.isNullOrEmpty() || text.length <= 300) {
                return arrayOf(text)
            }
            return text.split("。").dropLastWhile { it.isEmpty() }.toTypedArray()
        }
    }


    fun stopVoice() {
        // Nothing happens if setView was never called.
        mTtsPresenter?.stopVoice()
    }


    fun stopVoiceSilent() {
        mTtsPresenter?.stopVoiceSilent()
    }

}
