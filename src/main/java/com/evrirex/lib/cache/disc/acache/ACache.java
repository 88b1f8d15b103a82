/*
 * Keeps one cache instance per absolute path of the ACache folder under the context's cache
 * directory, stored in a static map under a class lock. The constructor creates the folder if it
 * is missing.
 */
package com.evrirex.lib.cache.disc.acache;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存目录（context缓存目录下的ACache），按大小和文件数限制，同一目录复用一个实例
 */
public class ACache {

    /**
     * Once an instance exists for a path, the maxSize and maxCount passed to later get calls are
     * ignored.
     */
    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File mCacheDir;
    private final long mMaxSize;
    private final int mMaxCount;

    private ACache(File cacheDir, long maxSize, int maxCount) {
        mCacheDir = cacheDir;
        mMaxSize = maxSize;
        mMaxCount = maxCount;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static synchronized ACache get(Context context, long maxSize, int maxCount) {
        File dir = new File(context.getCacheDir(), "ACache");
        String key = dir.getAbsolutePath();
        ACache cache = sInstances.get(key);
        if (cache == null) {
            cache = new ACache(dir, maxSize, maxCount);
            sInstances.put(key, cache);
        }
        return cache;
    }
}
