package com.garrora.smart.lib.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the camera kit keeps its image copies.
 */
public class PathUtil {

    /**
     * A new jpg path in the image folder of the app's cache (the folder is created).
     */
    public static String getImagePath(Context context) {
        File dir = new File(FileUtil.getAbleCacheDir(context), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
