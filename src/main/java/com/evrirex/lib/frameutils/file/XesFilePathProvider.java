/*
 * Builds directory paths under the app's internal files or cache folders, or under a shared
 * "EvriRex" folder on external storage. Each getter resolves its path and creates the folder
 * through XesFileUtils.createFolder. It returns an empty string when the base is unavailable,
 * creation fails or an exception is thrown, so callers should check for "" before using a result.
 * Most external getters build on getAppPath, which falls back to the internal files path when
 * XesFileUtils.isSDCardExist is false. Returned paths usually end in a separator; the OCR,
 * bury-text and log paths do not.
 */
package com.evrirex.lib.frameutils.file;

import android.os.Environment;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.FrameUtilsContext;

import java.io.File;

/**
 * 文件路径共享提供类
 */
public class XesFilePathProvider {

    /**
     * Name of the shared root folder on external storage; the other constants are subfolder names
     * under that root or under the cache directory.
     */
    private static final String sFolderPath = "EvriRex";
    private static final String sImagePath = "Images";
    private static final String sTextPath = "Texts";
    private static final String sActivityPath = "Activity";
    private static final String sLogPath = "Log";

    /**
     * 获取内部私有文件目录
     *
     * @return 私有文件目录
     */
    public static String getInternalFilePath() {
        try {
            // Any exception here, such as a null context causing a NullPointerException, is turned
            // into an empty string.
            return FrameUtilsContext.getContext().getFilesDir().getPath() + File.separator;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取内部缓存目录
     *
     * @return 内部缓存目录
     */
    public static String getCachePath() {
        try {
            return FrameUtilsContext.getContext().getCacheDir().getPath() + File.separator;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取模块目录
     *
     * @param moduleName 模块名称
     * @return 模块目录
     */
    public static String getModulePath(String moduleName) {
        try {
            String path = FrameUtilsContext.getContext().getFilesDir().getPath() + File.separator
                    + moduleName + File.separator;
            // When createFolder reports failure, the caller gets "" instead of a path to a folder
            // that may not exist.
            if (!XesFileUtils.createFolder(path)) {
                return "";
            }
            return path;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取Android目录
     * 包含有内存和外存
     *
     * @return Android目录
     */
    public static String getAndroidPath() {
        // Without an SD card this returns the internal files path. getExternalFilesDir can return
        // null when external storage is unavailable; the resulting exception is caught and yields
        // "".
        if (!XesFileUtils.isSDCardExist()) {
            return getInternalFilePath();
        }
        try {
            return FrameUtilsContext.getContext().getExternalFilesDir(null).getPath() + File.separator;
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * 获取Android下载目录
     * 包含有内存和外存
     *
     * @return Android下载目录
     */
    public static String getAndroidDownloadPath() {
        String appPath = getAppPath();
        if (TextUtils.isEmpty(appPath)) {
            return "";
        }
        // No separator is added before "download" because appPath already ends in one. The
        // createFolder result is not checked, so the path is returned even if creation did not
        // succeed.
        String root = appPath + "download";
        if (!XesFileUtils.isExist(root)) {
            XesFileUtils.createFolder(root);
        }
        return root + File.separator;
    }

    /**
     * 获取应用程序目录
     *
     * @return 应用程序目录
     */
    public static String getAppPath() {
        // Without an SD card the internal files path stands in as the app root, so the derived
        // getters below also land in internal storage.
        if (!XesFileUtils.isSDCardExist()) {
            return getInternalFilePath();
        }
        try {
            // This is a shared folder on external storage, for example
            // "/storage/emulated/0/EvriRex/". It ends in a separator so subfolder names can be
            // concatenated.
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator + sFolderPath + File.separator;
            if (!XesFileUtils.createFolder(path)) {
                return "";
            }
            return path;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取积分和活动页h5资源的存放目录
     *
     * @return 积分和活动页h5资源的存放目录
     */
    public static String getActivityH5Path() {
        String root = getAppPath();
        if (TextUtils.isEmpty(root)) {
            return "";
        }
        // For example, "/storage/emulated/0/EvriRex/" becomes
        // "/storage/emulated/0/EvriRex/Activity/".
        String path = root + sActivityPath + File.separator;
        if (!XesFileUtils.createFolder(path)) {
            return "";
        }
        return path;
    }

    /**
     * 获取应用程序下的app目录
     *
     * @return app目录
     */
    public static String getAppDownPath() {
        if (!XesFileUtils.isSDCardExist()) {
            return getInternalFilePath();
        }
        try {
            // This builds the same external root as getAppPath with an "app" subfolder, but it
            // does not call getAppPath.
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator + sFolderPath + File.separator + "app" + File.separator;
            if (!XesFileUtils.createFolder(path)) {
                return "";
            }
            return path;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取应用程序图像目录
     *
     * @return 应用程序图像目录
     */
    public static String getAppImageFolderPath() {
        // getAppPath is called twice, and each call runs createFolder on the root again.
        if (TextUtils.isEmpty(getAppPath())) {
            return "";
        }
        String path = getAppPath() + sImagePath + File.separator;
        if (!XesFileUtils.createFolder(path)) {
            return "";
        }
        return path;
    }

    /**
     * 获取图片缓存目录
     *
     * @return 图片缓存目录
     */
    public static String getImageCachePath() {
        // This is rooted in the internal cache directory, not in the external app folder.
        String root = getCachePath();
        if (TextUtils.isEmpty(root)) {
            return "";
        }
        String path = root + sImagePath + File.separator;
        if (!XesFileUtils.createFolder(path)) {
            return "";
        }
        return path;
    }

    /**
     * 获取OCR图片存储目录
     *
     * @param folderName 文件夹名字
     * @return OCR图片存储目录
     */
    public static String getOcrImageFolderPath(String folderName) {
        String root = getAppPath();
        if (TextUtils.isEmpty(root)) {
            return "";
        }
        // folderName is appended right after "Images" with no separator, so it must bring its own
        // leading one. For example, "/ocr" gives ".../EvriRex/Images/ocr". The result has no
        // trailing separator.
        String path = root + sImagePath + folderName;
        if (!XesFileUtils.createFolder(path)) {
            return "";
        }
        return path;
    }

    /**
     * 获取埋点文本存储目录
     *
     * @param folderName 文件夹名字
     * @return 埋点文本存储目录
     */
    public static String getBuryTextFolderPath(String folderName) {
        String root = getAppPath();
        if (TextUtils.isEmpty(root)) {
            return "";
        }
        // As with the OCR folder, folderName needs its own leading separator. "/bury" gives
        // ".../EvriRex/Texts/bury", while "bury" would give ".../EvriRex/Textsbury".
        String path = root + sTextPath + folderName;
        if (XesFileUtils.createFolder(path)) {
            return path;
        }
        return "";
    }

    /**
     * 获取日志存储目录
     *
     * @return 日志存储目录
     */
    public static String getLogFolderPath() {
        // Empty when getAppPath fails, for example when the root folder cannot be created.
        String root = getAppPath();
        if (TextUtils.isEmpty(root)) {
            return "";
        }
        // Unlike the other folders, this path has no trailing separator, for example
        // ".../EvriRex/Log".
        String path = root + sLogPath;
        if (!XesFileUtils.createFolder(path)) {
            return "";
        }
        return path;
    }
}
