/*
 * Computes MD5 digests of strings, byte arrays and files and renders them as upper-case
 * hexadecimal. Each public method gets a fresh digest from md5() and formats it with toHex.
 */
package com.garrora.znxx.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as upper-case hex; an unreadable file gives "".
 */
public final class EncryptUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private EncryptUtils() {
    }

    public static String encryptMD5ToString(String data) {
        // Null is hashed as empty input, so null and "" give the same digest.
        return encryptMD5ToString(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
    }

    public static String encryptMD5ToString(byte[] data) {
        return toHex(md5().digest(data == null ? new byte[0] : data));
    }

    public static String encryptMD5File2String(String filePath) {
        return filePath == null ? "" : encryptMD5File2String(new File(filePath));
    }

    public static String encryptMD5File2String(File file) {
        // A missing path or a directory yields "" without reading anything.
        if (file == null || !file.isFile()) {
            return "";
        }
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(file)) {
            // Reads in 8 KB chunks, so a large file is never held in memory at once.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return "";
        }
        return toHex(digest.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this checked exception is rethrown
            // as an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift sign-extends, so the mask keeps four bits. For byte 0xA7 (-89), the high
            // nibble gives 'A' and the low one '7'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
