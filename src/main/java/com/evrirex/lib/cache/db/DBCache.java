/*
 * Stores cached objects as DBCacheObject rows in a FinalDb database, with string keys and values
 * turned into strings by CacheStringUtils. In safe mode, the key and the serialized value pass
 * through CacheSDKManager's encrypt call before storage, and get decrypts the stored value after
 * looking it up by the encrypted key. put deletes by key before saving. Exceptions in get, put and
 * remove are swallowed: get yields null, and put or remove yield false.
 */
package com.evrirex.lib.cache.db;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.lib.cache.Cache;
import com.evrirex.lib.cache.CacheSDKManager;
import com.evrirex.lib.cache.db.finaldb.FinalDb;
import com.evrirex.lib.cache.util.CacheStringUtils;

public class DBCache implements Cache {
    private static final int MAX_COUNT = 2147483647;
    private FinalDb mDb;
    private DBCacheObject mCacheObject;

    /**
     * Stays true with the one-argument constructor; the five-argument constructor sets it and
     * passes the same flag to FinalDb.
     */
    private boolean isOpenSafeMode = true;

    public DBCache(Context context) {
        mDb = FinalDb.create(context);
    }

    public DBCache(Context context, String name, int apiVersion, int maxMemoryLength, boolean isOpenSafeMode) {
        mDb = FinalDb.create(context, name, isOpenSafeMode);
        this.isOpenSafeMode = isOpenSafeMode;

    }

    @Override
    public Object get(Object key) {

        try {
            if (isOpenSafeMode) {
                // The key is cast to String, so a non-String key throws ClassCastException, which
                // the catch turns into a null result.
                DBCacheObject cacheObject = mDb.findById(CacheSDKManager.getEnCrytptValue((String) key), DBCacheObject.class);
                // A missing row and an empty stored value both count as a miss and fall through to
                // null.
                if (null != cacheObject && !TextUtils.isEmpty(cacheObject.value)) {
                    return CacheStringUtils.stringToObject(CacheSDKManager.getDeCryptValue(cacheObject.value));
                }
            } else {
                DBCacheObject cacheObject = mDb.findById(key, DBCacheObject.class);
                if (null != cacheObject && !TextUtils.isEmpty(cacheObject.value)) {
                    return CacheStringUtils.stringToObject(cacheObject.value);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean put(Object key, Object value) {
        try {
            mCacheObject = new DBCacheObject();
            if (isOpenSafeMode) {
                mCacheObject.key = CacheSDKManager.getEnCrytptValue((String) key);
                mCacheObject.value = CacheSDKManager.getEnCrytptValue(CacheStringUtils.objectToString(value));
            } else {
                mCacheObject.key = (String) key;
                mCacheObject.value = CacheStringUtils.objectToString(value);
            }
            remove(mCacheObject.key);
            mDb.save(mCacheObject);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean remove(Object key) {
        try {
            if (isOpenSafeMode) {

                DBCacheObject cacheObject = new DBCacheObject();
                cacheObject.key = CacheSDKManager.getEnCrytptValue((String) key);
                mDb.delete(cacheObject);
            } else {
                DBCacheObject cacheObject = new DBCacheObject();
                cacheObject.key = (String) key;
                mDb.delete(cacheObject);
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void clear() {
        // Deletes every DBCacheObject row; unlike the other methods, exceptions here are not
        // caught.
        mDb.deleteAll(DBCacheObject.class);

    }

    @Override
    public int size() {
        return 0;
    }
}
