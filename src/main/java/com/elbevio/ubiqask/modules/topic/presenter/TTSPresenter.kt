/*
 * Turns chat message text into speech through a shared MicrosoftTtsSpeaker and reports start and
 * end status to the message's view, taking either whole strings or streamed chunks. Streamed
 * chunks go through requestVoiceContent into a queue that execTtsParseInner drains recursively.
 * Each chunk is appended to the message's accumulated ttsContent, and startVoice sends only the
 * part not yet sent, which ttsReadyContent tracks. One speaker listener is registered per record
 * id and lasts until a stop or that record's end nulls speakerManager. The stop and clear methods
 * empty the queue and drop the speaker, so the next call obtains a fresh one.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import android.content.Context
import android.media.AudioManager
import android.text.TextUtils
import android.util.Log
import com.elbevio.ubiqask.modules.media.ExternalPcmPlayer
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.tts.TtsConfigParams
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.base.XrsCrashReport
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import java.lang.ref.WeakReference
import java.util.Queue
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * Single shared instance: the constructor is private and callers reach it through the companion's
 * getInstance.
 */
class TTSPresenter private constructor() : ITTSPresenter {
    /**
     * A Kotlin object is initialized on first access, so the one TTSPresenter is built when the
     * companion first reads it.
     */
    private object InstanceHolder {
        private val instance: TTSPresenter = TTSPresenter()

        fun getInstance(): TTSPresenter {
            return instance
        }
    }

    /**
     * Null means no active speaker. startWordVoice and startVoice set it, while the stop methods,
     * clear and the current record's onSpeakEnd null it.
     */
    @Volatile
    private var speakerManager: MicrosoftTtsSpeaker? = null

    /**
     * Record id the current speaker listener was registered for. startVoice compares it with the
     * incoming record to decide whether a new listener is needed.
     */
    @Volatile
    private var listenedRecordId: String? = null

    /**
     * FIFO of pending chunks. The task being processed stays at the head (peek) until it is
     * finished (poll).
     */
    private val mMessageQueue: Queue<ParseTask> = ConcurrentLinkedDeque()
    private var mExternalPcmPlayer: ExternalPcmPlayer? = null

    /**
     * When false, queued text chunks are dropped instead of appended and spoken. autoPlayTts and
     * startWordVoice set it back to true.
     */
    @Volatile
    private var enablePlay = true

    /**
     * True while execTtsParseInner is draining the queue. addTtsTasks starts a drain only when
     * this is false, so chunks added during a drain are picked up by the running loop.
     */
    @Volatile
    private var hasSubmittingRecord = false

    /**
     * Counts consecutive empty-delta tasks processed in one recursive chain. A task with text
     * resets it to 0.
     */
    private var currentRecursionDepth = 0

    /**
     * 是否正在播放
     */
    var isPlaying = false

    /**
     * Stored so that speakers created later also receive it, and forwarded at once if a speaker
     * already exists.
     */
    fun setExternalPcmPlayer(externalPcmPlayer: ExternalPcmPlayer?) {
        mExternalPcmPlayer = externalPcmPlayer
        if (speakerManager != null) {
            speakerManager!!.setExternalPcmPlayer(mExternalPcmPlayer)
        }
    }

    /**
     * The view is held weakly, so this returns null once it has been collected.
     */
    private fun getView(askMessage: AskMessage): IAskTtsStatusView? {
        return askMessage.logicExt.getTtsView().get()
    }

    /**
     * Returns the reference object itself; onSpeakEnd compares it by identity to detect that the
     * message was bound to another view.
     */
    private fun getViewRef(askMessage: AskMessage): WeakReference<IAskTtsStatusView?> {
        return askMessage.logicExt.getTtsView()
    }

    /**
     * Prefers mid and falls back to messageUuid, e.g. mid "" gives messageUuid. The message must
     * not be null.
     */
    private fun getRecordId(askMessage: AskMessage?): String? {
        return if (!TextUtils.isEmpty(askMessage!!.mid)) {
            askMessage.mid
        } else {
            askMessage.messageUuid
        }
    }

    /**
     * 自动播放TTS
     */
    fun autoPlayTts(askMessage: AskMessage, deltaText: String, isEnd: Boolean) {
        // Speaks nothing when the view is gone or its page is not in the foreground; the chunk is
        // only logged.
        if (getView(askMessage) == null || !getView(askMessage)!!.isPageForeground()) {
            Loger.i(
                TAG,
                "不播放内容 " + askMessage.messageUuid + " " + deltaText + " " + isEnd + " " + getView(askMessage)
            )
            return
        }

        enablePlay = true
        val recordId = getRecordId(askMessage)
        if (recordId == null) {
            Loger.e(TAG, "MID OR  UUID 为空.")
            return
        }
        requestVoiceContent(askMessage, deltaText, isEnd)
    }

    /**
     * needSplit is derived as !needParse and no TTS config is passed.
     */
    fun startWordVoice(
        content: String?,
        msgUniqueId: String?,
        teacherType: Int,
        needParse: Boolean,
        lang: String,
        isGreeting: Int = 0,
        subject: Int?,
        iAskTtsStatusView: IAskTtsStatusView?
    ) {
        startWordVoice(content, msgUniqueId, teacherType, needParse, !needParse, lang, isGreeting, subject, null, iAskTtsStatusView)
    }

    fun startWordVoice(
        content: String?,
        msgUniqueId: String?,
        teacherType: Int,
        needParse: Boolean,
        lang: String,
        isGreeting: Int = 0,
        subject: Int?,
        ttsConfigParams: TtsConfigParams,
        iAskTtsStatusView: IAskTtsStatusView?
    ) {
        startWordVoice(content, msgUniqueId, teacherType, needParse, !needParse, lang, isGreeting, subject, ttsConfigParams, iAskTtsStatusView)
    }

    /**
     * Whole-string playback. Any running speech is stopped first, which also empties the chunk
     * queue. Its listener reports a new AskMessage carrying only content and isGreeting, with the
     * flag set to true. The start status is posted to the main thread, while the end status is
     * delivered on whatever thread the speaker calls back on.
     */
    fun startWordVoice(
        content: String?,
        msgUniqueId: String?,
        teacherType: Int,
        needParse: Boolean,
        needSplit: Boolean = !needParse,
        lang: String,
        isGreeting: Int,
        subject: Int?,
        ttsConfigParams: TtsConfigParams?,
        iAskTtsStatusView: IAskTtsStatusView?
    ) {
        if (iAskTtsStatusView == null || !iAskTtsStatusView.isPageForeground()) {
            return
        }
        enablePlay = true
        //清除
        if (speakerManager != null) {
            stopVoice()
        }
        if (speakerManager == null) {
            speakerManager = MicrosoftTtsSpeaker.getInstance()
            speakerManager!!.setExternalPcmPlayer(mExternalPcmPlayer)
        }
        val speakListener: MicrosoftTtsSpeaker.OnSpeakListener = object : MicrosoftTtsSpeaker.OnSpeakListener {
            override fun onSpeakStart(taskId: String) {
                Log.d(TAG, "onSpeakStart() 准备开始")
            }

            override fun onSpeakPlay(taskId: String) {
                Loger.d(TAG, "onSpeakPlay()$taskId")
                AppMainHandler.post {
                    val askMessage = AskMessage()
                    askMessage.content = content
                    askMessage.isGreeting = isGreeting
                    iAskTtsStatusView.onRefreshMessageStatus(askMessage, taskId, true, "PAYLOAD_TTS_START")
                }
            }

            override fun onSpeakEnd(taskId: String?) {
                Loger.d(TAG, "onSpeakEnd()$taskId")
                val askMessage = AskMessage()
                askMessage.content = content
                askMessage.isGreeting = isGreeting
                iAskTtsStatusView.onRefreshMessageStatus(askMessage, taskId, true, "PAYLOAD_TTS_END")
            }

            override fun onSpeakError(taskId: String) {
                Log.d(TAG, "onSpeakError() $taskId")
            }

            override fun onSpeakCancel(taskId: String?) {
            }
        }
        // content and msgUniqueId must be non-null here, or the !! throws.
        speakerManager!!.say(msgUniqueId!!, content!!, teacherType, needParse, needSplit, lang, isGreeting, subject, ttsConfigParams, speakListener)
    }


    /**
     * Applies only to a speaker that exists now; the value is not kept for speakers created later.
     */
    fun setStreamType(streamType: Int) {
        if (speakerManager != null) {
            speakerManager!!.setStreamType(streamType)
        }
    }


    private fun stopPlay() {
        enablePlay = false
    }

    /**
     * Wraps one chunk into a ParseTask. data must be non-null because getRecordId dereferences it.
     */
    private fun requestVoiceContent(data: AskMessage?, deltaText: String?, isEnd: Boolean) {
        val recordId: String? = getRecordId(data!!)
        Loger.d(TAG, "requestVoiceContent -- $recordId $deltaText")
        val task = ParseTask()
        task.data = data
        task.deltaText = deltaText
        task.isEnd = isEnd
        addTtsTasks(task)
    }

    private fun addTtsTasks(task: ParseTask) {
        mMessageQueue.add(task)
        //没有正在执行的任务时开始执行
        if (!hasSubmittingRecord) {
            currentRecursionDepth = 0
            execTtsParseInner()
        }
    }

    /**
     * Processes the head task, polls it in finally, then recurses for the next one. The chain ends
     * when the queue is empty, which clears hasSubmittingRecord.
     */
    private fun execTtsParseInner() {
        // Bounds recursion. Only empty-delta tasks increase the depth, so after 100 of them in a
        // row the whole queue is discarded and the flags reset.
        if (currentRecursionDepth >= MAX_RECURSION_DEPTH) {
            XrsCrashReport.d(TAG, "execTtsParseInner stack level:$currentRecursionDepth ${mMessageQueue.size}")
            hasSubmittingRecord = false
            currentRecursionDepth = 0
            mMessageQueue.clear()
            return
        }
        val task = mMessageQueue.peek()
        Loger.d(TAG, "execTtsParseInner -- " + mMessageQueue.size + " " + task)
        if (task == null) {
            hasSubmittingRecord = false
            return
        }
        hasSubmittingRecord = true

        val data = task.data
        val deltaText = task.deltaText
        val isEnd = task.isEnd
        // An empty delta carries no new text (typically the end marker), so startVoice speaks
        // whatever of ttsContent is still unsent. An exception here is rethrown to the caller only
        // after the finally block has continued the drain.
        if (TextUtils.isEmpty(deltaText)) {
            try {
                startVoice(data, isEnd)
            } finally {
                mMessageQueue.poll()
                currentRecursionDepth++
                Loger.d(TAG, "execTtsParseInner递归 $currentRecursionDepth")
                execTtsParseInner()
            }
        } else {
            currentRecursionDepth = 0
            try {
                // With play disabled the chunk is discarded, but it is still polled so the drain
                // continues.
                if (enablePlay) {
                    if (data!!.logicExt.ttsContent == null) {
                        data.logicExt.ttsContent = deltaText
                    } else {
                        data.logicExt.ttsContent += deltaText
                    }
                    startVoice(data, isEnd)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Loger.d(TAG, e)
            } finally {
                mMessageQueue.poll()
                execTtsParseInner()
            }
        }
    }

    /**
     * Computes the unsent tail of the accumulated text and sends it as one part of the record's
     * stream. The listener is created only for a new record or after the speaker was dropped.
     */
    private fun startVoice(item: AskMessage?, isEnd: Boolean) {
        val messageUuid = getRecordId(item)
        item!!.uiExt.voiceStatus = 4
        val ttsContent = item.logicExt.ttsContent
        var needSpeakText: String? = ""
        val ttsReadyContent = item.logicExt.ttsReadyContent
        // Example: ttsContent "Hello world" and ttsReadyContent "Hello " give "world". If the
        // earlier text is not contained, the whole content is resent.
        if (ttsContent != null && ttsReadyContent != null) {
            if (ttsContent.contains(ttsReadyContent)) {
                needSpeakText = ttsContent.substring(ttsReadyContent.length)
            } else {
                // 出现脏数据
                needSpeakText = item.logicExt.ttsContent
            }
        } else {
            needSpeakText = item.logicExt.ttsContent
        }
        Loger.d(TAG, "startVoice " + needSpeakText + " " + isEnd + " ")

        // Marks everything accumulated so far as sent, for the next call's diff.
        item.logicExt.ttsReadyContent = item.logicExt.ttsContent
        // Captured now so that onSpeakEnd can tell whether the message has since been given
        // another view reference.
        val preCallbackRef = getViewRef(item)
        isPlaying = true
        // The listener is registered when a speaker is created here or when a new record starts.
        // It is keyed by record id and lives until a stop nulls `speakerManager`.
        if (speakerManager == null || listenedRecordId != messageUuid) {
            Loger.d(TAG, "new startVoice " + item.messageUuid)
            speakerManager = MicrosoftTtsSpeaker.getInstance()
            val listener: MicrosoftTtsSpeaker.OnSpeakListener = object : MicrosoftTtsSpeaker.OnSpeakListener {
                override fun onSpeakStart(taskId: String) {
                    Log.d(TAG, "onSpeakStart() 准备开始")
                }

                override fun onSpeakPlay(taskId: String) {
                    Loger.d(TAG, "onSpeakPlay()$taskId")
                    // The view is checked again inside the posted runnable because the weak
                    // reference may clear before it runs.
                    if (getView(item) != null) {
                        AppMainHandler.post(Runnable {
                            if (getView(item) != null) {
                                getView(item)!!.onRefreshMessageStatus(item, taskId, false, "PAYLOAD_TTS_START")
                            }
                        })
                    }
                }

                override fun onSpeakEnd(taskId: String?) {
                    Loger.d(TAG, "onSpeakEnd()  $taskId  $messageUuid")
                    // Only the end of this record, while it is still the listened one, stops the
                    // speaker silently and drops it. The next chunk then registers a fresh
                    // listener.
                    if (messageUuid != null && messageUuid == taskId && messageUuid == listenedRecordId) {
                        speakerManager?.silentStop()
                        speakerManager = null
                        isPlaying = false
                    }

                    // Skips the end update when the message was rebound to a different view after
                    // speech started.
                    if (getView(item) != null && preCallbackRef === getViewRef(item)) {
                        AppMainHandler.post(Runnable {
                            if (getView(item) != null && preCallbackRef === getViewRef(item)) {
                                item.uiExt.voiceStatus = 3
                                getView(item)!!.onRefreshMessageStatus(item, taskId, false, "PAYLOAD_TTS_END")
                            }
                        })
                    }
                }

                // Marks the message status as 1, stops everything including the queue, then
                // reports an end status on the main thread.
                override fun onSpeakError(taskId: String) {
                    Log.d(TAG, "onSpeakError() $taskId")
                    item.uiExt.voiceStatus = 1
                    stopVoiceSilent()
                    AppMainHandler.post(Runnable {
                        if (getView(item) != null) {
                            getView(item)!!.onRefreshMessageStatus(item, taskId, true, "PAYLOAD_TTS_END")
                            Log.d(TAG, "startVoice onPlayStop() " + item.messageUuid)
                        }
                    })
                }

                override fun onSpeakCancel(taskId: String?) {
                }
            }
            speakerManager!!.addListener(messageUuid, listener)
            listenedRecordId = messageUuid
        }
        item.uiExt.voiceStatus = 4
        // needSpeakText is null only when no content has accumulated. An empty string is still
        // sent, e.g. a final empty delta whose isEnd reaches the speaker.
        if (needSpeakText != null) {
            speakerManager!!.sayPart(
                messageUuid!!, needSpeakText, item.uiExt.tutorInfo.teacherType,
                isEnd, false, 0, item.lang, false, 0, item.subject, true, null,
                null
            )
        }
    }


    /**
     * Marks the queued tasks cancelled, stops the speaker and drops it. Nothing is stopped when no
     * speaker exists, but isPlaying is always reset.
     */
    fun stopVoice() {
        Loger.d(TAG, "stopVoice")
        if (speakerManager != null) {
            clearQueueTask()
            speakerManager!!.stop()
            speakerManager = null
        }
        isPlaying = false
    }

    /**
     * Same as stopVoice but ends the speaker with silentStop.
     */
    fun stopVoiceSilent() {
        Loger.d(TAG, "stopVoiceSilent")
        if (speakerManager != null) {
            clearQueueTask()
            speakerManager!!.silentStop()
            speakerManager = null
        }
        isPlaying = false
    }

    private fun clearQueueTask() {
        for (task in mMessageQueue) {
            task.isCancel = true
        }
        mMessageQueue.clear()
    }

    /**
     * 继续之前的任务
     */
    override fun resume() {
        speakerManager?.resumeTts()
    }


    /**
     * Unlike the stop methods, it also disables play and clears the queue without marking tasks
     * cancelled. All of this happens only when a speaker exists.
     */
    fun clear() {
        if (speakerManager != null) {
            enablePlay = false

            mMessageQueue.clear()
            speakerManager!!.stop()
            speakerManager = null
        }
        isPlaying = false
    }

    override fun pause() {
        speakerManager?.pauseTts()
    }

    override fun destroy() {
    }

    /**
     * The JvmName avoids a JVM signature clash between this getter and the isAutoPlayTTS()
     * function below.
     */
    val isAutoPlayTTS: Boolean

        @JvmName("isAutoPlayTTSValue") get() = isAutoPlayTTS()


    /**
     * Always returns true.
     */
    fun isAutoPlayTTS(): Boolean {
        return true
    }

    /**
     * One streamed chunk: the message it belongs to, its text and whether it is the last one.
     */
    class ParseTask {
        var data: AskMessage? = null
        var deltaText: String? = null
        var isEnd: Boolean = false
        var isCancel: Boolean = false
    }

    fun test() {
        AppMainHandler.postDelayed(object : Runnable {
            override fun run() {
                stopVoice()
                val data = AskChatDataHelper.createRemoteMessage("");
                data.mid = UUID.randomUUID().toString()
                autoPlayTts(data, "你好1212312123？？？？？？？？？？？？？??你好，56567你好，56567", false)
                autoPlayTts(data, "你是谁", true)
            }
        }, 500)
    }

    /**
     * Shows a toast when the music stream is below 5% of its maximum. Errors from reading the
     * volume are only logged.
     */
    fun checkVolume() {
        try {
            if (getSystemVolume(BaseApplication.getInstance()) < LOW_VOLUME) {
                XesToastUtils.showToast("音量过低，请调大音量")
            }
        } catch (e: java.lang.Exception) {
            Loger.e(TAG, "checkVolume: " + e.message)
        }
    }

    companion object {
        internal const val TAG: String = "TTSPresenter"
        private const val KEY_ID: String = "id"
        private const val KEY_DATA: String = "data"
        private const val KEY_DELTA: String = "delta"
        private const val KEY_ISEND: String = "isEnd"

        /**
         * Reading the holder here makes the companion's getInstance return the same single object.
         */
        private val instance: TTSPresenter = InstanceHolder.getInstance()
        fun getInstance(): TTSPresenter = instance


        /**
         * Builds a config whose ttsConfigBean holds the given timbre and speedOption.
         */
        fun createTtsConfigParams(timbre: String, speedOption: Int): TtsConfigParams {
            val ttsConfigParams: TtsConfigParams = TtsConfigParams()
            val ttsConfigBean: MutableMap<String, Any> = HashMap()
            ttsConfigBean["timbre"] = timbre
            ttsConfigBean["speedOption"] = speedOption
            val parseConfigBean: Map<String, Any> = HashMap()
            (parseConfigBean as HashMap<String, Any>)["aa"] = "aa"
            ttsConfigParams.ttsConfigBean = ttsConfigBean
            ttsConfigParams.parseConfigBean = parseConfigBean
            return ttsConfigParams
        }

        const val LOW_VOLUME: Float = 0.05f

        @JvmStatic
        fun getSystemVolume(context: Context): Float {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            return volume / maxVolume.toFloat()
        }

        /**
         * Limit on consecutive empty-delta recursions in execTtsParseInner.
         */
        private const val MAX_RECURSION_DEPTH = 100
    }
}
