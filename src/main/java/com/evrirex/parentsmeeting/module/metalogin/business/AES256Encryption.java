/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode with PKCS5 padding, and passes ciphertext
 * around as Base64 text. Both directions rebuild the same 32-byte key from the KEY constant on
 * every call, so only code using the same key string can read the output.
 */
package com.evrirex.parentsmeeting.module.metalogin.business;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES256 加密/解密方案
 * 密钥长度：256位（32字节）
 * 模式：ECB
 * 填充方式：Pkcs5 padding
 */


public class AES256Encryption {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding"; // ECB 模式
    private static final String KEY = "YOUR_AES_KEY"; // 秘钥
    private static final String CHARSET = "UTF-8";


    /**
     * Padding rounds the input up to whole 16-byte blocks: a 5-byte text gives 16 cipher bytes and
     * 24 Base64 characters, and a 16-byte text gives 32 bytes and 44 characters.
     */
    public static String encrypt(String plainText) throws Exception {
        SecretKeySpec secretKeySpec = createSecretKeySpec(KEY, 32);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

        byte[] plainTextBytes = plainText.getBytes(StandardCharsets.UTF_8);
        byte[] cipherTextBytes = cipher.doFinal(plainTextBytes);

        return Base64.getEncoder().encodeToString(cipherTextBytes);
    }


    /**
     * Malformed Base64, cut input or a different key surfaces as an exception from decode or
     * doFinal rather than as a null or empty result.
     */
    public static String decrypt(String cipherText) throws Exception {
        SecretKeySpec secretKeySpec = createSecretKeySpec(KEY, 32);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

        byte[] cipherTextBytes = Base64.getDecoder().decode(cipherText);
        byte[] plainTextBytes = cipher.doFinal(cipherTextBytes);

        return new String(plainTextBytes, StandardCharsets.UTF_8);
    }

    // 密钥字节按 UTF-8 取出后补零/截断到 keySize 字节
    private static SecretKeySpec createSecretKeySpec(String key, int keySize) throws NoSuchAlgorithmException {
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), keySize);
        return new SecretKeySpec(keyBytes, ALGORITHM);
    }
}
