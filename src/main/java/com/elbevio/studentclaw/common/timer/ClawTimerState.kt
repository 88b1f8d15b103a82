/*
 * Closed set of timer states sent to observers; Idle and Cancelled carry no data, while the others
 * identify a reminder or a job.
 */
package com.elbevio.studentclaw.common.timer

/**
 * 定时器状态
 */
sealed class ClawTimerState {
    object Idle : ClawTimerState()

    /**
     * By default the animation is off and its repeat is on.
     */
    data class ClawTimerCreated(
        val reminderId: String, val remainingMillis: Long, val totalMillis: Long,
        val withAnimation: Boolean = false,
        val withAnimationRepeat: Boolean = true
    ) : ClawTimerState()

    data class ClawTimerTicking(
        val reminderId: String, val remainingMillis: Long, val totalMillis: Long
    ) : ClawTimerState()

    object ClawTimerCancelled : ClawTimerState()

    data class ClawTimerFired(val jobId: String) : ClawTimerState()

    data class ClawTimerTriggered(val reminderId: String, val title: String) : ClawTimerState()
}
