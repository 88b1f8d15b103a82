/*
 * Describes one speech playback job: its text, optional Base64 audio, a mutable status starting at
 * PENDING, and an optional listener.
 */
package com.elbevio.studentclaw.common.tts

/**
 * 语音播放任务
 */
data class TtsPlayTask(
    val taskId: String,
    val textContent: String,
    var subtitleType: Int? = 0,
    var audioBase64: String?,
    val textFinishOffsetMs: Long = 300, // 文本完成回调的时间偏移（默认+300ms）
    var status: TtsPlayStatus = TtsPlayStatus.PENDING,
    var listener: TtsPlayListener? =null
) {
    /**
     * Leaves audioBase64, subtitleType and listener out of the printed form.
     */
    override fun toString(): String {
        return "TtsPlayTask(textFinishOffsetMs=$textFinishOffsetMs, taskId='$taskId', textContent='$textContent', status=$status)"
    }

}
