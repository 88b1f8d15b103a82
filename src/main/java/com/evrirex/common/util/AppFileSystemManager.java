/*
 * Resolves the app's storage directories through the application context. These are the
 * app-specific external dirs (plain, music, movies and "Unity"), the shared public movies dir and
 * an internal private "Unity" dir. The two caching getters at the end resolve the internal dir
 * once, log it and reuse it afterwards.
 */
package com.evrirex.common.util;

import android.content.Context;
import android.os.Environment;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.log.Loger;

import java.io.File;

public class AppFileSystemManager {

    public static File getAppSdcardPrivatePath() {
        // Android returns null here when shared storage is unavailable, so callers must check the
        // result.
        return BaseApplication.getContext().getExternalFilesDir(null);
    }

    public static File getAppSdcardPrivateAudioPath() {
        return BaseApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
    }

    public static File getAppSdcardPrivateVideoPath() {
        return BaseApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
    }

    public static File getAppSdcardOpenVideoPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
    }

    public static File getAppSdcardPrivateUnityPath() {
        return BaseApplication.getContext().getExternalFilesDir("Unity");
    }

    /**
     * 手机内存
     */
    public static File getAppSdcardPrivateUnityInnerPath() {
        // getDir creates the directory if it does not exist; Android adds an "app_" prefix to the
        // name on disk.
        return BaseApplication.getContext().getDir("Unity", Context.MODE_PRIVATE);
    }



    /**
     * Each field is filled on the first call to its getter and then kept for the life of the
     * process.
     */
    private static File tempFile;
    private static File tempInnerFile;


    public static File getAppInnerUnityPath() {
        if (tempInnerFile == null) {
            tempInnerFile = getAppSdcardPrivateUnityInnerPath();
            Loger.d("UnitySavePath 存储位置：" + tempInnerFile.getAbsolutePath());
        }
        return tempInnerFile;
    }

    public static File getAppUnityPath() {
        if (tempFile == null) {
            // Caches the internal directory, the same one getAppInnerUnityPath uses, not the
            // external "Unity" dir.
            tempFile = getAppSdcardPrivateUnityInnerPath();
            Loger.d("UnitySavePath 存储位置：" + tempFile.getAbsolutePath());
        }
        return tempFile;
    }
}
