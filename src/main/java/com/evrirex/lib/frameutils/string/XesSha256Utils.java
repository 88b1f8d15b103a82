/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns 64 lowercase hex characters, or an empty
 * string on any exception, including a null input.
 */
package com.evrirex.lib.frameutils.string;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * SHA-256，小写十六进制
 */
public class XesSha256Utils {

    public static String sha256(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns byte -1 into 255, printed as ff, and %02x pads 10 to 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
