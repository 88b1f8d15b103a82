/*
 * Turns text into spoken audio through one shared speaker instance. Callers queue text parts under
 * a task id, and a background HandlerThread handles the parts in order: it can turn LaTeX into
 * readable text over HTTP, then takes PCM audio from a disk cache, a memory cache or a network
 * request, and queues it on a SimplePCMPlayer. Each network step blocks the worker on a
 * CountDownLatch with a timeout that grows with text length, so the parts of a task are made one
 * after another. Starting a part under a different task id stops the current task, quits the
 * worker and releases the player; the next part then builds a fresh thread and player. When the
 * player finishes, a callback posts stopWhenComplete to the main thread, which reports onSpeakEnd
 * and clears the per-task state.
 */
package com.elbevio.ubiqask.modules.aidia.scene.camera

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
import com.elbevio.ubiqask.modules.text2audio.utils.PCMUtils
import com.elbevio.ubiqask.modules.topic.tts.TtsConfigParams
import com.elbevio.ubiqask.modules.topic.utils.TtsCacheUtils
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import org.json.JSONObject
import java.io.File
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 描述：语音播放管理器
 */
class AidiaTtsSpeaker {
    /**
     * Sample rate given to SimplePCMPlayer when initPlayer creates it; cached and downloaded bytes
     * are queued as they are.
     */
    private val sampleRate = 16000
    /**
     * Player for the current task; initPlayer creates it whenever a new worker thread is made, and
     * stopPCMPlay sets it to null, so it is null between tasks.
     */
    private var mPCMPlayer: SimplePCMPlayer? = null
    /**
     * Handler bound to the worker looper; it survives a stop and is replaced together with the
     * thread on the next sayPart.
     */
    private var mTtsHandler: TtsHandler? = null
    @Volatile
    private var mTtsThread: HandlerThread? = null
    /**
     * Listener per task id. The worker thread reads this map in getTtsAudioData while the
     * synchronized methods add and remove entries. An entry is removed when its task ends, stops
     * or is cancelled, and any later callback for that id finds no listener.
     */
    internal val mTaskMap : MutableMap<String?, OnSpeakListener?> = java.util.Collections.synchronizedMap(java.util.HashMap())
    /**
     * Kept here so that a player created later by initPlayer starts at the last value passed to
     * setVolume.
     */
    private var mVolume = 1.0f

    /**
     * 最后一个listener的任务id
     */
    private var mLastTaskId: String? = null

    /**
     * 最后一个停下来的listener的任务id
     */
    @Volatile
    private var mLastStopTaskId: String? = null
    /**
     * Set by setStreamType and read only when initPlayer builds a player, so a change applies from
     * the next task on.
     */
    private var isStreamCall = false
    /**
     * Optional sink handed to each new player; stopPCMPlay clears it, so after any stop it has to
     * be set again.
     */
    private var mExternalPcmPlayer: ExternalPcmPlayer? = null
    /**
     * Index given to each queued ParseTask and reset to 0 on every stop, so index 0 marks a task's
     * first part; getTtsAudioData relies on that to fire onSpeakPlay once on the network path.
     */
    private var mMessagePartIndex = 0
    private var askHttpManager: AskHttpManager? = null

    /**
     * Newest queued part; stop flags it as destroyed so the worker drops it once its current
     * blocking step returns.
     */
    private var mLastTask :ParseTask?= null

    companion object {
        val TAG: String = AidiaTtsSpeaker::class.java.simpleName
        private const val MSG_SPEAK = 1
        private const val isSupportCache = true     // 是否支持使用缓存文件
        const val MAX_TTS_TEXT_LENGTH = 300         // 传入合成器的文字的最大长度

        /**
         * Shared singleton, created when InstanceHolder is first loaded.
         */
        val instance: AidiaTtsSpeaker = InstanceHolder.instance
    }

    @Synchronized
    fun say(taskId: String, text: String, listener: OnSpeakListener) {
        // Speaks the whole text as one final part with fixed defaults: XIAO_SI voice, Chinese
        // subject, "cn" and no LaTeX conversion.
        say(taskId, text, TeacherType.XIAO_SI.intValue(), isGreeting = 0, subject = SubjectReference.CHINESE.intValue(), translateLatex = false, lang = "cn", needSplit = false, ttsConfigParams = null, listener = listener)
    }

    /**
     * Speaks a fixed prompt under a random task id and logs each listener callback.
     */
    fun test(){
        val taskId = UUID.randomUUID().toString()
        val text = "请把作业放在这个区域里，露出四个角！"
        say(taskId, text, object : OnSpeakListener{
            override fun onSpeakStart(taskId: String) {
                Loger.d(TAG,"onSpeakStart: $taskId")
            }

            override fun onSpeakPlay(taskId: String) {
                Loger.d(TAG,"onSpeakPlay: $taskId")
            }

            override fun onSpeakEnd(taskId: String?) {
                Loger.d(TAG,"onSpeakEnd: $taskId")
            }

            override fun onSpeakCancel(taskId: String?) {
                Loger.d(TAG,"onSpeakCancel: $taskId")
            }

            override fun onSpeakError(taskId: String) {
                Loger.d(TAG,"onSpeakError: $taskId")
            }
        })
    }

    @Synchronized
    fun say(taskId: String, text: String, teacherType: Int, translateLatex: Boolean, needSplit: Boolean, lang: String, isGreeting: Int, subject: Int?, ttsConfigParams: TtsConfigParams?, listener: OnSpeakListener) {
        Loger.d(TAG, "say: $taskId $text $teacherType")
        // Empty text returns before any listener is registered, so no callback fires for it.
        if(TextUtils.isEmpty(text)) return
        val tmpId = mLastTaskId
        // A different id preempts the current task: stop reports onSpeakEnd for the old id before
        // the new listener is added.
        if (tmpId != null && !TextUtils.equals(tmpId, taskId)) {
            stop()
        }
        addListener(taskId, listener)
        // isEnd = true makes the worker call preStopPCMPlay after this part, so playback finishes
        // once the queued audio has played.
        sayPart(taskId, text, teacherType, isEnd = true, lang = lang, translateLatex = translateLatex, isGreeting = isGreeting, subject = subject, ttsConfigParams)
        mLastTaskId = taskId
    }

    @Synchronized
    fun addListener(taskId: String?, listener: OnSpeakListener) {
        // Registering again under the same id replaces the earlier listener.
        mTaskMap[taskId] = listener
    }

    /**
     * @param text  需要被合成音频的文字
     * @param isEnd 是否是此listener(taskId)的最后一次合成
     */
    @Synchronized
    fun sayPart(taskId: String, text: String, teacherType: Int, isEnd: Boolean, lang: String, translateLatex: Boolean, isGreeting: Int, subject: Int?, ttsConfigParams: TtsConfigParams?) {
        // Forwards with no auto-save, no PCM offset and useNewTts false.
        sayPart(taskId, text, teacherType, isEnd, false, 0, lang, translateLatex, isGreeting, subject, false, ttsConfigParams)
    }

    @Synchronized
    fun sayPart(taskId: String, text: String, teacherType: Int, isEnd: Boolean, needSaveAuto: Boolean = false, pcmOffset:Int = 0, lang: String, translateLatex: Boolean, isGreeting: Int, subject: Int?, useNewTts: Boolean = false, ttsConfigParams: TtsConfigParams?, partTaskListener: PlayTaskListener? = null) {
        Loger.d(TAG, "sayPart: $taskId $text $isEnd $teacherType")
        mLastStopTaskId = null
        val tmpId = mLastTaskId
        if (tmpId != null && !TextUtils.equals(tmpId, taskId)) {
            stop()
        }
        // onSpeakStart fires for every part queued under a registered id, not only for the first
        // one.
        if (mTaskMap.containsKey(taskId)) {
            mTaskMap[taskId]?.onSpeakStart(taskId)
        }

        // No worker means this is the first part or the first after a stop. initPlayer runs before
        // mTtsHandler is replaced, so its removeMessages acts on the old handler.
        if (mTtsThread == null) {
            initPlayer(taskId)
            mTtsThread = object : HandlerThread("tts-$taskId") {
            }
            mTtsThread!!.start()
            // The handler keeps the thread so it can check for interruption after each blocking
            // step.
            mTtsHandler = TtsHandler(mTtsThread!!.looper, mTtsThread)
            mLastTaskId = taskId
        }
        val msg = mTtsHandler!!.obtainMessage()
        msg.what = MSG_SPEAK
        // The index is read before the increment, so the parts of one task get 0, 1, 2 in queue
        // order.
        val parseTask = ParseTask(mMessagePartIndex, taskId, text, teacherType, isEnd, needSaveAuto = needSaveAuto, pcmOffset = pcmOffset, lang = lang,  needTranslateLatex = translateLatex, isGreeting = isGreeting, subject = subject, useNewTts = useNewTts, ttsConfigParams = ttsConfigParams)
        parseTask.taskListener = partTaskListener
        msg.obj = parseTask
        mMessagePartIndex += 1
        // sendTtsMessage also records the message in the handler's list, which
        // remoteMessageByMsgId prunes.
        mTtsHandler!!.sendTtsMessage(msg)
        mLastTask = parseTask
    }

    @Synchronized
    fun sayPart(taskId: String, text: String, teacherType: Int, isEnd: Boolean, lang: String, isGreeting: Int, subject: Int?) {
        // Forwards with LaTeX conversion on and no config params.
        sayPart(taskId, text, teacherType, isEnd, lang, true, isGreeting, subject, null)
    }

    @Synchronized
    fun stop() {
        // Stops the last started task; when mLastTaskId is null the listener lookup uses a null
        // key.
        stop(mLastTaskId)
    }

    @Synchronized
    fun stop(taskId: String?) {
        Loger.d(TAG, "stop: $taskId list size:${mTaskMap.size}")
        // Only the newest part is flagged; older queued parts are dropped by clearing the queue
        // and quitting the looper.
        mLastTask?.isDestroy = true
        if (mTtsThread != null) {
            if (mTtsHandler != null) {
                mTtsHandler!!.removeCallbacksAndMessages(null)
            }
            // Quit the looper and interrupt, so a blocked latch wait aborts; the thread reference is
            // then dropped and a new one made on the next part.
            mTtsThread?.quit()
            mTtsThread?.interrupt()
        }
        // stopPCMPlay detaches the player listener before stopping, so halting playback does not
        // reach doPlayerFinish.
        stopPCMPlay()
        // 判断是哪个listener
        val listener = mTaskMap[taskId]
        // 播放完成回调
        if (listener != null) {
            // An explicit stop reports onSpeakEnd; silentStop is the path that reports
            // onSpeakCancel.
            listener.onSpeakEnd(taskId)
            Loger.i(TAG, "stop: $taskId listener onSpeakEnd")
            mTaskMap.remove(taskId)
        } else {
            Loger.i(TAG, "stop: $taskId not found listener")
        }
        // Current-task fields are cleared only when the stopped id is the current one, but the
        // worker and player are torn down in either case.
        if (TextUtils.equals(taskId, mLastTaskId)) {
            mLastTaskId = null
            mLastTask = null
        }
        if (null != taskId) {
            mTtsHandler?.remoteMessageByMsgId(taskId)
        }
        mLastStopTaskId = taskId
        mMessagePartIndex = 0
        // With the reference gone, the next sayPart creates a new thread, handler and player.
        mTtsThread = null
    }

    @Synchronized
    fun silentStop() {
        Loger.d(TAG, "silentStop: $mLastTaskId")
        // Local snapshot that shadows the field; this.mLastTaskId below refers to the field
        // itself.
        val mLastTaskId = this.mLastTaskId
        if (mTtsThread != null) {
            mTtsThread?.quit()
            mTtsThread?.interrupt()
        }
        val listener = mTaskMap[mLastTaskId]
        if (listener != null) {
            listener.onSpeakCancel(mLastTaskId)
            mTaskMap.remove(mLastTaskId)
        }
        if (TextUtils.equals(mLastTaskId, this.mLastTaskId)) {
            this.mLastTaskId = null
            mLastTask = null
        }
        if (null != mLastTaskId) {
            mTtsHandler?.remoteMessageByMsgId(mLastTaskId)
        }
        stopPCMPlay()
        mLastStopTaskId = mLastTaskId
        mMessagePartIndex = 0
        mTtsThread = null
    }

    @Synchronized
    private fun stopWhenComplete(taskId: String) {
        val listener = mTaskMap[taskId]
        Loger.d(TAG, "stopWhenComplete: $taskId $listener")
        if (listener != null) {
            listener.onSpeakEnd(taskId)
            mTaskMap.remove(taskId)
        }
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
    }

    /**
     * Creates one AskHttpManager on first use, with the application context, and reuses it
     * afterwards.
     */
    private fun getAskHttpManager(): AskHttpManager? {
        if (askHttpManager == null) {
            askHttpManager = AskHttpManager(BaseApplication.getContext())
        }
        return askHttpManager
    }

    /**
     * Blocks the worker until the LaTeX-to-speech request answers or the wait times out. It
     * returns the response JSON as a string, or null on failure, bad status or timeout. Timeout
     * example: 100 characters give max(3000, 100*30+1000) = 4000 ms, while 66 characters or fewer
     * fall back to the 3000 ms floor.
     */
    private fun parseLatexForTTS(task: ParseTask): String? {
        var parseLatex: String? = null
        val cd = CountDownLatch(1)
        getAskHttpManager()!!.requestLatex2TtsText(task.text, task.lang, task.isGreeting, task.subject, task.ttsConfigParams?.parseConfigBean, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus) {
                    val jsonObject = responseEntity.jsonObject
                    if (jsonObject != null) {
                        // The whole JSON object text is returned, not a field of it, and
                        // handleMessage passes it on as parsedText.
                        parseLatex = jsonObject.toString()
                    }
                }
                cd.countDown()
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                // Failure only releases the latch, so the worker goes on at once with a null
                // result.
                doRealRetry(error,msg)
            }

            private fun doRealRetry(error: Throwable, msg: String) {
                cd.countDown()
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
            }
        })
        val maxWaitMillis =
            Math.max(3000.0, (task.text.length * 30 + 1000).toDouble()).toInt()
        try {
            // A timeout is not told apart from a reply here; parseLatex simply stays null, and an
            // interrupt caught below also ends with null.
            cd.await(maxWaitMillis.toLong(), TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            Loger.e(TAG, "Error. 转化Latex 可读超时 $maxWaitMillis")
        }
        return parseLatex
    }

    private fun hasCachedInStorage(parseTask: ParseTask): Boolean{
        // The disk cache file is named by textId, a hash of the text and voice settings, with a
        // .pcm suffix in the external cache dir.
        return File(BaseApplication.getContext().getExternalCacheDir(), "${parseTask.textId}.pcm").exists()
    }

    private fun hasCachedInMemory(parseTask: ParseTask):Boolean{
        // The memory cache is looked up by taskId, whereas the disk cache uses textId.
        return TtsCacheUtils.getInstance().hasSpeakCache(parseTask.taskId)
    }

    /**
     * Returns null when the file is missing or cannot be read, after logging the read error.
     */
    private  fun getCachedTtsDataFile(textId:String): ByteArray? {
        val ttsCacheFile = File(BaseApplication.getContext().getExternalCacheDir(), "${textId}.pcm")
        if(ttsCacheFile.exists()){
            try {
                return ttsCacheFile.readBytes()
            } catch (e: Exception) {
                Loger.e(TAG, "getCachedTtsDataFile: $textId error: ${e.message}")
                return null
            }
        }
        return null
    }

    /**
     * Writes only when no file exists yet, so the first saved audio for a textId is kept. Write
     * errors are logged and ignored, and nothing is saved when getExternalCacheDir returns null.
     */
    internal fun saveTtsDataAsFile(parseTask: ParseTask,pcmData:ByteArray){
        val ttsCacheDir: File?  = BaseApplication.getContext().getExternalCacheDir()
        if(ttsCacheDir!=null){
            val ttsCacheFile = File(ttsCacheDir, "${parseTask.textId}.pcm")
            if(!ttsCacheFile.exists()){
                try {
                    ttsCacheFile.writeBytes(pcmData)
                } catch (e: Exception) {
                    Loger.e(TAG, "saveTtsDataAsFile: ${parseTask.textId} error: ${e.message}")
                }
            }
        }
    }

    /**
     * Runs on the worker and tries the disk cache, then the memory cache, then the network. It
     * returns true only when PCM was queued to the player and the worker was not interrupted.
     * Cache hits release the latch at once. The network wait is max(15000, 3000 + length*40) ms,
     * so 500 characters wait 23000 ms and 300 or fewer wait 15000 ms.
     */
    private fun getTtsAudioData(mThread: Thread?, task: ParseTask, parsedText: String?): Boolean {
        try {
            val beginTimeStamp = System.currentTimeMillis()
            val countDownLatch = CountDownLatch(1)
            var success = false
            Loger.d(TAG, """${"getTtsAudioData: " + task + ".taskId " + task + ".parsedText " + task + ".teacherType " + mThread} ${if (mThread != null) mThread.isInterrupted else null} ${if (mThread != null) mThread.isAlive else null} """)
            if (hasCachedInStorage(task)) {
                val pcmData = getCachedTtsDataFile(task.textId)
                if(pcmData!=null){
                    if (mTaskMap.containsKey(task.taskId)) {
                        mTaskMap[task.taskId]?.onSpeakPlay(task.taskId)
                    }
                    startPCMPlay(task, pcmData)
                    success = true
                    countDownLatch.countDown()
                }
            }else if (hasCachedInMemory(task)) {
                val pcmData = TtsCacheUtils.getInstance().getSpeakCache(task.taskId)
                if(pcmData!=null) {
                    Loger.d(TAG, "getTtsAudioData: $task.taskId 从内存中获取缓存数据 ${task.taskId}")
                    if (mTaskMap.containsKey(task.taskId)) {
                        mTaskMap[task.taskId]?.onSpeakPlay(task.taskId)
                    }
                    startPCMPlay(task, pcmData)
                    success = true
                    countDownLatch.countDown()
                }
            }else {
                getAskHttpManager()!!.getAidiaTtsData(parsedText, object : HttpCallBack(false) {
                    override fun onPmSuccess(responseEntity: ResponseEntity) {
                        // Audio that arrives after the worker was stopped or the part cancelled is
                        // dropped instead of being queued.
                        if (mThread!!.isInterrupted || !mThread.isAlive || task.isCancel) {
                            Loger.d(TAG, "thread isInterrupted, pcmdata is unused $task.taskId $parsedText")
                        } else {
                            Loger.d(TAG, "getTtsAudioData done: " + task + ".taskId " + task.index + " " + task + ".parsedText " + task + ".teacherType " + mThread + " " + mThread.isInterrupted)
                            if (responseEntity.isStatus && responseEntity.jsonObject != null) {
                                val jsonObject = responseEntity.jsonObject
                                // The "data" string of the response goes through
                                // PCMUtils.decodePCM to become raw PCM bytes.
                                val data = (jsonObject as JSONObject).optString("data")
                                // 请求成功后调用
                                if (task.index == 0) {
                                    if (mTaskMap.containsKey(task.taskId)) {
                                        mTaskMap[task.taskId]?.onSpeakPlay(task.taskId)
                                    }
                                }
                                val pcmData = PCMUtils.decodePCM(data)
                                if(task.needSaveAuto){
                                    // Saved before pcmOffset is applied in startPCMPlay, so the
                                    // file holds the full audio.
                                    saveTtsDataAsFile(task,pcmData)
                                }
                                startPCMPlay(task, pcmData)
                                success = true
                            } else {
                                success = false
                                // doError fires onStart and then onComplete on the part listener,
                                // so this part is seen as finished even though no audio is queued.
                                doError()
                            }
                            doEnd()
                        }
                    }

                    private fun doEnd() {
                        countDownLatch.countDown()
                    }

                    private fun doError() {
                        task.taskListener?.onStart(task.taskId, task.textId)
                        task.taskListener?.onComplete(task.taskId, task.textId)
                    }

                    override fun onPmError(responseEntity: ResponseEntity) {
                        super.onPmError(responseEntity)
                        doEnd()
                        // Error paths release the latch first and then notify the part listener.
                        doError()
                    }

                    override fun onPmFailure(error: Throwable, msg: String) {
                        super.onPmFailure(error, msg)
                        doEnd()
                        doError()
                    }

                })
            }
            val maxWaitMillis =
                Math.max(15000.0, (3000 + (parsedText?.length ?: 0) * 40).toDouble()).toInt()
            try {
                // An interrupt from stop is rethrown with the flag restored, so handleMessage
                // marks the part cancelled. Other exceptions are only logged, and a timeout
                // returns with success as it stood.
                countDownLatch.await(maxWaitMillis.toLong(), TimeUnit.MILLISECONDS)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                throw e
            }catch (e: Exception) {
                Loger.w(TAG, "Error. 转化TTS 超时 " + maxWaitMillis + " " + (System.currentTimeMillis() - beginTimeStamp) + " " + parsedText + " " + e.message + " " + mThread)
            }
            // An interrupt that arrives after the wait has returned also forces the result to
            // false.
            if (mThread!!.isInterrupted) {
                Loger.d(TAG, "getTtsAudioData: $task.taskId isInterrupted true")
                success = false
            }
            return success
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            throw e
        } catch (e: Exception) {
            Loger.e(TAG, e)
            return false
        }
    }

    /**
     * Stored for players created later, and passed at once to the current player.
     */
    fun setExternalPcmPlayer(externalPcmPlayer: ExternalPcmPlayer?) {
        mExternalPcmPlayer = externalPcmPlayer
        if (mPCMPlayer != null) {
            mPCMPlayer!!.setExternalPcmPlayer(externalPcmPlayer)
        }
    }

    /**
     * Builds and starts a player for taskId. Its finish callback posts stopWhenComplete for the id
     * captured here, so that id is the one ended when playback drains.
     */
    private fun initPlayer(taskId: String) {
        Loger.d(TAG, "initPlayer $taskId")
        if (mPCMPlayer != null) {
            mPCMPlayer = null
        }
        if (mTtsHandler != null) {
            mTtsHandler!!.removeMessages(MSG_SPEAK)
        }
        try {
            mPCMPlayer = SimplePCMPlayer(sampleRate, false, true, "SpeakerManager", isStreamCall)
            mPCMPlayer!!.setExternalPcmPlayer(mExternalPcmPlayer)
            mPCMPlayer!!.setVolume(mVolume)
            mPCMPlayer!!.setPlayerListener(object : PlayerListener {
                override fun onPlayProgress(timestamp: Long) {}
                override fun onPlayFinish() {
                    // stopPCMPlay sets the listener to null first, so a finish that follows a stop
                    // is ignored.
                    if (mPCMPlayer!!.playerListener != null) {
                        doPlayerFinish(taskId)
                    }
                }
            })
            mPCMPlayer!!.start()
        } catch (e: Exception) {
            Loger.e(TAG, e)
        }
    }

    fun doPlayerFinish(taskId: String) {
        // Posted to the main thread, so the teardown runs outside the player's callback and under
        // this class's lock.
        AppMainHandler.post { stopWhenComplete(taskId) }
    }

    /**
     * 开始播放该pcm数据
     */
    internal fun startPCMPlay(task: ParseTask, pcmData: ByteArray?) {
        if (pcmData == null) return
        var realPcmData = pcmData
        if (mPCMPlayer != null) {
            if(task.pcmOffset > 0){
                Loger.d(TAG, "startPCMPlay: ${task.taskId} offset: ${task.pcmOffset}")
                // Skips pcmOffset leading bytes; for example, an offset of 3200 on 16000 bytes
                // queues bytes 3200 to 15999.
                realPcmData = pcmData.copyOfRange(Math.max(0,task.pcmOffset),pcmData.size)

            }
            // The part listener travels with the data so the player can report on this part.
            mPCMPlayer!!.putTaskData(task.taskId, task.textId, realPcmData, task.taskListener)
        }
    }

    /**
     * 停止播放
     */
    private fun stopPCMPlay() {
        // 停止pcm 播放线程
        if (mPCMPlayer != null) {
            mPCMPlayer!!.setPlayerListener(null)
            mPCMPlayer!!.stop()
            // The external sink is forgotten too, so a later player starts without one unless it
            // is set again.
            mExternalPcmPlayer = null
            mPCMPlayer = null
        }
    }

    /**
     * 播放非中断处理
     * 播放结束交给回调处理
     */
    private fun preStopPCMPlay() {

        // 停止pcm 播放线程
        if (mPCMPlayer != null) {
            // Called after the final part is queued, so the end of the task is then reported
            // through onPlayFinish.
            mPCMPlayer!!.requestStop()
        }
    }

    fun setVolume(volume: Float) {
        // Stored even when no player exists, so the next player picks it up.
        mVolume = volume
        if (mPCMPlayer != null) {
            try {
                mPCMPlayer!!.setVolume(volume)
            } catch (e: Exception) {
                Loger.e(TAG, "setVolume: " + e.message)
            }
        } else {
            Loger.w(TAG, "setVolume: mPCMPlayer is null")
        }
    }

    /**
     * 设置当前音频流类型
     * 播放停止后生效
     */
    fun setStreamType(streamType: Int) {
        // Any other stream type turns the flag off.
        isStreamCall = streamType == AudioManager.STREAM_VOICE_CALL
    }

    fun pauseTts() {
        Loger.d(TAG, "pauseTts:  $this $mPCMPlayer")
        // Does nothing when no player exists; resumeTts behaves the same way.
        mPCMPlayer?.pause()
    }

    fun resumeTts() {
        Loger.d(TAG, "resumeTts: $this $mPCMPlayer")
        mPCMPlayer?.resume()
    }

    private object InstanceHolder {
        val instance = AidiaTtsSpeaker()
    }

    interface OnSpeakListener {
        fun onSpeakStart(taskId: String)
        fun onSpeakPlay(taskId: String)
        fun onSpeakEnd(taskId: String?)
        fun onSpeakCancel(taskId: String?)
        fun onSpeakError(taskId: String)
    }

    /**
     * Handles queued parts one at a time on the worker looper; its blocking HTTP waits are what
     * keep the parts in order.
     */
    inner class TtsHandler(looper: Looper, mThread: Thread?) : Handler(looper) {
        private var mThread: Thread? = mThread
        /**
         * Records each sent ParseTask message; entries leave only through remoteMessageByMsgId.
         */
        private var msgQueue = ArrayList<Message>()
        private fun isExtInterrupt(mThread: Thread?): Boolean {
            return mThread!!.isInterrupted
        }

        fun sendTtsMessage(msg: Message){
            sendMessage(msg)
            if(msg.obj is ParseTask) {
                msgQueue.add(msg)
            }
        }

        /**
         * Walks backwards so removeAt does not shift entries not yet visited. It prunes this list
         * only, not messages already sitting in the looper.
         */
        fun remoteMessageByMsgId(msgId: String){
            for (i in msgQueue.size - 1 downTo 0) {
                var msg = msgQueue[i]
                if(msg.obj is ParseTask) {
                    if ((msg.obj as ParseTask).taskId == msgId){
                        msgQueue.removeAt(i)
                    }
                }
            }
        }

        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_SPEAK) {
                val task = msg.obj as ParseTask
                Loger.d(TAG, "handleMessage  $MSG_SPEAK: " + task.taskId + ' ' + this + " " + task.text)
                // Conversion runs only when it is asked for and the text is non-empty; a null
                // result gives empty parsedText, which is taken as success with no sound.
                val parsedText = if (task.needTranslateLatex && !task.text.isNullOrEmpty()) parseLatexForTTS(task) else task.text
                // Checked after the blocking conversion, because a stop may have come while it
                // waited.
                if (isExtInterrupt(mThread) || task.isDestroy) {
                    task.isCancel = true
                    return
                }
                // Empty text counts as success, so an empty final part still ends through
                // preStopPCMPlay.
                var tmpSuccess = if (TextUtils.isEmpty(parsedText)) true else try {
                    getTtsAudioData(mThread, task, parsedText)
                } catch (e: InterruptedException) {
                    if(mThread!=null){
                        mThread!!.interrupt()
                    }
                    task.isCancel = true
                    Loger.d(TAG, "handleMessage 5: " + task.taskId + " " + task.isEnd + " " + task.isDestroy + " " + mThread + " " + (if (mThread != null) mThread!!.isInterrupted else null))
                    return
                }
                Loger.d(TAG, "handleMessage 3: " + task.taskId + " " + task.isEnd + " " + task.isDestroy + " " + (if (mThread != null) mThread!!.isInterrupted else null))
                // Checked again after the fetch, because stop may have come during the network
                // wait.
                if (mThread == null || mThread!!.isInterrupted || task.isDestroy) {
                    task.isCancel = true
                    return
                }
                Loger.d(TAG, "handleMessage 4: " + task.taskId + " " + task.isEnd + " " + task.isDestroy)
                // Only the final part closes the task. If it failed, no audio may arrive, so the
                // finish is posted directly; for example, a single part that hits a network error
                // goes to doPlayerFinish, then stopWhenComplete, then onSpeakEnd.
                if (task.isEnd) {
                    preStopPCMPlay()
                    // 请求进行中失败或者取消，直接回调播放结束
                    if (!tmpSuccess) {
                        doPlayerFinish(task.taskId)
                    }
                }
            }
        }
    }

    /**
     * One queued text part; isCancel and isDestroy are plain fields written by both the main-side
     * methods and the worker.
     */
    class ParseTask(
        var index: Int,
        var taskId: String, 
        var text: String, 
        var teacherType: Int, 
        var isEnd: Boolean, 
        var isCancel: Boolean = false, 
        var needSaveAuto:Boolean = false, 
        var pcmOffset:Int = 0,
        var lang: String,
        var needTranslateLatex: Boolean,      // 合成前传给tts合成前是否需要对latex进行可读化
        var useNewTts: Boolean,
        var isGreeting: Int = 0,
        var subject: Int?,
        var ttsConfigParams: TtsConfigParams?) {
        /**
         * Set by stop on the newest part, whereas the worker sets isCancel when it abandons a
         * part.
         */
        var isDestroy = false
        var taskListener : PlayTaskListener? = null
        /**
         * Recomputed on each read from text, teacherType, lang, isGreeting and subject, but not
         * taskId, so equal inputs in different tasks share one cache file.
         */
        val textId: String
            get() = Md5Utils.md5(text + teacherType + lang + isGreeting + subject)
    }
}
