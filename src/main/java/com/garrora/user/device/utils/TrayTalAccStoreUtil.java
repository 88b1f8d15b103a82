/*
 * Implements the same key-value store contract as the MMKV-backed store, but backs it with Tray's
 * AppPreferences, so callers can switch storage without changing their code. Setters write
 * straight through, and getters fall back to the supplied default when the key is missing.
 */
package com.garrora.user.device.utils;

import android.content.Context;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.TrayPreferences;

public class TrayTalAccStoreUtil implements ITalDeviceStoreUtil {
    private TrayPreferences mAppPreferences;
    public TrayTalAccStoreUtil(Context context){
        // Stored as the TrayPreferences base type, and every call below goes through this one
        // instance.
        mAppPreferences = new AppPreferences(context);
    }

    @Override
    public void setValue(String key, long v) {
        mAppPreferences.put(key,v);
    }

    @Override
    public void setValue(String key, String v) {
        mAppPreferences.put(key,v);
    }

    @Override
    public void setValue(String key, boolean v) {
        mAppPreferences.put(key,v);
    }

    @Override
    public void setValue(String key, int v) {
        mAppPreferences.put(key,v);
    }

    @Override
    public long getValue(String key, long oV) {
        return mAppPreferences.getLong(key,oV);
        }

    @Override
    public String getValue(String key, String oV) {
        return mAppPreferences.getString(key,oV);
        }

    @Override
    public Boolean getValue(String key, Boolean oV) {
        return mAppPreferences.getBoolean(key,oV);
        }

    @Override
    public int getValue(String key, int oV) {
        return mAppPreferences.getInt(key,oV);
        }

    @Override
    public boolean contains(String key) {
        return mAppPreferences.contains(key);
    }
}
