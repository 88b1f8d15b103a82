/*
 * Queues text-to-speech tasks and plays them one at a time through a PCM player, revealing each
 * task's text alongside the audio. addTask registers a task in the map and the FIFO queue, then
 * checkAndPlayNext polls the head into currentTask and calls playTask. playTask decodes the Base64
 * audio on a single background thread and posts back to the main looper to start text sync and
 * playback. The player's completion and error callbacks settle the current task and pull the next
 * one. pause and resume toggle a foreground flag that stops or restarts queue advancement, and
 * listener and observer callbacks are posted to the main looper.
 */
package com.elbevio.studentclaw.common.tts

import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.elbevio.studentclaw.common.utils.ClawTimeLoger
import com.elbevio.ubiqask.modules.topic.utils.ClawStreamMsgUtils
import com.evrirex.lib.log.Loger
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors

/**
 * TTS播放任务管理器
 * 
 * 功能：
 * 1. 管理TTS播放任务队列
 * 2. 控制播放和文字同步
 */
object ClawTtsTaskManager {


    val TAG = "ClawTtsTaskManager"

    /**
     * Holds only waiting tasks; checkAndPlayNext removes the head with poll, and from then on the
     * task is reachable through currentTask and taskMap.
     */
    private val taskQueue: ConcurrentLinkedQueue<TtsPlayTask> = ConcurrentLinkedQueue()

    /**
     * Keyed by taskId for getTask and getTaskStatus. Adding a second task with the same id
     * replaces the map entry, but both tasks stay in the queue and both are played.
     */
    private val taskMap: ConcurrentHashMap<String, TtsPlayTask> = ConcurrentHashMap()

    // PCM 播放器
    private val audioPlayer: ClawPcmAudioPlayer = ClawPcmAudioPlayer().apply {
        // When a clip finishes, the current task is settled first so that currentTask is null,
        // which lets checkAndPlayNext start the next queued task.
        listener = object : ClawPcmPlayerListener {
            override fun onStateChanged(state: com.elbevio.studentclaw.common.tts.PcmPlayerState) {}
            override fun onPlayComplete() {
                val task = currentTask
                if (task != null) {
                    handleTaskComplete(task = task)
                }
                checkAndPlayNext()
            }
            override fun onPlayProgress(currentPositionMs: Long, durationMs: Long) {}
            // A player error marks the current task ERROR, which also clears currentTask, and then
            // moves on to the next queued task.
            override fun onError(e: Exception) {
                currentTask?.let { task ->
                    handleTaskError(task = task, errorMsg = e.message ?: "播放错误")
                }
                checkAndPlayNext()
            }
        }
    }

    // 当前正在播放的任务
    private var currentTask: TtsPlayTask? = null

    // 线程池
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Start, complete and error callbacks, the decoded-audio hand-off and the per-character text
     * runnables all run on the main looper through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 文字同步
    private var currentTextIndex: Int = 0
    /**
     * Delay between characters for subtitle type 0, set by startTextSyncOutput and reused by
     * resumeTextSync when playback resumes.
     */
    private var currentTextIntervalMs: Long = 0
    private var textSyncRunnable: Runnable? = null

    // 应用前后台状态（应用在后台时暂停播放）
    private var isAppForeground: Boolean = true

    // 全局观察者列表
    private val globalObservers: MutableList<WeakReference<TtsGlobalObserver>> = mutableListOf()

    // 纯文字模式每字间隔时间（毫秒）
    private const val TEXT_ONLY_CHAR_INTERVAL_MS = 100L

    /**
     * 添加全局观察者
     * 
     * @param observer 观察者
     */
    fun addGlobalObserver(observer: TtsGlobalObserver) {
        // Removing any existing reference to the same observer before adding means adding it twice
        // leaves a single entry.
        synchronized(globalObservers) {
            // 清理已回收的弱引用及重复添加的同一观察者
            globalObservers.removeAll { it.get() == null || it.get() == observer }
            globalObservers.add(WeakReference(observer))
        }
    }

    /**
     * 移除全局观察者
     * 
     * @param observer 观察者
     */
    fun removeGlobalObserver(observer: TtsGlobalObserver) {
        synchronized(globalObservers) {
            globalObservers.removeAll { it.get() == null || it.get() == observer }
        }
    }

    /**
     * 通知全局观察者：播放开始
     */
    private fun notifyGlobalStart(taskId: String, textContent: String) {
        // Observers are copied under the lock and called outside it, so an observer can add or
        // remove itself during the callback without altering the list being iterated.
        val observers = synchronized(globalObservers) {
            // 清理已回收的弱引用
            globalObservers.removeAll { it.get() == null }
            globalObservers.mapNotNull { it.get() }
        }
        observers.forEach { observer ->
            observer.onSentenceStart(taskId, textContent)
        }
    }

    /**
     * 通知全局观察者：播放结束
     */
    private fun notifyGlobalEnd(taskId: String, textContent: String) {
        val observers = synchronized(globalObservers) {
            // 清理已回收的弱引用
            globalObservers.removeAll { it.get() == null }
            globalObservers.mapNotNull { it.get() }
        }
        observers.forEach { observer ->
            observer.onSentenceEnd(taskId, textContent)
        }
    }

    /**
     * 通知全局观察者：文字输出
     */
    private fun notifyGlobalTextOutput(taskId: String, text: String, currentIndex: Int, totalLength: Int) {
        val observers = synchronized(globalObservers) {
            // 清理已回收的弱引用
            globalObservers.removeAll { it.get() == null }
            globalObservers.mapNotNull { it.get() }
        }
        observers.forEach { observer ->
            observer.onTextOutput(taskId, text, currentIndex, totalLength)
        }
    }

    /**
     * 添加播放任务到队列
     */
    @Synchronized
    fun addTask(task: TtsPlayTask) {
        ClawTimeLoger.log("添加播放任务 tts addTask  ${task.textContent}")
        // 将任务存入map，方便按 taskId 查找
        taskMap[task.taskId] = task

        // 字幕类型：2 保持不变；否则含 LaTeX/Markdown 时为 1，其余为 0
        if (task.subtitleType != 2) {
            // Any subtitleType other than 2 is recomputed here, so a caller-supplied value of 0 or
            // 1 is overwritten by the content check.
            if (ClawStreamMsgUtils.checkHasLatexAndMarkdown(task.textContent)) {
                task.subtitleType = 1
            } else {
                task.subtitleType = 0
            }
        }
        Loger.d(TAG, "useTtsSubtitle  ${task.subtitleType}  ${task.textContent}")

        // 将任务加入等待队列
        taskQueue.offer(task)

        // 检查队列并播放下一个任务
        checkAndPlayNext()
    }

    /**
     * 清空所有任务和停止播放
     */
    @Synchronized
    fun clearTasks() {
        Loger.i(TAG, "clearTasks")

        // 清空队列;释放缓存的音频
        pendingAudioBytes = null

        taskQueue.clear()
        // Pending, playing and paused tasks become CANCELLED, so a decode still running on the
        // executor or a block already posted to the main looper sees the flag and stops. COMPLETED
        // and ERROR statuses are kept as they are.
        taskMap.values.forEach {
            if (it.status == TtsPlayStatus.PENDING || it.status == TtsPlayStatus.PLAYING || it.status == TtsPlayStatus.PAUSED) {
                it.status = TtsPlayStatus.CANCELLED
            }
            // 释放Base64字符串，帮助GC
            it.audioBase64 = null
        }
        // After this, getTask and getTaskStatus return null for every earlier id.
        taskMap.clear()

        // 停止当前播放
        stopCurrentPlayback()
    }

    /**
     * 立即停止当前播放并将其标记为完成，取消所有排队任务
     */
    @Synchronized
    fun stopAndCompleteCurrentTask() {
        Loger.i(TAG, "stopAndCompleteCurrentTask")

        // 清空队列;释放缓存的音频
        pendingAudioBytes = null

        // Only queued tasks are cancelled here; the current task is completed further down instead
        // of being cancelled.
        taskQueue.forEach {
            // 取消排队中的任务
            it.status = TtsPlayStatus.CANCELLED
            // 释放Base64字符串，帮助GC
            it.audioBase64 = null
        }
        taskQueue.clear()

        // 取消文字同步runnable
        cancelTextSync()
        // 停止播放器
        try {
            audioPlayer.stop()
        } catch (e: Exception) {
            Loger.e(TAG, "stopAndCompleteCurrentTask stop player error: ${e.message}", e)
        }

        // 完成当前播放的任务
        currentTask?.let { task ->
            if (task.status == TtsPlayStatus.PLAYING || task.status == TtsPlayStatus.PAUSED) {
                // 文字同步已取消，直接回调完成
                task.status = TtsPlayStatus.COMPLETED
                // onComplete and the global end notice are both posted, so they run after this
                // synchronized method returns.
                mainHandler.post {
                    task.listener?.onComplete(task.taskId)
                    notifyGlobalEnd(task.taskId, task.textContent)
                }
            }
        }
        currentTask = null

        // 移除已完成和已取消的任务，保留其他状态的任务
        taskMap.entries.removeIf { it.value.status == TtsPlayStatus.CANCELLED || it.value.status == TtsPlayStatus.COMPLETED }
    }

    /**
     * 根据 taskId 获取播放任务
     * @param taskId 任务ID
     * @return TtsPlayTask 如果找到则返回任务，否则返回 null
     */
    fun getTask(taskId: String): TtsPlayTask? {
        return taskMap[taskId]
    }

    /**
     * 根据 taskId 获取该任务当前状态
     * @param taskId 任务ID
     * @return TtsPlayStatus? 任务状态，若任务不存在则为null
     */
    fun getTaskStatus(taskId: String): TtsPlayStatus? {
        val task = taskMap[taskId]
        return task?.status
    }

    /**
     * 检查并播放下一个任务
     */
    @Synchronized
    private fun checkAndPlayNext() {
        // 应用在后台时，暂停播放，只存task，等待前台恢复时再执行播放
        if (!isAppForeground) {
            Loger.i(TAG, "checkAndPlayNext: 应用在后台，新任务只进队列不播放")
            return
        }

        // Only a PLAYING or PAUSED current task blocks advancement; a current task in any other
        // status is replaced by the next queued one.
        if (currentTask != null) {
            if (currentTask?.status == TtsPlayStatus.PLAYING) {
                Loger.i(TAG, "checkAndPlayNext: 正在播放中或已暂停，等待当前任务完成")
                return
            } else if (currentTask?.status == TtsPlayStatus.PAUSED) {
                Loger.i(TAG, "checkAndPlayNext: 正在播放中或已暂停，等待当前任务完成")
                return
            }
        }

        // The queue is first-in first-out, so tasks play in the order addTask received them.
        val nextTask = taskQueue.poll()
        if (nextTask == null) {
            Loger.i(TAG, "checkAndPlayNext: 队列为空，无新任务")
            return
        }

        currentTask = nextTask
        playTask(task = nextTask)
    }

    // 暂停时，解码期间到达的音频字节数据，用于在resume时立即播放
    private var pendingAudioBytes: ByteArray? = null
    /**
     * Paired with pendingAudioBytes and read only when resume plays the cached bytes.
     */
    private var pendingDurationMs: Int = 0

    /**
     * 执行播放任务
     */
    private fun playTask(task: TtsPlayTask) {
        // 更新状态
        task.status = TtsPlayStatus.PLAYING

        // 通知监听器：开始播放
        mainHandler.post {
            task.listener?.onStart(task.taskId, task.textContent)
            notifyGlobalStart(task.taskId, task.textContent)
        }

        // 在后台线程解析音频数据并播放
        executor.execute {
            // Because the executor has one thread, decodes run in the order playTask submitted
            // them.
            try {
                // 任务已被取消，则停止后续处理
                if (task.status == TtsPlayStatus.CANCELLED) return@execute

                // 解码音频
                val audioBase64 = task.audioBase64
                // A null or empty payload is thrown into the catch below, so the task ends as
                // ERROR rather than silently finishing.
                if (audioBase64 == null || audioBase64.isEmpty()) {
                    throw IllegalArgumentException("音频数据为空")
                }

                // The duration below treats the bytes as 16 kHz, 16-bit mono PCM: 64,000 bytes
                // gives 64000 * 1000 / 32000 = 2000 ms.
                val audioBytes = Base64.decode(audioBase64, Base64.DEFAULT)
                // 解码完成后清除字段，帮助GC
                task.audioBase64 = null

                // 再次检查任务状态（解码期间可能被取消）
                if (task.status == TtsPlayStatus.CANCELLED) return@execute

                // 音频时长(ms) = 字节数 * 1000 / 每秒字节数（32000）
                val audioDurationMs = (audioBytes.size.toLong() * 1000 / (16000 * 2 * 1)).toInt()

                // 在主线程播放音频
                mainHandler.post {
                    // The status is checked again on the main looper because clearTasks or
                    // stopAndCompleteCurrentTask may have run after the decode finished.
                    if (task.status == TtsPlayStatus.CANCELLED) return@post

                    // 若解码期间被暂停，缓存音频数据等待resume
                    if (task.status == TtsPlayStatus.PAUSED) {
                        Loger.i(TAG, "playTask: 任务在解码期间被暂停，缓存音频数据等待resume")
                        // Nothing is played or synced yet; resume picks up these bytes and the
                        // duration and starts them as a fresh clip.
                        pendingAudioBytes = audioBytes
                        pendingDurationMs = audioDurationMs
                        return@post
                    }

                    // 开始文字同步
                    startTextSyncOutput(task = task, audioDurationMs = audioDurationMs)

                    // 播放音频
                    audioPlayer.play(audioBytes)
                }

            } catch (e: Exception) {
                Loger.e(TAG, "playTask error: ${e.message}", e)
                // On the main thread, under the lock, and only while this task is still current
                // and not cancelled: clears currentTask so the following checkAndPlayNext can
                // advance past the failed task instead of waiting on it.
                mainHandler.post {
                    synchronized(this@ClawTtsTaskManager) {
                        if (task.status == TtsPlayStatus.CANCELLED || currentTask !== task) return@post
                        handleTaskError(task = task, errorMsg = "音频解析或播放失败: ${e.message}")
                        checkAndPlayNext()
                    }
                }
            }
        }
    }

    /**
     * 暂停播放
     */
    @Synchronized
    fun pause() {
        // The flag is cleared even when nothing is playing, so tasks added while in the background
        // are only queued until resume.
        isAppForeground = false
        if (currentTask?.status == TtsPlayStatus.PLAYING) {
            Loger.i(TAG, "pause: 暂停播放")
            currentTask?.status = TtsPlayStatus.PAUSED
            audioPlayer.pause()
            cancelTextSync()
        }
    }

    /**
     * 恢复播放
     */
    @Synchronized
    fun resume() {
        // Setting the flag first lets the checkAndPlayNext call in the else branch actually start
        // a queued task.
        isAppForeground = true
        Loger.i(TAG, "resume: 恢复播放 ${currentTask?.status}")
        if (currentTask?.status == TtsPlayStatus.PAUSED) {
            currentTask?.status = TtsPlayStatus.PLAYING
            // 若解码期间有暂停，先处理缓存的音频数据
            val cachedAudio = pendingAudioBytes
            // Cached bytes mean the player never received this clip, so it is started from the
            // beginning with a fresh text sync.
            if (cachedAudio != null) {
                Loger.i(TAG, "resume: 播放解码期间缓存的音频数据")
                pendingAudioBytes = null
                val cachedDuration = pendingDurationMs
                // 开始文字同步
                startTextSyncOutput(task = currentTask!!, audioDurationMs = cachedDuration)
                // 播放缓存的音频
                audioPlayer.play(cachedAudio)
            } else {
                Loger.i(TAG, "resume: 恢复已暂停的播放")
                // resumeTextSync does not reset currentTextIndex, so the text carries on from the
                // character reached before the pause.
                audioPlayer.resume()
                // 重新启动文字同步
                resumeTextSync()
            }
        } else {
            // Also covers tasks queued while the app was in the background, since checkAndPlayNext
            // refused to start them then.
            checkAndPlayNext()
        }
    }

    /**
     * 开始文字同步输出
     */
    private fun startTextSyncOutput(task: TtsPlayTask, audioDurationMs: Int) {
        val textContent = task.textContent
        if (textContent.isEmpty()) return

        // 计算文字间隔 = (音频时长 - 文字完成偏移) / (文字长度 - 1)，使文字提前完成
        val effectiveDuration = (audioDurationMs - task.textFinishOffsetMs).coerceAtLeast(0L)
        // For example, 2000 ms of audio with a 500 ms finish offset and 7 characters gives 1500 /
        // 6 = 250 ms per step, with the first character at 0 and the last at 1500 ms. A single
        // character gets 0, and an offset at or above the duration makes every step 0.
        val intervalMs = if (textContent.length > 1) {
            effectiveDuration / (textContent.length - 1)
        } else {
            0L
        }

        // 保存状态
        currentTextIndex = 0
        currentTextIntervalMs = intervalMs

        resumeTextSync()
    }

    private fun resumeTextSync() {
        // Reads currentTask rather than taking a parameter, so it does nothing once the task has
        // been cleared.
        val task = currentTask ?: return
        val textContent = task.textContent
        if (textContent.isEmpty()) return

        // 取消之前的文字同步
        cancelTextSync()

        // 创建同步任务
        textSyncRunnable = object : Runnable {
            override fun run() {
                // The runnable stops itself once another task becomes current or this one leaves
                // PLAYING, which covers pause, stop and completion.
                if (currentTask?.taskId != task.taskId || task.status != TtsPlayStatus.PLAYING) return

                if (currentTextIndex < textContent.length) {
                    // Emits the prefix up to and including the current index: for "abc" at index 1
                    // the text is "ab".
                    val currentText = textContent.substring(0, currentTextIndex + 1)

                    // 通知内部监听器
                    task.listener?.onTextOutput(task.taskId, currentText, currentTextIndex, textContent.length)

                    // 通知全局观察者
                    notifyGlobalTextOutput(task.taskId, currentText, currentTextIndex, textContent.length)

                    currentTextIndex++

                    // 继续下一个字
                    if (currentTextIndex < textContent.length) {
                        // It reschedules itself only while characters remain, so after the last
                        // character no further callback is posted.
                        mainHandler.postDelayed(this, currentTextIntervalMs)
                    }
                }
            }
        }

        // Type 0 paces characters by the audio duration, type 1 hands the whole text to
        // ClawStreamMsgUtils, and any other value shows no text.
        when (task.subtitleType) {
            0 -> {
                // 逐字同步输出
                mainHandler.post(textSyncRunnable!!)
            }
            1 -> {
                // 流式输出文本，这里与音频播放已无关联
                val syncToken = textSyncRunnable
                ClawStreamMsgUtils.setStreamText(mainHandler, currentTask?.textContent, 100, object :
                    ClawStreamMsgUtils.StreamDataChangedListener {
                    override fun onTextChanged(newContent: String?) {
                        if (newContent == null) return
                        if (textSyncRunnable !== syncToken) return
                        Loger.d(TAG, "onTextChanged: $newContent")
                        // The index passed here is the streamed length, whereas type 0 passes a
                        // zero-based character index.
                        task.listener?.onTextOutput(task.taskId, newContent, newContent.length, textContent.length)

                        notifyGlobalTextOutput(task.taskId, newContent, newContent.length, textContent.length)
                    }
                    override fun onTextComplete() {}
                })
            }
            else -> {
                Loger.d(TAG, "不显示文本")
            }
        }

    }

    /**
     * 停止当前播放
     */
    private fun stopCurrentPlayback() {
        // 取消文字同步
        cancelTextSync()
        try {
            audioPlayer.stop()
        } catch (e: Exception) {
            Loger.e(TAG, "stopCurrentPlayback error: ${e.message}", e)
        } finally {
            // Clearing currentTask in finally means a stop failure still leaves the manager free
            // to start the next task.
            currentTask = null
        }
    }

    /**
     * 取消文字同步
     */
    private fun cancelTextSync() {
        // Only the per-character runnable is removed; streamed type 1 updates are silenced by the
        // token check in resumeTextSync instead.
        textSyncRunnable?.let { mainHandler.removeCallbacks(it) }
        textSyncRunnable = null
    }

    /**
     * 处理任务完成
     */
    private fun handleTaskComplete(task: TtsPlayTask) {
        // 仅播放中的任务标记为完成并回调
        if (task.status == TtsPlayStatus.PLAYING) {
            // Only a PLAYING task is reported complete, so a task already cancelled gets no
            // onComplete. currentTask is cleared in every case.
            task.status = TtsPlayStatus.COMPLETED
            mainHandler.post {
                task.listener?.onComplete(task.taskId)
                notifyGlobalEnd(task.taskId, task.textContent)
            }
        }
        currentTask = null
    }

    /**
     * 处理任务错误
     */
    private fun handleTaskError(task: TtsPlayTask, errorMsg: String) {
        // The ERROR status overwrites whatever state the task was in, and the global observers
        // receive the same end notice as for a completed task.
        task.status = TtsPlayStatus.ERROR
        mainHandler.post {
            task.listener?.onError(task.taskId, errorMsg)
            notifyGlobalEnd(task.taskId, task.textContent)
        }
        currentTask = null
    }
}
