/*
 * Turns a streamed answer, which arrives line by line, into step-by-step updates of the
 * presenter's current message. One lazily built stream callback reads "event:" lines to remember
 * the event kind and acts on the "data:" lines that follow. Text deltas go through
 * handleStreamDeltaData, a message id is stored on the current message, and error or risk events
 * remove the message through the view. Deltas are throttled and, when TTS auto-play is on, wait
 * for enableShowText. They are then fed in small pieces to appendData, which posts each accepted
 * piece to the main thread. setPresenter must be called first, because every step reads mPresenter
 * and its currentMsg.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.present

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskRevExplainStepsMessageProvider
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus
import com.elbevio.ubiqask.modules.newtopic.main.base.MessageTtsPresenter
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.utils.StreamMsgUtils
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger
import java.lang.ref.WeakReference

class ContentPresenterHelp {

    /**
     * Read from the stream thread and from main-thread runnables, so it is volatile. While it is
     * null, every view update and message lookup is skipped.
     */
    @Volatile
    internal var mPresenter: QuestionContentDetailPresenter? = null

    @Volatile
    var psId: String? = null

    /**
     * handleStreamDeltaData blocks while this is false after starting TTS. Within this class it is
     * only ever set to true, when that wait times out.
     */
    @Volatile
    var enableShowText = false

    val messageTtsPresenter: MessageTtsPresenter? by lazy {
        MessageTtsPresenter()
    }

    @Volatile
    private var stepMessage: AskMessage? = null

    /**
     * Time at which the last delta was shown. Because it starts at 0, the first delta never waits.
     */
    private var preDeltaTimestamp: Long = 0

    private val TAG: String = QuestionDetailPresenter::class.java.simpleName

    /**
     * Minimum gap in milliseconds between deltas, and also the pause after each accepted piece of
     * a longer delta.
     */
    private val DELTA_DURATION = 100L

    /**
     * 10 * 500 = 5000 ms, the most time spent waiting for enableShowText.
     */
    private val WAIT_TTS_DURATION = 10 * 500L

    fun setPresenter(presenter: QuestionContentDetailPresenter) {
        mPresenter = presenter
    }

    fun getHttpStreamCallBack(): HttpStreamCallBack {
        // Stops any playing TTS before a new stream starts, so old audio does not overlap the new
        // answer, and clears the event the shared callback kept from the previous request.
        if (messageTtsPresenter!!.isAutoPlayTTSInPrepared()) {
            messageTtsPresenter?.stop()
        }
        callBack.currentEvent = ""
        return callBack
    }

    /**
     * One instance serves every request, so getHttpStreamCallBack resets its event before each
     * reuse and onCleared cancels it.
     */
    private val callBack by lazy {
        object : HttpStreamCallBack(false) {
            /**
             * Holds the last "event:" line; each following "data:" line is interpreted by it.
             * Empty means no event has arrived yet for the current request.
             */
            var currentEvent = ""

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                handlerError()
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                handlerError()
            }

            override fun onStreamPmSuccess(content: String?) {
                try {
                    // Posted for every line, event lines included, so the view is told of success
                    // many times during one stream.
                    uiHandler.post {
                        mPresenter?.view?.httpsSuccess()
                    }
                    if (!TextUtils.isEmpty(content)) {
                        var msg: AskMessage? = null
                        val data = content!!
                        // Splits at the first colon only, so "data:a:b" gives code "data" and info
                        // "a:b". Lines with no colon, other codes and unknown events are ignored.
                        if (data.contains(":")) {
                            val index = data.indexOf(":")
                            val code = data.substring(0, index)
                            val info = data.substring(index + 1)
                            if (code == "event") {
                                currentEvent = info
                            } else if (code == "data") {
                                if (currentEvent == EVENT_ERROR) {
                                    handlerError()
                                    return
                                }
                                if (currentEvent == EVENT_RISK) {
                                    XesToastUtils.showToast(info)
                                    handlerError()
                                    return
                                }
                                // text 事件携带增量文本
                                if (currentEvent == EVENT_TEXT) {
                                    val deltaData = LatexTextUtils.parseNewLineNotInLatex(info)
                                    msg = mPresenter?.currentMsg
                                    handleStreamDeltaData(msg, deltaData)
                                    return
                                }
                                if (currentEvent == EVENT_MESSAGEID) {
                                    // Clears characters buffered for an earlier message so they
                                    // are not shown in this one.
                                    tempCacheDeltas.setLength(0)
                                    msg = mPresenter?.currentMsg
                                    msg ?: return
                                    // 给当前消息赋值 messageId
                                    msg.messageId = info
                                    return
                                }
                            }
                            return
                        }
                    }
                } catch (e: Exception) {
                    e.localizedMessage?.let {
                        Log.e(TAG, it)
                        return@let
                    }
                }
            }

            /**
             * All view work is posted to the main thread, and currentEvent is read when the
             * runnable runs. It is empty only if the failure came before any event line, and only
             * then is httpError shown as well.
             */
            private fun handlerError() {
                uiHandler.post {
                    mPresenter?.view?.removeEmptyMsg(mPresenter?.currentMsg)
                    mPresenter?.view?.sendFailure(0, null)
                    mPresenter?.view?.setRemoteWritingStatus(false)
                    mPresenter?.currentMsg = null
                    if (currentEvent == "") {
                        mPresenter?.view?.httpError()
                    }
                }
            }

            /**
             * Runs when the stream ends. It marks the current message done, shows it once more
             * and, with auto-play on, passes it to autoPlayTts with empty text and true, where
             * delta calls pass false. setRemoteWritingStatus is called directly here rather than
             * posted.
             */
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                try {
                    mPresenter?.currentMsg?.let {
                        it.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE
                        uiHandler.post {
                            mPresenter?.view?.onShowMessage(it)
                        }
                        if (messageTtsPresenter!!.isAutoPlayTTSInPrepared()) {
                            messageTtsPresenter!!.autoPlayTts(it, "", true)
                        }
                    }
                    mPresenter?.view?.setRemoteWritingStatus(false)
                } catch (e: Exception) {
                    e.localizedMessage?.let {
                        Log.e(QuestionDetailPresenter.TAG, it)
                        return@let
                    }
                }
            }
        }
    }

    val EVENT_ERROR = "error"
    val EVENT_RISK = "userRisk"
    val EVENT_TEXT = "text"
    val EVENT_MESSAGEID = "messageId"

    /**
     * Posts view updates to the main thread from whatever thread the callback runs on.
     */
    internal val uiHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Sleeps on the caller's thread, so later stream lines wait until it returns. Example: if the
     * previous delta was shown at 1000 ms and this one arrives at 1040 ms, it sleeps 60 ms; at
     * 1150 ms it does not sleep.
     */
    internal fun handleStreamDeltaData(chatMessage: AskMessage?, deltaContent: String) {
        // deltaContent 是流式返回的增量文本
        // 两次增量之间至少间隔 DELTA_DURATION，留给 ui 渲染
        val currentTimestamp = System.currentTimeMillis()
        if (currentTimestamp - preDeltaTimestamp < DELTA_DURATION) {
            try {
                Thread.sleep(DELTA_DURATION - (currentTimestamp - preDeltaTimestamp))
            } catch (e: InterruptedException) {
                Loger.i(TAG, e)
            }
        }
        // Records the time after sleeping, so the next gap is measured from when this delta is shown.
        preDeltaTimestamp = System.currentTimeMillis()
        // 开启了自动播放 tts 时才调用
        if (messageTtsPresenter!!.isAutoPlayTTSInPrepared() && !TextUtils.isEmpty(deltaContent)) {
            // 流式 Tts 的老师类型都是默认的 1
            chatMessage?.uiExt?.tutorInfo?.teacherType = 1
            // Set only when missing, so a reference that already exists is kept.
            if (chatMessage?.logicExt?.ttsView == null) {
                chatMessage?.logicExt?.ttsView = WeakReference(mPresenter?.view)
            }
            val startTime = System.currentTimeMillis()
            messageTtsPresenter!!.autoPlayTts(chatMessage, deltaContent, false)
            // 等待允许显示文本，超过 WAIT_TTS_DURATION 就不再等待
            while (!enableShowText) {
                if (System.currentTimeMillis() - startTime >= WAIT_TTS_DURATION) {
                    enableShowText = true
                } else {
                    Thread.sleep(DELTA_DURATION)
                }
            }
        }
        // llmContent takes the whole delta at once, while content grows only through appendData.
        // For "ab", "a" is tried first. If accepted, the buffer clears and the loop sleeps 100 ms.
        // If rejected, for example because LaTeX is still open, "a" stays buffered and "ab" is
        // tried next.
        if (deltaContent.length > 1) {
            //一个字符一个字符回调，使流式动画假流式
            chatMessage!!.logicExt.llmContent += deltaContent
            for (i in deltaContent.indices) {
                val ch = deltaContent[i]
                tempCacheDeltas.append(ch)
                val dataToShow = tempCacheDeltas.toString()
                if (appendData(chatMessage, dataToShow)) {
                    tempCacheDeltas.setLength(0)
                    try {
                        Thread.sleep(DELTA_DURATION)
                    } catch (e: InterruptedException) {
                        Loger.i(TAG, e)
                    }
                }
            }
        } else {
            // A delta of zero or one character joins any buffered text; if rejected it stays
            // buffered until the joined text can be shown.
            chatMessage!!.logicExt.llmContent += deltaContent
            tempCacheDeltas.append(deltaContent)
            if (appendData(chatMessage, tempCacheDeltas.toString())) {
                tempCacheDeltas.setLength(0)
            }
        }
    }

    /**
     * Checks the combined content for closed LaTeX and the fragment for script, and only then
     * posts the append and returns true. The check uses content as it is now, while the append
     * runs later on the main thread, which guards against null again.
     */
    private fun appendData(chatMessage: AskMessage, appendData: String): Boolean {
        if (chatMessage.content == null) {
            chatMessage.content = ""
        }
        val newContent = chatMessage.content + appendData
        if (StreamMsgUtils.checkLatexClose(newContent)
            && !StreamMsgUtils.checkHasScript(appendData)
        ) {
            // latex 闭合且不含脚本时才追加显示
            uiHandler.post {
                if (chatMessage.content == null) {
                    chatMessage.content = ""
                }
                chatMessage.content += appendData
                mPresenter?.view?.onShowMessage(chatMessage)
            }
            return true
        }
        return false
    }

    /**
     * Holds characters rejected by appendData. It is cleared when a piece is accepted and when a
     * messageId arrives.
     */
    private val tempCacheDeltas = StringBuilder()

    /**
     * Wakes one thread waiting on the shared lock of AskRevExplainStepsMessageProvider, then
     * cancels the shared stream callback.
     */
    fun onCleared() {
        synchronized(AskRevExplainStepsMessageProvider.lock) {
            (AskRevExplainStepsMessageProvider.lock as java.lang.Object).notify()
        }
        callBack.cancel()
    }
}
