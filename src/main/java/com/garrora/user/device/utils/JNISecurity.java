package com.garrora.user.device.utils;

/**
 * Stand-in for the device SDK's native security library (keys and encryption live in native code,
 * which is not part of this tree). It only lets callers link: no key is made up, and every call
 * fails with IllegalStateException, which the callers catch and log.
 */
public class JNISecurity {

    public static String getKey() {
        throw new IllegalStateException("native security library not available");
    }

    public static byte[] aesEncodeJava(String content, String keyVersion) {
        throw new IllegalStateException("native security library not available");
    }
}
