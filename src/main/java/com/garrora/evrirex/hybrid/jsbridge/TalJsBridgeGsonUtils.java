/*
 * Thin wrapper over one lazily created Gson. fromJson swallows any exception and returns null, so
 * callers get null for bad input.
 */
package com.garrora.evrirex.hybrid.jsbridge;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class TalJsBridgeGsonUtils {

    private static Gson mGson;

    private static Gson get() {
        if (null == mGson) {
            mGson = new Gson();
        }
        return mGson;
    }

    public static <T> T fromJson(String json, Type type) {
        T obj = null;
        try {
            obj = get().fromJson(json, type);
        } catch (Exception e) {
        }
        return obj;
    }

    public static String toJson(Object object) {
        return get().toJson(object);
    }

    /**
     * Parses a flat JSON object into a string map. It returns null if parsing fails.
     */
    public static Map<String, String> toMap(String json) {
        return TalJsBridgeGsonUtils.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

}
