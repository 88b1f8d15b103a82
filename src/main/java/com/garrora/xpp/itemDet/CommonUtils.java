/*
 * Static helpers that place a model file from the app's assets into the app's external files
 * directory and report its path. copyAssetResource2File copies the asset with the same name there
 * when the target is absent or empty. getPageDetModelPath only builds that target path without
 * checking that the file exists, so a caller that needs the file present must run the copy first.
 * getPageClassPath is independent of both and formats Item's class name.
 */
package com.garrora.xpp.itemDet;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CommonUtils {

    /**
     * Tag for every Log.e call in this class.
     */
    public static String TAG = "cls_hand_gesture";

    /**
     * Used both as the asset name that is opened and as the file name written, so the two methods
     * refer to the same target file.
     */
    public static String MNN_FILE_NAME = "230315_eadet_lite_s05_08x_320_512_epoch_25.mnn";

    /**
     * Turns the Item class name into slash form, e.g. com.garrora.xpp.itemDet.Item becomes
     * com/garrora/xpp/itemDet/Item.
     */
    public static String getPageClassPath() {
        return Item.class.getName().replaceAll("\\.","/");
    }

    public static String getPageDetModelPath(Context context){
        // Stays empty and is returned only if building the path throws.
        String targetPath = "";
        try{
            // Passing an empty child name gives a File for the external files directory itself;
            // mkdirs also creates any missing parents.
            File filesDir = new File(context.getExternalFilesDir(""), "");
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            // The path is returned whether or not the file exists yet.
            File modelFile = new File(filesDir, MNN_FILE_NAME);
            return modelFile.getAbsolutePath();
        }catch (Exception e){
            Log.e(TAG, "getPageDetModelPath error:"+e);
        }
        return targetPath;
    }

    public static String copyAssetResource2File(Context context) {
        File filesDir = new File(context.getExternalFilesDir(""), "");
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        File modelFile = new File(filesDir, MNN_FILE_NAME);
        // An empty file counts as missing and is recopied; a non-empty file is kept as it is,
        // without its size being compared to the asset's.
        if (!modelFile.exists() || modelFile.length() == 0) {
            FileOutputStream fileOutputStream = null;
            InputStream assetStream = null;
            try {
                assetStream = context.getAssets().open(MNN_FILE_NAME);
                fileOutputStream = new FileOutputStream(modelFile);
                // Copies in 1024-byte chunks until read returns -1; the asset stream is closed
                // on every path.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = assetStream.read(buffer);
                    if (read != -1) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, "copyAssetResource2File finally error:" + e);
                        }
                        try {
                            assetStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, "copyAssetResource2File finally error:" + e);
                        }
                        return modelFile.getPath();
                    }
                }
            } catch (IOException copyError) {
                Log.e(TAG, "copyAssetResource2File error:" + copyError);
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, "copyAssetResource2File finally error:" + e);
                    }
                }
                if (assetStream != null) {
                    try {
                        assetStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, "copyAssetResource2File finally error:" + e);
                    }
                }
                // Removing the partly written file makes the next call's exists/length check start
                // a fresh copy.
                modelFile.delete();
                // On an IO error the path is still returned, so callers may get a missing
                // file.
                return modelFile.getPath();
            } catch (Throwable throwable) {
                // Non-IO throwables close both streams and are rethrown, and any partly written
                // file is left in place.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, "copyAssetResource2File finally error:" + e);
                    }
                }
                if (assetStream != null) {
                    try {
                        assetStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, "copyAssetResource2File finally error:" + e);
                    }
                }
                throw throwable;
            }
        } else {
            // The file is already present and non-empty, so nothing is copied.
            return modelFile.getPath();
        }
    }
}
