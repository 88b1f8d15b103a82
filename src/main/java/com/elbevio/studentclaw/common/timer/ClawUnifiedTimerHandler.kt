/*
 * Runs at most one countdown at a time, shared by several named streams, and reports its progress
 * through onStateChanged tagged with a stream name. handle() and the public cancel methods post
 * their work to mainHandler, so the active stream, the timer and the task snapshot are changed in
 * posted runnables and in the finish callback handed to createTickingCountDown. A CREATED event
 * either repeats the stored task snapshot and is skipped or re-animated, or it starts a new
 * countdown that replaces any timer from another stream. A CANCELLED event stops the timer only
 * when it comes from the active stream. release() marks the handler released and then cancels what
 * is running.
 */
package com.elbevio.studentclaw.common.timer

import android.os.CountDownTimer
import android.os.Handler

import com.elbevio.studentclaw.common.domain.ReminderTask
import com.evrirex.lib.log.Loger

/**
 * 通用事件处理器
 *
 * 处理新事件 → 去重校验 → 切换计时流 → 通过回调发送状态。
 * 封装事件处理逻辑，每次调用 handle() 时，使用传入的 streamType 和 onStateChanged 回调。
 */
class ClawUnifiedTimerHandler(
    /** 主线程 Handler，保证所有计时回调在主线程执行 */
    private val mainHandler: Handler,
    /** 状态变更回调 */
    private val onStateChanged: (streamType: String, state: ClawTimerState) -> Unit
) {

    companion object {
        private const val TAG = "ClawTimerTaskManager"
    }

    /** 释放标记 */
    @Volatile
    private var isReleased: Boolean = false

    /** 倒计时器 */
    private var countDownTimer: CountDownTimer? = null

    /** 当前活跃流类型 */
    private var activeStreamType: String? = null

    // —— 任务快照（用于去重）——

    private var lastReminderId: String? = null
    /**
     * Together with lastReminderId these form the duplicate key. After clearing they hold null and
     * 0, and because saved ids are non-null Strings, the first CREATED event after a clear is
     * never treated as a duplicate.
     */
    private var lastStartTime: Long = 0L
    private var lastEndTime: Long = 0L

    // ========================================================================
    // 事件处理
    // ========================================================================

    /**
     * 处理新事件
     *
     * post 到主线程 → 去重拦截 → 执行切换 + 发送状态
     *
     * 默认接收 ClawTimerAction.CREATED / ClawTimerAction.CANCELLED，其他事件忽略。
     *
     * @param event 事件载荷
     * @param streamType 当前流标识，由外部调用者传入
     */
    fun handle(streamType: String, event: ClawTimerEvent) {
        // Checked here and again inside the post, because release() may run between posting and
        // execution.
        if (isReleased) return
        Loger.d(TAG, "收到 $streamType 事件: action=${event.action}, millis=${event.millis}")

        mainHandler.post {
            if (isReleased) return@post

            // Duplicate check runs before the action switch and applies only to CREATED events, so
            // a CANCELLED event carrying the same task as the running one still cancels.
            val currentTask = event.task
            // 当前事件task和前一次事件task 一样，就只播动画，不执行具体时间的播报流程
            if (event.action == ClawTimerAction.CREATED &&
                currentTask.reminderId == lastReminderId &&
                currentTask.startTime == lastStartTime &&
                currentTask.endTime == lastEndTime
            ) {
                // The running timer is left alone. The re-sent state reports remainingMillis equal
                // to event.millis, not the time actually left on the timer.
                if (event.withAnimation) {
                    Loger.d(TAG, "重复 ${streamType} 事件，补发动画: reminderId=${currentTask.reminderId}")
                    onStateChanged(
                        streamType,
                        ClawTimerState.ClawTimerCreated(
                            reminderId = currentTask.reminderId,
                            remainingMillis = event.millis,
                            totalMillis = event.millis,
                            withAnimation = true
                        )
                    )
                } else {
                    Loger.d(TAG, "重复 ${streamType} 事件，跳过: reminderId=${currentTask.reminderId}")
                }
                return@post
            }

            // 按事件类型分发
            when (event.action) {
                // The snapshot is saved before startCountDown runs, because startCountDown reads
                // lastReminderId for the reminderId it reports.
                ClawTimerAction.CREATED -> {
                    // 去重：保存快照
                    saveTaskSnapshot(currentTask.reminderId, currentTask.startTime, currentTask.endTime)

                    // Integer division drops partial seconds. For example, millis 125900 gives 125
                    // s, which is 2 min 5 s and prints as "02 : 05".
                    val totalSeconds = event.millis / 1000
                    val minutes = totalSeconds / 60
                    val seconds = totalSeconds % 60
                    val time = String.format("%02d : %02d", minutes, seconds)
                    Loger.d(TAG, "收到 ${streamType} 事件: 时间=$time")
                    startCountDown(streamType, event.millis, event.withAnimation)
                }
                ClawTimerAction.CANCELLED -> {
                    // A cancel from a stream that is not active leaves both the other stream's
                    // timer and the snapshot untouched.
                    if (activeStreamType == streamType) {
                        cancelCountDown(streamType)
                    } else {
                        Loger.d(TAG,
                            "$streamType CANCELLED 事件，但当前活跃的是 $activeStreamType，忽略"
                        )
                    }
                }
                else -> { }
            }
        }
    }

    // ========================================================================
    // 计时控制
    // ========================================================================

    /**
     * 开始倒计时
     *
     * @param streamType 事件所属流类型，用于状态回调
     * @param totalMillis 总时长（毫秒）
     */
    private fun startCountDown(streamType: String, totalMillis: Long, withAnimation: Boolean = false) {
        // 切换计时流前捕获旧流类型
        val previousStreamType = activeStreamType

        // 取消旧计时器
        countDownTimer?.cancel()
        // The old timer is stopped before a new one is created, so two timers never tick at once.
        countDownTimer = null

        // 旧流被新流取代时，通知旧流 Idle
        if (previousStreamType != null && previousStreamType != streamType) {
            Loger.d(TAG, "新 $streamType 计时器取代旧 $previousStreamType 计时器")
            // The replaced stream receives Idle rather than ClawTimerCancelled.
            onStateChanged(previousStreamType, ClawTimerState.Idle)
        }

        // 切换活跃流
        activeStreamType = streamType

        // 边界：如果时间已过，直接 Idle（清除快照）
        if (totalMillis <= 0) {
            // No timer is created and no Created state is sent. The snapshot is cleared so that
            // the same task can be sent again later without being rejected as a duplicate.
            clearTaskSnapshot()
            activeStreamType = null
            onStateChanged(streamType, ClawTimerState.Idle)
            return
        }

        // 创建并启动计时器
        countDownTimer = createTickingCountDown(
            totalMillis = totalMillis,
            reminderId = lastReminderId ?: "",
            onStateChanged = { state ->
                onStateChanged(streamType, state)
            },
            onFinishCleanup = {
                countDownTimer = null
                activeStreamType = null
                clearTaskSnapshot()
            }
        ).start()

        // 发送初始创建状态（使用传入的 withAnimation）
        onStateChanged(
            streamType,
            ClawTimerState.ClawTimerCreated(
                reminderId = lastReminderId ?: "",
                remainingMillis = totalMillis,
                totalMillis = totalMillis,
                withAnimation = withAnimation
            )
        )

    }

    /**
     * 取消计时
     */
    private fun cancelCountDown(streamType: String) {
        // ClawTimerCancelled is emitted even when no timer was running, for example when called
        // from cancelByReminderId after a timer has finished.
        countDownTimer?.cancel()
        countDownTimer = null

        activeStreamType = null
        // The snapshot is cleared so that a later CREATED event for the same task starts a fresh
        // countdown.
        clearTaskSnapshot()
        onStateChanged(streamType, ClawTimerState.ClawTimerCancelled)
    }

    // ========================================================================
    // 任务快照（去重用）
    // ========================================================================

    private fun saveTaskSnapshot(reminderId: String, startTime: Long, endTime: Long) {
        lastReminderId = reminderId
        lastStartTime = startTime
        lastEndTime = endTime
    }

    /**
     * These reset values make the duplicate check in handle() fail until a new snapshot is saved.
     */
    private fun clearTaskSnapshot() {
        lastReminderId = null
        lastStartTime = 0L
        lastEndTime = 0L
    }

    // ========================================================================
    // 外部操作（main-thread-safe）
    // ========================================================================

    /**
     * 取消所有计时（主线程安全）
     */
    fun cancelAll() {
        // Does nothing when no stream is active. It does not check isReleased, so the cancel
        // queued by release() still runs.
        mainHandler.post {
            val stream = activeStreamType ?: return@post
            cancelCountDown(stream)
        }
    }

    /**
     * 自动取消：通过 reminderId 校验
     */
    fun cancelByReminderId(streamType: String, reminderId: String) {
        mainHandler.post {
            // The match uses only the snapshot's reminderId. The given streamType is the one the
            // Cancelled state is reported under.
            if (lastReminderId == reminderId) {
                Loger.d(TAG, "取消计时任务，reminderId=$reminderId")
                cancelCountDown(streamType)
            } else {
                Loger.d(TAG, "取消计时任务，非当前计时任务，忽略")
            }
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        // The flag is set first, so runnables from handle() that are already queued return early.
        // The cancel from cancelAll is queued after them.
        isReleased = true
        cancelAll()
    }

}
