/*
 * Provides AES/CBC/PKCS5Padding encryption and decryption with a fixed IV and a key string
 * normalized to 32 characters, plus hex and Base64 text forms and a SHA hex digest. The byte-level
 * encrypt and decrypt do the cipher work. The String variants convert to UTF-8, call them, and
 * encode the result as uppercase hex or single-line Base64, decoding the same way on the way back.
 * Most cipher failures are logged through TalAccLoggerFactory and returned as null.
 */
package com.garrora.user.fusion.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TalAccSecurityUtil {
    /**
     * Both encrypt and decrypt build their IvParameterSpec from this same constant, so ciphertext
     * from here decrypts only through this class with the same key.
     */
    private static final String IV = "asdqwe1234567890";

    // 加密模式
    private static final String CipherMode = "AES/CBC/PKCS5Padding";


    // Pads the key with '0' or truncates it to 32 characters
    private static SecretKeySpec createKey(String key) {
        byte[] data = null;
        if (key == null) {
            key = "";
        }
        StringBuffer sb = new StringBuffer(32);
        sb.append(key);
        // Example: key "abc" becomes "abc" followed by 29 '0' characters, and a 40-character key
        // keeps its first 32. Length is counted in chars, so non-ASCII keys give more than 32
        // UTF-8 bytes. AES then rejects the key at cipher.init, and the encrypt and decrypt
        // callers return null.
        while (sb.length() < 32) {
            sb.append("0");
        }
        if (sb.length() > 32) {
            sb.setLength(32);
        }

        try {
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            TalAccLoggerFactory.getLogger("TalFusion").i("cereateKey:" + e);
        }
        return new SecretKeySpec(data, "AES");
    }

    /**
     * Any exception, including a null src, is logged and null is returned. Output length is the
     * input rounded up to the next multiple of 16: 5 bytes give 16, and 16 bytes give 32.
     */
    public static byte[] encrypt(byte[] src, String key) {
        try {
            SecretKeySpec skeySpec = createKey(key);
            System.out.println(skeySpec);

            Cipher cipher = Cipher.getInstance(CipherMode);
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());//使用CBC模式，需要一个向量iv

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            byte[] bs = cipher.doFinal(src);
            return bs;
        } catch (Exception ex) {
            TalAccLoggerFactory.getLogger("TalFusion").i("AESencrypt:" + ex);
        }
        return null;
    }

    /**
     * A null src makes getBytes throw, so bcontent stays null, the byte encrypt fails on it and
     * this returns null. The hex text is twice the cipher length, so 16 bytes give 32 characters.
     */
    public static String encrypt(String src, String key) {
        byte[] bcontent = null;
        try {
            bcontent = src.getBytes("UTF-8");
        } catch (Exception ex) {
            TalAccLoggerFactory.getLogger("TalFusion").i("AESEncrypt:" + ex);
        }

        byte[] encrypdata = encrypt(bcontent, key);
        String strtemp = "";
        if (encrypdata == null) {
            return null;
        }
        strtemp = byte2hex(encrypdata);
        return strtemp;
    }

    public static String encryptBase64(String src, String key) {
        byte[] bcontent = null;
        try {
            bcontent = src.getBytes("UTF-8");
        } catch (Exception ex) {
            TalAccLoggerFactory.getLogger("TalFusion").i("AESEncrypt:" + ex);
        }

        byte[] encrypdata = encrypt(bcontent, key);

        if (encrypdata == null) {
            return null;
        }
        String base = Base64.encodeToString(encrypdata, Base64.DEFAULT);

        // Base64.DEFAULT wraps long output and ends with a newline; removing every \n leaves one
        // line.
        return base.replace("\n", "");
    }

    public static byte[] decrypt(byte[] encryptBytes, String key) {
        try {
            byte[] decryptedData = null;
            SecretKeySpec skeySpec = createKey(key);

            Cipher cipher = Cipher.getInstance(CipherMode);

            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());//使用CBC模式，需要一个向量iv

            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            decryptedData = cipher.doFinal(encryptBytes);
            return decryptedData;

        } catch (Exception ex) {
            TalAccLoggerFactory.getLogger("TalFusion").i("AESdecrypt" + ex);
        }
        return null;
    }


    public static String decrypt64(String encrypted, String key) {

        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
        // here and reaches the caller.
        byte[] save_info_byet = Base64.decode(encrypted, Base64.DEFAULT);

        byte[] bytes = decrypt(save_info_byet, key);

        String cleartext = null;

        if (bytes == null) {
            return cleartext;
        }
        try {
            cleartext = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            TalAccLoggerFactory.getLogger("TalFusion").i("AESdecrypt:" + e);
        }
        return cleartext;
    }

    public static String decrypt(String encrypted, String key) {
        byte[] save_info_byet = null;
        try {
            // Non-hex input makes parseInt throw, so the array stays null, the byte decrypt fails
            // on it and the method returns null.
            save_info_byet = hex2byte(encrypted);
        } catch (Exception ex) {
            TalAccLoggerFactory.getLogger("TalFusion").i("AESdecrypt:" + ex);
        }
        byte[] bytes = decrypt(save_info_byet, key);

        String cleartext = null;

        if (bytes == null) {
            return cleartext;
        }
        try {
            cleartext = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            TalAccLoggerFactory.getLogger("TalFusion").i("AESdecrypt:" + e);
        }
        return cleartext;

    }


    /**
     * Each byte becomes exactly two digits: 0x0A gives "0A" and -1 gives "FF", and the & 0XFF
     * stops sign extension. A null array throws to the caller.
     */
    public static String byte2hex(byte[] b)
    {
        StringBuffer sb = new StringBuffer(b.length * 2);

        String tmp = "";
        for (int n = 0; n < b.length; n++) {
            tmp = Integer.toHexString(b[n] & 0XFF);

            sb.append((tmp.length() == 1) ? ("0" + tmp) : tmp);
        }
        return sb.toString().toUpperCase();

    }

    private static byte[] hex2byte(String inputString) {
        // Input shorter than two characters gives an empty array. For odd lengths the last
        // character is ignored, so "abc" yields the single byte 0xAB.
        if (inputString == null || inputString.length() < 2) {
            return new byte[0];
        }
        inputString = inputString.toLowerCase();
        int l = inputString.length() / 2;
        byte[] result = new byte[l];
        for (int i = 0; i < l; ++i) {
            String tmp = inputString.substring(2 * i, 2 * i + 2);
            result[i] = (byte) (Integer.parseInt(tmp, 16) & 0xFF);
        }
        return result;
    }


    /**
     * "SHA" selects SHA-1, giving 40 lowercase hex characters, unlike byte2hex's uppercase output.
     * A null inStr throws from getBytes to the caller.
     */
    public static String shaEncode(String inStr) throws Exception {
        MessageDigest sha = null;
        try {
            sha = MessageDigest.getInstance("SHA");
        } catch (Exception e) {
            TalAccLoggerFactory.getLogger("TalFusion").i("sha:" + e);
            return "";
        }

        byte[] byteArray = inStr.getBytes("UTF-8");
        byte[] md5Bytes = sha.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }


    public static final String devicePWD = "YOUR_DEVICE_PASSWORD";

}
