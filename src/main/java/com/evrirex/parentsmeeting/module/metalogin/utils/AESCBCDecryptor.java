/*
 * Each call draws its own random IV, so the same text encrypts differently every time. Any
 * failure, including a null plainText, is rethrown as an IllegalStateException.
 */
package com.evrirex.parentsmeeting.module.metalogin.utils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding，随机 16 字节向量放在密文前，整体 Base64。
 * 密钥同 AES256Encryption 一样由服务端约定。
 */
public class AESCBCDecryptor {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY = "YOUR_AES_KEY"; // 秘钥

    public static String encodeWithIV(String plainText) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // copyOf makes a buffer of IV length plus body length that starts with the IV; the
            // body is copied in after it. For example, 5 bytes of text pad to a 16-byte body,
            // giving 32 bytes in all and 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec key() {
        // The key's UTF-8 bytes are cut or zero-padded to 32 bytes, giving a 256-bit AES key.
        return new SecretKeySpec(Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 32), "AES");
    }
}
