package com.garrora.user.device.utils;

import java.security.MessageDigest;

public class MD5Utils {
    /**
     * Lower-case hex MD5 of the UTF-8 bytes; "" when the digest cannot be made.
     */
    public static String disgest(String content) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
