/*
 * Follows the same flow as the bundle task, applied to the Unity packages archive. The downloader
 * gets the remote address, the MD5 passed in, and a temp file from
 * DownloadFiler.getUnityPackageFile. onComplete renames a non-empty temp file to Packages.zip and
 * then unpacks it beside itself. downloaded checks only that Packages.zip exists with data, so it
 * does not look at the unpacked contents.
 */
package com.evrirex.common.download.task;

import android.util.Log;

import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.util.UnityUtil;

import java.io.File;
import java.io.IOException;

public class UnityPackageTask extends DownloadTask {

    private final String md5;

    public UnityPackageTask(String md5) {
        this.md5 = md5;
    }
    
    @Override
    public File getDownFile() {
        // A missing temp file is created here. If creation fails, the path is returned anyway and
        // only a debug log records it.
        File file = DownloadFiler.getUnityPackageFile(mTempFileName);
        if (!file.exists()) {
            try {
                if (!file.createNewFile())
                    DownloadLogger.debugDownloads("UnityPackageTask createFile Failed!");
            } catch (IOException e) {
                e.printStackTrace();
                DownloadLogger.debugDownloads("UnityPackageTask createFile Failed! " + Log.getStackTraceString(e));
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
        File file = DownloadFiler.getUnityPackageFile(FILE_NAME);
        return file.exists() && file.length() > 0;
    }

    @Override
    public boolean onComplete() {
        File downFile = getDownFile();
        if (downFile.exists() && downFile.length() > 0) {
            File file = DownloadFiler.getUnityPackageFile(FILE_NAME);
            boolean success = renameFile(getDownFile(), file);
            if (success) {
                File parentFile = file.getParentFile();
                if (parentFile == null) {
                    return false;
                }
                // Unpacks into the archive's own directory, with a trailing slash appended to the
                // parent path before the call. The method returns whatever unpackZip returns, so a
                // rename that succeeded followed by an unpack that failed still reports false.
                return UnityUtil.unpackZip(file.getAbsolutePath(), parentFile.getAbsolutePath() + "/");
            }
        }
        return false;
    }

    @Override
    public String getTaskName() {
        return "unityPackage";
    }

    public static final String FILE_NAME = "Packages.zip";
    private static final String mTempFileName = "Packages.temp";
    private static final String mResUrl = "https://static.example/Unity/Android/StudyRoom/Packages.zip";

    @Override
    public int getTaskOrder() {
        return 43;
    }
}
