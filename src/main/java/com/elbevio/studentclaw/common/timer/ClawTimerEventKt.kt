@file:JvmName("ClawTimerEventKt")

package com.elbevio.studentclaw.common.timer

import android.os.CountDownTimer

fun createTickingCountDown(
    totalMillis: Long,
    reminderId: String,
    onStateChanged: (ClawTimerState) -> Unit,
    onFinishCleanup: () -> Unit
): CountDownTimer {
    // Ticks every 1000 ms, so a 5000 ms timer reports roughly 4000, 3000, 2000 and 1000 ms
    // remaining.
    return object : CountDownTimer(totalMillis, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            onStateChanged(ClawTimerState.ClawTimerTicking(reminderId, millisUntilFinished, totalMillis))
        }
        override fun onFinish() {
            // Cleanup runs before observers are told, so they see a final tick of 0 and then Idle.
            onFinishCleanup()
            onStateChanged(ClawTimerState.ClawTimerTicking(reminderId, 0, totalMillis))
            onStateChanged(ClawTimerState.Idle)
        }
    }
}
