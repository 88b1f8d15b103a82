/*
 * Writes recorded PCM audio to a WAV file by putting a fixed 44-byte header in front of the raw
 * samples. The header always describes 16 kHz, 16-bit mono, and only its two size fields depend on
 * the data length. Any failure while creating or writing the file is logged and reported as false.
 */
package com.elbevio.ubiqask.modules.homework.utils

import android.content.Context
import com.evrirex.lib.log.Loger
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 录音 PCM（16kHz、16bit、单声道）存为 wav 文件
 */
object WavUtilsUtils {

    private const val TAG = "WavUtilsUtils"
    const val SAMPLE_RATE = 16000
    const val CHANNELS = 1
    const val BITS_PER_SAMPLE = 16

    /**
     * Writes the 44-byte RIFF header and the PCM data; returns false when the file can't be written.
     */
    @JvmStatic
    fun saveWavFile(context: Context?, path: String, pcm: ByteArray): Boolean {
        return try {
            // Missing parent directories are created first; if that fails, opening the stream
            // throws and the catch returns false.
            File(path).parentFile?.mkdirs()
            FileOutputStream(path).use {
                it.write(wavHeader(pcm.size))
                it.write(pcm)
            }
            true
        } catch (e: Exception) {
            Loger.e(TAG, "saveWavFile: ${e.message}")
            false
        }
    }

    private fun wavHeader(dataSize: Int): ByteArray {
        // Bytes per second: 16000 × 1 × 16 / 8 = 32000. The block-align field below works out to 2
        // bytes per sample frame.
        val byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size is the file length minus the first 8 bytes: the 36 remaining header
            // bytes plus the data.
            put("RIFF".toByteArray()); putInt(36 + dataSize); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(CHANNELS.toShort())
            putInt(SAMPLE_RATE); putInt(byteRate)
            putShort((CHANNELS * BITS_PER_SAMPLE / 8).toShort()); putShort(BITS_PER_SAMPLE.toShort())
            put("data".toByteArray()); putInt(dataSize)
        }.array()
    }
}
