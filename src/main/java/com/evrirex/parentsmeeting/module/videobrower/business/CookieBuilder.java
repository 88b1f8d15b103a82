/*
 * Accumulates key=value; cookie pairs into one string and parses such a string back into a map.
 */
package com.evrirex.parentsmeeting.module.videobrower.business;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @类说明：build Cookie
 * <p>
 */

public class CookieBuilder {

    private StringBuilder sb = new StringBuilder();

    public void append(String key, String value) {
        // Each pair ends in ";", so append("a","1") then append("b","2") yields "a=1;b=2;".
        sb.append(key).append("=").append(value).append(";");
    }

    /**
     * Drops the final character, which after appends is the trailing ";", giving "a=1;b=2"; on an
     * empty builder the length stays 0.
     */
    public void flush() {
        int i = sb.length() - 1;
        if (i < 0) {
            i = 0;
        }
        sb.setLength(i);
    }

    /**
     * Splits on ";" and then on the first "=", so "a=1; b=x=y" gives {a=1, b=x=y}; keys are
     * trimmed but values are not, a part without "=" maps to "", and a repeated key keeps its last
     * value.
     */
    public static Map<String, String> parseCookies(String cookieStr) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(cookieStr)) {
            return map;
        }
        String[] arr = cookieStr.split(";");
        if (arr == null) {
            return map;
        }
        for (String str : arr) {
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            String[] hasValue = str.split("=", 2);
            if (hasValue != null) {
                if (hasValue.length == 2) {
                    map.put(hasValue[0].trim(), hasValue[1]);
                } else if (hasValue.length == 1) {
                    map.put(hasValue[0].trim(), "");
                }
            }
        }
        return map;
    }
    @Override
    public String toString() {
        return sb != null ? sb.toString() : "";
    }
}
