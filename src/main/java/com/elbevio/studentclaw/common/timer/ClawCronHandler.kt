/*
 * Adapts the unified timer handler to the "cron" stream: handle and cancelByReminderId carry that
 * type, while cancelAll and release do not.
 */
package com.elbevio.studentclaw.common.timer

/**
 * 周期性任务流式处理器
 * 委托 ClawUnifiedTimerHandler 统一处理
 */
class ClawCronHandler(private val unified: ClawUnifiedTimerHandler) : ClawTimerHandler {
    override val streamType = "cron"
    override fun handle(event: ClawTimerEvent) = unified.handle(streamType, event)
    override fun cancelAll() = unified.cancelAll()
    override fun cancelByReminderId(reminderId: String) = unified.cancelByReminderId(streamType, reminderId)
    override fun release() = unified.release()
}
