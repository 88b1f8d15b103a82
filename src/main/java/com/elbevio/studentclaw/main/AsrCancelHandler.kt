/*
 * Callback for cancelled speech input: logs the cancellation, then resumes TTS playback through
 * ClawTtsTaskManager.
 */
package com.elbevio.studentclaw.main

import com.elbevio.studentclaw.common.tts.ClawTtsTaskManager
import com.elbevio.studentclaw.common.utils.ClawTimeLoger

/**
 * 当取消ASR输入时恢复TTS播放。
 */
object AsrCancelHandler : () -> Unit {
    override fun invoke() {
        ClawTimeLoger.log("ASR取消")
        ClawTtsTaskManager.resume()
    }
}
