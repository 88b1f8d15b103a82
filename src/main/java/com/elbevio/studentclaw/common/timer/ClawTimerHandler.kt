/*
 * Contract for per-stream timer handlers; streamType names the stream that an implementation
 * serves.
 */
package com.elbevio.studentclaw.common.timer

/**
 * 定时器流式处理器接口
 * 每种闹钟类型有独立的 Handler 实现
 */
interface ClawTimerHandler {
    val streamType: String
    fun handle(event: ClawTimerEvent)
    fun cancelAll()
    fun cancelByReminderId(reminderId: String)
    fun release()
}
