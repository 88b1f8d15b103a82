package com.garrora.smart.lib.utils;

import android.content.Context;
import android.net.Uri;

import com.garrora.smart.lib.outer.KLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers of the camera kit.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    public static String getPath(File dir, String name) {
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * A file Uri for a readable local file; null when the path names no readable file.
     */
    public static Uri getUriFromPath(Context context, String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) {
            return null;
        }
        return Uri.fromFile(file);
    }

    public static boolean copyFile(File from, File to) {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            KLog.e(TAG, "copyFile error:" + e);
            return false;
        }
    }

    /**
     * The cache directory to write into: the external one when there is one, the internal one otherwise.
     */
    public static File getAbleCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * A file name (no extension) made from the current time, e.g. 20240501_093012.
     */
    public static String getFileName(Context context) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }
}
