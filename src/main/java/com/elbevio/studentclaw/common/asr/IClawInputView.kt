/*
 * Receives the presenter's reports: recording status, live and per-sentence text, failure,
 * interruption, final text with its audio info, and volume, which has an empty default.
 */
package com.elbevio.studentclaw.common.asr

import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo

interface IClawInputView {

    fun onAsrStatusChanged(isRecording: Boolean)

    fun onStartAsring(content: String?)

    fun onStartAsrFailure()
    fun onStartAsrInterrupt()

    fun onRevPartAsr(content: String?)

    fun onRevFullAsr(ossInfo: AudioOssInfo?, content: String?)

    fun onAudioVolumnChange(volumn: Int, endMs: Long){}
}
