/*
 * Keeps bitmaps under string keys in a process-wide memory LRU and as image files on disk. save
 * puts the bitmap into the memory singleton and writes a PNG into the app image folder, and
 * saveInternal writes it into the image cache folder instead. get reads memory, then the cache
 * folder, then the app folder, while loadInternal checks memory and the cache folder only. Disk
 * files are named folder path + key + extension, and every read looks only for the .png name. The
 * public saveBitmapToDisk overload writes a chosen format but touches neither the memory cache nor
 * the .png lookup.
 */
package com.evrirex.lib.cache.impl.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evrirex.lib.cache.CacheSDKManager;
import com.evrirex.lib.cache.util.CacheFilePathProvider;

import java.io.File;
import java.io.FileOutputStream;

public class LocalImageCache extends ImageLruCacheHelper {
    private LocalImageCache(int maxSize) {
        super(maxSize);
    }

    /**
     * The holder class defers building the singleton until the first getInstance call, so
     * CacheSDKManager.sAppContext must be set before then.
     */
    private static class CacheHolder {
        public static LocalImageCache instance = new LocalImageCache(cacheSize());
    }

    public static LocalImageCache getInstance() {
        return CacheHolder.instance;
    }

    private static int cacheSize() {
        // getMemoryClass is in megabytes. A class of 64 gives 64 * 1048576 / 8 = 8388608 bytes, an
        // eighth of the per-app heap. The int product stays in range only for memory classes below
        // 2048.
        return (((ActivityManager) CacheSDKManager.sAppContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1048576) / 8;
    }

    public static String save(Bitmap bitmap, String key) {
        if (bitmap == null || TextUtils.isEmpty(key)) {
            return null;
        }
        // The memory copy stays even when the disk write below fails and null is returned.
        getInstance().dump(key, bitmap);
        // true selects the app image folder, the last place get looks and one that loadInternal
        // never reads.
        return saveBitmapToDisk(bitmap, key, true);
    }

    public static String saveInternal(Bitmap bitmap, String key) {
        if (bitmap == null || TextUtils.isEmpty(key)) {
            return null;
        }
        getInstance().dump(key, bitmap);
        // false selects the image cache folder, the first disk place get looks and the only one
        // loadInternal reads.
        return saveBitmapToDisk(bitmap, key, false);
    }

    public static Bitmap get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Bitmap cache = getInstance().load(key);
        // A memory miss falls back to the cache-path PNG, then to the app image folder PNG. A
        // bitmap decoded from disk is not put back into memory.
        if (cache == null && (cache = getBitmapFromDisk(key, false)) == null
                && (cache = getBitmapFromDisk(key, true)) == null) {
            return null;
        }
        return cache;
    }

    public static Bitmap loadInternal(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Bitmap cache = getInstance().load(key);
        if (cache == null && (cache = getBitmapFromDisk(key, false)) == null) {
            return null;
        }
        return cache;
    }

    private static String saveBitmapToDisk(Bitmap bitmap, String name, boolean userPath) {
        String path = "";
        if (bitmap == null || TextUtils.isEmpty(name)) {
            return null;
        }
        if (userPath) {
            path = CacheFilePathProvider.getAppImageFolderPath();
        } else {
            path = CacheFilePathProvider.getImageCachePath();
        }
        // The name is appended straight to the folder path, so the path must supply any separator.
        // FileOutputStream truncates an existing file of the same name.
        File file = new File(path + name + ".png");
        FileOutputStream out = null;
        try {
            FileOutputStream fileOut = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality of 100 has no effect. A false return from
                // compress is turned into an exception so that the catch below deletes the partial
                // file.
                if (bitmap != null && bitmap.compress(CompressFormat.PNG, 100, fileOut)) {
                    fileOut.flush();
                } else {
                    throw new Exception("compress failed");
                }
                if (fileOut != null) {
                    try {
                        fileOut.close();
                        out = fileOut;
                    } catch (Exception closeError) {
                        out = fileOut;
                    }
                }
            } catch (Exception writeError) {
                out = fileOut;
                file.delete();
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception closeError) {
                    }
                }
                // On a write error the file is deleted and null is returned.
                return null;
            } catch (Throwable th) {
                out = fileOut;
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception closeError) {
                    }
                }
                // Throwables that are not Exceptions close the stream and propagate without
                // deleting the file.
                throw th;
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Reached when the FileOutputStream cannot be opened, for example when the folder does
            // not exist. out is still null then, so only the delete runs.
            file.delete();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception closeError) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception closeError) {
                }
            }
            throw th;
        }
    }

    public static String saveBitmapToDisk(Bitmap bitmap, String name, CompressFormat compressFormat, boolean userPath) {
        String path = "";
        if (bitmap == null || TextUtils.isEmpty(name)) {
            return null;
        }
        if (userPath) {
            path = CacheFilePathProvider.getAppImageFolderPath();
        } else {
            path = CacheFilePathProvider.getImageCachePath();
        }
        String tempPath = ".png";
        // JPEG gets .jpg and every other format, WEBP included, gets .png. A JPEG saved here is
        // therefore never found by get or loadInternal, which decode only the .png name.
        if (CompressFormat.JPEG.equals(compressFormat)) {
            tempPath = ".jpg";
        } else if (CompressFormat.PNG.equals(compressFormat)) {
            tempPath = ".png";
        }
        File file = new File(path + name + tempPath);
        FileOutputStream out = null;
        try {
            FileOutputStream fileOut = new FileOutputStream(file);
            try {
                if (bitmap != null && bitmap.compress(compressFormat, 100, fileOut)) {
                    fileOut.flush();
                } else {
                    throw new Exception("compress failed");
                }
                if (fileOut != null) {
                    try {
                        fileOut.close();
                        out = fileOut;
                    } catch (Exception closeError) {
                        out = fileOut;
                    }
                }
            } catch (Exception writeError) {
                out = fileOut;
                file.delete();
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception closeError) {
                    }
                }
                return null;
            } catch (Throwable th) {
                out = fileOut;
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception closeError) {
                    }
                }
                throw th;
            }
            // Unlike save, this writes only the file and puts nothing into memory.
            return file.getAbsolutePath();
        } catch (Exception e) {
            file.delete();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception closeError) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception closeError) {
                }
            }
            throw th;
        }
    }

    private static Bitmap getBitmapFromDisk(String name, boolean userPath) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String path = "";
        if (userPath) {
            path = CacheFilePathProvider.getAppImageFolderPath();
        } else {
            path = CacheFilePathProvider.getImageCachePath();
        }
        // decodeFile returns null when the file is missing or cannot be decoded, which lets get
        // fall through to the next folder.
        return BitmapFactory.decodeFile(path + name + ".png");
    }
}
