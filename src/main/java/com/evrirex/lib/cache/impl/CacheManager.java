/*
 * Static factory for the cache SDK's storage helpers. Every getter builds a fresh helper from
 * CacheSDKManager.sAppContext, which is read at call time, and stores it in a static field of the
 * same type, replacing whatever an earlier call stored there. Nothing is reused between calls, so
 * two calls to the same getter return two separate objects.
 */
package com.evrirex.lib.cache.impl;

import com.evrirex.lib.cache.CacheSDKManager;
import com.evrirex.lib.cache.db.DBCache;
import com.evrirex.lib.cache.db.RobileDb;
import com.evrirex.lib.cache.db.finaldb.FinalDb;
import com.evrirex.lib.cache.disc.acache.ACache;
import com.evrirex.lib.cache.impl.image.ImageCache;
import com.evrirex.lib.cache.impl.net.NetCache;
import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;

public class CacheManager {

    /**
     * The maximum heap divided by 8. For example, a 256 MB maximum heap (268,435,456 bytes) gives
     * 33,554,432. ImageLruCacheHelper measures bitmaps in bytes, so getImageCache uses this as a
     * byte budget for the shared memory cache.
     */
    private static final int MEMORY_CACHE_SIZE_LIMIT = (int) (Runtime.getRuntime().maxMemory() / 8);

    /**
     * 100 * 1024 * 1024 = 104,857,600. It is passed to ACache.get and as the second size argument
     * of ImageCache.
     */
    private static final int LOCAL_CACHE_SIZE_LIMIT = 100 * 1024 * 1024;

    private static final int FILE_CACHE_COUNT = 100;

    public static ACache getACache() {
        mACache = ACache.get(CacheSDKManager.sAppContext, LOCAL_CACHE_SIZE_LIMIT, FILE_CACHE_COUNT);
        return mACache;
    }

    private static ACache mACache;

    public static RobileDb geRobileDb() {
        mRobileDb = RobileDb.create(CacheSDKManager.sAppContext);
        return mRobileDb;
    }

    public static RobileDb geRobileDb(String dbName, boolean testDebug) {
        mRobileDb = RobileDb.create(CacheSDKManager.sAppContext, dbName, testDebug);
        return mRobileDb;
    }

    private static RobileDb mRobileDb;

    public static DBCache getDBcache() {
        mDBcache = new DBCache(CacheSDKManager.sAppContext);
        return mDBcache;
    }

    public static DBCache getDBcache(String name, int version, int token, boolean debug) {
        mDBcache = new DBCache(CacheSDKManager.sAppContext, name, version, token, debug);
        return mDBcache;
    }

    private static DBCache mDBcache;

    private static FinalDb mFinalDb;

    public static NetCache getNetCache() {
        mNetCache = new NetCache(CacheSDKManager.sAppContext);
        return mNetCache;
    }

    public static NetCache getNetCache(int memoryLimitCount, int diskLimitCount,
            long diskLimitSize) {
        mNetCache = new NetCache(CacheSDKManager.sAppContext, memoryLimitCount, diskLimitCount,
                        diskLimitSize);
        return mNetCache;
    }

    private static NetCache mNetCache;

    /**
     * Building an ImageCache reopens the static memory and disk caches it uses, so every
     * ImageCache and the static ImageCache methods see these limits afterwards.
     */
    public static ImageCache getImageCache() {
        mImageCache = new ImageCache(CacheSDKManager.sAppContext, MEMORY_CACHE_SIZE_LIMIT,
                        LOCAL_CACHE_SIZE_LIMIT, -1);
        return mImageCache;
    }

    public static ImageCache getImageCache(int memoryLimitCount, int diskLimitCount,
            long diskLimitSize) {
        mImageCache = new ImageCache(CacheSDKManager.sAppContext, memoryLimitCount, diskLimitCount,
                        diskLimitSize);
        return mImageCache;
    }

    private static ImageCache mImageCache;

    /**
     * If the constructor throws, the trace is printed and the instance from an earlier successful
     * call is returned, or null if no call has succeeded yet.
     */
    public static SharePrefrenceCache getSharePrefrenceCache() {
        try {
            mSharePrefrenceCache = new SharePrefrenceCache(CacheSDKManager.sAppContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSharePrefrenceCache;
    }

    public static SharePrefrenceCache getSharePrefrenceCache(String name, int mode) {
        try {
            mSharePrefrenceCache =
                            new SharePrefrenceCache(CacheSDKManager.sAppContext, name, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSharePrefrenceCache;
    }

    private static SharePrefrenceCache mSharePrefrenceCache;


}
