package com.elbevio.studentclaw.common.timer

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
