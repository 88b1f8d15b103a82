/*
 * Decodes and sizes raw PCM audio. decodePCM turns a Base64 string into bytes, calculateDuration
 * converts a byte count into milliseconds from the stream format, and a private helper inflates
 * zlib-compressed data. The methods share no state; each works only on its arguments.
 */
package com.elbevio.ubiqask.modules.text2audio.utils;

import android.util.Base64;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class PCMUtils {


    /**
     * 将压缩的PCM数据解压缩
     *
     * @param compressedData 压缩的PCM数据
     * @return 解压后的PCM数据
     * @throws DataFormatException 解压异常
     */
    private static byte[] decompress(byte[] compressedData) throws DataFormatException {
        Inflater decompresser = new Inflater();
        decompresser.setInput(compressedData);
        byte[] buffer = new byte[1024];
        byte[] output = new byte[0];
        // Inflates at most 1024 bytes per pass and copies them into a new array of exactly the
        // combined length, so output always holds just the bytes produced so far.
        while (!decompresser.finished()) {
            int count = decompresser.inflate(buffer);
            byte[] newOutput = new byte[output.length + count];
            System.arraycopy(output, 0, newOutput, 0, output.length);
            System.arraycopy(buffer, 0, newOutput, output.length, count);
            output = newOutput;
        }
        // Releases the Inflater's native memory once the stream is finished.
        decompresser.end();
        return output;
    }

    /**
     * 将Base64编码的PCM数据解码为byte[]
     *
     * @param base64PCM Base64编码的PCM数据
     * @return 解码后的byte[]
     */
    public static byte[] decodePCM(String base64PCM) {
        return Base64.decode(base64PCM, Base64.DEFAULT);
    }

    /**
     * 计算PCM编码音频的播放时长
     *
     * @param pcmData    PCM编码的音频数据
     * @param sampleRate 采样率，单位为Hz
     * @param channelNum 声道数
     * @param bitDepth   采样深度，单位为bit
     * @return 音频的播放时长，单位为毫秒
     */
    public static long calculateDuration(byte[] pcmData, int sampleRate, int channelNum, int bitDepth) {
        // Example: 16000 Hz, mono, 16-bit gives 16000 * 1 * 16 / 8 = 32000 bytes per second. Any
        // zero argument makes this zero, and the division below then throws ArithmeticException.
        int bytesPerSecond = sampleRate * channelNum * bitDepth / 8;
        int dataLength = pcmData.length;
        // The cast to long comes before multiplying by 1000, so large buffers don't overflow int.
        // For example, 64000 bytes at 32000 bytes per second gives 2000 ms, and any remainder is
        // truncated.
        return (long) dataLength * 1000 / bytesPerSecond;
    }


}
