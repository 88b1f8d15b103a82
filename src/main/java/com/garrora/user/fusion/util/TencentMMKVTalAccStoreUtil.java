/*
 * Implements the account key-value store on MMKV. The constructor must run first, since it
 * initializes MMKV and opens the store, and each getter and setter then maps straight to an MMKV
 * decode or encode on that one instance.
 */
package com.garrora.user.fusion.util;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Account store backed by MMKV, shared by the app's processes.
 */
public class TencentMMKVTalAccStoreUtil implements ITalAccStoreUtil {
    private final MMKV mmkv;

    public TencentMMKVTalAccStoreUtil(Context context) {
        // The library must be initialized before mmkvWithID can open a store.
        MMKV.initialize(context);
        // Multi-process mode lets each process of the app see the same named store.
        mmkv = MMKV.mmkvWithID("TalAccSp", MMKV.MULTI_PROCESS_MODE);
    }

    @Override
    public String getValue(String key, String defaultValue) {
        return mmkv.decodeString(key, defaultValue);
    }

    @Override
    public Boolean getValue(String key, Boolean defaultValue) {
        // The Boolean default is unboxed for decodeBool, so passing null throws; unlike the Tray
        // store, null is not read as false here.
        return mmkv.decodeBool(key, defaultValue);
    }

    @Override
    public int getValue(String key, int defaultValue) {
        return mmkv.decodeInt(key, defaultValue);
    }

    @Override
    public long getValue(String key, long defaultValue) {
        return mmkv.decodeLong(key, defaultValue);
    }

    @Override
    public void setValue(String key, String value) {
        mmkv.encode(key, value);
    }

    @Override
    public void setValue(String key, boolean value) {
        mmkv.encode(key, value);
    }

    @Override
    public void setValue(String key, int value) {
        mmkv.encode(key, value);
    }

    @Override
    public void setValue(String key, long value) {
        mmkv.encode(key, value);
    }

    @Override
    public boolean contains(String key) {
        return mmkv.contains(key);
    }
}
