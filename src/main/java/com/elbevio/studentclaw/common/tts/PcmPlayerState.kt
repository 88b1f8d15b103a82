package com.elbevio.studentclaw.common.tts

/**
 * Only stop() sets STOPPED. A finished clip returns to IDLE.
 */
enum class PcmPlayerState {
    IDLE,        // 空闲
    PLAYING,     // 播放中
    PAUSED,      // 暂停
    STOPPED,     // 已停止
    ERROR        // 出错
}
