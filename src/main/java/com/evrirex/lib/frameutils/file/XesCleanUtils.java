/*
 * Deletes the app's own storage areas and any caller-given directory, passing each target to
 * XesFileUtils and returning its boolean result. Internal targets are resolved from the Context,
 * and the database and shared-preference folders are found as siblings of the files directory.
 */
package com.evrirex.lib.frameutils.file;

import android.content.Context;

import java.io.File;

public class XesCleanUtils {

    private XesCleanUtils() {
        /* cannot be instantiated */
    }

    /**
     * 清除内部缓存
     * <p>directory: /data/data/package/cache</p>
     */
    public static boolean cleanInternalCache(Context context) {
        return XesFileUtils.deleteFile(context.getCacheDir());
    }

    /**
     * 清除内部文件
     * <p>directory: /data/data/package/files</p>
     */
    public static boolean cleanInternalFiles(Context context) {
        return XesFileUtils.deleteFile(context.getFilesDir());
    }

    /**
     * 清除内部数据库
     * <p>directory: context.getFilesDir().getParent()/databases</p>
     */
    public static boolean cleanInternalDbs(Context context) {
        // The databases folder is found by going up one level from the files directory, so this
        // depends on that layout rather than on a dedicated Context getter.
        return XesFileUtils.deleteFile(context.getFilesDir().getParent() + File.separator + "databases");
    }

    /**
     * 根据名称清除数据库
     * <p>directory: context.getFilesDir().getParent()/databases/dbName</p>
     *
     * @param dbName 数据库名称
     */
    public static boolean cleanInternalDbByName(Context context, String dbName) {
        // Unlike the other methods, this goes through Context.deleteDatabase, which resolves the
        // name inside the app's database folder.
        return context.deleteDatabase(dbName);
    }

    /**
     * 清除内部SP
     * <p>directory: context.getFilesDir().getParent()/shared_prefs</p>
     */
    public static boolean cleanInternalSP(Context context) {
        return XesFileUtils.deleteFile(context.getFilesDir().getParent() + File.separator + "shared_prefs");
    }

    /**
     * 清除外部缓存
     * <p>directory: context.getExternalCacheDir()</p>
     */
    public static boolean cleanExternalCache(Context context) {
        // The && short-circuits: when isSDCardEnable is false this returns false and never touches
        // the external cache.
        return XesSDCardUtils.isSDCardEnable() && XesFileUtils.deleteFilesInDir(context.getExternalCacheDir());
    }

    /**
     * 清除自定义目录下的文件
     *
     * @param dirPath 目录路径
     */
    public static boolean cleanCustomCache(String dirPath) {
        return XesFileUtils.deleteFile(dirPath);
    }

    /**
     * 清除自定义目录下的文件
     *
     * @param directory 目录
     */
    public static boolean cleanCustomCache(File directory) {
        return XesFileUtils.deleteFile(directory);
    }
}
