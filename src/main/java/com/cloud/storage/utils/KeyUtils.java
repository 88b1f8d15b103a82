package com.cloud.storage.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 对象 key 工具
 */
public class KeyUtils {

    /**
     * Percent-encodes each "/"-separated segment as UTF-8, so the key can sit in a URI path; for
     * example "/图 1.png" becomes "/%E5%9B%BE%201.png". The separators themselves are kept.
     */
    public static String unicodeKey(String key) {
        if (key == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String[] parts = key.split("/", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append('/');
            }
            try {
                sb.append(URLEncoder.encode(parts[i], "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                sb.append(parts[i]);
            }
        }
        return sb.toString();
    }

    public static String getFileNameByKey(String key) {
        if (key == null) {
            return "";
        }
        int index = key.lastIndexOf('/');
        return index >= 0 ? key.substring(index + 1) : key;
    }
}
