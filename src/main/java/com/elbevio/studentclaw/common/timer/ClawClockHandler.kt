/*
 * Adapts the unified timer handler to the "clock" stream, passing that type along with each event
 * and each per-reminder cancel.
 */
package com.elbevio.studentclaw.common.timer

/**
 * 钟表/闹钟流式处理器
 * 委托 ClawUnifiedTimerHandler 统一处理
 */
class ClawClockHandler(private val unified: ClawUnifiedTimerHandler) : ClawTimerHandler {
    override val streamType = "clock"
    override fun handle(event: ClawTimerEvent) = unified.handle(streamType, event)
    /**
     * Passes no stream type, unlike cancelByReminderId.
     */
    override fun cancelAll() = unified.cancelAll()
    override fun cancelByReminderId(reminderId: String) = unified.cancelByReminderId(streamType, reminderId)
    override fun release() = unified.release()
}
