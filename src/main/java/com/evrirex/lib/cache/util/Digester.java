/*
 * Turns strings into lowercase hexadecimal MD5 digests. hashUp builds the hex inline, while
 * hashKeyForDisk hands the bytes to bytesToHexString and falls back to the decimal String.hashCode
 * when MD5 is unavailable.
 */
package com.evrirex.lib.cache.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * description:用于处理摘要的工具类
 *
 */
public class Digester {

    /**
     * Returns null if the digest algorithm cannot be found; value must be non-null, and getBytes
     * uses the platform default charset.
     */
    public static String hashUp(String value) {
        String digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            byte[] result = md.digest(value.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                // Masking turns a signed byte such as -1 into 255, so it prints "ff" and not
                // "ffffffff".
                int singleResult = b & 0xff;
                String eachResult = Integer.toHexString(singleResult);
                // Single-digit values are zero-padded so each byte takes two characters; for
                // example, 10 becomes "0a", giving 32 characters for the 16 MD5 bytes.
                if (eachResult.length() == 1) {
                    sb.append('0');
                }
                sb.append(eachResult);
            }
            digest = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return digest;
    }

    public static String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(key.getBytes());
            cacheKey = bytesToHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // The fallback can be negative and is shorter than a 32-character hex digest.
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private static String bytesToHexString(byte[] bytes) {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
