/*
 * Builds a new mutable map on each call, holding the platform and the current time in
 * milliseconds, so callers may add keys.
 */
package com.garrora.smart.lib.net.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Header parameters every kit request carries.
 */
public class ParamNewUtils {

    public static Map<String, String> getCommonParams() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "android");
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return map;
    }
}
