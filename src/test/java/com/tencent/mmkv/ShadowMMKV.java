package com.tencent.mmkv;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Test shadow for MMKV, whose native library cannot load on the JVM: each id keeps its values in a
 * map for the life of the test sandbox. Use with instrumentedPackages = "com.tencent.mmkv".
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();
    private static final Map<MMKV, Map<String, Object>> VALUES = new IdentityHashMap<>();

    public static void reset() {
        INSTANCES.clear();
        VALUES.clear();
    }

    @Implementation
    protected static String initialize(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    @Implementation
    protected static synchronized MMKV mmkvWithID(String id, int mode) {
        MMKV mmkv = INSTANCES.get(id);
        if (mmkv == null) {
            mmkv = ReflectionHelpers.callConstructor(MMKV.class, ReflectionHelpers.ClassParameter.from(long.class, (long) INSTANCES.size() + 1));
            INSTANCES.put(id, mmkv);
            VALUES.put(mmkv, new HashMap<>());
        }
        return mmkv;
    }

    private static synchronized Map<String, Object> values(MMKV mmkv) {
        return VALUES.get(mmkv);
    }

    @org.robolectric.annotation.RealObject
    private MMKV realMmkv;

    private boolean put(String key, Object value) {
        synchronized (ShadowMMKV.class) {
            values(realMmkv).put(key, value);
        }
        return true;
    }

    private Object get(String key) {
        synchronized (ShadowMMKV.class) {
            return values(realMmkv).get(key);
        }
    }

    @Implementation
    protected boolean encode(String key, String value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, long value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, int value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, boolean value) {
        return put(key, value);
    }

    @Implementation
    protected String decodeString(String key, String defaultValue) {
        Object v = get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    @Implementation
    protected long decodeLong(String key, long defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    @Implementation
    protected int decodeInt(String key, int defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    @Implementation
    protected boolean decodeBool(String key, boolean defaultValue) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    @Implementation
    protected boolean contains(String key) {
        synchronized (ShadowMMKV.class) {
            return values(realMmkv).containsKey(key);
        }
    }
}
