/*
 * Resolves a relative document path to a local file. It first normalises the leading separator and
 * the slash direction, then asks DownloadFiler for a copy of the "docsDir" type. Failing that, it
 * copies the same path out of the app's assets into the private "debugDir" directory. Returns null
 * when a null argument is passed or nothing can be resolved.
 */
package com.evrirex.common.resources;

import android.content.Context;
import android.content.res.AssetManager;

import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.framework.utils.CloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DocsDirCompat {
    public static String getCompatPath(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        // Strips at most one leading backslash and then one leading slash, e.g. "\/a/b" becomes
        // "a/b".
        if (path.startsWith("\\")) {
            path = path.substring(1);
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // Converts to the platform separator; where it is "/", "docs\img\a.png" becomes
        // "docs/img/a.png".
        if (File.separator.equals("\\")) {
            path = path.replace("/", File.separator);
        } else {
            path = path.replace("\\", File.separator);
        }
        String ret = DownloadFiler.getTypePath(path, "docsDir");
        if (ret != null) {
            return ret;
        }
        return copyAssetDirs(context, path);
    }

    /**
     * First treats path as a single asset file; if that fails, copies the files directly inside
     * the asset directory without recursing. Returns the copied file's path, the directory path if
     * it listed any entries, or null. Existing files are overwritten.
     */
    private static String copyAssetDirs(Context context, String path) {
        String file;
        String debugDir = context.getDir("debugDir", 0).getAbsolutePath();
        String ret = null;
        AssetManager assetManager = context.getAssets();
        OutputStream os = null;
        InputStream inputStream = null;
        try {
            file = debugDir + File.separator + path;
            File parent = new File(file).getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // open throws for a missing asset or a directory, which sets file to null and moves on
            // to the directory copy below.
            inputStream = context.getAssets().open(path);
            os = new FileOutputStream(file);
            byte[] buffer = new byte[10240];
            while (true) {
                int i = inputStream.read(buffer);
                // read returns -1 at the end of the stream, which ends the loop.
                if (i <= 0) {
                    break;
                }
                os.write(buffer, 0, i);
            }
            os.flush();
            inputStream.close();
            os.close();
            ret = file;
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        // Closes the streams left open when an exception skipped the explicit close calls above.
        CloseUtils.closeIO(inputStream, os);
        if (file != null) {
            return file;
        }
        // The path is not a single asset file; copy the entries of the asset directory instead.
        try {
            String[] fileNames = assetManager.list(path);
            for (String str : fileNames) {
                // Entries that list children of their own are subdirectories and are skipped.
                if (assetManager.list(path + "/" + str).length > 0) {
                    continue;
                }
                file = debugDir + File.separator + path + File.separator + str;
                File parent = new File(file).getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                inputStream = context.getAssets().open(path + "/" + str);
                os = new FileOutputStream(file);
                byte[] buffer = new byte[10240];
                while (true) {
                    int i = inputStream.read(buffer);
                    if (i <= 0) {
                        break;
                    }
                    os.write(buffer, 0, i);
                }
                os.flush();
                inputStream.close();
                os.close();
                // Cleared so the final closeIO does not close streams that were already closed.
                inputStream = null;
                os = null;
            }
            // The directory path is returned even when every entry was a skipped subdirectory.
            if (fileNames.length > 0) {
                ret = debugDir + File.separator + path;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        CloseUtils.closeIO(inputStream, os);
        return ret;
    }
}
