/*
 * Converts between text or bytes and single-line Base64, using UTF-8 for text and passing null
 * through as null; decoding falls back to the input when it is not valid Base64.
 */
package com.evrirex.lib.frameutils.string;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64编码解码（不换行）
 */
public class XesBase64Utils {

    public static String encodeBytes(byte[] input) {
        return input == null ? null : Base64.encodeToString(input, Base64.NO_WRAP);
    }

    public static String encodeBase64Encoder(String value) {
        return value == null ? null : encodeBytes(value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 解码失败返回原文
     */
    public static String decodeBase64Encoder(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Invalid Base64 makes Base64.decode throw IllegalArgumentException, so the caller
            // gets the input string back unchanged.
            return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }
}
