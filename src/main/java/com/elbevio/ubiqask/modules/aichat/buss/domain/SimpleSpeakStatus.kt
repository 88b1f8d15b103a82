package com.elbevio.ubiqask.modules.aichat.buss.domain

/**
 * 简单说话状态（对话中心）
 */
enum class SimpleSpeakStatus {
    IDLE,// 不主动讲话
    NORMAL,// 活跃
    LOCAL_SPEAKING,// 本地
    THINKING,
    SPEAKING,
}
