/*
 * Plays one audio source inside a compound view made of a play button, a seek bar that runs from 0
 * to 100, and a time label. setDataSource creates or resets a lazily built MediaPlayer and
 * prepares it asynchronously. The prepared, completion and error callbacks then set shared flags
 * (isPrepared, isLocalPlaying, isCompleted, isUserSeeking), which play, pause, seekTo and the
 * seek-bar listener check before they touch the player. While audio plays, a runnable on the main
 * looper refreshes the bar and the label every 20 ms. A companion registry of weak references lets
 * a view that starts playing pause any other registered view that is playing.
 */
package com.elbevio.ubiqask.modules.homework.widgets

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.log.Loger

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Homework 模块专用音频播放器 View
 * 支持播放、暂停、进度条拖动等功能
 *
 * 用法示例：
 * ```xml
 * <com.elbevio.ubiqask.modules.homework.widgets.HomeworkMediaPlayer
 *     android:id="@+id/mediaPlayer"
 *     android:layout_width="match_parent"
 *     android:layout_height="44dp" />
 * ```
 *
 * ```kotlin
 * mediaPlayer.setDataSource(audioUrl)
 * mediaPlayer.setOnCompletionListener {
 *     // 播放完成回调
 * }
 * ```
 */
class HomeworkMediaPlayer : LinearLayout {

    /**
     * Shared by every instance in the process; the helpers below change the registry and
     * currentPlayingPlayer inside synchronized blocks on playerInstances.
     */
    companion object {
        val TAG: String = HomeworkMediaPlayer::class.java.simpleName
        
        // 当前正在播放的播放器实例（用于互斥控制）
        private var currentPlayingPlayer: WeakReference<HomeworkMediaPlayer>? = null
        
        // 全局播放器实例列表（用于互斥控制）
        private val playerInstances = CopyOnWriteArrayList<WeakReference<HomeworkMediaPlayer>>()
        
        /**
         * 注册播放器实例
         */
        private fun registerPlayer(player: HomeworkMediaPlayer) {
            // Dead references are pruned on each registration, so the list does not keep entries
            // for views that were collected without calling release.
            synchronized(playerInstances) {
                // 清理已销毁的实例
                playerInstances.removeAll { it.get() == null }
                // 添加新实例
                playerInstances.add(WeakReference(player))
            }
        }
        
        /**
         * 取消注册播放器实例
         */
        private fun unregisterPlayer(player: HomeworkMediaPlayer) {
            synchronized(playerInstances) {
                // Removes this player and any cleared references in one pass, and forgets it as
                // the active player so a released view is never reported as playing.
                playerInstances.removeAll { it.get() == null || it.get() == player }
                if (currentPlayingPlayer?.get() == player) {
                    currentPlayingPlayer = null
                }
            }
        }
        
        /**
         * 暂停其他所有播放器
         */
        private fun pauseAllOtherPlayers(exceptPlayer: HomeworkMediaPlayer) {
            synchronized(playerInstances) {
                // 清理已销毁的实例
                playerInstances.removeAll { it.get() == null }
                
                // 暂停所有其他播放器
                playerInstances.forEach { ref ->
                    val player = ref.get()
                    // Calling pause on another player may set currentPlayingPlayer to null inside
                    // that call; the assignment after the loop then records exceptPlayer as the
                    // active one.
                    if (player != null && player != exceptPlayer && player.isPlaying()) {
                        player.pause()
                    }
                }
                
                // 更新当前播放的播放器
                currentPlayingPlayer = WeakReference(exceptPlayer)
            }
        }
        
        /**
         * 暂停所有播放器（可用于页面不可见时调用）
         */
        fun pauseAllPlayers() {
            // Public entry for hosts, for example when a page is no longer visible; unlike
            // pauseAllOtherPlayers it leaves no active player recorded.
            synchronized(playerInstances) {
                playerInstances.removeAll { it.get() == null }
                playerInstances.forEach { ref ->
                    val player = ref.get()
                    if (player != null && player.isPlaying()) {
                        player.pause()
                    }
                }
                currentPlayingPlayer = null
            }
        }
    }

    /**
     * Bound in initViews during construction, so every method below can use them once the
     * constructor has returned.
     */
    private lateinit var btnPlay: ImageView
    private lateinit var seekBar: SeekBar
    private lateinit var tvTime: TextView

    /**
     * Null until setDataSource, or a drag on a released view, creates it, and null again after
     * release; callers check for null or check isPrepared first.
     */
    private var mediaPlayer: MediaPlayer? = null
    // 播放状态
    private var isLocalPlaying = false
    /**
     * Set only when the user pauses with the button and cleared by play; onStopTrackingTouch reads
     * it to decide whether a finished drag resumes playback.
     */
    private var isUserPause = false
    private var isPrepared = false
    /**
     * True from the completion callback until a restart, a drag or a new source; togglePlayPause
     * uses it to replay from the start instead of resuming.
     */
    private var isCompleted = false
    
    // 拖动相关状态
    private var isUserSeeking = false // 用户是否正在拖动
    /**
     * Captured when the drag starts because pause() clears isLocalPlaying, which would otherwise
     * lose the original state before the drag ends.
     */
    private var wasPlayingBeforeSeek = false // 拖动前的播放状态
    
    // 时间相关
    private var savedDurationMs: Int = 0
    
    // 回调
    private var onCompletionListener: (() -> Unit)? = null
    /**
     * Its Boolean result is returned from the MediaPlayer error callback; when the listener is
     * absent or returns false, MediaPlayer goes on to call the completion callback.
     */
    private var onErrorListener: ((Int, Int) -> Boolean)? = null

    /**
     * Kept so the seek-bar listener can build a new player from the same source after release.
     */
    private var dataSource: String? = null
    private var isAutoRelease = true // 是否在 View 销毁时自动释放资源，默认为 true

    /**
     * Bound to the main looper so the runnable can update the seek bar and the label directly.
     */
    private val progressHandler = Handler(Looper.getMainLooper())
    private val progressUpdateRunnable = object : Runnable {
        override fun run() {
            updateProgress()
            // Reposts itself every 20 ms only while playing and not dragging; once either
            // condition fails the chain ends, and it must be restarted through
            // startProgressUpdate.
            if (isLocalPlaying && !isUserSeeking) {
                progressHandler.postDelayed(this, 20) // 每 20ms 更新一次
            }
        }
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Inflates the layout with this view as the parent, so the child views exist before initViews
     * looks them up.
     */
    private fun init(context: Context) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.widget_homework_media_player, this)
        initViews()
    }

    private fun initViews() {
        btnPlay = findViewById(R.id.btnPlay)
        seekBar = findViewById(R.id.seekBar)
        tvTime = findViewById(R.id.tvTime)

        // 播放/暂停按钮点击事件
        btnPlay.setOnClickListener {
            togglePlayPause()
        }

        // 进度条拖动事件
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var pendingSeekProgress: Int = 0
            private var shouldPlayAfterSeek: Boolean = false

            // Only the label follows the finger here; the player itself seeks when the touch ends.
            // Example: progress 25 on a 180000 ms track gives 25 * 180000 / 100 = 45000 ms, shown
            // as 0:45/3:00.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser && isPrepared) {
                    val duration = mediaPlayer!!.duration
                    val seekTo = progress * duration / 100
                    // 拖动时更新时间显示
                    updateTimeText(seekTo, mediaPlayer!!.duration)
                }
            }

            // Setting isUserSeeking first stops updateProgress from overwriting the thumb position
            // while the user drags.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isUserSeeking = true
                // 记录拖动前的播放状态：检查 isLocalPlaying 和实际播放状态
                wasPlayingBeforeSeek = isLocalPlaying && mediaPlayer?.isPlaying == true
                // 如果正在播放，先暂停
                if (wasPlayingBeforeSeek) {
                    pause()
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isUserSeeking = false
                // In the prepared case the player seeks to the dropped position and then resumes
                // unless the user paused with the button, so a drag on an idle player that was
                // never paused also starts playback.
                if (isPrepared && mediaPlayer != null) {
                    val progress = seekBar?.progress ?: 0
                    val duration = mediaPlayer!!.duration
                    val seekTo = progress * duration / 100
                    
                    // 使用 seekTo 方法跳转，自动处理播放状态
                    seekTo(seekTo, wasPlayingBeforeSeek)
                    isCompleted = false
                    if (!isUserPause) {
                        play()
                    }
                } else {
                    // This branch runs when the drag ends before preparation finishes or after an
                    // error, so it prepares asynchronously and lets the prepared listener start
                    // playback.
                    if (mediaPlayer == null) {
                        // MediaPlayer 未初始化，先初始化再设置进度
                        val source = dataSource ?: return
                        // The view registers again here because release removed it from the shared
                        // registry.
                        try {
                            initMediaPlayer()
                            registerPlayer(this@HomeworkMediaPlayer)
                            mediaPlayer?.setDataSource(source)
                            mediaPlayer?.prepareAsync()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            onErrorListener?.invoke(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
                            return
                        }
                    }
                    // The prepared callback checks the isLocalPlaying flag set here to start
                    // playback, so the pause icon appears at once even though audio begins later.
                    if (!isPrepared) {
                        // Preparation is still running; the prepared listener starts playback.
                        isLocalPlaying = true
                        isCompleted = false
                        updatePlayButtonIcon()
                        return
                    }
                    isPrepared = true
                    isLocalPlaying = true
                    isCompleted = false
                    isPrepared = true
                    
                    val progress = seekBar?.progress ?: 0
                    val duration = mediaPlayer!!.duration
                    val seekTo = progress * duration / 100
                    
                    // 使用 seekTo 方法跳转，自动处理播放状态
                    seekTo(seekTo, wasPlayingBeforeSeek)
                    pauseAllOtherPlayers(this@HomeworkMediaPlayer)
                    mediaPlayer?.start()
                    startProgressUpdate()
                    updatePlayButtonIcon()
                }
            }

        })
    }

    /**
     * 初始化 MediaPlayer
     */
    private fun initMediaPlayer(isAsync:Boolean = true) {
        // The callbacks are attached before any data source is set, so the prepared, completion
        // and error events of every later prepareAsync reach this view.
        mediaPlayer = MediaPlayer()
        mediaPlayer?.apply {
            setOnPreparedListener { mp ->
                Loger.d(TAG, "MediaPlayer prepared, duration=${mp.duration}")
                
                // The flags change before the isLocalPlaying check, so a play request made during
                // preparation starts audio only here, after other players have been paused.
                isPrepared = true
                isCompleted = false
                savedDurationMs = mp.duration
                val duration = savedDurationMs
                
                // Progress is always a percentage, whatever the track length.
                seekBar.max = 100
                updateTimeText(0, duration)
                
                // setDataSource clears isLocalPlaying, so a normal load stays paused; only a drag
                // that ended during preparation sets it.
                if (isLocalPlaying) {
                    // 暂停其他所有正在播放的播放器
                    pauseAllOtherPlayers(this@HomeworkMediaPlayer)
                    mp.start()
                    startProgressUpdate()
                }
            }
            
            setOnCompletionListener {
                // isCompleted is set before resetToInitialState, so the icon switches to play and
                // the next button press goes through restartPlay.
                isLocalPlaying = false
                isCompleted = true
                stopProgressUpdate()
                resetToInitialState()
                if (currentPlayingPlayer?.get() == this@HomeworkMediaPlayer) {
                    currentPlayingPlayer = null
                }
                onCompletionListener?.invoke()
            }
            
            setOnErrorListener { _, what, extra ->
                Loger.d(TAG, "MediaPlayer error: what=$what, extra=$extra")
                isLocalPlaying = false
                // With isPrepared false, play, pause, seekTo and button presses do nothing until
                // setDataSource prepares a source again.
                isPrepared = false
                stopProgressUpdate()
                updatePlayButtonIcon()
                onErrorListener?.invoke(what, extra) ?: false
            }
        }
    }

    /**
     * 切换播放/暂停
     */
    private fun togglePlayPause() {
        // Order matters: a completed player is still prepared, so checking completion first sends
        // the press to restartPlay instead of play.
        if (isCompleted) {
            // 如果已播放完成，重新播放
            restartPlay()
            return
        }

        if (!isPrepared) {
            return
        }

        if (isLocalPlaying) {
            pause()
            // Recorded so that a later drag end does not resume playback on its own.
            isUserPause = true
        } else {
            play()
        }
    }

    /**
     * 重新播放（从头开始）
     */
    private fun restartPlay() {
        if (mediaPlayer == null) {
            return
        }
        
        // If the seek or the start throws, the flags and the UI below are left unchanged and the
        // error is only printed.
        try {
            // 暂停其他所有正在播放的播放器
            pauseAllOtherPlayers(this)
            
            // 重置到开始位置
            mediaPlayer!!.seekTo(0)
            mediaPlayer!!.start()
            isLocalPlaying = true
            isCompleted = false
            isPrepared = true
            
            // 更新 UI
            seekBar.progress = 0
            updateTimeText(0, savedDurationMs)

            // 更新播放按钮状态
            updatePlayButtonIcon()

            // 开始进度更新
            startProgressUpdate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 开始播放
     */
    fun play() {
        // Does nothing until the player is prepared; the isPlaying check keeps a repeated call
        // from pausing the other players again or restarting the update loop.
        if (isPrepared && mediaPlayer != null) {
            isUserPause = false
            try {
                if (!mediaPlayer!!.isPlaying) {
                    // 暂停其他所有正在播放的播放器
                    pauseAllOtherPlayers(this)
                    
                    mediaPlayer!!.start()
                    isLocalPlaying = true
                    updatePlayButtonIcon()
                    startProgressUpdate()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 暂停播放
     */
    fun pause() {
        // State changes only when the player is actually playing, so calling pause on an idle or
        // unprepared view has no effect.
        if (isPrepared && mediaPlayer != null) {
            try {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.pause()
                    isLocalPlaying = false
                    updatePlayButtonIcon()
                    stopProgressUpdate()
                    // 如果暂停的是当前播放的播放器，清除记录
                    if (currentPlayingPlayer?.get() == this) {
                        currentPlayingPlayer = null
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 停止播放
     */
    fun stop() {
        // reset returns the player to the idle state, so after stop the view needs setDataSource
        // before it can play again; the MediaPlayer object itself is kept for reuse.
        mediaPlayer?.let { player ->
            try {
                if (player.isPlaying) {
                    player.stop()
                }
                player.reset()
                isLocalPlaying = false
                isPrepared = false
                isCompleted = false
                savedDurationMs = 0
                updatePlayButtonIcon()
                stopProgressUpdate()
                seekBar.progress = 0
                // 如果停止的是当前播放的播放器，清除记录
                if (currentPlayingPlayer?.get() == this@HomeworkMediaPlayer) {
                    currentPlayingPlayer = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 跳转到指定位置
     * @param position 要跳转的位置（毫秒）
     * @param autoPlay 跳转后是否自动播放（默认false），仅在播放器已准备好时有效
     */
    fun seekTo(position: Int, autoPlay: Boolean = false) {
        // The position is clamped to [0, duration]: seekTo(-500) goes to 0, and seekTo(999999) on
        // a 180000 ms track goes to 180000. With autoPlay it also pauses other players through
        // pauseAllOtherPlayers.
        if (isPrepared && mediaPlayer != null) {
            try {
                val duration = mediaPlayer!!.duration
                // 确保位置在有效范围内
                val actualPosition = position.coerceIn(0, duration)
                mediaPlayer!!.seekTo(actualPosition)
                // 更新时间显示
                updateTimeText(actualPosition, duration)
                
                // 如果设置了自动播放，则自动播放
                if (autoPlay) {
                    pauseAllOtherPlayers(this)
                    if (!mediaPlayer!!.isPlaying) {
                        mediaPlayer!!.start()
                    }
                    isLocalPlaying = true
                    updatePlayButtonIcon()
                    startProgressUpdate()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 设置数据源
     * @param dataSource 音频URL或文件路径
     * @param duration 预期时长（毫秒），如果不提供，会从MediaPlayer获取
     */
    fun setDataSource(dataSource: String, duration: Long = 0L) {
        // stop ends playback and clears the progress before the new source loads; an existing
        // player object is reused and not recreated.
        stop()
        try {
            if(mediaPlayer == null) { // 只在没有旧播放器时初始化，否则仅重置数据源。
                initMediaPlayer()
                // 注册播放器实例（用于互斥控制）
                registerPlayer(this)
            }
            this.dataSource = dataSource
            if (mediaPlayer != null) {
                mediaPlayer!!.reset()
            }
            isPrepared = false
            isLocalPlaying = false
            isCompleted = false
            // This hint is shown until preparation reports the real length; a zero hint shows
            // 0:00/0:00 in the meantime.
            savedDurationMs = duration.toInt()

            seekBar.progress = 0
            updatePlayButtonIcon()
            mediaPlayer?.setDataSource(dataSource)
            mediaPlayer?.prepareAsync()
            updateTimeText(0, savedDurationMs)
        } catch (e: Exception) {
            e.printStackTrace()
            // Failures from creating the player, setting the source or starting preparation are
            // reported as MEDIA_ERROR_UNKNOWN with extra 0.
            onErrorListener?.invoke(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    /**
     * 设置是否在 View 销毁时自动释放资源
     * @param autoRelease true: 自动释放（默认行为）；false: 仅暂停，不释放。其他View需要复用，可设为false
     */
    fun setAutoRelease(autoRelease: Boolean) {
        this.isAutoRelease = autoRelease
    }

    /**
     * 重置到初始状态
     */
    private fun resetToInitialState() {
        // Called from the completion callback; seeking back to 0 makes the next start play from
        // the beginning.
        seekBar.progress = 0
        if (savedDurationMs > 0) {
            updateTimeText(0, savedDurationMs)
        } else {
            tvTime.text = "0:00/0:00"
        }
        updatePlayButtonIcon()
        // 重置播放器到开始位置
        try {
            mediaPlayer?.seekTo(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 更新播放按钮状态
     */
    private fun updatePlayButtonIcon() {
        if (isLocalPlaying) {
            // 更换为暂停图标
            btnPlay.setImageResource(R.drawable.icon_ubiq_media_style2_pause)
        } else {
            // 更换为播放图标
            btnPlay.setImageResource(R.drawable.icon_ubiq_media_style2_play)
        }
    }

    /**
     * 开始进度更新
     */
    private fun startProgressUpdate() {
        // Removing the runnable first keeps at most one pending copy, so repeated starts never
        // double the refresh rate.
        stopProgressUpdate()
        progressHandler.post(progressUpdateRunnable)
    }

    /**
     * 停止进度更新
     */
    private fun stopProgressUpdate() {
        progressHandler.removeCallbacks(progressUpdateRunnable)
    }

    /**
     * 更新播放进度（无动画，流畅模式）
     */
    private fun updateProgress() {
        // Skipped while the user drags so the thumb stays where the finger put it.
        if (!isPrepared || mediaPlayer == null || isUserSeeking) {
            return
        }

        try {
            val currentPosition = mediaPlayer!!.currentPosition
            val duration = mediaPlayer!!.duration

            if (duration > 0) {
                // Example: 45000 ms into a 180000 ms track gives 45000 * 100 / 180000 = 25;
                // integer division drops any remainder.
                val progress = (currentPosition * 100 / duration).coerceIn(0, 100)
                // 流畅更新：直接设置进度，无动画
                seekBar.progress = progress
                // 更新时间显示
                updateTimeText(currentPosition, duration)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 更新时间文本（只显示"当前时间/总时长"）
     * @param currentPositionMs 当前播放位置（毫秒）
     * @param totalDurationMs 总时长（毫秒）
     */
    private fun updateTimeText(currentPositionMs: Int, totalDurationMs: Int) {
        // 确保时间文本区域始终可见
        tvTime.visibility = VISIBLE
        
        // The conversion truncates, so 1999 ms counts as 1 s.
        val currentSeconds = TimeUnit.MILLISECONDS.toSeconds(currentPositionMs.toLong()).toInt()
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(totalDurationMs.toLong()).toInt()
        
        tvTime.text = formatTime(currentSeconds, totalSeconds)
    }

    /**
     * 格式化时间显示（只显示"当前时间/总时长"）
     * @param currentSeconds 当前播放时间（秒）
     * @param totalSeconds 总时长（秒）
     * @return 格式化后的时间字符串，如 "1:01/3:01" 或 "0:01/0:06"
     */
    private fun formatTime(currentSeconds: Int, totalSeconds: Int): String {
        // A total of zero or less, such as an unknown duration, shows zeros whatever the current
        // position.
        if (totalSeconds <= 0) {
            return "0:00/0:00"
        }

        // 当前时间
        val currentMinutes = currentSeconds / 60
        val currentSecs = currentSeconds % 60

        // 总时长
        val totalMinutes = totalSeconds / 60
        // Minutes are not zero-padded but seconds are. Example: 61 s of 181 s gives 1:01/3:01;
        // with a 6 s total the short branch gives 0:01/0:06 and omits the current minutes.
        val totalSecs = totalSeconds % 60

        // 格式化输出，如 "1:01/3:01" 或 "0:01/0:06"
        return if (totalMinutes > 0) {
            // 总时长有分钟，格式如 "1:01/3:01"
            String.format("%d:%02d/%d:%02d", currentMinutes, currentSecs, totalMinutes, totalSecs)
        } else {
            // 总时长不足1分钟，格式如 "0:01/0:06"
            String.format("0:%02d/0:%02d", currentSecs, totalSecs)
        }
    }

    /**
     * 获取播放状态
     */
    fun isPlaying(): Boolean {
        // Needs both this view's flag and the player's own state, and returns false while no
        // player exists.
        return isLocalPlaying && mediaPlayer?.isPlaying == true
    }

    /**
     * 获取当前播放位置（毫秒）
     */
    fun getCurrentPosition(): Int {
        // Returns 0 when the player is unprepared or released, or when it throws.
        if (isPrepared && mediaPlayer != null) {
            try {
                return mediaPlayer!!.currentPosition
            } catch (e: Exception) {
                // ignore
            }
        }
        return 0
    }

    /**
     * 获取音频总时长（毫秒）
     */
    fun getDuration(): Int {
        if (isPrepared && mediaPlayer != null) {
            try {
                return mediaPlayer!!.duration
            } catch (e: Exception) {
                // ignore
            }
        }
        return 0
    }

    /**
     * 设置播放完成监听器
     */
    fun setOnCompletionListener(listener: () -> Unit) {
        // Only one listener is kept; setting a new one replaces the old one.
        this.onCompletionListener = listener
    }

    /**
     * 设置错误监听器
     */
    fun setOnErrorListener(listener: (Int, Int) -> Boolean) {
        this.onErrorListener = listener
    }

    /**
     * 释放资源
     */
    fun release() {
        // stop runs before release so the flags and the icon are cleared; after release,
        // setDataSource creates and registers a new player.
        stopProgressUpdate()
        stop()
        try {
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 取消注册播放器实例
        unregisterPlayer(this)
    }

    /**
     * 从 View 树移除之后会回调的方法
     * 默认会释放资源；如需复用资源，请调用 setAutoRelease(false) 或 release()
     */
    override fun onDetachedFromWindow() {
        // With autoRelease set to false, the player and its registry entry survive the detach, so
        // the host has to call release itself.
        super.onDetachedFromWindow()
        if (isAutoRelease) {
            release()
        } else {
            // 如果不自动释放，至少暂停播放
            pause()
        }
    }
}
