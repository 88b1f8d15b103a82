/*
 * Keeps key/value settings in one shared SharePrefrenceCache store named "xes", reached through a
 * lazily created singleton. Every read and write first checks that the cache exists. When it is
 * missing, reads return the caller's default or a zero value and writes quietly do nothing.
 * putStringEncode and getStringDecode wrap the plain string accessors in Base64, so a value
 * written by one should only be read back through the other.
 */
package com.evrirex.lib.analytics.umsagent;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;
import com.evrirex.lib.frameutils.string.XesBase64Utils;
import com.evrirex.lib.framework.are.ContextManager;

import net.grandcentrix.tray.core.ItemNotFoundException;

public class UmsAgentTrayPreference {

    /**
     * Created on the first getInstance call from the global application context.
     */
    private static UmsAgentTrayPreference mInstance;

    public static String UMSAGENT_XES_APP_SESSID = "umsagent_xes_app_sessid";

    public static String UMSAGENT_APP_SESSID = "umsagent_app_sessid";

    public static String UMSAGENT_XES_APP_PAUSE = "umsagent_xes_app_pause";

    /**
     * Static, so constructing another instance replaces the cache that every instance reads and
     * writes.
     */
    private static SharePrefrenceCache mSharePrefrenceCache;

    /**
     * The method is already synchronized, so the inner check and lock only repeat what the method
     * lock guarantees.
     */
    public synchronized static UmsAgentTrayPreference getInstance() {
        if (mInstance == null) {
            synchronized (UmsAgentTrayPreference.class) {
                if (mInstance == null) {
                    mInstance = new UmsAgentTrayPreference(ContextManager.getContext());
                }
            }
        }

        return mInstance;
    }

    public UmsAgentTrayPreference(Context context) {
        try {
            // If construction throws, the exception is only printed and the field keeps its
            // previous value, null on first use, so later calls fall back to defaults.
            mSharePrefrenceCache = new SharePrefrenceCache(context, "xes", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * 写入数据（Base64 编码）
    * */
    public void putStringEncode(String key, String value) {
        // The value is encoded before storing, so the raw stored text differs from what the caller
        // passed in.
        value = XesBase64Utils.encodeBase64Encoder(value);
        put(key, value);
    }

    /*
    * 读取数据（Base64 解码）
    * */
    public String getStringDecode(String key) {
        // Starts as "" so a missing key or absent cache returns "" without any decoding attempt.
        String value = "";
        try {
            value = getString(key);
        } catch (ItemNotFoundException e) {
            e.printStackTrace();
        }
        // Decoding is skipped for empty text, so an empty or missing entry comes back as "" rather
        // than passing through the decoder.
        if (!TextUtils.isEmpty(value)) {
            value = XesBase64Utils.decodeBase64Encoder(value);
        }
        return value;
    }

    public String getString(String key)
            throws ItemNotFoundException {
        // Only the no-default overloads of getString and getLong declare ItemNotFoundException;
        // the cache's own call is the only thing here that can raise it.
        if (mSharePrefrenceCache != null)
            return mSharePrefrenceCache.getString(key);
        else
            return "";
    }

    public String getString(String key, String defaultValue) {
        return mSharePrefrenceCache != null ? mSharePrefrenceCache.getString(
                key, defaultValue) : defaultValue;
    }

    public int getInt(String key) {
        return mSharePrefrenceCache != null ? mSharePrefrenceCache.getInt(key)
                : 0;
    }

    public int getInt(String key, int defaultValue) {
        return mSharePrefrenceCache != null ? mSharePrefrenceCache.getInt(key,
                defaultValue) : defaultValue;
    }

    public long getLong(String key) throws ItemNotFoundException {
        return mSharePrefrenceCache != null ? mSharePrefrenceCache.getLong(key
        ) : 0;
    }

    public long getLong(String key, long defaultValue) {
        return mSharePrefrenceCache != null ? mSharePrefrenceCache.getLong(key,
                defaultValue) : defaultValue;
    }

    public boolean getBoolean(String key) {
        return mSharePrefrenceCache != null ? mSharePrefrenceCache
                .getBoolean(key)
                : false;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharePrefrenceCache != null ? mSharePrefrenceCache.getBoolean(
                key, defaultValue) : defaultValue;
    }

    public float getFloat(String key) {
        return mSharePrefrenceCache != null ? mSharePrefrenceCache
                .getFloat(key)
                : 0;
    }

    public float getFloat(String key, float defaultValue) {
        return mSharePrefrenceCache != null ? mSharePrefrenceCache.getFloat(
                key, defaultValue) : defaultValue;
    }

    public boolean put(String key, int value) {
        if (mSharePrefrenceCache != null) {
            mSharePrefrenceCache.putInt(key, value, true);
        }
        // Returns true whether or not the cache existed, so the result does not confirm that a
        // write happened.
        return true;
    }

    public boolean put(String key, long value) {
        if (mSharePrefrenceCache != null)
            mSharePrefrenceCache.putLong(key, value, true);
        return true;
    }

    public boolean put(String key, float value) {
        if (mSharePrefrenceCache != null)
            mSharePrefrenceCache.putFloat(key, value, true);
        return true;
    }

    public boolean put(String key, String value) {
        if (mSharePrefrenceCache != null)
            mSharePrefrenceCache.putString(key, value, true);
        return true;
    }

    public boolean put(String key, boolean value) {
        if (mSharePrefrenceCache != null)
            mSharePrefrenceCache.putBoolean(key, value, true);
        return true;
    }

    public boolean remove(String key) {
        // Unlike put and clear, remove and contains report false when there is no cache.
        return mSharePrefrenceCache != null ? mSharePrefrenceCache
                .remove(key)
                : false;
    }

    public boolean clear() {
        if (mSharePrefrenceCache != null)
            mSharePrefrenceCache.clear();
        return true;
    }

    public boolean contains(String key) {
        return mSharePrefrenceCache != null ? mSharePrefrenceCache.contains(key) : false;
    }
}
