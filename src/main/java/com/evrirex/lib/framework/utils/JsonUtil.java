/*
 * Converts between JSON strings and objects through one shared Gson. The reading methods return
 * null for a null or empty string, and they also return null after printing any parse error.
 * toJson and objectToJson are the same call, as are jsonToObject and getEntityFromJson, and
 * fromJsonList and jsonToList.
 */
package com.evrirex.lib.framework.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gson封装，解析失败返回null
 */
public class JsonUtil {

    /**
     * Gson instances are thread-safe, so one instance serves every call.
     */
    private static final Gson sGson = new Gson();

    public static String toJson(Object obj) {
        return sGson.toJson(obj);
    }

    public static String objectToJson(Object obj) {
        return sGson.toJson(obj);
    }

    public static <T> T jsonToObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return sGson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T getEntityFromJson(String json, Class<T> clazz) {
        return jsonToObject(json, clazz);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The whole string must be a JSON array. Its elements are then converted to clazz one
            // at a time, so one element that cannot be converted makes the whole call return null.
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            List<T> list = new ArrayList<>();
            for (JsonElement element : array) {
                list.add(sGson.fromJson(element, clazz));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        return fromJsonList(json, clazz);
    }

    public static <T> Map<String, T> GsonToMaps(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return sGson.fromJson(json, new TypeToken<Map<String, T>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
