package com.elbevio.studentclaw.common.tts

/**
 * 小龙虾PCM音频配置
 */
object ClawPcmConfig {
    // 默认采样率16kHz
    const val DEFAULT_CLAW_PCM_RATE = 16000
}
