/*
 * Each call syncs the input view's timer with the activity: it is revealed while isTimerActive is
 * true and hidden otherwise.
 */
package com.elbevio.studentclaw.main

/**
 * 根据计时器是否激活，显示或隐藏输入区的计时器。
 */
class ClockFlyAnimationAction(private val activity: StudentClawMainPageActivity) :
    () -> Unit {
    override fun invoke() {
        val isScheduled = activity.isTimerActive()
        if (isScheduled) {
            activity.binding.ivInputView.revealTimer()
        } else {
            activity.binding.ivInputView.hideTimer()
        }
    }
}
