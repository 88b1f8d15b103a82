package com.elbevio.studentclaw.common.timer

/**
 * 定时器 TTS 播放前置校验接口
 * 采用接口回调方式，避免定时器模块直接依赖 Activity。
 */
interface ClawTimerTtsChecker {
    /**
     * 是否在主页面
     * @return true=在主页面，false=不在主页面
     */
    fun isMainPage(): Boolean

    /**
     * 是否可以播放 TTS
     * @return true=可播放，false=不可播放
     */
    fun canPlayTts(): Boolean
}
