/*
 * Two-level bitmap cache over shared static helpers: instance methods look in the in-memory LRU by
 * raw key, then in the DiskLruCache-backed store, and copy disk hits into memory. Constructing an
 * instance reopens both static caches, so the most recently constructed instance's limits apply to
 * everyone. The static save and load methods pair the same memory cache with plain PNG files named
 * after the key in one of two folders, and these files are separate from the DiskLruCache entries.
 * The static methods need a memory cache opened by an earlier constructor call.
 */
package com.evrirex.lib.cache.impl.image;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evrirex.lib.cache.util.CacheFilePathProvider;
import com.evrirex.lib.cache.util.Digester;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache {

    private Context mContext;

    public ImageCache(Context context, int maxMemoryCacheSize, int maxDiskCacheSize, long recycleTime) {
        mContext = context;
        initMemoryCache(maxMemoryCacheSize);
        initDiskCache(maxDiskCacheSize, recycleTime);
    }

    private void initMemoryCache(int maxMemoryCacheSize) {
        ImageLruCacheHelper.openCache(maxMemoryCacheSize);
    }

    private void initDiskCache(int maxDiskCacheSize, long recycleTime) {
        int version = 1;
        try {
            // The package versionCode becomes the disk cache version. If the package lookup fails,
            // 1 is used.
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ImageDiskLruCacheHelper.openCache(mContext, version, maxDiskCacheSize, recycleTime);
    }

    public Bitmap get(String key) {
        Bitmap bitmap = loadImageFromMemory(key);
        if (bitmap != null) {
            return bitmap;
        }

        // hasCache opens a snapshot only to test that an entry is present. loadImageFromDisk then
        // reads it again, and null comes back if that read finds nothing or cannot decode the
        // data.
        if (ImageDiskLruCacheHelper.hasCache(key)) {
            return loadImageFromDisk(key);
        }

        return null;
    }

    public Bitmap loadImageFromMemory(String key) {
        Bitmap cachedBitmap = ImageLruCacheHelper.load(key);
        if (cachedBitmap != null) {
            return cachedBitmap;
        }
        return null;
    }

    public Bitmap loadImageFromDisk(String key) {
        Bitmap diskImage = null;
        try {
            diskImage = ImageDiskLruCacheHelper.load(key);
            if (diskImage != null) {
                // Disk hits are copied into memory so that the next get for this key is served
                // from the first level.
                putImageIntoMemoryCache(key, diskImage);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return diskImage;
    }

    public void put(String key, Bitmap image) {
        if (!TextUtils.isEmpty(key) && image != null) {
            try {
                // Memory is written before disk. If the disk write throws, for instance because
                // the disk cache is not open, the bitmap stays in memory and the exception is only
                // printed.
                putImageIntoMemoryCache(key, image);
                putImageIntoDiskCache(key, image);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void putImageIntoMemoryCache(String key, Bitmap image) {
        ImageLruCacheHelper.dump(key, image);
    }

    public void putImageIntoDiskCache(String key, Bitmap image) throws IOException {
        ImageDiskLruCacheHelper.dump(image, key);
    }

    public void remove(String key) {
        ImageLruCacheHelper.remove(key);
        try {
            // The memory cache is keyed by the raw key. The disk helper's remove takes the key
            // exactly as stored, so it is given the same Digester.hashUp digest that dump and load
            // use.
            ImageDiskLruCacheHelper.remove(Digester.hashUp(key));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        ImageLruCacheHelper.clear();
        try {
            ImageDiskLruCacheHelper.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String save(Bitmap image, String key) {
        if (image != null && !TextUtils.isEmpty(key)) {
            ImageLruCacheHelper.dump(key, image);
            // save and load both use the folder chosen by true, getAppImageFolderPath.
            // saveInternal and loadInternal both use getImageCachePath, so each pair only finds
            // its own files.
            return saveBitmapToDisk(image, key, true);
        }
        return null;
    }

    public static String saveInternal(Bitmap image, String key) {
        if (image != null && !TextUtils.isEmpty(key)) {
            ImageLruCacheHelper.dump(key, image);
            return saveBitmapToDisk(image, key, false);//保存到内部
        }
        return null;
    }

    public static Bitmap load(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Bitmap b = ImageLruCacheHelper.load(key);
        if (b == null) {
            // A file hit here is returned without being put into the memory cache.
            b = getBitmapFromDisk(key, true);
        }
        return b;
    }

    public static Bitmap loadInternal(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Bitmap b = ImageLruCacheHelper.load(key);
        if (b == null) {
            b = getBitmapFromDisk(key, false);//从内部读取
        }
        return b;
    }

    /**
     * 将bitmap以png格式保存到本地
     *
     * @param b 要保存的图片
     * @param hashkey 文件名
     * @return 保存的文件path，参数无效时返回null
     */
    public static String saveBitmapToDisk(Bitmap b, String hashkey, boolean isSdCard) {
        // The folder is concatenated directly with the key, so it must end with a path separator.
        // The path is returned whether or not compress succeeded. After an exception, the file is
        // deleted and null is returned.
        String path = null;
        FileOutputStream out = null;
        if (b == null || TextUtils.isEmpty(hashkey)) {
            return null;
        }
        String folder;
        if (isSdCard) {
            folder = CacheFilePathProvider.getAppImageFolderPath();
        } else {
            folder = CacheFilePathProvider.getImageCachePath();
        }
        File bmpFile = new File(folder + hashkey + ".png");/* 保存bitmap至本地 */
        try {
            out = new FileOutputStream(bmpFile);
            // PNG is lossless, so the quality value of 100 has no effect here.
            if (b != null && b.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();
            }
        } catch (Exception e) {
            bmpFile.delete();
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
        path = bmpFile.getPath();
        return path;
    }

    /**
     * 将bitmap按指定格式保存到本地
     *
     * @param b 要保存的图片
     * @param hashkey 文件名
     * @return 保存的文件path，参数无效时返回null
     */
    public static String saveBitmapToDisk(Bitmap b, String hashkey, Bitmap.CompressFormat formart, boolean isSdCard) {
        String path = null;
        FileOutputStream out = null;
        if (b == null || TextUtils.isEmpty(hashkey)) {
            return null;
        }
        String folder;
        if (isSdCard) {
            folder = CacheFilePathProvider.getAppImageFolderPath();
        } else {
            folder = CacheFilePathProvider.getImageCachePath();
        }

        String type;
        // Only JPEG gets ".jpg" and any other format gets ".png". getBitmapFromDisk only reads
        // ".png" names, so a JPEG written here is not found by load or loadInternal.
        if (Bitmap.CompressFormat.JPEG.equals(formart)) {
            type = ".jpg";
        } else {
            type = ".png";
        }

        File bmpFile = new File(folder + hashkey + type);/* 保存bitmap至本地 */
        try {
            out = new FileOutputStream(bmpFile);
            // As in the PNG overload, a false result from compress leaves the file in place and
            // its path is still returned. Only an exception deletes the file and gives null.
            if (b != null && b.compress(formart, 100, out)) {
                out.flush();
            }
        } catch (Exception e) {
            bmpFile.delete();
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
        path = bmpFile.getPath();
        return path;
    }


    public static Bitmap getBitmapFromDisk(String hashkey, boolean local) {
        if (TextUtils.isEmpty(hashkey)) {
            return null;
        }
        Bitmap bitmap = null;
        String folderPath;
        if (local) {
            // local true picks the same folder that the save methods use for isSdCard true.
            // Example: key "abc" with local false reads getImageCachePath() + "abc.png".
            folderPath = CacheFilePathProvider.getAppImageFolderPath();
        } else {
            folderPath = CacheFilePathProvider.getImageCachePath();
        }
        // decodeFile gives null when the file is missing or cannot be decoded, so to the caller a
        // miss and a corrupt file look the same.
        bitmap = BitmapFactory.decodeFile(folderPath + hashkey + ".png");
        return bitmap;
    }
}
