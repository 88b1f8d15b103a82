/*
 * Keeps decoded bitmaps in memory, keyed by the MD5 digest of their URL, and evicts the least
 * recently used entries once their total size in KB passes one eighth of the heap limit.
 */
package com.garrora.user.fusion.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.garrora.user.fusion.util.MD5Utils;

public class TalAccImageLru extends LruCache<String, Bitmap> {

    public static int cacheSize;
    public static int maxMemory;
    // 以KB计，缓存占最大可用内存的1/8
    static {
        maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // For example, a 256 MB heap gives maxMemory 262144 KB and a cache of 32768 KB, shared by
        // every instance.
        cacheSize = maxMemory / 8;
    }

    public TalAccImageLru() {
        super(cacheSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        put(MD5Utils.disgest(key), bitmap);
    }
    /**
     * Takes a key that is already hashed, so raw URLs must go through loadBitmapFromMemCache.
     */
    private Bitmap getBitmapFromMemCache(String key) {
        return get(key);
    }
    public Bitmap loadBitmapFromMemCache(String urlString){
        final String key = MD5Utils.disgest(urlString);
        final Bitmap memBitmap = getBitmapFromMemCache(key);
        return memBitmap;
    }
}
