/*
 * Holds one subtitle line and how much of it to show: updateStreamPosition moves the cut point and
 * getDisplayText applies it.
 */
package com.elbevio.ubiqask.modules.aichat.buss.uibean

class ChatSubtitleDomain(
    var subtitleText: String = "",
    var isFromUser: Boolean = false,  // true=用户消息, false=AI消息
    var isStreaming: Boolean = true,   // 是否需要流式显示
    var streamPosition: Int = 0,      // 当前流式进度（字符索引）
    var msgId: String? = null
) {

    /**
     * 获取显示文本（处理流式显示）
     */
    fun getDisplayText(): String {
        // A position of 0 shows the whole text, not an empty string.
        return if (isStreaming && streamPosition > 0) {
            subtitleText.take(streamPosition)
        } else {
            subtitleText
        }
    }

    fun updateStreamPosition(position: Int) {
        // Clamped to the text, so for "hello" 8 becomes 5 and -2 becomes 0.
        streamPosition = position.coerceIn(0, subtitleText.length)
    }

    fun isStreamingComplete(): Boolean {
        return !isStreaming || streamPosition >= subtitleText.length
    }
}
