/*
 * Key-value store facade that writes only to an MMKV-backed store. Reads try that store first,
 * then fall back to a tray-backed store and copy any value found there into MMKV. One instance is
 * kept in a static field and built from the first Context passed in.
 */
package com.garrora.user.fusion.util;

import android.content.Context;

public class TalAccStoreUtil implements ITalAccStoreUtil {
    private static TalAccStoreUtil talAccStoreUtil;
    
    private ITalAccStoreUtil trayAccStoreUtil = null;
    private ITalAccStoreUtil mmkvAccStoreUtil = null;

    /**
     * If the MMKV store constructor throws, the tray store is never built and both stay null. The
     * getters check for null, but the setters call mmkvAccStoreUtil directly.
     */
    private TalAccStoreUtil(Context context) {
        try {
            mmkvAccStoreUtil = new TencentMMKVTalAccStoreUtil(context);
            trayAccStoreUtil = new TrayTalAccStoreUtil(context);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check is not synchronized, and a later call's context is ignored once the instance
     * exists.
     */
    public static TalAccStoreUtil getSharedPrefUtil(Context context) {
        if (talAccStoreUtil==null) {
            talAccStoreUtil = new TalAccStoreUtil(context);
        }
        return talAccStoreUtil;
    }

    @Override
    public void setValue(String key, long value) {
        mmkvAccStoreUtil.setValue(key,value);
    }

    @Override
    public void setValue(String key, String value) {
        mmkvAccStoreUtil.setValue(key,value);
    }

    @Override
    public void setValue(String key, boolean value) {
        mmkvAccStoreUtil.setValue(key,value);
    }

    @Override
    public void setValue(String key, int value) {
        mmkvAccStoreUtil.setValue(key,value);
    }

    // Values found only in the tray store are copied into MMKV
    @Override
    public long getValue(String key, long defaultValue) {

        if(mmkvAccStoreUtil!=null&&mmkvAccStoreUtil.contains(key)){
            return mmkvAccStoreUtil.getValue(key,defaultValue);
        }

        if(trayAccStoreUtil!=null&&trayAccStoreUtil.contains(key)){
            long value = trayAccStoreUtil.getValue(key,defaultValue);
            setValue(key,value);
            return value;
        }


        // Unlike the String and int getters, a missing long key leaves both stores unchanged.
        return defaultValue;
    }

    @Override
    public String getValue(String key, String defaultValue) {
        if(mmkvAccStoreUtil!=null&&mmkvAccStoreUtil.contains(key)){
            return mmkvAccStoreUtil.getValue(key,defaultValue);
        }

        if(trayAccStoreUtil!=null&&trayAccStoreUtil.contains(key)){
            String value = trayAccStoreUtil.getValue(key,defaultValue);
            setValue(key,value);
            return value;
        }

        // Any non-null default is written to MMKV, so the next read finds the key there; a null
        // default is only returned.
        if(isWriteBackDefaultStringEnable(defaultValue)){
            setValue(key,defaultValue);
        }

        return defaultValue;
    }

    @Override
    public Boolean getValue(String key, Boolean defaultValue) {
        if(mmkvAccStoreUtil!=null&&mmkvAccStoreUtil.contains(key)){
            return mmkvAccStoreUtil.getValue(key,defaultValue);
        }

        if(trayAccStoreUtil!=null&&trayAccStoreUtil.contains(key)){
            Boolean value = trayAccStoreUtil.getValue(key,defaultValue);
            // A null Boolean from the tray store is returned without being copied.
            if(value!=null){
                setValue(key,value.booleanValue());
            }
            return value;
        }
        return defaultValue;
    }

    @Override
    public int getValue(String key, int defaultValue) {
        if(mmkvAccStoreUtil!=null&&mmkvAccStoreUtil.contains(key)){
            return mmkvAccStoreUtil.getValue(key,defaultValue);
        }

        if(trayAccStoreUtil!=null&&trayAccStoreUtil.contains(key)){
            int value = trayAccStoreUtil.getValue(key,defaultValue);
            setValue(key,value);
            return value;
        }
        // Only a default of 0 is written back. For a missing key, getValue(k, 5) returns 5 and
        // stores nothing, while getValue(k, 0) stores 0.
        if(isWriteBackDefaultIntEnable(defaultValue)){
            setValue(key,defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean contains(String key) {
        // Reports true if either store holds the key; unlike the getters, this never copies a tray
        // value into MMKV.
        if(mmkvAccStoreUtil!=null&&mmkvAccStoreUtil.contains(key)){
            return true;
        }
        if(trayAccStoreUtil!=null&&trayAccStoreUtil.contains(key)){
           return true;
        }
        return false;
    }


    private boolean isWriteBackDefaultIntEnable(int defaultStr){

        return defaultStr==0;
    }

    private boolean isWriteBackDefaultStringEnable(String defaultStr){
        return defaultStr!=null;
    }
}
