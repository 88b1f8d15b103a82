/*
 * Describes one download of a Unity bundle archive for the DownloadTask framework. It supplies the
 * remote address, the expected MD5 given at construction, a temp file to write into, and a
 * completion step. onComplete moves a non-empty temp file onto the fixed archive name and unpacks
 * it into that archive's directory. downloaded reports whether the archive name already holds
 * data. Both names resolve through DownloadFiler.getUnityBundleFile.
 */
package com.evrirex.common.download.task;

import android.util.Log;

import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.util.UnityUtil;

import java.io.File;
import java.io.IOException;

public class UnityBundleTask extends DownloadTask {
       
    private final String md5;

    public UnityBundleTask(String md5) {
        this.md5 = md5;
    }
    
    @Override
    public File getDownFile() {
        // Creates the temp file on first call so the caller gets an existing file. A failed create
        // is only logged, and the File is still returned.
        File file = DownloadFiler.getUnityBundleFile(mTempFileName);
        if (!file.exists()) {
            try {
                if (!file.createNewFile())
                    DownloadLogger.debugDownloads("UnityBundleTask createFile Failed!");
            } catch (IOException e) {
                e.printStackTrace();
                DownloadLogger.debugDownloads("UnityBundleTask createFile Failed! " + Log.getStackTraceString(e));
            }
        }
        return file;
    }

    @Override
    public long getFileSize() {
        return 0;
    }

    @Override
    public String getFileUrl() {
        return mResUrl;
    }

    @Override
    public String getFileMd5() {
        return md5;
    }

    @Override
    public boolean downloaded() {
        File file = DownloadFiler.getUnityBundleFile(FILE_NAME);
        return file.exists() && file.length() > 0;
    }

    @Override
    public boolean onComplete() {
        File downFile = getDownFile();
        // getDownFile creates an empty temp file when none exists, so it is the length check that
        // rejects a download with no data.
        if (downFile.exists() && downFile.length() > 0) {
            File file = DownloadFiler.getUnityBundleFile(FILE_NAME);
            boolean success = renameFile(getDownFile(), file);
            if (success) {
                File parentFile = file.getParentFile();
                if (parentFile == null) {
                    return false;
                }
                return UnityUtil.unpackZip(file.getAbsolutePath(), parentFile.getAbsolutePath() + "/");
            }
        }
        return false;
    }

    @Override
    public String getTaskName() {
        return "unityBundle";
    }

    public static final String FILE_NAME = "UnityBundle.zip";
    private static final String mTempFileName = "UnityBundle.temp";
    private static final String mResUrl = "https://static.example/Unity/Android/StudyRoom/UnityBundleHot.zip";

    @Override
    public int getTaskOrder() {
        return 40;
    }
}
