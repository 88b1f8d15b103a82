/*
 * Thin Java front for native signing, key and AES routines, loaded from the talaccsecurity library
 * when the class is first initialized; the public wrappers just forward to the private natives.
 */
package com.garrora.user.fusion.util;

/**
 * Description:密钥生成工具类
 */
public class JNISecurity {

    static {
        System.loadLibrary("talaccsecurity");
    }

    private static native String sign(String signContent, String priKey);

    public static native String keyVersion();

    public static native String getKey();

    private static native byte[] aesEncode(String content, String priKey);

    /**
     * 通过native接口生成签名
     *
     * @return 返回签名字符串
     */
    public static String signJava(String stringToDigest, String keyVersion) {
        // Concatenating with an empty string turns a null native result into the text "null".
        return sign(stringToDigest, keyVersion) + "";
    }

    public static byte[] aesEncodeJava(String content, String keyVersion) {
        return aesEncode(content, keyVersion);
    }


}
