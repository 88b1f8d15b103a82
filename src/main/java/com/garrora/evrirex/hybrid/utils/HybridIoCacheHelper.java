/*
 * Keeps whole-file contents in memory so repeated reads of the same file skip disk I/O. One
 * instance, created when get() first loads the holder class, owns an LruCache keyed by absolute
 * path. A cache miss reads through HybridFileUtil.readByte and stores the result.
 */
package com.garrora.evrirex.hybrid.utils;

import android.util.LruCache;

import com.garrora.evrirex.hybrid.log.HybridLogManager;

import java.io.File;

public class HybridIoCacheHelper {
    /**
     * The default entry size is 1, so the cache holds at most 50 files and evicts the least
     * recently used one first.
     */
    private LruCache<String, byte[]> mDataCache = new LruCache<>(50);

    private static final class HOLDER {
        private static final HybridIoCacheHelper instance = new HybridIoCacheHelper();
    }

    public static HybridIoCacheHelper get() {
        return HOLDER.instance;
    }

    private HybridIoCacheHelper() {
    }

    /**
     * Caches contents by absolute path; changes on disk are not seen once cached.
     */
    public byte[] getData(File file) {
        // Missing paths and directories return null without touching the cache.
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        String name = file.getAbsolutePath();
        byte[] data = mDataCache.get(name);
        if (data == null) {
            long serTime = System.currentTimeMillis();
            data = HybridFileUtil.readByte(file);
            // A failed read is not cached, so the next call tries the disk again.
            if (data != null) {
                mDataCache.put(name, data);
                HybridLogManager.i("HybridIoCacheHelper read byte : " + (System.currentTimeMillis() - serTime));
            }
        }
        return data;
    }
}
