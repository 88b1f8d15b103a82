/*
 * Presents two backends as one key-value store. Every write goes to MMKV, while reads look in MMKV
 * first and then in Tray. A value found only in Tray is returned and also copied into MMKV, so
 * later reads find it there. One instance is shared for the process, built from the application
 * context on first use. If Tray fails to build, lookups use MMKV alone.
 */
package com.garrora.user.device.utils;

import android.content.Context;

/**
 * Device SDK store: writes go to MMKV; a value found only in the older Tray store is read from there
 * and copied into MMKV.
 */
public class TalDeviceStoreUtil implements ITalDeviceStoreUtil {
    private static TalDeviceStoreUtil instance;
    private ITalDeviceStoreUtil mmkvStoreUtil;
    private ITalDeviceStoreUtil trayStoreUtil;

    private TalDeviceStoreUtil(Context context) {
        mmkvStoreUtil = new TencentMMKVTalAccStoreUtil(context);
        // A failure here leaves trayStoreUtil null, and from checks for that null before using
        // Tray.
        try {
            trayStoreUtil = new TrayTalAccStoreUtil(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. A context passed on
     * later calls is ignored.
     */
    public static synchronized TalDeviceStoreUtil getSharedPrefUtil(Context context) {
        if (instance == null) {
            instance = new TalDeviceStoreUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the backend holding the key, MMKV before Tray, or null when neither has it; the
     * getters then return the default.
     */
    private ITalDeviceStoreUtil from(String key) {
        if (mmkvStoreUtil.contains(key)) {
            return mmkvStoreUtil;
        }
        if (trayStoreUtil != null && trayStoreUtil.contains(key)) {
            return trayStoreUtil;
        }
        return null;
    }

    @Override
    public String getValue(String key, String defaultValue) {
        ITalDeviceStoreUtil store = from(key);
        if (store == null) {
            return defaultValue;
        }
        String value = store.getValue(key, defaultValue);
        // Only non-null strings that came from Tray are copied back. For example, a key found only
        // in Tray is written to MMKV, and the next read finds it there.
        if (store != mmkvStoreUtil && value != null) {
            setValue(key, value);
        }
        return value;
    }

    @Override
    public Boolean getValue(String key, Boolean defaultValue) {
        ITalDeviceStoreUtil store = from(key);
        if (store == null) {
            return defaultValue;
        }
        Boolean value = store.getValue(key, defaultValue);
        if (store != mmkvStoreUtil && value != null) {
            setValue(key, value.booleanValue());
        }
        return value;
    }

    @Override
    public int getValue(String key, int defaultValue) {
        ITalDeviceStoreUtil store = from(key);
        if (store == null) {
            return defaultValue;
        }
        int value = store.getValue(key, defaultValue);
        if (store != mmkvStoreUtil) {
            setValue(key, value);
        }
        return value;
    }

    @Override
    public long getValue(String key, long defaultValue) {
        ITalDeviceStoreUtil store = from(key);
        if (store == null) {
            return defaultValue;
        }
        long value = store.getValue(key, defaultValue);
        if (store != mmkvStoreUtil) {
            setValue(key, value);
        }
        return value;
    }

    @Override
    public void setValue(String key, String value) {
        mmkvStoreUtil.setValue(key, value);
    }

    @Override
    public void setValue(String key, boolean value) {
        mmkvStoreUtil.setValue(key, value);
    }

    @Override
    public void setValue(String key, int value) {
        mmkvStoreUtil.setValue(key, value);
    }

    @Override
    public void setValue(String key, long value) {
        mmkvStoreUtil.setValue(key, value);
    }

    @Override
    public boolean contains(String key) {
        return from(key) != null;
    }
}
