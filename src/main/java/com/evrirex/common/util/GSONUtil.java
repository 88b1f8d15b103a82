/*
 * Converts between JSON text and Java objects with Gson, plus one helper that reads arrays through
 * org.json. A shared Gson is built once at class load with a custom Map<String, Object>
 * deserializer that keeps each top-level value as a raw JsonElement. fromJson, GsonToBean,
 * GsonString, toJson and GsonToMapsObj use that shared instance, while the other methods build a
 * fresh Gson for each call and follow Gson's default rules. Error handling differs by method: some
 * print the stack trace and return null or a partial list, and others let Gson's exceptions reach
 * the caller.
 */
package com.evrirex.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * GSON 处理 JAVA 对象
 */

public class GSONUtil {
    /**
     * One process-wide Gson, which several methods below read; GsonToMaps uses a plain Gson of its
     * own, so this one keeps its Map<String, Object> adapter.
     */
    private static Gson gson = null;

    static {
        // Runs once at class load, so the shared instance exists before any static method reads
        // it.
        if (gson == null) {
            gson = getGson();
        }
    }

    private static Gson getGson() {
        if (null == gson) {
            // The adapter is registered for the exact Map<String, Object> type, so it applies only
            // when that type token is requested, as in GsonToMapsObj.
            gson = new GsonBuilder()
                    .registerTypeAdapter(
                            new TypeToken<Map<String, Object>>() {
                            }.getType(),
                            new JsonDeserializer<Map<String, Object>>() {
                                @Override
                                public Map<String, Object> deserialize(JsonElement json, Type typeOfT,
                                                                       JsonDeserializationContext context) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    try {
                                        // Values are copied without conversion:
                                        // {"a":1,"b":{"c":2}} gives a→JsonPrimitive 1 and
                                        // b→JsonObject {"c":2}. Input that is not a JSON object
                                        // makes getAsJsonObject throw, and the catch turns that
                                        // into an empty map.
                                        JsonObject jsonObject = json.getAsJsonObject();
                                        Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                                        for (Map.Entry<String, JsonElement> entry : entrySet) {
                                            map.put(
                                                    entry.getKey(),
                                                    entry.getValue());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return map;
                                }

                            }).create();
        }
        return gson;
    }

    /**
     * 把JSON字符串转换成JAVA对象
     *
     * @param json
     * @param c
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String json, Class<T> c) {
        T t = null;
        try {
            // Any parse failure is printed and swallowed, so a null result means either bad input
            // or a JSON null.
            t = gson.fromJson(json, c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }


    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (null != gson) {
            // Unlike fromJson, exceptions such as JsonSyntaxException are not caught here and
            // reach the caller.
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

    /**
     * 把JAVA对象转换为JSON字符串
     *
     * @param object
     * @return json字符串
     */
    public static String GsonString(Object object) {
        String gsonString = null;
        if (null != gson) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }


    public static String toJson(Object object) {
        String json = null;
        if (gson == null) {
            gson = new Gson();
        }
        try {
            json = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 把JSON转换成Map<String,String>
     *
     * @param gsonString
     * @return Map集合
     */
    public static Map<String, String> GsonToMaps(String gsonString) throws JsonSyntaxException {
        Map<String, String> map = null;
        // A plain Gson of its own, so the shared instance keeps its Map<String, Object> adapter.
        Gson gson = new Gson();
        map = gson.fromJson(gsonString,
                new TypeToken<Map<String, String>>() {
                }.getType());
        return map;
    }


    /**
     * 把JSON转换成Map<String,Object>
     *
     * @param gsonString
     * @return Map集合
     */
    public static Map<String, Object> GsonToMapsObj(String gsonString) throws JsonSyntaxException {
        Map<String, Object> map = null;
        // Map values are the raw JsonElement, from the shared instance's custom adapter.
        if (gson != null) {
            //借助TypeToken 利用 Gson 泛型解析复杂类型json数据
            map = gson.fromJson(gsonString,
                    new TypeToken<Map<String, Object>>() {
                    }.getType());
        }
        return map;
    }


    /**
     * 把JAVA对象转换为JSON字符串
     *
     * @param object
     * @return json字符串
     */
    public static String toJson2(Object object) {
        String json = null;
        GsonBuilder localGsonBuilder = new GsonBuilder();
        // These are java.lang.reflect.Modifier.FINAL (16), TRANSIENT (128) and STATIC (8), so
        // final fields are dropped as well, whereas a default Gson skips only transient and static
        // ones.
        localGsonBuilder.excludeFieldsWithModifiers(new int[]{16, 128, 8});
        // Returning null tells Gson that this factory does not handle the type, so every type
        // falls through to the built-in adapters.
        localGsonBuilder.registerTypeAdapterFactory(new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(Gson paramGson, TypeToken<T> paramTypeToken) {
                return null;
            }
        });

        Gson gson = localGsonBuilder.create();

        try {
            json = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    public static <T> T getEntityFromJson(String json, Class<T> cls) {

        T t = null;
        try {
            // A plain Gson, so Map<String, Object> fields get Gson's default handling rather than
            // the shared JsonElement adapter; errors are printed and give null.
            final Gson gson = new Gson();
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        try {
            // Each array element must be a JSON object, because getJSONObject throws on anything
            // else and the catch then returns the items read so far. For example, [{...},5] yields
            // a one-element list. An element that Gson cannot map is added as null.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                T t = getEntityFromJson(array.getJSONObject(i).toString(), cls);
                list.add(t);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    public static List<Map<String, Object>> getListKeyMaps(String jsonStr) {
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            // A plain Gson, so nested values come back as Gson's default types rather than
            // JsonElement; on any failure the empty list created above is returned.
            list = new Gson().fromJson(jsonStr, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        } catch (Exception ex) {
            // 解析失败时返回空列表
        }
        return list;
    }

    /**
     * 将jsonArray转为list集合
     */
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        Gson gson = new Gson();
        ArrayList<T> mList = new ArrayList<>();
        // Malformed JSON or a non-array root makes parse or getAsJsonArray throw, and nothing here
        // catches it. Elements need not be objects, since each one is mapped directly to cls.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            mList.add(gson.fromJson(elem, cls));
        }
        return mList;
    }

    /**
     * 将jsonArray转为LinkedList集合
     */
    public static <T> LinkedList<T> fromJsonLinkedList(String json, Class<T> cls) {
        Gson gson = new Gson();
        LinkedList<T> mlist = new LinkedList<>();
        // Same steps as fromJsonList, collecting into a LinkedList.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            mlist.add(gson.fromJson(elem, cls));
        }
        return mlist;
    }

}
