/*
 * Signs a string with HMAC-SHA256 under a key fixed in the class and returns the Base64 text of
 * the MAC, or null if any step throws, including a null input.
 */
package com.evrirex.common.util;

import com.evrirex.lib.frameutils.string.XesBase64Utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 使用HmacSHA256签名并Base64编码
 */
public class Sha256Util {
    private static final String secret = "YOUR_HMAC_SECRET";

    public static String sha256(String src) {
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);
            // Key and input use String.getBytes() with no charset, the platform default, so any
            // verifier must encode the same way.
            byte[] array = sha256_HMAC.doFinal(src.getBytes());
            return XesBase64Utils.encodeBytes(array);
        } catch (Exception e) {
            System.out.println("Error:" + e.toString());
        }
        return null;
    }
}
