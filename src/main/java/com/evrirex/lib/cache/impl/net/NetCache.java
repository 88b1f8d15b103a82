/*
 * Stores text in a DiskLruCache, one value per entry at index 0, keyed either by a CacheKey or by
 * a Digester.hashUp hash of a string. The cache is a static field, so every NetCache and every
 * static call share whichever cache was opened last, and each constructor call reopens it. Each
 * put writes through an Editor, commits, then flushes, and returns false rather than throwing on
 * IOException; get and hasCache read through a Snapshot.
 */
package com.evrirex.lib.cache.impl.net;

import android.content.Context;
import android.os.Environment;

import com.evrirex.lib.cache.been.CacheKey;
import com.evrirex.lib.cache.disc.DiskLruCache;
import com.evrirex.lib.cache.util.Digester;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * net data cache impl use DiskLruCache
 */
public class NetCache {
    private static final int LOCAL_CACHE_SIZE_LIMIT = 100 * 1024 * 1024;
    /**
     * Null until openCache first succeeds; a later failed open leaves the earlier cache in place.
     */
    private static DiskLruCache mCache;

    public NetCache(Context context) {
        // Version 0, the 100 MB limit and -1 are passed straight to DiskLruCache.open.
        this(context, 0, LOCAL_CACHE_SIZE_LIMIT, -1);
    }

    public NetCache(Context context, int appVerCode, int maxSize, long expireTime) {
        openCache(context, appVerCode, maxSize, expireTime);
    }

    /**
     * Opens the cache on external storage when available, otherwise in the internal cache dir.
     */
    public static void openCache(Context context, int appVerCode, int maxSize, long expireTime) {
        try {
            // && binds tighter than ||, so internal storage is used when external storage is both
            // unmounted and removable, or when there is no external cache dir at all.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()
                    || context.getExternalCacheDir() == null) {
                // The 1 is the value count per entry, matching the index 0 that every read and
                // write uses.
                mCache = DiskLruCache.open(context.getCacheDir(), appVerCode, 1, maxSize, expireTime);
            } else {
                mCache = DiskLruCache.open(context.getExternalCacheDir(), appVerCode, 1, maxSize, expireTime);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean put(CacheKey key, String value) {
        try {
            // The CacheKey is passed to edit as given, while the String overloads hash their key
            // with Digester.hashUp first.
            DiskLruCache.Editor editor = mCache.edit(key);
            if (editor != null) {
                try {
                    OutputStream os = editor.newOutputStream(0);
                    try {
                        // getBytes uses the platform default charset, the same one
                        // convertStreamToString decodes with.
                        os.write(value.getBytes());
                    } finally {
                        os.close();
                    }
                } catch (IOException e) {
                    // The failed edit is aborted instead of committed, and the rethrown exception
                    // is caught below and becomes false.
                    editor.abort();
                    throw e;
                }
                editor.commit();
                // Every successful put flushes right after its commit, so callers need not call
                // syncLog themselves.
                mCache.flush();
                return true;
            }
            // Returns false when no editor was given, for example when the entry is already
            // being edited, so nothing was written.
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean put(String url, String value) {
        try {
            DiskLruCache.Editor editor = mCache.edit(Digester.hashUp(url));
            if (editor != null) {
                try {
                    OutputStream os = editor.newOutputStream(0);
                    try {
                        os.write(value.getBytes());
                    } finally {
                        os.close();
                    }
                } catch (IOException e) {
                    editor.abort();
                    throw e;
                }
                editor.commit();
                mCache.flush();
                return true;
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean put(String key, String encrypt, String value) {
        try {
            // Stored exactly like put(String, String), under the hash of key.
            DiskLruCache.Editor editor = mCache.edit(Digester.hashUp(key));
            if (editor != null) {
                try {
                    OutputStream os = editor.newOutputStream(0);
                    try {
                        os.write(value.getBytes());
                    } finally {
                        os.close();
                    }
                } catch (IOException e) {
                    editor.abort();
                    throw e;
                }
                editor.commit();
                mCache.flush();
                return true;
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    public static String get(String url) {
        try {
            DiskLruCache.Snapshot snapshot = mCache.get(Digester.hashUp(url));
            if (snapshot != null) {
                // The text is read back exactly as it was stored.
                return convertStreamToString(snapshot.getInputStream(0));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean hasCache(String url) {
        try {
            DiskLruCache.Snapshot snapshot = mCache.get(Digester.hashUp(url));
            if (snapshot != null) {
                // The entry's stream is opened and closed at once; only presence is reported.
                snapshot.getInputStream(0).close();
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void syncLog() {
        try {
            mCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing only flushes; mCache stays open and usable afterwards.
     */
    public static void closeCache() {
        syncLog();
    }

    /**
     * Unlike the put methods, an IOException here reaches the caller.
     */
    public void remove(String url) throws IOException {
        mCache.remove(Digester.hashUp(url));
        mCache.flush();
    }

    public void clear() {
        try {
            // delete acts on the shared static cache, so it affects every NetCache instance.
            mCache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        int c;
        try {
            // Characters are read one at a time into the builder. A read error returns null rather
            // than a partial string, and the finally closes the snapshot stream in both cases.
            while ((c = reader.read()) != -1) {
                sb.append((char) c);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
