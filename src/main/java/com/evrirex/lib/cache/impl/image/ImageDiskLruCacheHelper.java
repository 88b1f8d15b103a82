/*
 * Stores bitmaps as PNG in a DiskLruCache in which each entry holds one value, at index 0.
 * openCache chooses the directory, and dump and load stream bitmaps into and out of that value
 * through the editor and snapshot APIs. Every call shares the static cache set by the most recent
 * successful openCache.
 */
package com.evrirex.lib.cache.impl.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.evrirex.lib.cache.disc.DiskLruCache;
import com.evrirex.lib.cache.util.Digester;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static wrapper around one shared DiskLruCache. dump, load and hasCache hash keys with
 * Digester.hashUp, while remove uses the key as given. While the cache is not open, because
 * openCache was not called or failed, hasCache reports a miss, syncLog does nothing and the
 * other calls throw an IOException.
 */
public class ImageDiskLruCacheHelper {

    private static DiskLruCache mCache;

    private ImageDiskLruCacheHelper() {
    }

    public static void openCache(Context context, int version, int valueCount, long maxSize) {
        try {
            // External cache storage is used when external storage is mounted or not removable and
            // getExternalCacheDir is non-null; otherwise the app's internal cache directory is
            // used. If open throws, the trace is printed and mCache keeps its earlier value, which
            // is null before any successful open.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                if (context.getExternalCacheDir() != null) {
                    mCache = DiskLruCache.open(context.getExternalCacheDir(), version, 1, valueCount, maxSize);
                } else {
                    mCache = DiskLruCache.open(context.getCacheDir(), version, 1, valueCount, maxSize);
                }
            } else {
                mCache = DiskLruCache.open(context.getCacheDir(), version, 1, valueCount, maxSize);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void dump(Bitmap bitmap, String key) throws IOException {
        if (mCache == null) {
            throw new IOException("Disk cache is not open");
        }

        String newKey = Digester.hashUp(key);
        DiskLruCache.Editor editor = mCache.edit(newKey);
        // When edit returns null, the bitmap is not stored and no error is raised.
        if (editor != null) {
            OutputStream outputStream = editor.newOutputStream(0);
            boolean written = false;
            try {
                // written stays false if compress throws, so the entry is aborted. The inner
                // finally makes commit or abort run even when closing the stream throws.
                written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } finally {
                try {
                    outputStream.close();
                } finally {
                    if (written) {
                        editor.commit();
                    } else {
                        editor.abort();
                    }
                }
            }
        }
    }

    public static Bitmap load(String key) throws IOException {
        if (mCache == null) {
            throw new IOException("Disk cache is not open");
        }
        Bitmap bitmap = null;
        String newKey = Digester.hashUp(key);
        DiskLruCache.Snapshot snapShot = mCache.get(newKey);
        // On a miss the result is null. decodeStream also gives null for data it cannot decode.
        if (snapShot != null) {
            InputStream inputStream = snapShot.getInputStream(0);
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
        }
        return bitmap;
    }

    public static boolean hasCache(String key) {
        if (mCache == null) {
            return false;
        }
        try {
            DiskLruCache.Snapshot snapShot = mCache.get(Digester.hashUp(key));
            if (snapShot != null) {
                // The stream is closed at once, because only the presence of an entry is reported,
                // not whether it decodes.
                snapShot.getInputStream(0).close();
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void syncLog() {
        if (mCache == null) {
            return;
        }
        try {
            mCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeCache() {
        // This only flushes; mCache is not cleared.
        syncLog();
    }

    public static void clear() throws IOException {
        if (mCache == null) {
            throw new IOException("Disk cache is not open");
        }
        mCache.delete();
    }

    public static void remove(String key) throws IOException {
        if (mCache == null) {
            throw new IOException("Disk cache is not open");
        }
        // Callers must pass the already hashed key, as ImageCache.remove does with
        // Digester.hashUp. A raw key misses the entries written by dump.
        mCache.remove(key);
    }
}
