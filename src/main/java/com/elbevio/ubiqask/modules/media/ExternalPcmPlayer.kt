/*
 * Contract for feeding raw PCM frames (16 kHz mono by default) and setting playback volume.
 */
package com.elbevio.ubiqask.modules.media

/**
 * 外部PCM播放
 */
interface ExternalPcmPlayer {
    fun pushExternalAudioFrame(
        buffer: ByteArray, sizeInBytes: Int,
        sampleRate: Int = 16000,
        channelCount: Int = 1
    ): Int

    fun setVolume(volume: Float)
}
