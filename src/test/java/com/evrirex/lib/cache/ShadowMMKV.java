/*
 * Stands in for MMKV's native calls on the JVM with in-memory maps. getMMKVWithID gives each mmap
 * id a numeric handle and an empty map, reused on later opens; every encode and decode then works
 * on the map for the handle it receives, and clearAll reads the handle back from the MMKV object.
 * reset empties all maps but keeps the handles, so MMKV objects already opened keep working.
 */
package com.evrirex.lib.cache;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MMKV's native store does not run on the JVM: this shadow keeps each mmap id's values in memory,
 * so the library's Java side works as on a device. Use with instrumentedPackages = "com.tencent.mmkv".
 */
@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {

    /**
     * Handles start at 1 and follow open order: the first mmap id gets 1, the next new id 2.
     */
    private static final Map<String, Long> HANDLES = new ConcurrentHashMap<>();
    /**
     * One map per handle; its entries last until they are removed, cleared or reset.
     */
    private static final Map<Long, Map<String, Object>> STORES = new ConcurrentHashMap<>();

    /**
     * Handles must come from getMMKVWithID; any other handle has no map, and the callers' map
     * access throws a NullPointerException.
     */
    private static Map<String, Object> store(long handle) {
        return STORES.get(handle);
    }

    /**
     * There is nothing native to set up, so initialisation does nothing.
     */
    @Implementation
    protected static void jniInitialize(String rootDir, String cacheDir, int level, boolean wantLogReDirecting) {
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    @Implementation
    protected static long getMMKVWithID(String mmapID, int mode, String cryptKey, String rootPath, long capacity) {
        Long handle = HANDLES.get(mmapID);
        // A repeated open of the same id returns its existing handle and keeps its values.
        if (handle == null) {
            handle = (long) (HANDLES.size() + 1);
            HANDLES.put(mmapID, handle);
            STORES.put(handle, new ConcurrentHashMap<String, Object>());
        }
        return handle;
    }

    private static boolean put(long handle, String key, Object value) {
        // A null value removes the key, so the key then reads as missing and decode returns the
        // caller's default.
        if (value == null) {
            store(handle).remove(key);
        } else {
            store(handle).put(key, value);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle, String key, T defaultValue) {
        Object v = store(handle).get(key);
        // The stored value is cast to the default's type, so a key must be read with the type it
        // was written with; an Integer read through decodeLong fails the cast.
        return v == null ? defaultValue : (T) v;
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean defaultValue) {
        return get(handle, key, defaultValue);
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        return put(handle, key, value);
    }

    @Implementation
    protected int decodeInt(long handle, String key, int defaultValue) {
        return get(handle, key, defaultValue);
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        return put(handle, key, value);
    }

    @Implementation
    protected long decodeLong(long handle, String key, long defaultValue) {
        return get(handle, key, defaultValue);
    }

    @Implementation
    protected boolean encodeFloat(long handle, String key, float value) {
        return put(handle, key, value);
    }

    @Implementation
    protected float decodeFloat(long handle, String key, float defaultValue) {
        return get(handle, key, defaultValue);
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        return put(handle, key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        return get(handle, key, defaultValue);
    }

    @Implementation
    protected boolean encodeSet(long handle, String key, String[] value) {
        // A string array is kept as a HashSet, so duplicates collapse and decodeStringSet returns
        // the entries in no fixed order.
        return put(handle, key, value == null ? null : new HashSet<>(Arrays.asList(value)));
    }

    @Implementation
    protected String[] decodeStringSet(long handle, String key) {
        Object v = store(handle).get(key);
        return v == null ? null : ((java.util.Set<?>) v).toArray(new String[0]);
    }

    @Implementation
    protected boolean containsKey(long handle, String key) {
        return store(handle).containsKey(key);
    }

    /**
     * filterExpire is ignored here and in allKeys, since no entry ever expires.
     */
    @Implementation
    protected long count(long handle, boolean filterExpire) {
        return store(handle).size();
    }

    @Implementation
    protected String[] allKeys(long handle, boolean filterExpire) {
        return store(handle).keySet().toArray(new String[0]);
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        store(handle).remove(key);
    }

    @RealObject
    private MMKV realMMKV;

    @Implementation
    protected void clearAll() {
        // clearAll has no handle argument, so the handle is read from the MMKV object's
        // nativeHandle field.
        long handle = ReflectionHelpers.getField(realMMKV, "nativeHandle");
        store(handle).clear();
    }

    /**
     * Drops every stored value, for a clean start between tests.
     */
    public static void reset() {
        // Only the values are dropped; HANDLES stays, so ids keep their handles across tests.
        for (Map<String, Object> s : STORES.values()) {
            s.clear();
        }
    }
}
