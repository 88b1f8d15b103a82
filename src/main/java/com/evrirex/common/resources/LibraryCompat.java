/*
 * Loads a native library, preferring a copy in the download directory for the ABI chosen by the
 * configured APK type. When no path is returned for that copy, it falls back to the system loader
 * by the given name. A null name is ignored.
 */
package com.evrirex.common.resources;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.download.business.DownloadFiler;

public class LibraryCompat {

    public static void loadLibrary(String libName) {
        if (libName == null) {
            return;
        }
        // 下载目录中的文件名是完整的 lib*.so 形式
        String fileName = libName;
        // For example, "foo" becomes "libfoo.so", while "libfoo.so" stays as it is.
        if (!fileName.startsWith("lib")) {
            fileName = "lib" + fileName;
        }
        if (!fileName.endsWith(".so")) {
            fileName = fileName + ".so";
        }
        String soPath = null;
        // APK type 1 selects the arm64-v8a folder, and any other value uses armeabi-v7a.
        if (AppConfig.APK_TYPE == 1) {
            soPath = DownloadFiler.getTypePath(fileName, "library/arm64-v8a");
        } else {
            soPath = DownloadFiler.getTypePath(fileName, "library/armeabi-v7a");
        }
        if (soPath != null) {
            System.load(soPath);
        } else {
            // Passes the argument as given, not the normalized file name.
            System.loadLibrary(libName);
        }
    }
}
