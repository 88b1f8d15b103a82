/*
 * Encrypts and decrypts with AES in two styles. The string methods stretch the key to 32 bytes
 * through getSecretKey and exchange Base64 text. The byte-array methods use CBC with key and IV
 * bytes taken exactly as given. Because both string methods derive the key the same way, text
 * encrypted with one key string decrypts only with that same string. Errors are caught and logged,
 * and the methods return an empty string or null instead of throwing.
 */
package com.evrirex.lib.framework.utils.string;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    /**
     * aes 加密解密，使用 32 位密钥
     */
    private static final String Cipher_Mode = "AES" + "/ECB/" + "PKCS7Padding";
    private static final String EncryptAlgorithm = "AES";
    /**
     * Key length in bytes for the string methods, giving AES-256. For example, the key "hello"
     * becomes the five bytes of "hello" followed by 27 '0' bytes.
     */
    private static final int Secret_Key_Size = 32;
    private static final String Encode = "UTF-8";

    /**
     * 加密，结果为 Base64 字符串
     * key 密钥，不足 32 位时补 '0'
     */
    public static String aesPKCS7PaddingEncrypt(final String content, final String key) {
        // Any exception, such as a null content or key, ends in the empty return below. Even empty
        // content encrypts to one padded 16-byte block, so an empty result here always means
        // failure.
        try {
            Cipher cipher = Cipher.getInstance(Cipher_Mode);
            byte[] secretKey = getSecretKey(key);
            SecretKeySpec keySpec = new SecretKeySpec(secretKey, EncryptAlgorithm);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] contentEnc = cipher.doFinal(content.getBytes(Encode));
            // Base64.DEFAULT wraps long output with line breaks and ends with a newline. The
            // decrypt method decodes with the same flag, which accepts those breaks.
            return Base64.encodeToString(contentEnc, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("aes", "AES加密失败：Aescontent = " + e.fillInStackTrace());
            return "";
        }
    }

    /**
     * 解密 Base64 编码的密文
     */
    public static String aesPKCS7PaddingDecrypt(final String content, final String key) {
        try {
            // Decoding happens inside the try, so malformed Base64 also falls through to the empty
            // return instead of throwing to the caller.
            byte[] contentEnc = Base64.decode(content, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(Cipher_Mode);
            byte[] secretKey = getSecretKey(key);
            SecretKeySpec keySpec = new SecretKeySpec(secretKey, EncryptAlgorithm);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // A wrong key or corrupted data usually fails the padding check here and is caught
            // below.
            contentEnc = cipher.doFinal(contentEnc);
            return new String(contentEnc, Encode);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("aes", "AES解密失败：Aescontent = " + e.fillInStackTrace());
        }
        // An empty plaintext also decrypts to "", so callers cannot tell it apart from a failure
        // by the result alone.
        return "";
    }

    /**
     * Unlike the string methods, the UTF-8 key bytes are not padded or cut. The key must therefore
     * be 16, 24 or 32 bytes and the IV exactly 16 bytes, or init throws and null is returned.
     */
    public static byte[] aesPKCS7PaddingEncryptWithIv(final byte[] content, final String key, final String ivStr) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            IvParameterSpec ivParam = new IvParameterSpec(ivStr.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParam);
            return cipher.doFinal(content);
        } catch (Exception e) {
            Log.d("aes", "AES加密失败", e);
        }
        return null;
    }

    /**
     * Reverses the CBC encryption above, so it needs the same key and IV strings. It returns null
     * when the data, key or IV does not fit.
     */
    public static byte[] aesPKCS7PaddingDecryptWithIv(final byte[] content, final String key, final String ivStr) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            IvParameterSpec ivParam = new IvParameterSpec(ivStr.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParam);
            return cipher.doFinal(content);
        } catch (Exception e) {
            Log.d("aes", "AES解密失败", e);
        }
        return null;
    }

    /**
     * Copies the key's UTF-8 bytes into an array of the requested size. Longer keys are cut and
     * shorter ones are filled with '0' bytes. For example, size 16 and "abc" give "abc" plus 13
     * '0' bytes. The work is done on bytes, so a multi-byte character can be split at the cut, and
     * any two keys that share their first secretKeySize bytes give the same result.
     */
    public static byte[] getSecretKey(String key, int secretKeySize) throws Exception {
        byte[] rawKey = new byte[secretKeySize];
        byte[] keyBytes = key.getBytes(Encode);

        for (int i = 0; i < secretKeySize; i++) {
            if (i < keyBytes.length) {
                rawKey[i] = keyBytes[i];
            } else {
                rawKey[i] = '0';
            }
        }

        return rawKey;
    }

    /**
     * Same fill-and-cut rule as the sized form, fixed at Secret_Key_Size. Both string methods call
     * this, which keeps their derived keys identical.
     */
    public static byte[] getSecretKey(String key) throws Exception {
        byte[] rawKey = new byte[Secret_Key_Size];
        byte[] keyBytes = key.getBytes(Encode);

        for (int i = 0; i < Secret_Key_Size; i++) {
            if (i < keyBytes.length) {
                rawKey[i] = keyBytes[i];
            } else {
                rawKey[i] = '0';
            }
        }

        return rawKey;
    }

    public static void test() {
        System.out.println("加密32位密钥种子：");
        try {
            String s = aesPKCS7PaddingEncrypt("abc", "");
            aesPKCS7PaddingDecrypt(s, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
