/*
 * Saves and loads objects as JSON strings in a private SharePrefrenceCache named MYINFO. Each
 * object is keyed by its class name, so each class holds at most one stored value.
 */
package com.evrirex.lib.framework.utils;

import android.content.Context;

import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;

public class StorgeUtil {
    public static final String MYINFO = "MYINFO";
    SharePrefrenceCache sharePrefrenceCache = null;

    public StorgeUtil(Context ctx) {
        // If the context is null or cache construction throws, the cache stays null. Then get
        // returns null and set does nothing.
        if (ctx == null) {
            return;
        }
        try {
            sharePrefrenceCache = new SharePrefrenceCache(ctx, MYINFO, Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public <T> T get(Class<T> CLS) {
        if (sharePrefrenceCache == null) {
            return null;
        }
        T classObj = null;

        try {
            // The fully qualified class name is the key, so set and get must be given the same
            // Class to reach the same entry.
            String key = CLS.getName();
            String ret = sharePrefrenceCache.getString(key, null);
            classObj = JsonUtil.jsonToObject(ret, CLS);
            return classObj;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Serialization and storage exceptions are caught and dropped, so the caller gets no sign that
     * the save failed.
     */
    public <T> void set(T classObj, Class<T> CLS) {

        if (sharePrefrenceCache == null) {
            return;
        }
        try {
            String ret = JsonUtil.objectToJson(classObj);
            String key = CLS.getName();
            sharePrefrenceCache.putString(key, ret);
        } catch (Exception e) {

        }
    }


}
