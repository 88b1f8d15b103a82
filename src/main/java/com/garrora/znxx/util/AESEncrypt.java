/*
 * Encrypts and decrypts UTF-8 text with AES in ECB or CBC mode with PKCS5 padding, carrying the
 * ciphertext as unwrapped Base64. Each of the four public operations creates a fresh Cipher and
 * gets its key from getSecretKey, which pads the key text with "0" to 32 characters. Any failure
 * goes to handleException and the operation returns null. Nothing is shared between calls, so they
 * need no order, but decryption needs the same key text and mode that encrypted the data.
 */
package com.garrora.znxx.util;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密工具（ECB / CBC，PKCS5Padding），结果以 Base64 (NO_WRAP) 表示。
 * 秘钥不足 SECRET_KEY_LENGTH 位时在末尾用 DEFAULT_VALUE 补齐；
 * CBC 模式的向量取原始秘钥的前 16 位。
 * 出错时记录异常并返回 null。
 */
public class  AESEncrypt{
    private static final String TAG = "AESEncrypt --> ";
    /**
     * This is a count of characters; 32 one-byte UTF-8 characters give a 32-byte, or 256-bit, AES
     * key.
     */
    public static final int SECRET_KEY_LENGTH = 32;
    private static final String CIPHER_ALGORITHM =  "AES/ECB/PKCS5Padding" ;
    private static final String CIPHER_CBC =  "AES/CBC/PKCS5Padding" ;
    private static final String KEY_ALGORITHM = "AES";
    private static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;

    //ECB加密，如果秘钥长度小于指定长度，在后面补0
    public static String encrypt(String contentToEncrypt, String secreteKey) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(secreteKey));
            byte[] encryptedBytes = cipher.doFinal(contentToEncrypt.getBytes(CHARSET_UTF8));
            return base64Encode(encryptedBytes);
        }
        catch (Exception e)
        {
            handleException(e);
        }
        return null;
    }
    //ECB解密，如果秘钥长度小于指定长度，在后面补0
    public static String decrypt(String encrypted, String secreteKey) {
        try {
            // Malformed Base64 throws IllegalArgumentException here and, like a null argument,
            // ends in the catch with a null result.
            byte[] encryptedBytes = base64Decode(encrypted);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(secreteKey));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, CHARSET_UTF8);
        }
        catch (Exception e)
        {
            handleException(e);
        }
        return null;
    }

//CBC加密，如果秘钥长度小于指定长度，在后面补0
    public static String encryptCBC(String contentToEncrypt, String secreteKey) {
        // The IV is the first 16 characters of the unpadded key, encoded with the platform default
        // charset, so a key shorter than 16 characters makes substring throw and the method return
        // null.
        try {
            //获取Cipher实例
            Cipher cipher = Cipher.getInstance(CIPHER_CBC);
            //用秘钥和向量初始化
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(secreteKey),new IvParameterSpec(secreteKey.substring(0,16).getBytes()));
            //通过cipher的doFinal方法加密
            byte[] encryptedBytes = cipher.doFinal(contentToEncrypt.getBytes(CHARSET_UTF8));
            return base64Encode(encryptedBytes);
        }
        catch (Exception e)
        {
            handleException(e);
        }
        return null;
    }
    //CBC解密，如果秘钥长度小于指定长度，在后面补0
    public static String decryptCBC(String encrypted, String secreteKey) {
        try {
            byte[] encryptedBytes = base64Decode(encrypted);
            //获取Cipher实例
            Cipher cipher = Cipher.getInstance(CIPHER_CBC);
            // This must derive the IV exactly as encryptCBC does; a wrong key or IV normally shows
            // up as a padding failure in doFinal, which is caught and gives null.
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(secreteKey),new IvParameterSpec(secreteKey.substring(0,16).getBytes()));

            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, CHARSET_UTF8);
        }
        catch (Exception e)
        {
            handleException(e);
        }
        return null;
    }

    public static SecretKeySpec getSecretKey(String secreteKey) {
        // 补齐秘钥长度
        String makeKey = toMakeKey(secreteKey, SECRET_KEY_LENGTH, DEFAULT_VALUE);
        // 生成AES秘密密钥
        return new SecretKeySpec(makeKey.getBytes(CHARSET_UTF8), KEY_ALGORITHM);
    }

    private static final String DEFAULT_VALUE = "0";

    /**
     * Appends value until the key reaches length characters, so "abc" with 32 and "0" becomes
     * "abc" followed by 29 zeros. A key already at length or longer comes back unchanged; if its
     * UTF-8 form is then not 16, 24 or 32 bytes, cipher.init rejects it and the caller gets null.
     */
    private static String toMakeKey(String secreteKey, int length, String value) {
        int strLen = secreteKey.length();
        if (strLen < length) {
            StringBuilder builder = new StringBuilder();
            builder.append(secreteKey);
            // 不足部分用默认值补齐
            for (int i = 0; i < length - strLen; i++) {
                builder.append(value);
            }
            secreteKey = builder.toString();
        }
        return secreteKey;
    }

    public static byte[] base64Decode(String base64Code) {
        // No try surrounds this, so decoding errors reach direct callers; only inside decrypt and
        // decryptCBC are they caught.
        return Base64.decode(base64Code, Base64.NO_WRAP);
    }

    public static String base64Encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Swallows the exception after printing and logging it; callers learn of a failure only
     * through the null they return.
     */
    private static void handleException(Exception e) {
        e.printStackTrace();
        Log.e(TAG, TAG + e);
    }
}
