package com.elbevio.studentclaw.common.timer

/**
 * 定时器状态观察者接口
 * 实现此接口来接收定时器状态变化回调
 * streamType 参数标识事件来源的闹钟类型
 */
interface ClawTimerObserver {
    /**
     * 定时器状态变化回调
     * @param streamType 闹钟类型（如 "clock"、"cron"）
     * @param state 定时器状态
     */
    fun onTimerStateChanged(streamType: String, state: ClawTimerState)
}
