package com.elbevio.ubiqask.modules.main.home.chatdot.type

/**
 * Avatar animation states; IDLE is the resting state when none of the others apply.
 */
enum class AvatarStatus {
    IDLE,

    //本地说话状态，用户正在说话
    LOCAL_LISTENING,

    //远端说话状态（TTS流到达播放环节）
    REMOTE_SPEAKING,

    //大模型返回中（对话 sse）
    REMOTE_THINKING,

    //呱唧
    GUILIAN
}
