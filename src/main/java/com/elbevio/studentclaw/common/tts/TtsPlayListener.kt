package com.elbevio.studentclaw.common.tts

/**
 * TTS播放事件监听
 */
interface TtsPlayListener {
    /**
     * onComplete and onError give only the taskId, not the content.
     */
    fun onStart(taskId: String, content: String)
    fun onComplete(taskId: String)
    fun onError(taskId: String, errorMessage: String)

    /**
     * 文本逐字/逐词输出回调
     * @param taskId 任务ID
     * @param text 当前逐步输出的文本片段
     * @param currentIndex 当前输出的字符索引（从0开始）
     * @param totalLength 消息总长度
     */
    fun onTextOutput(taskId: String, text: String, currentIndex: Int, totalLength: Int)
}
