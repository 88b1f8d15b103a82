package com.elbevio.studentclaw.common.tts

/**
 * PCM播放状态监听
 */
interface ClawPcmPlayerListener {
    // 状态变更回调
    fun onStateChanged(state: PcmPlayerState)
    // 播放完成回调（本次数据流）
    fun onPlayComplete()
    // 错误回调
    fun onError(e: Exception)
    // 播放进度
    fun onPlayProgress(currentPositionMs: Long, durationMs: Long)
}
