/*
 * Persists long, String, boolean and int values under string keys in one MMKV instance named
 * "TalAccDeviceSp". The instance is opened in multi-process mode, so other processes of the app
 * read and write the same data. Each getter returns the caller's default when the key is absent.
 */
package com.garrora.user.device.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class TencentMMKVTalAccStoreUtil implements ITalDeviceStoreUtil {

    private MMKV mmkv;
    private final String encPre = "encto_";
    private final String pwd = "token";

    public TencentMMKVTalAccStoreUtil(Context context){
        // MMKV must be initialized with a context before any instance is opened, and mmkvWithID on
        // the next line depends on that.
        MMKV.initialize(context);
        mmkv=MMKV.mmkvWithID("TalAccDeviceSp", MMKV.MULTI_PROCESS_MODE);
    }

    @Override
    public void setValue(String key, long v) {
            mmkv.encode(key,v);

    }

    @Override
    public void setValue(String key, String v) {
            mmkv.encode(key,v);
    }

    @Override
    public void setValue(String key, boolean v) {
            mmkv.encode(key,v);
    }

    @Override
    public void setValue(String key, int v) {
        mmkv.encode(key,v);
    }

    @Override
    public long getValue(String key, long oV) {
            return mmkv.decodeLong(key,oV);
    }

    @Override
    public String getValue(String key, String oV) {
            return mmkv.decodeString(key,oV);
    }

    @Override
    public Boolean getValue(String key, Boolean oV) {
            return mmkv.decodeBool(key,oV);
    }

    @Override
    public int getValue(String key, int oV) {
        return mmkv.decodeInt(key,oV);
    }

    @Override
    public boolean contains(String key) {
        return mmkv.contains(key);
    }

}
