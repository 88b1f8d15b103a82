package com.midatec.omni.utils;

/**
 * Byte order helpers for the 8-byte timestamps carried in message headers.
 */
public class DataUtils {
    /** Big-endian: the most significant byte comes first. */
    public static byte[] LongToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }

    /** Reads 8 bytes from offset, little-endian when littleEndian is true, big-endian otherwise. */
    public static long longFrom8Bytes(byte[] input, int offset, boolean littleEndian) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            int index = littleEndian ? offset + 7 - i : offset + i;
            value = (value << 8) | (input[index] & 0xff);
        }
        return value;
    }
}
