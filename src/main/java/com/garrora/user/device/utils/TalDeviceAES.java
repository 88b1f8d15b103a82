package com.garrora.user.device.utils;

/**
 * Encrypts report content with the key held by the native security library.
 */
public class TalDeviceAES {
    public static String aesEncode(String content) {
        byte[] data = JNISecurity.aesEncodeJava(content, System.currentTimeMillis() + "");
        return data == null ? null : new String(data);
    }
}
