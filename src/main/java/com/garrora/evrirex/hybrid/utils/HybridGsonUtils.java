/*
 * Wraps a single shared Gson instance for JSON conversion and turns parse errors into a logged
 * null result. After Gson parses, compatHandle looks for a HybridBaseNetReq whose data is a
 * HybridReqBean with an app config but no routes. In that case it rebuilds the routes map from the
 * raw JSON at data.appConfig.routes, parsing each entry through fromJson again.
 */
package com.garrora.evrirex.hybrid.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrora.evrirex.hybrid.bean.HybridPageBean;
import com.garrora.evrirex.hybrid.bean.HybridReqBean;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.net.okhttp.interfaces.HybridBaseNetReq;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HybridGsonUtils {

    private static Gson mGson;

    /**
     * Created on first use and reused for every later conversion.
     */
    private static Gson get() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    public static <T> T fromJson(String json, Type type) {
        T t = null;
        try {
            t = get().fromJson(json, type);
            // compatHandle catches its own exceptions, so a successfully parsed object is still
            // returned even if repairing routes fails.
            compatHandle(t, json);
        } catch (Exception e) {
            HybridLogManager.e("from json error:" + e.getMessage());
        }
        return t;
    }

    /**
     * gson 未解析出 routes 时，从原始 json 中逐项解析并填充 routes
     */
    private static void compatHandle(Object obj, String json) {
        try {
            if (obj instanceof HybridBaseNetReq) {
                // The class must match exactly, so subclasses of HybridReqBean are not repaired.
                if (((HybridBaseNetReq) obj).getData().getClass().equals(HybridReqBean.class)) {
                    HybridReqBean config = (HybridReqBean) ((HybridBaseNetReq) obj).getData();
                    if (config.getAppConfig() != null) {
                        if (config.getAppConfig().getRoutes() == null) {
                            JSONObject jsonObject = new JSONObject(json);
                            jsonObject = jsonObject.optJSONObject("data");
                            // If any level along data, appConfig or routes is missing, routes
                            // stays null.
                            if (jsonObject == null) {
                                return;
                            }
                            jsonObject = jsonObject.optJSONObject("appConfig");
                            if (jsonObject == null) {
                                return;
                            }
                            jsonObject = jsonObject.optJSONObject("routes");
                            if (jsonObject == null) {
                                return;
                            }
                            Map<String, HybridPageBean> map = new HashMap<>();
                            // The map is attached before it is filled, so every entry added below
                            // is visible through the config.
                            config.getAppConfig().setRoutes(map);
                            Iterator<String> temp = jsonObject.keys();
                            while (temp.hasNext()) {
                                String key = temp.next();
                                // optString returns each route's JSON text; an entry that fails to
                                // parse is stored as a null value.
                                map.put(key, (HybridPageBean) fromJson(jsonObject.optString(key), HybridPageBean.class));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String toJson(Object object) {
        return get().toJson(object);
    }

    /**
     * The TypeToken keeps the generic map type available to Gson; malformed input returns null.
     */
    public static Map<String, String> toMap(String data) {
        return fromJson(data, new TypeToken<Map<String, String>>() {
        }.getType());
    }

}
