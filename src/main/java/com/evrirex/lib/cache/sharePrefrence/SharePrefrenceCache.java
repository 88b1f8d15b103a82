/*
 * Key-value cache behind the Cache interface, backed by a per-process MMKV store, a shared
 * multi-process MMKV store and a Tray preference module that is only read as a fallback. Plain
 * puts go to the per-process store; puts with multiProcess set go to the shared store. Getters
 * look in the per-process store, then the shared store, then for a marker key in the shared store,
 * then in Tray. A Tray hit is copied into the shared store, and a full miss stores either the
 * default or the marker there, so later reads stop before Tray. Every store key first passes
 * through CacheSDKManager.getCacheKey, and an entry count is kept in mCount and persisted in Tray.
 */
package com.evrirex.lib.cache.sharePrefrence;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.evrirex.lib.cache.Cache;
import com.evrirex.lib.cache.CacheSDKManager;
import com.evrirex.lib.cache.util.CacheStringUtils;

import java.util.Set;

/**
 * 提供文件存储的功能，内部使用了key value的方式。功能与SharedPreferences相似，但是不支持SharedPreferences的数据存取定制，
 * 比如，只读模式
 */
public final class SharePrefrenceCache implements Cache {

    private static final String TAG = SharePrefrenceCache.class.getSimpleName();

    /**
     * Store name used by the single-argument constructor.
     */
    private static final String CACHE_NAME = "CACHE_SHAREPREFRENCE";
    /**
     * Tray key under which the entry count is persisted and from which size() reads it.
     */
    private static final String COUNT = "XRS_APP_CACHE_SharePreference_Count";
    /**
     * Prefix for the marker key: caller key "token" becomes "TRAY_READED_token", which then goes
     * through getCacheKey like any other key.
     */
    private static final String RECORD_SUFFIX = "TRAY_READED_";

    /**
     * Opened lazily by getProcessTrayPreference. It is consulted for values only as a fallback
     * when neither MMKV store holds the key, and keeps the entry count under COUNT.
     */
    private ProcessTrayPreference mProcessTrayPreference;
    /**
     * When false, the string, int, long and float checks all return false, so a miss stores the
     * marker instead of the default; the boolean check does not read this field.
     */
    private boolean WRITE_BACK_ENABLE = true;//同步缓存默认值到mmkv的开关

    /**
     * 数据总量
     */
    private volatile int mCount;
    private Context mContext;
    /**
     * Editor of the per-process MMKV; every put without multiProcess, plus the per-process branch
     * of remove and clear, writes through it.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * The per-process MMKV seen as SharedPreferences; every getter reads it first.
     */
    private volatile SharedPreferences mCacheSharedPreferences;
    /**
     * Shared store opened in multi-process mode; second in read order and the target of
     * multiProcess puts, values copied from Tray and marker keys.
     */
    private MMKV processMMkv;
    /**
     * Kept with mVersion so Tray can be opened lazily with the same module name and version.
     */
    private String mName;
    private int mVersion;

    public SharePrefrenceCache(Context context) throws Exception {
        // Uses the default store name and private mode.
        this(context, CACHE_NAME, Context.MODE_PRIVATE);
    }

    public SharePrefrenceCache(Context context, String name, int mode) throws Exception {
        // Delegates with Tray version 1.
        this(context, name, Context.MODE_PRIVATE, 1);
    }

    /**
     * Opens Tray on first use with the cache's name and version; only that first call loads mCount
     * from the persisted COUNT, so the in-memory counter reflects earlier runs only once Tray has
     * been opened.
     */
    private ProcessTrayPreference getProcessTrayPreference() {
        if (mProcessTrayPreference == null) {
            mProcessTrayPreference = new ProcessTrayPreference(mContext, mName, mVersion);
            mCount = mProcessTrayPreference.getInt(COUNT, 0);
        }
        return mProcessTrayPreference;
    }

    public SharePrefrenceCache(Context context, String name, int mode, int version) throws Exception {
        // Both a null context and a null or empty name end here with the same Exception.
        if (context == null || TextUtils.isEmpty(name)) {
            throw new Exception("context is null");
        }
        this.mContext = context;
        this.mName = name;
        this.mVersion = version;
        // The per-process store ID is the name with the process name appended, so each process
        // gets its own file: name "CACHE_SHAREPREFRENCE" in process "app:remote" gives
        // "CACHE_SHAREPREFRENCEapp:remote".
        MMKV mmkv = MMKV.mmkvWithID(name + SpUtils.getCurProcessName(context));
        // MMKV implements SharedPreferences, so one object serves reads through this field and
        // writes through mEditor.
        mCacheSharedPreferences = mmkv;
        mEditor = mmkv.edit();
        // The "_multi_process" suffix keeps this store apart from the per-process one, and
        // MULTI_PROCESS_MODE lets every process of the app read and write it.
        processMMkv = MMKV.mmkvWithID(name + "_multi_process", MMKV.MULTI_PROCESS_MODE);
        // Runs last because migration writes through mEditor; it copies an old XML file of the
        // same name into the per-process store only while that store is empty.
        SpUtils.moveOldData(context, mmkv, mEditor, name, mode);
    }

    /**
     * 判读利用writebackDefault字段进行同步数据
     */
    private boolean isWriteBackDefaultStringEnable(String defaultValue) {
        if (WRITE_BACK_ENABLE) {
            if (TextUtils.isEmpty(defaultValue)) {
                return true;
            }
            if (TextUtils.equals(defaultValue, "{}")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for every input, so getBoolean always stores the default itself on a miss.
     */
    private boolean isWriteBackDefaultBooleanEnable(boolean defaultValue) {
        return true;
    }

    /**
     * True only for a default of 0 with the switch on: getInt(k, 0) stores 0 on a miss, getInt(k,
     * 5) stores the marker.
     */
    private boolean isWriteBackDefaultIntEnable(int defaultValue) {
        if (WRITE_BACK_ENABLE) {
            if (defaultValue == 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isWriteBackDefaultLongEnable(long defaultValue) {
        if (WRITE_BACK_ENABLE) {
            if (defaultValue == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both 0.0f and -0.0f compare equal to 0 here.
     */
    private boolean isWriteBackDefaultFloatEnable(float defaultValue) {
        if (WRITE_BACK_ENABLE) {
            if (defaultValue == 0) {
                return true;
            }
        }
        return false;
    }


    public synchronized void putString(String key, String value) {
        // Counting must come before the write, since initCount only counts a key the per-process
        // store does not yet hold; writing first would leave new keys uncounted.
        initCount(key, 0);
        String cacheKey = CacheSDKManager.getCacheKey(key);
        mEditor.putString(cacheKey, value);
    }

    public synchronized void putString(String key, String value, boolean multiProcess) {
        // The shared-store branch writes with MMKV.encode and counts against the shared store;
        // false behaves exactly like the two-argument overload.
        if (multiProcess) {
            initProcessCount(key, 0);
            String cacheKey = CacheSDKManager.getCacheKey(key);
            processMMkv.encode(cacheKey, value);
        } else {
            putString(key, value);
        }
    }

    public synchronized void putBoolean(String key, Boolean value) {
        initCount(key, 0);
        String cacheKey = CacheSDKManager.getCacheKey(key);
        mEditor.putBoolean(cacheKey, value);
    }

    public synchronized void putBoolean(String key, Boolean value, boolean multiProcess) {
        if (multiProcess) {
            initProcessCount(key, 0);
            String cacheKey = CacheSDKManager.getCacheKey(key);
            processMMkv.encode(cacheKey, value);
        } else {
            putBoolean(key, value);
        }
    }

    public synchronized void putInt(String key, int value) {
        initCount(key, 0);
        String cacheKey = CacheSDKManager.getCacheKey(key);
        mEditor.putInt(cacheKey, value);
    }

    public synchronized void putInt(String key, int value, boolean multiProcess) {
        if (multiProcess) {
            initProcessCount(key, 0);
            String cacheKey = CacheSDKManager.getCacheKey(key);
            processMMkv.encode(cacheKey, value);
        } else {
            putInt(key, value);
        }
    }

    public synchronized void putFloat(String key, Float value) {
        initCount(key, 0);
        String cacheKey = CacheSDKManager.getCacheKey(key);
        mEditor.putFloat(cacheKey, value);
    }

    public synchronized void putFloat(String key, Float value, boolean multiProcess) {
        if (multiProcess) {
            initProcessCount(key, 0);
            String cacheKey = CacheSDKManager.getCacheKey(key);
            processMMkv.encode(cacheKey, value);
        } else {
            putFloat(key, value);
        }
    }

    public synchronized void putLong(String key, Long value) {
        initCount(key, 0);
        String cacheKey = CacheSDKManager.getCacheKey(key);
        mEditor.putLong(cacheKey, value);
    }

    public synchronized void putLong(String key, Long value, boolean multiProcess) {
        if (multiProcess) {
            initProcessCount(key, 0);
            String cacheKey = CacheSDKManager.getCacheKey(key);
            processMMkv.encode(cacheKey, value);
        } else {
            putLong(key, value);
        }
    }

    /**
     * Sets are written only to the per-process store, and getSet reads only there.
     */
    public synchronized void putSet(String key, Set<String> value) {
        initCount(key, 0);
        String cacheKey = CacheSDKManager.getCacheKey(key);
        mEditor.putStringSet(cacheKey, value);
    }

    /**
     * The key is cast to String; any exception from the cast or from serialising is swallowed, so
     * nothing is written and the count is left unchanged.
     */
    private synchronized void putObject(Object key, Object value) {
        try {
            String cacheKey = CacheSDKManager.getCacheKey((String) key);
            initCount(key, 0);
            mEditor.putString(cacheKey, CacheStringUtils.objectToString(value));
        } catch (Exception e) {
        }
    }

    /**
     * The object is stored in the shared store as the text from CacheStringUtils.objectToString.
     */
    public synchronized void putObject(String key, Object value, boolean multiProcess) {
        if (multiProcess) {
            initProcessCount(key, 0);
            String cacheKey = CacheSDKManager.getCacheKey(key);
            processMMkv.encode(cacheKey, CacheStringUtils.objectToString(value));
        } else {
            putObject(key, value);
        }
    }

    /**
     * Returns false when the cast fails or a non-null value cannot be serialised.
     */
    @Override
    public boolean put(Object key, Object value) {
        try {
            String cacheKey = CacheSDKManager.getCacheKey((String) key);
            String text = CacheStringUtils.objectToString(value);
            // Only a non-null value whose text comes back null is a failure; a null value goes on
            // and is written with whatever text objectToString returned.
            if (text == null && value != null) {
                return false;
            }
            // Counted only after serialising succeeded, so a rejected value never changes the
            // count.
            initCount(key, 0);
            mEditor.putString(cacheKey, text);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Unlike put, the multiProcess branch casts the key outside any try, so a non-String key
     * throws; the result is MMKV's encode result.
     */
    public synchronized boolean put(Object key, Object value, boolean multiProcess) {
        if (multiProcess) {
            initProcessCount(key, 0);
            String cacheKey = CacheSDKManager.getCacheKey((String) key);
            return processMMkv.encode(cacheKey, CacheStringUtils.objectToString(value));
        } else {
            return put(key, value);
        }
    }

    @Override
    public Object get(Object key) {
        Object object = null;
        try {
            object = getObject((String) key);
        } catch (Exception e) {
            return object;
        }
        return object;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return getString(key, defaultValue, false);
    }

    /**
     * Example: with no data anywhere, getString("k", "") stores "" under k in the shared store, so
     * the next call returns at the shared-store step without touching Tray.
     */
    public String getString(String key, String defaultValue, boolean writeBackDefault) {
        String cacheKey = CacheSDKManager.getCacheKey(key);
        if (mCacheSharedPreferences.contains(cacheKey)) {
            return mCacheSharedPreferences.getString(cacheKey, defaultValue);
        }
        if (processMMkv.contains(cacheKey)) {
            return processMMkv.getString(cacheKey, defaultValue);
        }
        // A marker means an earlier read missed in Tray and stored no default; the caller's
        // current default is returned without opening Tray.
        String recordKey = CacheSDKManager.getCacheKey(getTrayRecordKey(key));
        if (processMMkv.contains(recordKey)) {
            return defaultValue;
        }
        // A Tray hit is copied into the shared store through the multiProcess put, which also
        // counts the key there if it was new.
        if (getProcessTrayPreference().contains(cacheKey)) {
            String trayValue = getProcessTrayPreference().getString(cacheKey, defaultValue);
            putString(key, trayValue, true);
            return trayValue;
        }
        // writeBackDefault forces the default to be stored; otherwise getString("k", "abc") stores
        // "abc" under the marker key, and later calls return whatever default they pass.
        if (isWriteBackDefaultStringEnable(defaultValue) || writeBackDefault) {
            putString(key, defaultValue, true);
        } else {
            putString(getTrayRecordKey(key), defaultValue, true);
        }
        return defaultValue;
    }

    private String getTrayRecordKey(String key) {
        return RECORD_SUFFIX + key;
    }

    public Long getLong(String key) {
        return getLong(key, 0);
    }

    /**
     * There is no writeBackDefault overload; only isWriteBackDefaultLongEnable picks between
     * storing the default and the marker.
     */
    public Long getLong(String key, long defaultValue) {
        String cacheKey = CacheSDKManager.getCacheKey(key);
        if (mCacheSharedPreferences.contains(cacheKey)) {
            return mCacheSharedPreferences.getLong(cacheKey, defaultValue);
        }
        if (processMMkv.contains(cacheKey)) {
            return processMMkv.getLong(cacheKey, defaultValue);
        }
        String recordKey = CacheSDKManager.getCacheKey(getTrayRecordKey(key));
        if (processMMkv.contains(recordKey)) {
            return defaultValue;
        }
        if (getProcessTrayPreference().contains(cacheKey)) {
            Long trayValue = getProcessTrayPreference().getLong(cacheKey, defaultValue);
            putLong(key, trayValue, true);
            return trayValue;
        }
        if (isWriteBackDefaultLongEnable(defaultValue)) {
            putLong(key, defaultValue, true);
        } else {
            putLong(getTrayRecordKey(key), defaultValue, true);
        }
        return defaultValue;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return getInt(key, defaultValue, false);
    }

    /**
     * Same lookup order and write-back rule as getString, with the int default check.
     */
    public int getInt(String key, int defaultValue, boolean writeBackDefault) {
        String cacheKey = CacheSDKManager.getCacheKey(key);
        if (mCacheSharedPreferences.contains(cacheKey)) {
            return mCacheSharedPreferences.getInt(cacheKey, defaultValue);
        }
        if (processMMkv.contains(cacheKey)) {
            return processMMkv.getInt(cacheKey, defaultValue);
        }
        String recordKey = CacheSDKManager.getCacheKey(getTrayRecordKey(key));
        if (processMMkv.contains(recordKey)) {
            return defaultValue;
        }
        if (getProcessTrayPreference().contains(cacheKey)) {
            int trayValue = getProcessTrayPreference().getInt(cacheKey, defaultValue);
            putInt(key, trayValue, true);
            return trayValue;
        }
        if (isWriteBackDefaultIntEnable(defaultValue) || writeBackDefault) {
            putInt(key, defaultValue, true);
        } else {
            putInt(getTrayRecordKey(key), defaultValue, true);
        }
        return defaultValue;
    }

    public Float getFloat(String key) {
        return getFloat(key, 0);
    }

    /**
     * Same lookup order as getLong; the float default check decides the write-back.
     */
    public Float getFloat(String key, float defaultValue) {
        String cacheKey = CacheSDKManager.getCacheKey(key);
        if (mCacheSharedPreferences.contains(cacheKey)) {
            return mCacheSharedPreferences.getFloat(cacheKey, defaultValue);
        }
        if (processMMkv.contains(cacheKey)) {
            return processMMkv.getFloat(cacheKey, defaultValue);
        }
        String recordKey = CacheSDKManager.getCacheKey(getTrayRecordKey(key));
        if (processMMkv.contains(recordKey)) {
            return defaultValue;
        }
        if (getProcessTrayPreference().contains(cacheKey)) {
            float trayValue = getProcessTrayPreference().getFloat(cacheKey, defaultValue);
            putFloat(key, trayValue, true);
            return trayValue;
        }
        if (isWriteBackDefaultFloatEnable(defaultValue)) {
            putFloat(key, defaultValue, true);
        } else {
            putFloat(getTrayRecordKey(key), defaultValue, true);
        }
        return defaultValue;
    }

    public Boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * As the boolean check always passes, a miss stores the default under the key and the marker
     * branch is never taken.
     */
    public Boolean getBoolean(String key, boolean defaultValue) {
        String cacheKey = CacheSDKManager.getCacheKey(key);
        if (mCacheSharedPreferences.contains(cacheKey)) {
            return mCacheSharedPreferences.getBoolean(cacheKey, defaultValue);
        }
        if (processMMkv.contains(cacheKey)) {
            return processMMkv.getBoolean(cacheKey, defaultValue);
        }
        String recordKey = CacheSDKManager.getCacheKey(getTrayRecordKey(key));
        if (processMMkv.contains(recordKey)) {
            return defaultValue;
        }
        if (getProcessTrayPreference().contains(cacheKey)) {
            boolean trayValue = getProcessTrayPreference().getBoolean(cacheKey, defaultValue);
            putBoolean(key, trayValue, true);
            return trayValue;
        }
        if (isWriteBackDefaultBooleanEnable(defaultValue)) {
            putBoolean(key, defaultValue, true);
        } else {
            putBoolean(getTrayRecordKey(key), defaultValue, true);
        }
        return defaultValue;
    }

    /**
     * Returns null when the per-process store lacks the key; the shared store and Tray are not
     * consulted.
     */
    public Set<String> getSet(String key) {
        String cacheKey = CacheSDKManager.getCacheKey(key);
        return mCacheSharedPreferences.getStringSet(cacheKey, null);
    }

    /**
     * Same store order as the getters but without the marker check; an empty stored string gives
     * null, and a non-empty Tray value is copied to the shared store before it is deserialised.
     */
    private Object getObject(String key) {
        if (mCacheSharedPreferences.contains(CacheSDKManager.getCacheKey((key)))) {
            String value = mCacheSharedPreferences.getString(CacheSDKManager.getCacheKey((key)), "");
            if (!TextUtils.isEmpty(value)) {
                return CacheStringUtils.stringToObject(value);
            }
            return null;
        }
        if (processMMkv.contains(CacheSDKManager.getCacheKey((key)))) {
            String value = processMMkv.getString(CacheSDKManager.getCacheKey((key)), "");
            if (!TextUtils.isEmpty(value)) {
                return CacheStringUtils.stringToObject(value);
            }
            return null;
        }
        if (getProcessTrayPreference().contains(CacheSDKManager.getCacheKey((key)))) {
            String value = getProcessTrayPreference().getString(CacheSDKManager.getCacheKey((key)), "");
            if (!TextUtils.isEmpty(value)) {
                putString(key, value, true);
                return CacheStringUtils.stringToObject(value);
            }
            return null;
        }
        return null;
    }

    @Override
    public synchronized boolean remove(Object key) {
        if (mCacheSharedPreferences.contains(CacheSDKManager.getCacheKey((String) key))) {
            mEditor.remove(CacheSDKManager.getCacheKey((String) key));
            mEditor.apply();
            // Runs after the removal so initCount sees the key absent and decrements.
            initCount(key, 1);
            return true;
        }
        if (processMMkv.contains(CacheSDKManager.getCacheKey((String) key))) {
            processMMkv.remove(CacheSDKManager.getCacheKey((String) key));
            initProcessCount(key, 1);
            // Dropping the marker too means a later read of this key falls through to Tray again
            // instead of returning the default at the marker step.
            String cacheKey = CacheSDKManager.getCacheKey(getTrayRecordKey((String) key));
            processMMkv.remove(cacheKey);
            return true;
        }
        if (getProcessTrayPreference().contains(CacheSDKManager.getCacheKey((String) key))) {
            // Tray removals leave the count unchanged.
            getProcessTrayPreference().remove(CacheSDKManager.getCacheKey((String) key));
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        if (mEditor != null) {
            mEditor.clear();
            mEditor.apply();
        }
        if (processMMkv != null) {
            processMMkv.clear();
        }
        if (getProcessTrayPreference() != null) {
            getProcessTrayPreference().clear();
        }
        mCount = 0;
    }

    /**
     * 当前存储数量
     */
    @Override
    public int size() {
        int size = 0;
        if (getProcessTrayPreference() != null) {
            return getProcessTrayPreference().getInt(COUNT, 0);
        }
        return size;
    }

    public boolean contains(String key) {
        // True when either MMKV store holds the key.
        if (mCacheSharedPreferences.contains(CacheSDKManager.getCacheKey((key)))
                || processMMkv.contains(CacheSDKManager.getCacheKey(key))) {
            return true;
        } else {
            // A marker means the key was already looked up and missed in Tray, so it reports false
            // without opening Tray.
            if (processMMkv.contains(CacheSDKManager.getCacheKey(getTrayRecordKey(key)))) {
                return false;
            } else {
                return getProcessTrayPreference().contains(CacheSDKManager.getCacheKey(key));
            }
        }
    }

    /**
     * flag 0 increments and any other value decrements, floored at 0. The count changes only when
     * the key is absent from the per-process store, so a put counts before it writes and a remove
     * after it removes, and is persisted to Tray's COUNT.
     */
    private void initCount(Object key, int flag) {
        // Example: putting "a" twice in the per-process store counts 1 on the first call and
        // leaves the count at 1 on the second, since "a" is then present.
        if (!mCacheSharedPreferences.contains(CacheSDKManager.getCacheKey((String) key))) {
            ProcessTrayPreference tray = getProcessTrayPreference();
            if (flag == 0) {
                mCount++;
            } else {
                mCount--;
                if (mCount < 0) mCount = 0;
            }
            tray.put(COUNT, mCount);
        }
    }

    /**
     * Same rule as initCount, but checks for the key in the shared store that multiProcess puts
     * write to instead of the per-process store.
     */
    private void initProcessCount(Object key, int flag) {
        // Both counters share mCount, so one key put once without and once with multiProcess
        // counts twice.
        if (!processMMkv.contains(CacheSDKManager.getCacheKey((String) key))) {
            ProcessTrayPreference tray = getProcessTrayPreference();
            if (flag == 0) {
                mCount++;
            } else {
                mCount--;
                if (mCount < 0) mCount = 0;
            }
            tray.put(COUNT, mCount);
        }
    }

}
