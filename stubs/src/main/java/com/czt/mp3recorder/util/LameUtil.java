package com.czt.mp3recorder.util;

/**
 * Stand-in for the LAME JNI wrapper of AndroidMP3Recorder (JitPack only, native codec). There is
 * no MP3 codec here: encode() writes the left/right average as 16-bit little-endian PCM into the
 * output buffer and returns its length, with LAME's error codes for an uninitialised encoder (-3)
 * and a too-small buffer (-1). As PCM holds no frames back, flush() writes nothing; close()
 * returns the encoder to the uninitialised state.
 */
public class LameUtil {

    private static volatile boolean initialized;

    public static void init(int inSampleRate, int inChannel, int outSampleRate, int outBitrate, int quality) {
        initialized = inSampleRate > 0 && outSampleRate > 0 && outBitrate > 0;
    }

    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        if (!initialized) {
            return -3;
        }
        if (samples <= 0) {
            return 0;
        }
        if (mp3buf == null || mp3buf.length < samples * 2 || bufferLeft == null || bufferLeft.length < samples) {
            return -1;
        }
        for (int i = 0; i < samples; i++) {
            int right = bufferRight != null && i < bufferRight.length ? bufferRight[i] : bufferLeft[i];
            int mixed = (bufferLeft[i] + right) / 2;
            mp3buf[2 * i] = (byte) mixed;
            mp3buf[2 * i + 1] = (byte) (mixed >> 8);
        }
        return samples * 2;
    }

    public static int flush(byte[] mp3buf) {
        return initialized ? 0 : -3;
    }

    public static void close() {
        initialized = false;
    }
}
