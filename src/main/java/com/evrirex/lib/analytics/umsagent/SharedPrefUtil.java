/*
 * Holds one process-wide instance, created lazily from the Context passed on the first call to
 * getSharedPrefUtil. Typed overloads of setValue and getValue forward each key to the matching put
 * or get method of the cache. The overload is picked by the static type of the value, so a key
 * written as an int is read back by the int getValue, which calls getInt.
 */
package com.evrirex.lib.analytics.umsagent;

import android.content.Context;

import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;

/**
 * Process-wide wrapper over a SharePrefrenceCache named "Evrirex_SharedPref". If the cache fails
 * to build, every setter does nothing and every getter returns its default.
 */
public class SharedPrefUtil {
    /**
     * Set once by getSharedPrefUtil and never replaced afterwards.
     */
    private static SharedPrefUtil sharedPrefUtil;

    /**
     * Stays null when the constructor catches an exception, which is why every method checks it.
     */
    SharePrefrenceCache sharePrefrenceCache = null;

    private SharedPrefUtil(Context context) {
        try {
            sharePrefrenceCache = new SharePrefrenceCache(context, "Evrirex_SharedPref", 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static SharedPrefUtil getSharedPrefUtil(Context context) {
        if (sharedPrefUtil == null) {
            sharedPrefUtil = new SharedPrefUtil(context);
        }
        return sharedPrefUtil;
    }

    public void removeKey(String key) {
        if (sharePrefrenceCache != null)
            sharePrefrenceCache.remove(key);
    }

    /**
     * setValue(key, 5) resolves to the int overload and setValue(key, 5L) to this one, so the
     * literal type decides which typed entry is written.
     */
    public void setValue(String key, long value) {
        if (sharePrefrenceCache != null)
            sharePrefrenceCache.putLong(key, value);
    }

    public void setValue(String key, String value) {
        if (sharePrefrenceCache != null)
            sharePrefrenceCache.putString(key, value);
    }

    public void setValue(String key, boolean value) {
        if (sharePrefrenceCache != null)
            sharePrefrenceCache.putBoolean(key, value);
    }

    public void setValue(String key, int value) {
        if (sharePrefrenceCache != null)
            sharePrefrenceCache.putInt(key, value);
    }
    public long getValue(String key, long defaultValue) {
        if (sharePrefrenceCache != null)
            return sharePrefrenceCache.getLong(key, defaultValue);
        return defaultValue;
    }


    public String getValue(String key, String defaultValue) {
        if (sharePrefrenceCache != null)
            return sharePrefrenceCache.getString(key, defaultValue);
        return defaultValue;
    }

    /**
     * Takes and returns a boxed Boolean, so a call with a boolean literal reaches this overload
     * through autoboxing.
     */
    public Boolean getValue(String key, Boolean defaultValue) {
        if (sharePrefrenceCache != null)
            return sharePrefrenceCache.getBoolean(key, defaultValue);
        return defaultValue;
    }
    public int getValue(String key, int defaultValue){
        if (sharePrefrenceCache != null)
            return sharePrefrenceCache.getInt(key, defaultValue);
        return defaultValue;
    }

}
