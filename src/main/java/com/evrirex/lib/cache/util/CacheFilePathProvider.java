/*
 * Builds image folder paths under the Context saved by CacheSDKManager.init, creating the folder
 * when needed and returning its path with a trailing separator. Before init, or when the chosen
 * root is null, the result is an empty string.
 */
package com.evrirex.lib.cache.util;

import android.content.Context;

import com.evrirex.lib.cache.CacheSDKManager;

import java.io.File;

/**
 * 图片缓存目录，返回的路径以分隔符结尾且目录已创建
 */
public class CacheFilePathProvider {

    private static String dir(File root, String name) {
        if (root == null) {
            return "";
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Example: a root of /x/cache gives /x/cache/images/. The path is returned even if mkdirs
        // failed.
        return dir.getPath() + File.separator;
    }

    /**
     * 应用外部存储下的图片目录，不可用时用内部目录
     */
    public static String getAppImageFolderPath() {
        Context context = CacheSDKManager.sAppContext;
        if (context == null) {
            return "";
        }
        File ext = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the app's
        // internal files directory is used instead.
        return dir(ext != null ? ext : context.getFilesDir(), "images");
    }

    public static String getImageCachePath() {
        Context context = CacheSDKManager.sAppContext;
        return context == null ? "" : dir(context.getCacheDir(), "images");
    }
}
