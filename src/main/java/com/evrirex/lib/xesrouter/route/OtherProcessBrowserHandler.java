/*
 * Decides whether a browser route should be redirected to a browser running in a separate process.
 * handlerRoute rewrites "/module/Browser" to "/module/OtherProcessBrowser" when
 * needOtherProcessBrowserByBundle agrees. That check looks at the bundle's url first, then at a
 * largeHeap flag given as String "1" or Integer 1. needOtherProcessBrowser accepts a largeHeap=1
 * marker in the URL, or otherwise defers to checkByRules. checkByRules builds a regex from the
 * "jumpRulesv2" configuration and caches it in a static field.
 */
package com.evrirex.lib.xesrouter.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.xesrouter.route.module.utils.SpDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 另开进程的Browser路由处理器
 *
 */
public class OtherProcessBrowserHandler {
    /**
     * Cached rule regex. It stays empty when the configuration is missing or cannot be parsed, so
     * checkByRules tries to build it again on every call until it succeeds.
     */
    private static String jumpRulesReg;

    private OtherProcessBrowserHandler() {

    }

    public static String handlerRoute(String path, Bundle bundle) {
        if ("/module/Browser".equals(path)) {
            if (needOtherProcessBrowserByBundle(bundle)) {
                path = "/module/OtherProcessBrowser";
            }
        }
        return path;
    }

    public static boolean needOtherProcessBrowserByBundle(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        String url = bundle.getString("url");
        if (needOtherProcessBrowser(url)) {
            return true;
        }
        Object largeHeapObj = bundle.get("largeHeap");
        if (largeHeapObj instanceof String) {
            return TextUtils.equals("1", (String) largeHeapObj);
        } else if (largeHeapObj instanceof Integer) {
            return (int) largeHeapObj == 1;
        }
        return false;
    }

    public static boolean needOtherProcessBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The second alternative catches an encoded "=", so both "?largeHeap=1" and
        // "?largeHeap%3d1" select the separate process.
        return url.matches(".*largeHeap=1.*|.*largeHeap%3[dD]1.*") || checkByRules(url);
    }

    /**
     * 开启保活Service
     * @param context
     */
    public static void startBrowserProtectService(Context context) {
        // The service class is resolved by name, and any failure is only printed.
        try {
            Class<?> cls = Class.forName("com.evrirex.parentsmeeting.module.videobrower.service.OtherProcessBrowserProtectService");
            Intent serviceIntent = new Intent(context, cls);
            context.startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否需要另开进程
     *
     * @param url
     * @return
     */
    private static boolean checkByRules(String url) {
        if (TextUtils.isEmpty(jumpRulesReg)) {
            try {
                List<String> rules = fromJsonList(getConfigure("jumpRulesv2"), String.class);
                // An empty rules list returns true at once and caches nothing, so every URL goes
                // to the separate process.
                if (XesEmptyUtils.isEmpty(rules)) {
                    return true;
                }
                StringBuilder builder = new StringBuilder();
                builder.append("(?i)");
                for (String rule : rules) {
                    // Each rule is inserted as raw regex between ".*" wildcards,
                    // case-insensitively: rules ["a","b"] give "(?i).*a.*|.*b.*|".
                    builder.append(".*").append(rule).append(".*").append("|");
                }
                String reg = builder.toString();
                // Compiling is only a syntax check. An invalid rule throws before jumpRulesReg is
                // assigned, so a bad pattern is never cached.
                Pattern.compile(reg);
                jumpRulesReg = reg;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(jumpRulesReg)) {
            return true;
        }
        // The result is inverted: URLs that match a rule stay in the main process, and every other
        // URL returns true.
        return !url.matches(jumpRulesReg);
    }

    /**
     * 获取配置数据
     *
     * @param mKey
     * @return
     */
    public static String getConfigure(String mKey) {
        // Reads the stored string under mKey, with "" as the default.
        return SpDataUtils.getInstance().getString(mKey, "", 2);
    }

    public static <T> ArrayList<T> fromJsonList(String json, Class<T> clazz) {
        Gson gson = new Gson();
        ArrayList<T> mList = new ArrayList<>();
        // A configuration that is not a JSON array makes getAsJsonArray throw. checkByRules
        // catches that, leaves the regex empty and returns true.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            mList.add(gson.fromJson(elem, clazz));
        }
        return mList;
    }
}
