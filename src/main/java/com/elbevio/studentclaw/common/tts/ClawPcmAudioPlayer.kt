/*
 * Plays a raw PCM byte array through a streaming AudioTrack, writing it in chunks on an IO
 * coroutine. play() first calls stop() to cancel and flush any earlier job, then launches a new
 * job that joins the old one, so only one write loop uses the track at a time. pause, resume and
 * stop set the shared stateRef, which the write loop checks between chunks. Each state change is
 * also posted to the listener on the main thread.
 */
package com.elbevio.studentclaw.common.tts

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.util.Log
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * PCM流式播放器（基于AudioTrack）
 * 负责低延迟播放PCM裸流
 */
class ClawPcmAudioPlayer(
    private val sampleRate: Int = ClawPcmConfig.DEFAULT_CLAW_PCM_RATE,
    private val channelConfig: Int = AudioFormat.CHANNEL_OUT_MONO,
    private val audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT
) {

    private val TAG = "ClawPcmAudioPlayer"
    private var audioTrack: AudioTrack? = null
    private var playJob: Job? = null
    /**
     * Also serves as the chunk size for each write in play.
     */
    private var minBufferSize: Int = 0
    /**
     * Atomic because pause, resume and stop set it from the caller's thread while the IO write
     * loop reads it.
     */
    private val stateRef = AtomicReference(PcmPlayerState.IDLE)
    var listener: ClawPcmPlayerListener? = null
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later play and
     * updateState calls can still launch until release cancels it.
     */
    private val playerScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // 对外提供状态访问
    fun getCurrentState(): PcmPlayerState = stateRef.get()

    init {
        // If building the track fails, the state becomes ERROR and audioTrack stays null; play
        // tries to build it again.
        initAudioTrack()
    }

    /**
     * 初始化AudioTrack
     */
    private fun initAudioTrack() {
        try {
            minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat)
            if (minBufferSize == AudioTrack.ERROR || minBufferSize == AudioTrack.ERROR_BAD_VALUE) {
                // This is one second of 16-bit mono audio, e.g. 16000 Hz gives 32000 bytes.
                minBufferSize = sampleRate * 2 // 兜底缓冲区大小
            }

            audioTrack = AudioTrack.Builder()
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                .setAudioFormat(
                    AudioFormat.Builder()
                        .setEncoding(audioFormat)
                        .setSampleRate(sampleRate)
                        .setChannelMask(channelConfig)
                        .build()
                )
                .setBufferSizeInBytes(minBufferSize)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build()
        } catch (e: Exception) {
            Log.e(TAG, "Init AudioTrack failed", e)
            updateState(PcmPlayerState.ERROR)
            listener?.onError(e)
        }
    }

    /**
     * 播放完整PCM数据
     * @param pcmData PCM裸流二进制数据
     */
    fun play(pcmData: ByteArray) {
        // Empty input returns without stopping the current playback.
        if (pcmData.isEmpty()) return
        // Cancels the previous job and flushes its queued audio; the new job waits for it to end.
        val previousJob = playJob
        stop() // 停止之前的播放

        playJob = playerScope.launch {
            previousJob?.join()
            try {
                // 初始化AudioTrack（如果未初始化）
                if (audioTrack?.state != AudioTrack.STATE_INITIALIZED) {
                    initAudioTrack()
                }

                audioTrack?.play()
                updateState(PcmPlayerState.PLAYING)

                // The loop advances by the bytes actually written; e.g. 70000 bytes with a
                // 32000-byte chunk are written as 32000, 32000, then 6000.
                var writeIndex = 0
                // 分段循环写入PCM数据
                while (writeIndex < pcmData.size && isActive) {
                    // 收到暂停信号，等待恢复
                    while (stateRef.get() == PcmPlayerState.PAUSED && isActive) {
                        // Polls every 50 ms. delay is cancellable, so stop also ends a paused
                        // wait.
                        delay(50)
                    }
                    // 检查是否取消
                    if (!isActive || stateRef.get() == PcmPlayerState.STOPPED) break

                    // 计算本次写入长度
                    val writeLength = minBufferSize.coerceAtMost(pcmData.size - writeIndex)
                    // In stream mode, write blocks until the data is queued and returns a negative
                    // code on error. A null track gives -1. A failed write while still playing
                    // is reported through onError; after pause or stop it just ends the loop.
                    val written = audioTrack?.write(pcmData, writeIndex, writeLength) ?: -1

                    if (written > 0) {
                        // A write may accept fewer bytes than requested, and the rest is sent on
                        // the next pass.
                        writeIndex += written
                    } else {
                        Log.e(TAG, "AudioTrack write error: $written")
                        if (isActive && stateRef.get() == PcmPlayerState.PLAYING) {
                            throw IllegalStateException("AudioTrack write error: $written")
                        }
                        break
                    }
                }

                // Only a run that reaches the end while still PLAYING reports completion; a
                // stopped or cancelled run reports nothing.
                if (isActive && stateRef.get() == PcmPlayerState.PLAYING) {
                    // In stream mode stop lets the queued tail finish playing instead of cutting
                    // it off.
                    audioTrack?.stop()
                    updateState(PcmPlayerState.IDLE)
                    withContext(Dispatchers.Main) {
                        listener?.onPlayComplete()
                    }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that stop and release end the job without it being
                // reported as an error.
                if (e is CancellationException) throw e
                Log.e(TAG, "Play exception", e)
                updateState(PcmPlayerState.ERROR)
                withContext(Dispatchers.Main) {
                    listener?.onError(e)
                }
            }
        }
    }

    /**
     * 暂停播放
     */
    fun pause() {
        // Calls in any other state do nothing.
        if (stateRef.get() == PcmPlayerState.PLAYING) {
            audioTrack?.pause()
            updateState(PcmPlayerState.PAUSED)
        }
    }

    /**
     * 恢复播放
     */
    fun resume() {
        if (stateRef.get() == PcmPlayerState.PAUSED) {
            audioTrack?.play()
            updateState(PcmPlayerState.PLAYING)
        }
    }

    /**
     * 停止播放
     */
    fun stop() {
        playJob?.cancel()
        // The job is cancelled even when idle; the early return only skips the track calls and the
        // state change.
        if (stateRef.get() == PcmPlayerState.IDLE || stateRef.get() == PcmPlayerState.STOPPED) return

        try {
            // The track is paused before flushing because flush only discards queued data while
            // paused or stopped.
            audioTrack?.pause()
            audioTrack?.flush()
            audioTrack?.stop()
        } catch (e: Exception) {
            Log.e(TAG, "Error stopping AudioTrack", e)
        }
        // STOPPED makes the write loop break at its next check and makes repeat calls to stop
        // return early.
        updateState(PcmPlayerState.STOPPED)
    }

    /**
     * 释放资源
     */
    fun release() {
        stop()
        // Cancelling the scope ends the play job; play and updateState cannot launch anything
        // after this.
        playerScope.cancel()
        try {
            audioTrack?.release()
        } catch (e: Exception) {
            Log.e(TAG, "Error releasing AudioTrack", e)
        }
        audioTrack = null
    }

    /**
     * 更新播放器状态
     */
    private fun updateState(newState: PcmPlayerState) {
        // The value is set before posting, so getCurrentState shows the new state at once while
        // the listener hears it later on the main thread.
        stateRef.set(newState)
        playerScope.launch(Dispatchers.Main) {
            listener?.onStateChanged(newState)
        }
    }
}
