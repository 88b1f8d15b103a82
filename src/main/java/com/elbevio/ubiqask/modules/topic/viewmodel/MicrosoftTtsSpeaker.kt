/*
 * Turns text into queued speech. The say and sayNew overloads split text into parts, and sayPart
 * wraps each part in a ParseTask message for a per-session HandlerThread. On that thread,
 * TtsHandler optionally rewrites LaTeX through an HTTP call and cuts the text into 300-character
 * chunks. getTtsAudioData then takes PCM from an APK raw resource, a cache file, an in-memory
 * cache or a network TTS request, and feeds it to SimplePCMPlayer. mLastTaskId, mTtsThread, the
 * player and the listener map mTaskMap tie a session together. A call with a new taskId stops the
 * old session, the first sayPart starts a session, and stop, silentStop or stopWhenComplete tear
 * the session down and notify the listener.
 */
package com.elbevio.ubiqask.modules.topic.viewmodel

import android.media.AudioManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.garrora.smart.lib.utils.Md5Utils
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.media.ExternalPcmPlayer
import com.elbevio.ubiqask.modules.media.PlayTaskListener
import com.elbevio.ubiqask.modules.media.PlayerListener
import com.elbevio.ubiqask.modules.media.SimplePCMPlayer
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.text2audio.utils.PCMUtils
import com.elbevio.ubiqask.modules.topic.tts.TtsConfigParams
import com.elbevio.ubiqask.modules.topic.utils.TtsCacheUtils
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import org.json.JSONObject

open class MicrosoftTtsSpeaker {
    /**
     * One queued unit of speech. index comes from mMessagePartIndex, so it is 0 for the first part
     * after a stop. isCancel is set on the TTS thread when the part is abandoned and is checked by
     * the network callback to drop late audio. pcmOffset trims leading bytes in startPCMPlay.
     * textId is recomputed from text, teacherType, lang, isGreeting and subject on each access; a
     * null subject is hashed as the string "null". textId names the storage cache file and
     * identifies the part to the player.
     */
    class ParseTask(
        var index: Int, var taskId: String,
        var text: String,
        var teacherType: Int,
        var isEnd: Boolean,
        var isCancel: Boolean = false,
        var needSaveAuto: Boolean = false,
        var pcmOffset: Int = 0,
        var lang: String,
        var needTranslateLatex: Boolean, var useNewTts: Boolean,
        var isGreeting: Int = 0,
        var subject: Int?,
        var ttsConfigParams: TtsConfigParams?
    ) {
        /**
         * tts 文本md5
         */
        val textId: String
            get() = Md5Utils.md5(text + teacherType + lang + isGreeting + subject)
        /**
         * Set only by stop on mLastTask; the handler then drops the task after its LaTeX step and
         * before fetching audio.
         */
        var isDestroy = false
        /**
         * Receives onStart and onComplete from the network path when the fetch fails, and is
         * handed to the player with the PCM.
         */
        var taskListener: PlayTaskListener? = null
    }

    /**
     * Bound to the looper of mTtsThread and replaced whenever sayPart starts a new thread.
     */
    private var mTtsHandler: TtsHandler? = null

    /**
     * Null means no session is running. sayPart checks it to decide whether to create the player
     * and thread, and every stop path sets it back to null.
     */
    @Volatile
    private var mTtsThread: HandlerThread? = null

    private val sampleRate = 16000

    private var mPCMPlayer: SimplePCMPlayer? = null
    private var askHttpManager: AskHttpManager? = null
    /**
     * Counter copied into each ParseTask.index; each stop path resets it to 0, so index 0 marks
     * the first part of a session.
     */
    private var mMessagePartIndex = 0

    /**
     * Set to the stopped id by stop and silentStop, cleared by sayPart and stopWhenComplete.
     */
    @Volatile
    private var mLastStopTaskId: String? = null

    /**
     * Id of the running session. The say overloads and sayPart compare an incoming taskId with it
     * and call stop() when they differ.
     */
    private var mLastTaskId: String? = null
    /**
     * Most recently queued task; stop marks only this one isDestroy, while earlier tasks still in
     * flight are ended by the thread interrupt.
     */
    private var mLastTask: ParseTask? = null
    /**
     * Read only when initPlayer builds a player, so setStreamType affects the next session, not
     * the one playing.
     */
    private var isStreamCall = false

    /**
     * Holds the single instance returned by the companion getInstance.
     */
    private object InstanceHolder {
        private val instance = MicrosoftTtsSpeaker()
        fun getInstance(): MicrosoftTtsSpeaker {
            return instance
        }
    }

    companion object {
        val TAG = MicrosoftTtsSpeaker::class.java.simpleName
        private val instance: MicrosoftTtsSpeaker = InstanceHolder.getInstance()
        fun getInstance(): MicrosoftTtsSpeaker {
            return instance
        }

        /**
         * Length threshold for splitLongText when it does not split on sentences, and the fixed
         * chunk size in splitTtsText.
         */
        const val MAX_TTS_TEXT_LENGTH = 300
        private const val MSG_SPEAK = 1
        private const val isSupportCache = true

        /**
         * Maps exact localized strings to bundled raw PCM. The keys are resolved once, when the
         * companion object is initialized. Lookup needs the parsed text to equal a key exactly and
         * is used only for the XIAO_SI teacher.
         */
        private val cacheXiaosiTtsMap =
            mutableMapOf<String, Int>(
                ResUtils.getString(R.string.guide_training_2) to R.raw.guide_training_2,
                ResUtils.getString(R.string.guide_training_3) to R.raw.guide_training_3
            )

        /**
         * With hasParsed, the text is split on 。！？ and those marks are dropped, along with
         * trailing empty pieces. Pieces 0 and 1 stay alone when longer than 5 chars; otherwise a
         * piece under 20 chars is joined with the next one by 。, and the merged result is not
         * checked again. Example: ["abc","defghij","kl","mnop"] gives "abc。defghij" and "kl。mnop".
         * Text made only of marks, such as "。", yields an empty array, so the caller queues no
         * part. Without hasParsed, the text is split on 。 only when longer than 300 chars;
         * otherwise it is kept whole.
         */
        fun splitLongText(text: String, hasParsed: Boolean): Array<String> {
            if (hasParsed) {
                val srcArr = text.split("[。！？]".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val dstList = mutableListOf<String>()
                var index = 0
                while (index < srcArr.size) {
                    if (index <= 1 && srcArr[index].length > 5) {
                        dstList.add(srcArr[index])
                    } else if (srcArr[index].length < 20 && index < srcArr.size - 1) {
                        dstList.add("${srcArr[index]}。${srcArr[index + 1]}")
                        index++
                    } else {
                        dstList.add(srcArr[index])
                    }
                    index++
                }
                return dstList.toTypedArray()
            } else {
                return if (!TextUtils.isEmpty(text) && text.length > MAX_TTS_TEXT_LENGTH) {
                    text.split("。".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                } else {
                    arrayOf(text)
                }
            }
        }

        /**
         * Cuts text into fixed 300-char slices with no regard for words. partCount is
         * length/300+1, so 650 chars give 0–300, 300–600 and 600–650. Exactly 600 chars give a
         * third, empty slice, which handleMessage skips. Null or short text returns a single
         * element, with "" for null.
         */
        private fun splitTtsText(text: String?): Array<String> {
            if (TextUtils.isEmpty(text) || text!!.length <= MAX_TTS_TEXT_LENGTH) {
                return arrayOf(text ?: "")
            }
            val partCount: Int = text.length / MAX_TTS_TEXT_LENGTH + 1
            val partArray = Array(partCount) { "" }
            var index = 0
            while (index < partCount) {
                val endIndex = min(MAX_TTS_TEXT_LENGTH * (index + 1), text.length)
                val part = text.substring(MAX_TTS_TEXT_LENGTH * index, endIndex)
                partArray[index] = part
                index++
            }
            return partArray
        }
    }

    /**
     * 设置外部传入的PCM播放器
     */
    private var mExternalPcmPlayer: ExternalPcmPlayer? = null

    /**
     * Kept so that initPlayer passes it to later players. stopPCMPlay clears it, so it must be set
     * again after every stop.
     */
    fun setExternalPcmPlayer(externalPcmPlayer: ExternalPcmPlayer?) {
        mExternalPcmPlayer = externalPcmPlayer
        mPCMPlayer?.setExternalPcmPlayer(externalPcmPlayer)

    }

    /**
     * 初始化播放器
     */
    private fun initPlayer(taskId: String) {
        Loger.d(TAG, "initPlayer " + taskId)
        // Drops the reference to any previous player; stopping that player is done by stopPCMPlay,
        // not here.
        if (mPCMPlayer != null) {
            mPCMPlayer = null
        }

        // Clears pending speak messages on the handler left from the previous session before a new
        // thread replaces it.
        mTtsHandler?.removeMessages(MSG_SPEAK)
        try {
            // Built with the current sampleRate and isStreamCall, then given the stored external
            // player and the last volume so these survive player recreation.
            mPCMPlayer = SimplePCMPlayer(sampleRate, false, true, "SpeakerManager", isStreamCall)
            mPCMPlayer?.setExternalPcmPlayer(mExternalPcmPlayer)
            mPCMPlayer!!.setVolume(mVolume)
            mPCMPlayer!!.setPlayerListener(object : PlayerListener {
                override fun onPlayFinish() {
                    // stopPCMPlay sets the listener to null before stopping the player, so a
                    // finish caused by a stop does not reach doPlayerFinish. taskId is the one
                    // captured when this session's player was made.
                    if (mPCMPlayer!!.playerListener != null) {
                        doPlayerFinish(taskId)
                    }
                }

                override fun onPlayProgress(timestamp: Long) {
                }
            })
            mPCMPlayer!!.start()
        } catch (e: Exception) {
            Loger.e(TAG, e)
        }
    }

    /**
     * Stored separately so a volume set while no player exists is applied by the next initPlayer.
     */
    private var mVolume = 1.0f

    /**
     * Posts to the main handler so the session teardown in stopWhenComplete runs there. Called
     * from the player's finish callback and from handleMessage when the last part produced no
     * audio.
     */
    fun doPlayerFinish(taskId: String) {
        AppMainHandler.post {
            stopWhenComplete(taskId)
        }
    }

    /**
     * Runs on the TTS thread. Null data is ignored, and data is dropped when no player exists.
     * With a pcmOffset of 3200 and 32000 bytes, bytes 3200..31999 are queued under the task's
     * taskId and textId.
     */
    fun startPCMPlay(task: ParseTask, dataPCM: ByteArray?) {
        if (dataPCM == null) {
            return
        }
        var pcmData = dataPCM
        if (mPCMPlayer != null) {
            if (task.pcmOffset > 0) {
                Loger.d(TAG, "startPCMPlay: " + task.taskId + " offset: " + task.pcmOffset)
                pcmData = pcmData.copyOfRange(max(0, task.pcmOffset), pcmData.size)
            }
            mPCMPlayer!!.putTaskData(task.taskId, task.textId, pcmData, task.taskListener)
        }
    }

    /**
     * Removes the listener before stopping, so the stop itself is not reported as a finished
     * playback. It also forgets the external player.
     */
    private fun stopPCMPlay() {
        if (mPCMPlayer != null) {
            mPCMPlayer?.setPlayerListener(null)
            mPCMPlayer!!.stop()
            mExternalPcmPlayer = null
            mPCMPlayer = null
        }
    }

    /**
     * Called after the last part is fetched. On success the session then ends only through the
     * player's onPlayFinish callback.
     */
    private fun preStopPCMPlay() {
        mPCMPlayer?.requestStop()
    }

    /**
     * 设置音量
     */
    fun setVolume(volume: Float) {
        // The value is stored even when no player exists; errors from the player are logged, not
        // thrown.
        mVolume = volume
        mPCMPlayer?.run {
            try {
                setVolume(volume)
            } catch (e: Exception) {
                Loger.e(TAG, "setVolume: " + e.message)
            }
        } ?: Loger.w(TAG, "setVolume: mPCMPlayer is null")
    }

    /**
     * Delegates with needSplit set to the opposite of translateLatex and no TtsConfigParams.
     */
    @Synchronized
    fun say(
        taskId: String,
        text: String,
        teacherType: Int,
        translateLatex: Boolean,
        lang: String,
        isGreeting: Int,
        subject: Int?,
        listener: OnSpeakListener
    ) {
        // needSplit与是否需要转latex相反
        say(
            taskId,
            text,
            teacherType,
            translateLatex,
            !translateLatex,
            lang,
            isGreeting,
            subject,
            null,
            listener
        )
    }

    /**
     * Same delegation as the first overload, but passes the given TtsConfigParams.
     */
    @Synchronized
    fun say(
        taskId: String,
        text: String,
        teacherType: Int,
        translateLatex: Boolean,
        lang: String,
        isGreeting: Int,
        subject: Int,
        ttsConfigParams: TtsConfigParams?,
        listener: OnSpeakListener
    ) {
        say(
            taskId,
            text,
            teacherType,
            translateLatex,
            !translateLatex,
            lang,
            isGreeting,
            subject,
            ttsConfigParams,
            listener
        )
    }

    /**
     * Lets the caller choose needSplit independently of translateLatex.
     */
    @Synchronized
    fun say(
        taskId: String,
        text: String,
        teacherType: Int,
        translateLatex: Boolean,
        needSplit: Boolean,
        lang: String,
        isGreeting: Int,
        subject: Int,
        listener: OnSpeakListener
    ) {
        say(
            taskId,
            text,
            teacherType,
            translateLatex,
            needSplit,
            lang,
            isGreeting,
            subject,
            null,
            listener
        )
    }

    /**
     * @param needSplit 是否需要切割文本
     */
    @Synchronized
    fun say(
        taskId: String,
        text: String,
        teacherType: Int,
        translateLatex: Boolean,
        needSplit: Boolean,
        lang: String,
        isGreeting: Int,
        subject: Int?,
        ttsConfigParams: TtsConfigParams?,
        listener: OnSpeakListener
    ) {
        Loger.d(TAG, "say: $taskId $text $teacherType")
        if (TextUtils.isEmpty(text)) {
            return
        }
        // Ends the previous session, firing its onSpeakEnd, before the new listener is registered.
        if (mLastTaskId != null && !TextUtils.equals(mLastTaskId, taskId)) {
            // if last task is not the same as current task
            stop()
        }
        // Registered before parts are queued, so sayPart can call onSpeakStart on it; a text split
        // into 3 parts fires onSpeakStart 3 times.
        addListener(taskId, listener)
        val textList = splitLongText(text, needSplit)
        for ((index, partText) in textList.withIndex()) {
            // Only the last part carries isEnd, which later triggers preStopPCMPlay or a direct
            // finish.
            val isEnd = (index == textList.size - 1)
            sayPart(
                taskId, partText, teacherType, isEnd, lang, translateLatex,
                isGreeting,
                subject,
                ttsConfigParams
            )
        }
        mLastTaskId = taskId
    }

    /**
     * Streaming variant. Each part saves its audio to the cache file (needSaveAuto true), skips
     * LaTeX conversion, uses isGreeting 0 and useNewTts false, and forwards partTaskListener.
     */
    @Synchronized
    fun say(
        taskId: String,
        text: String,
        teacherType: Int,
        needSplit: Boolean,
        lang: String,
        subject: Int?,
        ttsConfigParams: TtsConfigParams?,
        listener: OnSpeakListener,
        partTaskListener: PlayTaskListener? = null
    ) {
        Loger.d(TAG, "say: $taskId $text $teacherType")
        if (TextUtils.isEmpty(text)) {
            return
        }
        if (mLastTaskId != null && !TextUtils.equals(mLastTaskId, taskId)) {
            // if last task is not the same as current task
            stop()
        }
        addListener(taskId, listener)
        val textList = splitLongText(text, needSplit)
        for ((index, partText) in textList.withIndex()) {
            val isEnd = (index == textList.size - 1)
            sayPart(
                taskId,
                partText,
                teacherType,
                isEnd,
                true,
                0,
                lang,
                false,
                0,
                subject,
                false,
                ttsConfigParams,
                partTaskListener
            )
        }
        mLastTaskId = taskId
    }

    /**
     * Converts LaTeX without sentence splitting, with isGreeting 0 and no config.
     */
    @Synchronized
    fun say(
        taskId: String,
        text: String,
        teacherType: Int,
        lang: String,
        subject: Int?,
        listener: OnSpeakListener
    ) {
        say(taskId, text, teacherType, true, false, lang, 0, subject, null, listener)
    }

    /**
     * One listener per taskId; a second call with the same id replaces the first, and a null id is
     * a valid key.
     */
    @Synchronized
    fun addListener(taskId: String?, listener: OnSpeakListener) {
        mTaskMap[taskId] = listener
    }

    /**
     * @param taskId  任务id
     * @param text    文本
     * @param isEnd   是否需要发送结束消息
     * @param lang    语言
     * @param subject 学科
     */
    @Synchronized
    fun sayPart(
        taskId: String, text: String, teacherType: Int, isEnd: Boolean,
        lang: String,
        translateLatex: Boolean,
        isGreeting: Int,
        subject: Int?,
        ttsConfigParams: TtsConfigParams?
    ) {
        // Fills in the defaults: no cache save, no PCM offset, useNewTts false and no part
        // listener.
        sayPart(
            taskId,
            text,
            teacherType,
            isEnd,
            false, 0,
            lang,
            translateLatex,
            isGreeting,
            subject,
            false,
            ttsConfigParams,
            null
        )
    }

    /**
     * Same flow as the streaming say overload, except that each part requests audio with useNewTts
     * true.
     */
    @Synchronized
    fun sayNew(
        taskId: String,
        text: String,
        teacherType: Int,
        needSplit: Boolean,
        lang: String,
        subject: Int?,
        ttsConfigParams: TtsConfigParams?,
        listener: OnSpeakListener,
        partTaskListener: PlayTaskListener? = null
    ) {
        Loger.d(TAG, "say: $taskId $text $teacherType")
        if (TextUtils.isEmpty(text)) {
            return
        }
        if (mLastTaskId != null && !TextUtils.equals(mLastTaskId, taskId)) {
            // if last task is not the same as current task
            stop()
        }
        addListener(taskId, listener)
        val textList = splitLongText(text, needSplit)
        for ((index, partText) in textList.withIndex()) {
            val isEnd = (index == textList.size - 1)
            sayPart(
                taskId,
                partText,
                teacherType,
                isEnd,
                true,
                0,
                lang,
                false,
                0,
                subject,
                true,
                ttsConfigParams,
                partTaskListener
            )
        }
        mLastTaskId = taskId
    }

    /**
     * @param taskId  任务id
     * @param text    文本
     * @param isEnd   是否需要发送结束消息
     * @param lang    语言
     * @param subject 学科
     */
    @Synchronized
    fun sayPart(
        taskId: String, text: String, teacherType: Int, isEnd: Boolean,
        needSaveAuto: Boolean = false,
        pcmOffset: Int = 0,
        lang: String,
        translateLatex: Boolean,
        isGreeting: Int,
        subject: Int?,
        useNewTts: Boolean = false,
        ttsConfigParams: TtsConfigParams?,
        partTaskListener: PlayTaskListener? = null
    ) {
        Loger.d(TAG, "sayPart: $taskId $text $isEnd $teacherType")
        // A new part clears the marker left by an earlier stop.
        mLastStopTaskId = null
        // Repeats the say check because sayPart can be called directly with a different taskId.
        if (mLastTaskId != null && !TextUtils.equals(mLastTaskId, taskId)) {
            // if last task is not the same as current task
            stop()
        }

        // Fires once per queued part, not once per session.
        if (mTaskMap.containsKey(taskId)) {
            val listener = mTaskMap[taskId]
            listener?.onSpeakStart(taskId)
        }

        // The first part of a session creates the player before the thread, so audio fetched by
        // the handler always finds a player. The thread is named after the taskId.
        if (mTtsThread == null) {
            initPlayer(taskId)
            mTtsThread = object : HandlerThread("tts-$taskId") {}
            mTtsThread!!.start()
            mTtsHandler = TtsHandler(mTtsThread!!.looper, mTtsThread!!)
            mLastTaskId = taskId
        }
        val message = mTtsHandler!!.obtainMessage()
        message.what = MSG_SPEAK
        val task = ParseTask(
            mMessagePartIndex,
            taskId,
            text,
            teacherType,
            isEnd,
            needSaveAuto = needSaveAuto,
            pcmOffset = pcmOffset,
            lang = lang,
            needTranslateLatex = translateLatex,
            useNewTts = useNewTts,
            isGreeting = isGreeting,
            subject = subject,
            ttsConfigParams = ttsConfigParams
        )
        task.taskListener = partTaskListener
        message.obj = task
        // Advances the part counter; stop paths reset it so the next session starts at index 0.
        mMessagePartIndex++
        mTtsHandler!!.sendTtsMessage(message)
        mLastTask = task
    }

    @Synchronized
    fun sayPart(
        taskId: String, text: String, teacherType: Int, isEnd: Boolean,
        lang: String,
        isGreeting: Int,
        subject: Int?
    ) {
        sayPart(taskId, text, teacherType, isEnd, lang, true, isGreeting, subject, null)
    }

    @Synchronized
    fun stop() {
        // Stops whichever session mLastTaskId names; with none, only the thread and player are
        // torn down.
        stop(mLastTaskId)
    }

    @Synchronized
    fun stop(taskId: String?) {
        Loger.d(TAG, "stop: $taskId list size:${mTaskMap.size}")
        // Marks the last task so handleMessage drops it even if it is past the interrupt checks.
        mLastTask?.isDestroy = true
        if (mTtsThread != null) {
            // Removing messages and interrupting makes a blocked latch.await in getTtsAudioData
            // throw, which ends the current part; quitting ends the thread after it.
            mTtsHandler?.removeCallbacksAndMessages(null)
            mTtsThread?.quit()
            mTtsThread?.interrupt()
        }
        // The thread and player are torn down whatever taskId is given; only the listener and
        // mLastTaskId handling depend on it.
        stopPCMPlay()

        // The listener gets onSpeakEnd and is then removed, so a later stop with the same id finds
        // none.
        val listener = mTaskMap[taskId]
        if (listener != null) {
            listener.onSpeakEnd(taskId)
            Loger.i(TAG, "stop: $taskId listener onSpeakEnd")
            mTaskMap.remove(taskId)
        } else {
            Loger.i(TAG, "stop: $taskId not found listener")
        }
        if (TextUtils.equals(taskId, mLastTaskId)) {
            mLastTaskId = null
            mLastTask = null
        }
        if (taskId != null) {
            // Cleans only the handler's bookkeeping list; the looper queue was already cleared
            // above.
            mTtsHandler?.remoteMessageByMsgId(taskId)
        }
        mLastStopTaskId = taskId
        mMessagePartIndex = 0
        // Leaves mTtsHandler in place; the next sayPart sees a null thread and builds a new thread
        // and handler.
        mTtsThread = null
    }

    @Synchronized
    fun silentStop() {
        Loger.d(TAG, "silentStop: $mLastTaskId")
        val taskId = mLastTaskId
        if (mTtsThread != null) {
            mTtsThread?.quit()
            mTtsThread?.interrupt()
        }
        val listener = mTaskMap[taskId]
        if (listener != null) {
            listener.onSpeakCancel(taskId)
            mTaskMap.remove(taskId)
        }
        if (TextUtils.equals(taskId, mLastTaskId)) {
            mLastTaskId = null
            mLastTask = null
        }
        if (taskId != null) {
            mTtsHandler?.remoteMessageByMsgId(taskId)
        }
        stopPCMPlay()
        mLastStopTaskId = taskId
        mMessagePartIndex = 0
        mTtsThread = null
    }

    @Synchronized
    private fun stopWhenComplete(taskId: String) {
        val listener = mTaskMap[taskId]
        Loger.d(TAG, "stopWhenComplete: " + taskId + " " + listener)
        if (mTtsThread != null) {
            mTtsThread?.quit()
            mTtsThread?.interrupt()
        }
        mLastTaskId = null
        mLastTask = null
        mLastStopTaskId = null
        stopPCMPlay()
        mMessagePartIndex = 0
        mTtsThread = null
        if (listener != null) {
            mTaskMap.remove(taskId)
            listener.onSpeakEnd(taskId)
        }
    }

    /**
     * Created lazily with the application context and reused for LaTeX and TTS requests.
     */
    private fun getAskHttpManager(): AskHttpManager? {
        if (askHttpManager == null) {
            askHttpManager = AskHttpManager(BaseApplication.getContext())
        }
        return askHttpManager
    }

    /**
     * Blocks the TTS thread until the callback releases the latch. It returns the response's JSON
     * object as text, or null on failure, error or timeout. The timeout is max(3000, 1000 + 30 per
     * char): 50 chars give 3000 ms, 200 chars give 7000 ms. An interrupt during the wait is logged
     * and the current result is returned.
     */
    private fun parseLatexForTTS(task: ParseTask): String? {
        val latch = CountDownLatch(1)
        val result = arrayOfNulls<String>(1)
        getAskHttpManager()!!.requestLatex2TtsText(
            task.text,
            task.lang,
            task.isGreeting,
            task.subject,
            task.ttsConfigParams?.parseConfigBean,
            object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if (responseEntity.isStatus) {
                        val jsonObject = responseEntity.jsonObject
                        if (jsonObject != null) {
                            result[0] = jsonObject.toString()
                        }
                    }
                    latch.countDown()
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    doRealRetry(error, msg)
                }

                private fun doRealRetry(error: Throwable, msg: String) {
                    latch.countDown()
                }

                // This path counts the latch down at once, so the caller stops waiting.
                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    latch.countDown()
                }

            }
        )


        val timeout = max(3000, 1000 + task.text.length * 30)
        try {
            latch.await(timeout.toLong(), TimeUnit.MILLISECONDS)
        } catch (ignored: Exception) {
            Loger.e(TAG, "Error. 转化Latex 可读超时 $timeout")
        }
        return result[0]
    }

    /**
     * @return true 有缓存
     */
    private fun hasCachedInApkTtsData(text: String, teacherType: Int): Boolean {
        // True only for the XIAO_SI teacher with an exact key match in cacheXiaosiTtsMap.
        return teacherType == TeacherType.XIAO_SI.intValue() && cacheXiaosiTtsMap.containsKey(text)
    }


    private fun getCachedTtsDataRawId(text: String, teacherType: Int): Int? {
        return if (teacherType == TeacherType.XIAO_SI.intValue()) {
            cacheXiaosiTtsMap[text]
        } else null
    }

    private fun hasCachedInStorage(parseTask: ParseTask): Boolean {
        // The file name is the task's textId plus .pcm, the same name saveTtsDataAsFile writes.
        val cacheFile = File(BaseApplication.getContext().externalCacheDir, parseTask.textId + ".pcm")
        return cacheFile.exists()
    }

    private fun hasCachedInMemory(parseTask: ParseTask): Boolean {
        // Keyed by taskId rather than textId, so every part of one task reads the same cached
        // entry.
        return true == TtsCacheUtils.getInstance().hasSpeakCache(parseTask.taskId)
    }

    /**
     * Returns null when the file is missing or cannot be read.
     */
    private fun getCachedTtsDataFile(textId: String): ByteArray? {
        val cacheFile = File(BaseApplication.getContext().externalCacheDir, "$textId.pcm")
        if (cacheFile.exists()) {
            try {
                return cacheFile.readBytes()
            } catch (e: Exception) {
                Loger.e(TAG, "getCachedTtsDataFile: ${textId} error: ${e.message}")
            }
        }
        return null
    }

    /**
     * Writes only when no file exists yet, so the first audio saved for a textId is kept. Skipped
     * entirely when externalCacheDir is null.
     */
    fun saveTtsDataAsFile(parseTask: ParseTask, pcmData: ByteArray) {
        BaseApplication.getContext().externalCacheDir?.run {
            val cacheFile = File(this, parseTask.textId + ".pcm")
            if (!cacheFile.exists()) {
                try {
                    cacheFile.writeBytes(pcmData)
                } catch (e: Exception) {
                    Loger.e(TAG, "saveTtsDataAsFile: ${parseTask.textId} error: ${e.message}")
                }
            }
        }

    }

    @Throws(InterruptedException::class)
    private fun getTtsAudioData(thread: Thread?, task: ParseTask, parsedText: String): Boolean {
        return try {
            val start = System.currentTimeMillis()
            val latch = CountDownLatch(1)
            val result = booleanArrayOf(false)
            Loger.d(
                TAG,
                "getTtsAudioData: ${task}.taskId ${task}.parsedText ${task}.teacherType ${thread} ${thread?.isInterrupted} ${thread?.isAlive} "
            )

            if (hasCachedInApkTtsData(parsedText, task.teacherType)) {
                val cachedTtsDataRawId = getCachedTtsDataRawId(parsedText, task.teacherType)
                if (cachedTtsDataRawId != null) {
                    // Cache hits fire onSpeakPlay for every part, while the network path fires it
                    // only for index 0.
                    mTaskMap[task.taskId]?.onSpeakPlay(task.taskId)
                    startPCMPlay(task, ResUtils.getRaw(cachedTtsDataRawId))
                    result[0] = true
                    latch.countDown()
                }
            } else if (hasCachedInStorage(task)) {
                val pcmData = getCachedTtsDataFile(task.textId)
                if (pcmData != null) {
                    mTaskMap[task.taskId]?.onSpeakPlay(task.taskId)
                    startPCMPlay(task, pcmData)
                    result[0] = true
                    latch.countDown()
                }
            } else if (hasCachedInMemory(task)) {
                val pcmData = TtsCacheUtils.getInstance().getSpeakCache(task.taskId)
                if (pcmData != null) {
                    Loger.d(
                        TAG,
                        "getTtsAudioData: ${task}.taskId 从内存中获取缓存数据 ${task.taskId}"
                    )
                    mTaskMap[task.taskId]?.onSpeakPlay(task.taskId)
                    startPCMPlay(task, pcmData)
                    result[0] = true
                    latch.countDown()
                }
            } else {
                getAskHttpManager()!!.getTtsData(
                    parsedText,
                    task.teacherType,
                    task.lang, task.isGreeting,
                    task.subject ?: SubjectReference.OTHER.intValue(),
                    task.useNewTts,
                    task.ttsConfigParams?.ttsConfigBean,
                    object : HttpCallBack(false) {
                        override fun onPmSuccess(responseEntity: ResponseEntity) {
                            // Audio arriving after a stop or a cancel is discarded without being
                            // played or saved.
                            if (thread!!.isInterrupted || !thread.isAlive || task.isCancel) {
                                Loger.d(
                                    TAG,
                                    "thread isInterrupted, pcmdata is unused ${task}.taskId $parsedText"
                                )
                                return
                            }
                            Loger.d(
                                TAG,
                                "getTtsAudioData done: ${task}.taskId ${task.index} ${task}.parsedText ${task}.teacherType $thread ${thread.isInterrupted}"
                            )
                            if (responseEntity.isStatus && responseEntity.jsonObject != null) {
                                val json = responseEntity.jsonObject as JSONObject
                                val data = json.optString("data")
                                if (task.index == 0) {
                                    mTaskMap[task.taskId]?.onSpeakPlay(task.taskId)
                                }
                                // The response's data field is decoded by PCMUtils; with
                                // needSaveAuto the result goes to the storage cache, so the same
                                // textId hits the storage branch next time.
                                val pcmData = PCMUtils.decodePCM(data)
                                if (task.needSaveAuto) {
                                    saveTtsDataAsFile(task, pcmData)
                                }
                                startPCMPlay(task, pcmData)
                                result[0] = true
                            } else {
                                result[0] = false
                                doError()
                            }
                            doEnd()
                        }

                        private fun doEnd() {
                            latch.countDown()
                        }

                        private fun doError() {
                            // A failed part still reports onStart then onComplete, so part
                            // listeners see it as finished without audio.
                            task.taskListener?.onStart(task.taskId, task.textId)
                            task.taskListener?.onComplete(task.taskId, task.textId)
                        }

                        override fun onPmFailure(error: Throwable, msg: String) {
                            super.onPmFailure(error, msg)
                            // The latch is released before the part listener is notified, so the
                            // TTS thread may resume while these callbacks run.
                            doEnd()
                            doError()
                        }

                        override fun onPmError(responseEntity: ResponseEntity) {
                            super.onPmError(responseEntity)
                            doEnd()
                            doError()
                        }
                    },
                    task.taskId
                )
            }


            // wait time grows with the text length
            val timeout = max(15000, 3000 + 40 * parsedText.length)
            // Chunks from splitTtsText are at most 300 chars, and 3000 + 40 × 300 = 15000, so
            // every chunk waits 15000 ms.
            try {
                latch.await(timeout.toLong(), TimeUnit.MILLISECONDS)
            } catch (ignored: InterruptedException) {
                // The interrupt flag is restored and the exception rethrown so handleMessage marks
                // the task cancelled.
                Thread.currentThread().interrupt()
                throw ignored
            } catch (ignored: Exception) {
                Loger.w(
                    TAG,
                    "Error. 转化TTS 超时 $timeout ${System.currentTimeMillis() - start} $parsedText ${ignored.message} $thread"
                )
            }
            // Checked after the wait, so a chunk already queued on the player still reports false
            // once a stop has interrupted the thread.
            if (thread!!.isInterrupted) {
                Loger.d(TAG, "getTtsAudioData: ${task}.taskId isInterrupted true")

                false
            } else {
                result[0]
            }
        } catch (ignored: InterruptedException) {
            Thread.currentThread().interrupt()
            throw ignored
        } catch (e: Exception) {
            Loger.e(TAG, e)
            false
        }
    }


    /**
     * 暂停播放
     */
    fun pauseTts() {
        // Only pauses the player; the TTS thread keeps fetching and queuing parts.
        Loger.d(TAG, "pauseTts:  ${this} ${mPCMPlayer}")
        mPCMPlayer?.pause()
    }

    /**
     * 继续播放
     */
    fun resumeTts() {
        Loger.d(TAG, "resumeTts: ${this} ${mPCMPlayer}")
        mPCMPlayer?.resume()
    }

    /**
     * mThread is the HandlerThread this handler runs on; its interrupt flag is the stop signal
     * checked between steps.
     */
    inner class TtsHandler(looper: Looper, private var mThread: Thread?) : Handler(looper) {
        /**
         * Holds each ParseTask message sent; entries leave only through remoteMessageByMsgId, not
         * when handled.
         */
        private val msgQueue = ArrayList<Message>()

        private fun isExtInterrupt(thread: Thread?): Boolean {
            return thread!!.isInterrupted
        }

        fun sendTtsMessage(msg: Message) {
            sendMessage(msg)
            if (msg.obj is ParseTask) {
                msgQueue.add(msg)
            }
        }

        fun remoteMessageByMsgId(msgId: String) {
            // Iterates backwards so removeAt does not shift unvisited entries.
            for (i in msgQueue.size - 1 downTo 0) {
                val msg = msgQueue[i]
                if (msg.obj is ParseTask && (msg.obj as ParseTask).taskId == msgId) {
                    msgQueue.removeAt(i)
                }
            }
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_SPEAK -> {
                    val task = msg.obj as ParseTask
                    Loger.d(TAG, "handleMessage  1: ${task.taskId} ${this} ${task.text}")
                    // LaTeX conversion happens only when requested; a null conversion result
                    // leaves result false and queues no audio.
                    val parsedText: String? =
                        if (task.needTranslateLatex && !TextUtils.isEmpty(task.text)) {
                            parseLatexForTTS(task)
                        } else {
                            task.text
                        }
                    // Checked after the blocking LaTeX call, since a stop may have arrived during
                    // it.
                    if (isExtInterrupt(mThread) || task.isDestroy) {
                        task.isCancel = true
                        return
                    }

                    var result = !TextUtils.isEmpty(parsedText)
                    if (!TextUtils.isEmpty(parsedText)) {
                        // result ends up reflecting only the last non-empty chunk: if chunk A
                        // plays and chunk B fails, result is false.
                        val parts: Array<String> = splitTtsText(parsedText)
                        for (text in parts) {
                            if (isExtInterrupt(mThread)) {
                                break
                            }
                            if (TextUtils.isEmpty(text)) {
                                continue
                            }
                            try {

                                result = getTtsAudioData(mThread, task, text)
                            } catch (e: InterruptedException) {
                                // Keeps the thread's interrupt flag set so later checks also see
                                // the stop.
                                mThread?.interrupt()
                                task.isCancel = true
                                Loger.d(
                                    TAG,
                                    "handleMessage 5: ${task.taskId} ${task.isEnd} ${task.isDestroy} ${mThread} ${mThread?.isInterrupted}"
                                )
                                return
                            }
                        }
                    }
                    Loger.d(
                        TAG,
                        "handleMessage 3: ${task.taskId} ${task.isEnd} ${task.isDestroy} ${mThread?.isInterrupted}"
                    )
                    // A null mThread counts as interrupted here because of the != false test.
                    if (mThread?.isInterrupted != false || task.isDestroy) {
                        task.isCancel = true
                        return
                    }
                    Loger.d(
                        TAG,
                        "handleMessage 4: ${task.taskId} ${task.isEnd} ${task.isDestroy}"
                    )
                    // For the last part, a failed or empty fetch ends the session directly through
                    // doPlayerFinish, even if earlier parts are still playing.
                    if (task.isEnd) {
                        preStopPCMPlay()
                        if (!result) {
                            doPlayerFinish(task.taskId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Callers receive onSpeakStart once per queued part, onSpeakPlay when audio first plays,
     * onSpeakEnd from stop or finished playback, and onSpeakCancel from silentStop.
     */
    interface OnSpeakListener {
        fun onSpeakStart(taskId: String)
        fun onSpeakEnd(taskId: String?)
        fun onSpeakError(taskId: String)
        fun onSpeakCancel(taskId: String?)
        fun onSpeakPlay(taskId: String) {}
    }

    /**
     * Maps taskId to its listener; null keys are accepted, matching stop(null).
     */
    internal val mTaskMap: MutableMap<String?, OnSpeakListener?> = HashMap()

    /**
     * Speaks a fixed sample text through the streaming say overload with needSplit true, language
     * zh-CN, subject 0 and logging listeners.
     */
    fun test(taskId: String) {
        val listener = object : OnSpeakListener {
            override fun onSpeakStart(taskId: String) {
                Loger.i(TAG, "onSpeakStart: " + taskId + " " + mTaskMap.size)
            }

            override fun onSpeakEnd(taskId: String?) {
                Loger.i(TAG, "onSpeakEnd: " + taskId + " " + mTaskMap.size)
            }

            override fun onSpeakError(taskId: String) {
                Loger.i(TAG, "onSpeakError: " + taskId + " " + mTaskMap.size)
            }

            override fun onSpeakCancel(taskId: String?) {
            }
        }

        val partTaskListener = object : PlayTaskListener {
            override fun onStart(taskId: String?, textId: String?) {
                Loger.i(TAG, "onStart: " + taskId + " " + textId)
            }

            override fun onComplete(taskId: String?, textId: String?) {
                Loger.i(TAG, "onComplete: " + taskId + " " + textId)
            }

            override fun onProgress(taskId: String?, textId: String?, timestamp: Long) {
                Loger.i(TAG, "onProgress: " + taskId + " " + textId + " " + timestamp)
            }
        }

        instance.addListener(taskId, listener)
        instance.say(
            taskId,
            "hello 1234 43345\$若函数图象经过原点,求m的值;若函数图象在y轴的截距为2,求m的值;若这个函数是一次函数,且y随着x的增大而减小,求m的取值范围",
            TeacherType.XIAO_SI.intValue(), true, "zh-CN", 0, null, listener, partTaskListener
        )

    }

    /**
     * Only the voice-call stream type sets isStreamCall; the value is read when the next player is
     * built.
     */
    fun setStreamType(streamType: Int) {
        isStreamCall = streamType == AudioManager.STREAM_VOICE_CALL
    }


}
