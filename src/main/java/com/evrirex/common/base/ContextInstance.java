/*
 * One shared, synchronized registry that gives each Activity its own table of objects keyed by
 * class. put creates the table on first use, get casts the entry to the requested class, and clear
 * drops the whole table. Weak keys let an Activity that is never cleared still be collected.
 */
package com.evrirex.common.base;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按页面保存的共享对象：每个 Activity 一张 类型 -> 实例 的表，页面销毁时清除
 */
public class ContextInstance {

    private static final ContextInstance INSTANCE = new ContextInstance();

    private final Map<Activity, Map<Class<?>, Object>> instances = new WeakHashMap<>();

    public static ContextInstance getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void put(Activity activity, Class<T> baseClass, T base) {
        Map<Class<?>, Object> map = instances.get(activity);
        if (map == null) {
            map = new HashMap<>();
            instances.put(activity, map);
        }
        map.put(baseClass, base);
    }

    public synchronized <T> T get(Activity activity, Class<T> baseClass) {
        Map<Class<?>, Object> map = instances.get(activity);
        // Class.cast passes null through, so a missing table or a missing entry yields null.
        return map == null ? null : baseClass.cast(map.get(baseClass));
    }

    public synchronized void clear(Activity activity) {
        instances.remove(activity);
    }
}
