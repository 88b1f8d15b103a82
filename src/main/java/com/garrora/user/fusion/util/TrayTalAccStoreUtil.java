/*
 * Implements the same store interface over Tray app preferences. Each call maps one-to-one onto
 * getString, getBoolean, getInt, getLong, put or contains on a single AppPreferences instance made
 * in the constructor.
 */
package com.garrora.user.fusion.util;

import android.content.Context;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.TrayPreferences;

/**
 * The older account store (Tray app preferences), read for values not yet moved to MMKV.
 */
public class TrayTalAccStoreUtil implements ITalAccStoreUtil {
    private final TrayPreferences prefs;

    public TrayTalAccStoreUtil(Context context) {
        // Holds app-wide preferences, so every instance made from any context reads and writes the
        // same values.
        prefs = new AppPreferences(context);
    }

    @Override
    public String getValue(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @Override
    public Boolean getValue(String key, Boolean defaultValue) {
        // A null default is read as false, so this getter never unboxes null.
        return prefs.getBoolean(key, defaultValue != null && defaultValue);
    }

    @Override
    public int getValue(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    @Override
    public long getValue(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    @Override
    public void setValue(String key, String value) {
        // A single overloaded put stores each type; reading a value back with a getter of another
        // type is left to the library.
        prefs.put(key, value);
    }

    @Override
    public void setValue(String key, boolean value) {
        prefs.put(key, value);
    }

    @Override
    public void setValue(String key, int value) {
        prefs.put(key, value);
    }

    @Override
    public void setValue(String key, long value) {
        prefs.put(key, value);
    }

    @Override
    public boolean contains(String key) {
        // True once a key has been written with any value type.
        return prefs.contains(key);
    }
}
