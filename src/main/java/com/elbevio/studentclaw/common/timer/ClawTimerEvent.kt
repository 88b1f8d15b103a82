/*
 * Carries a timer request with its task and builds the one-second countdown that reports Ticking
 * states through a callback.
 */
package com.elbevio.studentclaw.common.timer

import android.os.CountDownTimer
import com.elbevio.studentclaw.common.domain.ReminderTask

/**
 * 定时器事件数据类
 * @param millis 定时器时长（毫秒）
 * @param withAnimation 是否播放动画（默认 false）
 * @param task 关联的闹钟任务数据
 */
data class ClawTimerEvent(
    val action: ClawTimerAction,
    val millis: Long,
    val task: ReminderTask,
    val withAnimation: Boolean = false
)

fun createTickingCountDown(
    totalMillis: Long,
    reminderId: String,
    onStateChanged: (ClawTimerState) -> Unit,
    onFinishCleanup: () -> Unit
): CountDownTimer {
    /**
     * The tick interval is 1000 ms, so a 5000 ms total reports remaining values that step down by
     * about a second each time.
     */
    return object : CountDownTimer(totalMillis, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            onStateChanged(ClawTimerState.ClawTimerTicking(reminderId, millisUntilFinished, totalMillis))
        }
        override fun onFinish() {
            // Cleanup runs before the last two states, so observers get the zero-remaining tick
            // and then Idle only after it.
            onFinishCleanup()
            onStateChanged(ClawTimerState.ClawTimerTicking(reminderId, 0, totalMillis))
            onStateChanged(ClawTimerState.Idle)
        }
    }
}
