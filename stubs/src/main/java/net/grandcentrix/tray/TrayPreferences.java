/*
 * Each module is a private SharedPreferences file of the app, unlike Tray, which stores through
 * its own ContentProvider so that several processes of the app see the same values; these files
 * have no such sync between processes.
 */
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

import net.grandcentrix.tray.core.ItemNotFoundException;

/**
 * Stand-in for Tray's TrayPreferences (net.grandcentrix.tray:tray is not served). A module is kept in
 * the app's SharedPreferences file "tray_" + module; the version hooks run once when the stored
 * version differs from the requested one.
 */
public class TrayPreferences {
    private static final String VERSION_KEY = "__tray_version";
    private final SharedPreferences prefs;

    public TrayPreferences(Context context, String module, int version) {
        prefs = context.getApplicationContext().getSharedPreferences("tray_" + module, Context.MODE_PRIVATE);
        int old = prefs.getInt(VERSION_KEY, 0);
        if (old != version) {
            if (old == 0) {
                onCreate(version);
            } else if (old < version) {
                onUpgrade(old, version);
            } else {
                onDowngrade(old, version);
            }
            prefs.edit().putInt(VERSION_KEY, version).apply();
        }
    }

    protected void onCreate(int initialVersion) {
    }

    protected void onUpgrade(int oldVersion, int newVersion) {
    }

    protected void onDowngrade(int oldVersion, int newVersion) {
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    private String raw(String key) {
        if (!prefs.contains(key)) {
            throw new ItemNotFoundException("key '" + key + "' not found");
        }
        return prefs.getString(key, null);
    }

    public String getString(String key) {
        return raw(key);
    }

    public String getString(String key, String defaultValue) {
        return prefs.contains(key) ? raw(key) : defaultValue;
    }

    public int getInt(String key) {
        return Integer.parseInt(raw(key));
    }

    public int getInt(String key, int defaultValue) {
        return prefs.contains(key) ? getInt(key) : defaultValue;
    }

    public long getLong(String key) {
        return Long.parseLong(raw(key));
    }

    public long getLong(String key, long defaultValue) {
        return prefs.contains(key) ? getLong(key) : defaultValue;
    }

    public float getFloat(String key) {
        return Float.parseFloat(raw(key));
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.contains(key) ? getFloat(key) : defaultValue;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(raw(key));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.contains(key) ? getBoolean(key) : defaultValue;
    }

    public boolean put(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, float value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean remove(String key) {
        return prefs.edit().remove(key).commit();
    }

    public boolean clear() {
        return prefs.edit().clear().commit();
    }
}
