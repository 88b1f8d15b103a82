/*
 * Runs queued Speak tasks one at a time in a coroutine, either speaking each through
 * ClassroomTtsSpeaker while its text streams into the message's logicExt.ttsPlayedContent, or, for
 * muted tasks, showing the text without speech. addTask attaches the message and ExplainInfo and
 * starts processQueue, whose loop peeks the head, suspends in executeStreamTask until the speech
 * or text path calls back, and only then removes the task. Listeners chosen by getStreamCallback
 * hear paragraph start, content start, sentence start and end, text changes, and a paragraph end
 * from a tail node. pause and resume share the isPaused flag and pauseLock, and mLastSpeak
 * remembers the playing task so resume can replay it.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import android.os.Handler
import android.text.TextUtils
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.media.PlayTaskListener
import com.elbevio.ubiqask.modules.newtopic.audio.ClassroomTtsSpeaker
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo
import com.elbevio.ubiqask.modules.newtopic.domain.ExplainInfo
import com.elbevio.ubiqask.modules.newtopic.domain.Speak
import com.elbevio.ubiqask.modules.newtopic.utils.UserConfigBll
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.utils.StreamMsgUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedDeque
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

class StreamTopicViewModel : BaseViewModel() {


    companion object {
        val TAG: String = StreamTopicViewModel::class.java.simpleName
    }

    /**
     * Tasks stay here until finished: the loop peeks the head and polls it only after it
     * completes, so the head is the task now playing.
     */
    private val taskQueue = ConcurrentLinkedDeque<Speak>()
    /**
     * stop cancels only the most recent loop started on this scope, through lastJob.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Keeps a second processing loop from starting; set by processQueue, cleared when the loop
     * drains, by stop, and by resume when it replays the last task.
     */
    @Volatile private var isProcessing = false
    private var isPaused = false
    /**
     * While set, pause stops TTS instead of pausing it and addTask marks new tasks as muted;
     * resume clears it.
     */
    private  var isMuteTasks = false
    /**
     * Read at the start of each task: 0 or below makes the task speak at volume 0, any positive
     * value at 1.0.
     */
    private var mVolume = 1.0f

    /**
     * Set when speech for a task starts and cleared when it completes or the task leaves the
     * queue, so non-null means speech was started but not finished.
     */
    private var mLastSpeak: Speak? = null

    /**
     * 最后的状态更改任务，一些组合后面的zip
     */
    fun createLastNode() = Speak(null, null, null, null, null, null).apply {
        // When this node reaches the head, executeStreamTask only reports onParagraphEnd for its
        // ExplainInfo and speaks or shows nothing; addTask still attaches that ExplainInfo.
        this.isLogicTail = true
    }

    private var mSharedViewModel: NewTopicSharedViewModel? = null

    // 暂停锁
    private val pauseLock = Mutex()

    fun initViewModel(sharedViewModel: NewTopicSharedViewModel?) {
        mSharedViewModel = sharedViewModel
    }

    /**
     * Pausing takes effect for the loop before its next task; the current speech is paused, or
     * fully stopped when tasks are muted.
     */
    fun pause() {
        Loger.d(TAG, "暂停队列处理")
        pauseQueue()
        if (!isMuteTasks) {
            ClassroomTtsSpeaker.getInstance().pauseTts()
        } else {
            Loger.d(TAG, "静音任务，暂停TTS")
            ClassroomTtsSpeaker.getInstance().stop()
        }
    }

    /**
     * 恢复队列处理，如果最后一次任务还没完成，则重新添加到队列中
     */
    fun resume(continueSpeak: Boolean = true) {
        Loger.d(TAG, "恢复队列处理 $continueSpeak")
        isMuteTasks = false
        // With continueSpeak the paused speech just continues; otherwise the interrupted task is
        // restarted from its beginning.
        if (continueSpeak || mLastSpeak == null) {
            ClassroomTtsSpeaker.getInstance().resumeTts()
        } else {
            Loger.d(TAG, "恢复队列处理 --> 添加最后一次任务到队列: ${isProcessing} ${mLastSpeak?.isReSpeak} ${mLastSpeak?.needMuteTask} ${mLastSpeak?.speak}")
            mLastSpeak?.apply {
                isReSpeak = true //表示重新添加的任务
                // The identity check keeps the task from being queued twice, since it normally is
                // still the head until it finishes.
                if (taskQueue.peek() !== this) {
                    taskQueue.addFirst(this)
                }
                ClassroomTtsSpeaker.getInstance().silentStop()
                mLastSpeak = null
                // Clearing isProcessing lets resumeQueue below start a fresh loop that plays the
                // re-added task first.
                isProcessing = false
            }
        }
        resumeQueue()
        Loger.d(TAG, "恢复队列处理 --> 恢复队列状态")
    }


    /**
     * 设置TTS 音量 0.0 轨道关掉TTS，1.0 有TTS
     * 默认是打开状态，所以只需要在关闭的时候设置0.0即可
     */
    fun setVolume(volume: Float) {
        Loger.d(TAG, "设置音量: $volume")
        mVolume = volume
        // Each TTS task later sets the speaker volume again to 0 or 1.0 based on mVolume.
        ClassroomTtsSpeaker.getInstance().setVolume(volume)
    }


    fun muteTasks() {
        isMuteTasks = true
        Loger.d(TAG, "静音所有任务")
        // Queued tasks switch to the text-only path; resume clears isMuteTasks but leaves these
        // flags set.
        for (task in taskQueue) {
            //设为静音任务，不影响逻辑回调
            task.needMuteTask = true
        }
    }

    fun stopOnlyTts() {
        Loger.d(TAG, "stopOnlyTts")
        ClassroomTtsSpeaker.getInstance().stop()
    }

    /**
     * 停止队列处理 清掉队列 清掉 tts
     */
    fun stop() {
        Loger.d(TAG, "停止队列处理")
        // Clearing the queue first makes the cancelled loop find nothing left and prevents the
        // restart post after it.
        taskQueue.clear()
        isProcessing = false
        lastJob?.cancel()
        ClassroomTtsSpeaker.getInstance().stop()
        // Removing all main-handler callbacks also halts text still streaming and any pending
        // completion or restart posts.
        mHandler.removeCallbacksAndMessages(null)
        // Unlocks pauseLock so a later loop does not block in pauseIfNeeded.
        resumeQueue()
    }

    /**
     * 取消所有任务 不执行逻辑回调
     */
    fun cancelAllTaskAndRemoteCallback() {
        Loger.d(TAG, "取消所有任务并停止")
        // Only ExplainInfo listeners are dropped; getStreamCallback still returns a listener
        // stored on the message's logicExt, and the tasks stay queued.
        for (task in taskQueue) {
            task.explainInfo?.isCancel = true
            task.explainInfo?.streamCallback = null
        }
    }

    /**
     * 停止 队列处理 tts 处理 逻辑回调
     */
    fun release() {
        Loger.d(TAG, "释放资源")
        // Listeners are detached before stop so nothing is notified while the queue is torn down.
        for (task in taskQueue) {
            task.explainInfo?.streamCallback = null
        }
        stop()
        mSharedViewModel = null
    }

    /**
     * 如果队列处理被暂停，则等待恢复
     */
    private suspend fun pauseIfNeeded() {
        Loger.d(TAG, "pauseIfNeeded 检查是否需要暂停队列处理: isPaused=$isPaused")
        // pauseQueue() holds the Mutex, so this blocks until resumeQueue() unlocks it, then
        // releases it again.
        if (isPaused) {
            pauseLock.lock()
            pauseLock.unlock()
        }
    }

    private fun pauseQueue() {
        Loger.d(TAG, "pauseQueue 队列处理被暂停")
        isPaused = true
        // tryLock does not suspend; after a second pause the lock is already held, so it returns
        // false and stays held.
        pauseLock.tryLock()
    }

    private fun resumeQueue() {
        Loger.d(TAG, "resumeQueue 恢复队列处理$isPaused")
        if (isPaused) {
            isPaused = false
            // Mutex.unlock throws when the lock is not held, so the check is needed.
            if (pauseLock.isLocked) {
                pauseLock.unlock()
            }
            // If a loop is still alive, isProcessing makes this return at once and that loop goes
            // on past pauseIfNeeded; otherwise a new loop starts.
            processQueue() // 重新启动队列处理
        }
    }

    private var lastJob: Job? = null
    /**
     * Main-thread handler that drives text streaming, muted tasks and the loop restart.
     */
    private var mHandler: Handler = AppMainHandler.createMainHandler()

    fun addTask(askMessage: AskMessage?, explainInfo: ExplainInfo, speak: Speak) {
        Loger.d(TAG, "addTask :${isProcessing} ${isPaused} ${speak.needMuteTask} ${speak.speak}")
        speak.askMessage = askMessage
        if (isMuteTasks) {
            speak.needMuteTask = true
            Loger.d(TAG, "addTask 将task 设置未静音任务")
        }

        explainInfo.askMessage = askMessage
        speak.explainInfo = explainInfo
        // sayPart receives task.id with !!, so a null or empty id is replaced by a random UUID
        // string.
        if (speak.id.isNullOrEmpty()) {
            speak.id = UUID.randomUUID().toString()
        }

        taskQueue.add(speak)

        // While paused the task just waits; resumeQueue starts processing later.
        if (!isPaused) {
            Loger.d(TAG, "添加任务到队列 Start")
            processQueue()
        }
    }


    /**
     * 逻辑是否自动播放tts，读取失败时默认打开
     */
    val isAutoPlayTTS: Boolean
        /**
         * JvmName gives this getter its own JVM name so it does not clash with the isAutoPlayTTS()
         * function.
         */
        @JvmName("isAutoPlayTTSValue") get() = isAutoPlayTTS()

    fun isAutoPlayTTS(): Boolean {
        // Any exception while reading the user setting counts as enabled.
        return try {
            UserConfigBll.getInstance().isClassroomTtsEnable
        } catch (e: Exception) {
            Loger.e(NewTopicFragment.TAG, "isAutoPlayTTS: " + e.message)
            true
        }
    }

    private fun processQueue() {
        // Only one loop runs at a time; tasks added meanwhile are picked up by the running loop.
        if (isProcessing) {
            Loger.d(TAG, "processQueue，" + " 正在处理，直接退出。")
            return
        }

        if (isPaused) {
            Loger.d(TAG, "processQueue " + "队列处理被暂停，等待恢复")
            return
        }
        isProcessing = true


        Loger.d(TAG, "processQueue " + "开始处理队列任务，当前队列大小: ${taskQueue.size}")

        // Read once per loop, so every task in it uses the same classroom settings; null makes
        // every non-empty TTS task end without speaking.
        val classroomInfo = mSharedViewModel?.classroomInfo?.value

        lastJob = scope.launch {

            Loger.d(TAG, "processQueue before " + "处理队列任务，当前队列大小: ${taskQueue.size}")

            while (taskQueue.isNotEmpty()) {
                Loger.d(TAG, "processQueue " + "处理队列任务，当前队列大小: ${taskQueue.size}")
                // Suspends between tasks while paused; a pause during a task takes effect only
                // after that task finishes.
                pauseIfNeeded()
                taskQueue.peek()?.let { task ->

                    val isTtsPlay = isAutoPlayTTS()
                    // For example setVolume(0.0f) leads to volume 0 here, while 0.5 still plays at
                    // 1.0.
                    val isVolumeMute = mVolume <= 0
                    // 启动任务开始逻辑
                    executeStreamTask(classroomInfo, task, isTtsPlay, isVolumeMute)
                    // A loop cancelled by stop() ends here, so it neither removes a task of a
                    // newer loop nor resets isProcessing.
                    if (!isActive) return@launch
                    // The task is removed only after it has finished, so while it plays it is
                    // still the head and resume() replays it from there instead of adding it again.
                    taskQueue.poll() // 处理完后移除
                    // Muted and empty tasks never set mLastSpeak, so this also clears any value
                    // left from an earlier task.
                    mLastSpeak = null  //重置 变量，确保文案在前面结束
                }

            }
            isProcessing = false
            // A task added while this loop was finishing is picked up by a new loop.
            if (taskQueue.isNotEmpty()) {
                mHandler.post { processQueue() }
            }
        }
    }


    /**
     * 优先mesage的定义逻辑条件，其次explainInfo
     */
    fun getStreamCallback(askMessage: AskMessage?, explainInfo: ExplainInfo?): StreamChangeListener? {
        with(askMessage?.logicExt) {
            // A listener on the message's logicExt wins over the ExplainInfo one; the result is
            // null when neither is set.
            if (this?.streamCallback != null) return this.streamCallback
        }
        with(explainInfo) {
            return this?.streamCallback
        }

    }

    private suspend fun executeStreamTask(classroomInfo: ClassroomInfo?, task: Speak, isTtsEnable: Boolean = true, isMute: Boolean = false) {
        Loger.d(TAG, "开始执行任务: ${task.speak}")
        val askMessage = task.askMessage
        // Tail nodes resume nothing, so the loop moves on as soon as the Main-dispatcher call
        // returns.
        if (task.isLogicTail) {
            Loger.d(TAG, "onParagraphEnd 任务回调完成: ${task.speak}")
            withContext(Dispatchers.Main) {
                val streamCallback = getStreamCallback(askMessage, task.explainInfo)
                streamCallback?.onParagraphEnd(task.explainInfo)
            }
            return
        }


        // Compared with == to the first element of speakList, so onParagraphStart fires on Main
        // before the first sentence of each ExplainInfo.
        if (task.explainInfo?.speakList?.get(0) == task) {
            // 第一个段落开始的时候，这里需要回调
            Loger.d(TAG, "onParagraphStart 开始段落: ${task.explainInfo?.speakList?.get(0)?.speak}")
            withContext(Dispatchers.Main) {
                val streamCallback = getStreamCallback(askMessage, task.explainInfo)
                streamCallback?.onParagraphStart(task.explainInfo)

            }
        }

        // The coroutine waits here until the chosen path calls back; hasCallback is ignored, so a
        // failed TTS task still lets the loop advance.
        suspendCoroutine {
            if (!task.needMuteTask) {
                executeStreamTextWithTts(classroomInfo, askMessage, task, if (isMute) 0f else 1.0f) { hasCallback ->
                    it.resume(Unit)
                }
            } else {
                // Posted so the text-only path and its listener calls run on the main thread
                // instead of the Default dispatcher.
                mHandler.post {
                    executeStreamTextOnly(askMessage, task) { hasCallback ->
                        it.resume(Unit)
                    }
                }
            }
        }
    }

    private fun noticeParagraphContentStart(task: Speak, askMessage: AskMessage?) {
        // Only the first Speak of an ExplainInfo fires onParagraphContentStart; the TTS path calls
        // this when speech actually starts, after onParagraphStart.
        task.explainInfo?.speakList?.get(0)?.let {
            if (it == task) {
                // 第一个段落开始的时候，这里需要回调
                val streamCallback = getStreamCallback(askMessage, task.explainInfo)
                streamCallback?.onParagraphContentStart(task.explainInfo)
            }
        }
    }

    private fun executeStreamTextOnly(askMessage: AskMessage?, task: Speak, callback: (Boolean) -> Unit) {
        Loger.d(TAG, "执行异步任务，onSentenceStart: ${task.speak}")
        noticeParagraphContentStart(task, askMessage)
        val streamCallback = getStreamCallback(askMessage, task.explainInfo)
        // speak must be non-null here, as it is dereferenced with !!.
        streamCallback?.onSentenceStart(task, task.speak!!)
        if (!TextUtils.isEmpty(task.speak)) {
            // With ttsPlayedContent "Hi " and speak "there" the result is "Hi there"; with
            // clearBeforeText it is just "there".
            if (task.clearBeforeText) {
                askMessage?.logicExt?.ttsPlayedContent = ""
            }
            val preContent = askMessage?.logicExt?.ttsPlayedContent ?: ""
            // Muted tasks get the whole text at once, one onTextChanged and no onSentenceEnd.
            if (task.needMuteTask) {
                askMessage?.logicExt?.ttsPlayedContent = preContent + task.speak
                try {
                    val streamCallback = getStreamCallback(askMessage, task.explainInfo)
                    streamCallback?.onTextChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                callback(true)
            } else {
                StreamMsgUtils.setStreamText(mHandler, null, task.speak!!, 120, object : StreamMsgUtils.StreamDataChangedListener {
                    override fun onTextComplete() {
                        askMessage?.logicExt?.ttsPlayedContent = preContent + task.speak
                        getStreamCallback(askMessage, task.explainInfo)?.onSentenceEnd(task, task.speak!!)
                        // The loop continues 100 ms after the text has fully appeared.
                        mHandler.postDelayed({ callback(true) }, 100)
                    }

                    override fun onTextChanged(content: String?) {
                        // content is the text streamed so far, shown after whatever preceded this
                        // sentence.
                        askMessage?.logicExt?.ttsPlayedContent = preContent + content
                        try {
                            val streamCallback = getStreamCallback(askMessage, task.explainInfo)
                            streamCallback?.onTextChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }
        } else {
            // Empty text ends the sentence right away without streaming.
            getStreamCallback(askMessage, task.explainInfo)?.onSentenceEnd(task, task.speak!!)
            callback(true)
        }
    }

    private fun executeStreamTextWithTts(classroomInfo: ClassroomInfo?, askMessage: AskMessage?, task: Speak, volume: Float, callback: (Boolean) -> Unit) {
        Loger.d(TAG, "执行异步任务，executeStreamTextWithTts: ${task.speak}")

        if (!TextUtils.isEmpty(task.speak)) {
            if (task.clearBeforeText) {
                askMessage?.logicExt?.ttsPlayedContent = ""
            }
            // Captured before speech starts; onComplete writes the full sentence after it.
            val preContent = askMessage?.logicExt?.ttsPlayedContent ?: ""
            classroomInfo?.let {
                ClassroomTtsSpeaker.getInstance().setVolume(volume)
                // Language falls back to "cn" when the classroom has none.
                ClassroomTtsSpeaker.getInstance().sayPart(task.id!!, task.speak!!, it.classroomType, false, false, 0, it.questionLang
                        ?: "cn", false, 0, it.subject, true, null, object : PlayTaskListener {
                    override fun onProgress(taskId: String?, textId: String?, timestamp: Long) {
                    }

                    override fun onComplete(taskId: String?, textId: String?) {
                        Loger.d(TAG, "onComplete 任务回调通知: $taskId, $textId")
                        // Cleared first so resume no longer treats this task as interrupted.
                        mLastSpeak = null  //重置 变量，确保文案在前面结束
                        // Stops the text animation started in onStart, so the full text written
                        // next is final.
                        mHandler.removeCallbacksAndMessages(null)

                        // 最后显示完成消息
                        askMessage?.logicExt?.ttsPlayedContent = preContent + task.speak
                        // After stop cancels the loop the sentence-end listener is skipped, but
                        // callback still resumes the waiting coroutine.
                        if (lastJob?.isCancelled == true) {
                            Loger.d(TAG, "onComplete 任务回调通知, 任务清除不执行.")
                        } else {
                            getStreamCallback(askMessage, task.explainInfo)?.onSentenceEnd(task, task.speak!!)

                        }
                        Loger.d(TAG, "onSentenceEnd 任务回调通知: ${task.askMessage?.logicExt?.ttsPlayedContent}")
                        callback(true)
                    }

                    override fun onStart(taskId: String?, textId: String?) {
                        Loger.d(TAG, "onStart 任务回调通知: $taskId, $textId")
                        //开始执行任务
                        mLastSpeak = task

                        // mLastSpeak now holds this task so resume(false) can replay it; the text
                        // streams alongside speech, and only onComplete ends the task.
                        if (!TextUtils.isEmpty(task.speak)) {
                            if (task.clearBeforeText) {
                                askMessage?.logicExt?.ttsPlayedContent = ""
                            }
                            val preContent = askMessage?.logicExt?.ttsPlayedContent ?: ""
                            // onTextComplete here only finishes the display and does not call
                            // back, since the task ends with the speech.
                            StreamMsgUtils.setStreamText(mHandler, null, task.speak!!, 120, object : StreamMsgUtils.StreamDataChangedListener {
                                override fun onTextComplete() {
                                    askMessage?.logicExt?.ttsPlayedContent = preContent + task.speak
                                }

                                override fun onTextChanged(content: String?) {
                                    askMessage?.logicExt?.ttsPlayedContent = preContent + content
                                    try {
                                        val streamCallback = getStreamCallback(askMessage, task.explainInfo)
                                        streamCallback?.onTextChanged()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            })
                        }
                        noticeParagraphContentStart(task, askMessage)
                        val streamCallback = getStreamCallback(askMessage, task.explainInfo)
                        streamCallback?.onSentenceStart(task, task.speak!!)
                    }

                })
            } ?: run {
                Loger.e(TAG, "executeStreamTextWithTts classroomInfo is null")
                // false marks the failure, but executeStreamTask ignores it and the loop removes
                // the task.
                callback(false)
            }
        } else {
            Loger.d(TAG, "onSentenceEnd 空字符串 任务回调通知")
            // Empty text emits content start, sentence start and sentence end back to back with no
            // speech.
            noticeParagraphContentStart(task, askMessage)
            val streamCallback = getStreamCallback(askMessage, task.explainInfo)
            streamCallback?.onSentenceStart(task, task.speak!!)
            getStreamCallback(askMessage, task.explainInfo)?.onSentenceEnd(task, task.speak!!)
            callback(true)
        }
    }
}
