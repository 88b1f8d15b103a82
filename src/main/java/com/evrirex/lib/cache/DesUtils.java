/*
 * Offers encrypt and decrypt overloads for strings and byte arrays, each ignoring the key and
 * returning its input unchanged.
 */
package com.evrirex.lib.cache;

/**
 * 本地加密（当前实现直接返回原数据）
 *
 */
public class DesUtils {

    public static String SEEncrypt(String src, String key) {
        return src;
    }

    public static String SEDecrypt(String src, String key) {
        return src;
    }

    public static byte[] SEEncrypt(byte[] src, String key) {
        return src;
    }

    public static byte[] SEDecrypt(byte[] src, String key) {
        return src;
    }
}
