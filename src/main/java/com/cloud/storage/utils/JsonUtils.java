/*
 * Wraps one shared Gson for serializing and parsing, turning any runtime parse failure into null
 * for typed results or an empty map for untyped ones.
 */
package com.cloud.storage.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON 工具; 解析失败返回 null (Map 形式返回空 Map), 由调用方决定如何处理
 */
public class JsonUtils {

    /**
     * Gson instances are thread-safe, so this single static one serves every call.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        try {
            // Gson returns null for null or empty input, so callers get null both then and on
            // malformed JSON.
            return GSON.fromJson(json, clz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Map<String, Object> fromJson(String json) {
        try {
            // Through Map<String, Object>, Gson reads JSON numbers as Double and nested objects as
            // maps.
            Map<String, Object> map = GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
            // A null or empty input gives a null map from Gson, and it is replaced so callers
            // never get null here.
            return map != null ? map : new HashMap<>();
        } catch (RuntimeException e) {
            return new HashMap<>();
        }
    }
}
