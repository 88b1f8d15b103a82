/*
 * Wraps the "app_monitor_sp" preference file behind an eagerly created singleton with string and
 * boolean get and save helpers. Each helper asks getSharedPreferences for a cache first and does
 * nothing, or returns null or false, when none is available.
 */
package com.evrirex.lib.monitor;

import android.content.Context;

import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;
import com.evrirex.lib.framework.are.ContextManager;

public class MonitorSpUtils {
    public static final String SPNAME = "app_monitor_sp";

    private SharePrefrenceCache sharePrefrenceCache = null;

    private static final MonitorSpUtils ourInstance = new MonitorSpUtils();

    public static MonitorSpUtils getInstance() {
        return ourInstance;
    }

    private MonitorSpUtils() {
    }

    /**
     * Builds a new cache object on every call from ContextManager's context; if that throws, the
     * field keeps the last one built, which is null before any success.
     */
    public SharePrefrenceCache getSharedPreferences() {
        try {
            sharePrefrenceCache = new SharePrefrenceCache(ContextManager.getContext(), SPNAME, Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sharePrefrenceCache;
    }

    public void saveString(String key, String value) {
        final SharePrefrenceCache sharePrefrenceCache = getSharedPreferences();
        if (sharePrefrenceCache != null) {
            sharePrefrenceCache.putString(key, value, true);
        }
    }

    public String getString2Sp(String key) {
        final SharePrefrenceCache sharePrefrenceCache = getSharedPreferences();
        if (sharePrefrenceCache != null) {
            // Returns null when the key was never saved, for example before MonitorProperty has
            // stored "property_sp_key".
            return sharePrefrenceCache.getString(key, null);
        }
        return null;
    }

    public void saveBool(String key, boolean value) {
        final SharePrefrenceCache sharePrefrenceCache = getSharedPreferences();
        if (sharePrefrenceCache != null) {
            sharePrefrenceCache.putBoolean(key, value, true);
        }
    }

    public boolean getBool(String key, boolean defaultValue) {
        final SharePrefrenceCache sharePrefrenceCache = getSharedPreferences();
        if (sharePrefrenceCache != null) {
            return sharePrefrenceCache.getBoolean(key, defaultValue);
        }
        return false;
    }
}
