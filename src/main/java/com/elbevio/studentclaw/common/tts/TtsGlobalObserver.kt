package com.elbevio.studentclaw.common.tts

/**
 * 全局TTS监听器
 */
interface TtsGlobalObserver {
    /**
     * 单句开始播放时回调
     * @param taskId 任务唯一ID
     * @param content 当前播放的语音文本
     */
    fun onSentenceStart(taskId: String, content: String)

    /**
     * 单句播放完成/终止时回调
     * @param taskId 任务唯一ID
     * @param content 完成播放的语音文本
     */
    fun onSentenceEnd(taskId: String, content: String)

    /**
     * 文本逐字/逐词输出回调（可选，默认空实现）
     * @param taskId 任务ID
     * @param text 当前逐步输出的文本片段
     * @param currentIndex 当前输出的字符索引（从0开始）
     * @param totalLength 文本总长度
     */
    fun onTextOutput(taskId: String, text: String, currentIndex: Int, totalLength: Int) {
    }

}
