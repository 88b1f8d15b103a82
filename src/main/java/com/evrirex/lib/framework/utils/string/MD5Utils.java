/*
 * Computes MD5 digests as 32-character lowercase hex strings, for text (taken as its UTF-8 bytes),
 * for an InputStream, or for a file given by path. Each method returns an empty string instead of
 * throwing on null input or on any failure. disgest and md5 are the same call, and md5sum hands a
 * FileInputStream to md5Stream, which closes it.
 */
package com.evrirex.lib.framework.utils.string;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5，结果为小写十六进制
 */
public class MD5Utils {

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into the range 0..255; for example, -1 becomes 255
            // and is printed as "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String disgest(String value) {
        if (value == null) {
            return "";
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5(String value) {
        return disgest(value);
    }

    /**
     * 流的MD5，读取后关闭流；出错返回空串
     */
    public static String md5Stream(InputStream in) {
        if (in == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            // Reads in 8 KB chunks so that a large file is never held in memory whole, and feeds
            // only the len bytes actually read to the digest.
            while ((len = in.read(buf)) != -1) {
                md.update(buf, 0, len);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static String md5sum(String filePath) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            return "";
        }
        try {
            return md5Stream(new FileInputStream(file));
        } catch (IOException e) {
            return "";
        }
    }
}
