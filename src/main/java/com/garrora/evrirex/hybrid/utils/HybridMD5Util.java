/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or logs
 * and returns an empty string if MD5 is unavailable.
 */
package com.garrora.evrirex.hybrid.utils;

import com.garrora.evrirex.hybrid.log.HybridLogManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HybridMD5Util {

    public static String digest(String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The bytes come from the platform default charset.
            byte[] result = md.digest(key.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                //与运算
                int number = b & 0xff;
                String str = Integer.toHexString(number);
                // toHexString drops leading zeros, so byte 0x0a gives "a" and is padded to "0a" to
                // keep each byte two characters wide.
                if (str.length() < 2) {
                    sb.append("0");
                }
                sb.append(str);
            }
            return sb.toString();
            //标准的md5加密后的结果
        } catch (NoSuchAlgorithmException e) {
            HybridLogManager.e("HybridMD5Util error" + e.getMessage());
        }
        return "";
    }


}
