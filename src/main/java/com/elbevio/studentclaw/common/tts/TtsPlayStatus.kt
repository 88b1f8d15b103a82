package com.elbevio.studentclaw.common.tts

// 播放状态枚举
enum class TtsPlayStatus {
    /**
     * Unlike PcmPlayerState, this enum has separate COMPLETED and CANCELLED values.
     */
    PENDING,    // 等待播放
    PLAYING,    // 播放中
    PAUSED,     // 暂停播放
    COMPLETED,  // 播放完成
    ERROR,      // 播放错误
    CANCELLED   // 已取消
}
