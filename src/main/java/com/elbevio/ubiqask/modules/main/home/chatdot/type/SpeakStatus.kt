package com.elbevio.ubiqask.modules.main.home.chatdot.type

/**
 * 初始无状态，按下后长时间无语音为无状态
 * */
enum class SpeakStatus {
    /**
     * Initial state, and also the state returned to after a press with no speech for a long time.
     */
    IDLE,

    //本地说话状态，用户正在说话
    LOCAL_SPEAKING,

    //本地说话结束
    LOCAL_SPEAK_END, //无中间态可以用来判断语音中段

    //大模型返回中（对话 sse）
    REMOTE_THINKING,

    //远端说话状态（TTS流到达播放环节）
    REMOTE_SPEAKING,

    //远端说话结束
    REMOTE_SPEAK_END
}
