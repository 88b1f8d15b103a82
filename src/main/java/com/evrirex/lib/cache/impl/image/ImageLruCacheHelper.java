/*
 * Static in-memory bitmap LRU shared by every caller. dump, load, remove and clear throw a
 * NullPointerException until openCache has run, and each later openCache replaces the cache with
 * an empty one.
 */
package com.evrirex.lib.cache.impl.image;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageLruCacheHelper {

    private static LruCache<String, Bitmap> mCache;

    protected ImageLruCacheHelper(int maxSize) {
        openCache(maxSize);
    }

    public static void openCache(int maxSize) {
        mCache = new LruCache<String, Bitmap>(maxSize) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Size in bytes: a 100×100 ARGB_8888 bitmap has 400 row bytes, giving 400 * 100 =
                // 40,000.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static void dump(String key, Bitmap value) {
        mCache.put(key, value);
    }

    public static Bitmap load(String key) {
        return mCache.get(key);
    }

    public static void remove(String key) {
        mCache.remove(key);
    }

    public static void clear() {
        mCache.evictAll();
    }

    public static void closeCache() {
    }
}
