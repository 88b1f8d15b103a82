package com.garrora.user.fusion.util;

import java.security.MessageDigest;

public class Sha1Utils {
    /**
     * Lower-case hex SHA-1 of the UTF-8 text; "" when it cannot be made.
     */
    public static String encryptToSHA(String content) {
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-1").digest(content.getBytes("UTF-8"));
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
