/*
 * Fetches another app's APK into a cache subdirectory "otherApp", names it by its MD5, and opens
 * it. If a file already there has a matching MD5, it is opened at once without downloading.
 * Per-file state, a status number and a package name, is kept in mShareDataManager under keys made
 * of a fixed prefix plus the MD5. Downloaders are shared through DownloadPool, keyed by URL. Each
 * start attaches a listener that forwards start, percent progress, success and failure to the
 * settable LoadCallback and updates or cancels the app-download notification.
 */
package com.evrirex.common.otherapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.NotificationHelper;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.DownLoadFileInfo;
import com.evrirex.common.network.download.DownLoadInfo;
import com.evrirex.common.network.download.DownLoader;
import com.evrirex.common.network.download.DownloadListener;
import com.evrirex.common.network.download.DownloadPool;
import com.evrirex.common.util.LoadCallback;
import com.evrirex.common.util.LoadFileUtils;
import com.evrirex.lib.frameutils.file.AndroidFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.utils.string.MD5Utils;
import com.evrirex.lib.log.XesLog;

import java.io.File;
import java.util.List;

public class DownloadAppBll extends BaseBll {

    private static DownloadAppBll mInstance;
    /**
     * Receives download events. The listener reads this field when each event fires, so
     * setCallback also redirects events of downloads already running.
     */
    LoadCallback callback;
    /**
     * Last whole percent sent by onProgressChange, used to drop repeats; all downloads of this
     * instance share it.
     */
    int processLast;
    public final String DOWNLOAD_FILE_BROWSE_PACKAGE_NAME = "download_file_broWse_package_name";
    public final String DOWNLOAD_FILE_BROWSE_STATUS = "download_file_brose_status";
    /**
     * Static and created only in clearAllNotification; every other use null-checks it first.
     */
    public static NotificationHelper mNotificationHelper;

    private DownloadAppBll(Context context) {
        super(context);
    }

    /**
     * Built on the first call with the application context; the second null check inside the lock
     * stops two threads from each constructing one.
     */
    public static DownloadAppBll getInstance() {
        if (mInstance == null) {
            synchronized (DownloadAppBll.class) {
                if (mInstance == null) {
                    mInstance = new DownloadAppBll(BaseApplication.getContext());
                }
            }
        }
        return mInstance;
    }

    public LoadCallback getCallback() {
        return callback;
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public int getDownloadFileStatus(String fileMD5) {

        // Status stored for this MD5, or 0 if none was saved; download() stores the action here
        // and onSuccess stores 3.
        int status = mShareDataManager.getInt(DOWNLOAD_FILE_BROWSE_STATUS
                        + fileMD5,
                0, 2);
        return status;
    }

    public void setDownloadFileStatus(String fileMD5, int status) {
        mShareDataManager.put(DOWNLOAD_FILE_BROWSE_STATUS
                        + fileMD5, status,
                2);
    }

    /**
     * Package name stored for this MD5, or an empty string when none was saved.
     */
    public String getDownloadFilePackageName(String fileMD5) {
        String fileName =
                mShareDataManager.getString(DOWNLOAD_FILE_BROWSE_PACKAGE_NAME + fileMD5, "",
                        2);
        return fileName;
    }

    public void setDownloadFilePackageName(String fileMD5,
                                           String fileName) {
        mShareDataManager.put(DOWNLOAD_FILE_BROWSE_PACKAGE_NAME
                        + fileMD5, fileName,
                2);
    }

    public void clearAllNotification(int messageType) {
        if (mNotificationHelper == null) {
            // Built here on first need from the app context and the shared data manager.
            mNotificationHelper = new NotificationHelper(ContextManager.getContext(), BaseApplication.getInstance().getShareDataManager());
        }
        mNotificationHelper.cancleNotification(messageType);
    }

    /**
     * Makes sure the APK for this MD5 is on disk and opened: it reuses a matching cached file, or
     * else starts or stops the URL's pooled downloader depending on action.
     */
    public void download(final DownLoadFileInfo downLoadFileInfo, int action) {
        File saveDir = LoadFileUtils.geCacheFile(ContextManager.getContext(), "otherApp");
        // Replaces any given name so the path depends only on the MD5, e.g. MD5 ab12 gives
        // otherApp/ab12.apk, which lets a later call find the earlier download.
        downLoadFileInfo.fileName = downLoadFileInfo.fileMD5 + ".apk";
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        String otherAppFilePath = saveDir.getAbsolutePath() + "/" + downLoadFileInfo.fileName;
        // A present file with a matching checksum short-circuits: success is reported and the file
        // opened, with no change to the stored status or the pool.
        if (checkFile(otherAppFilePath, downLoadFileInfo.fileMD5)) {
            if (callback != null) {
                callback.success();
            }
            AndroidFileUtils.openFile(ContextManager.getContext(), otherAppFilePath);
            if (mNotificationHelper != null) {
                mNotificationHelper.appDownloadNotificationCancel();
            }
            return;
        }
        // The raw action is saved as this MD5's status before any transfer work.
        setDownloadFileStatus(downLoadFileInfo.fileMD5, action);
        DownLoadInfo downLoadInfo = DownLoadInfo.createFileInfo(downLoadFileInfo.fileUrl, saveDir.getAbsolutePath(),
                downLoadFileInfo.fileName, downLoadFileInfo.fileMD5);
        DownLoader mDownLoader;
        // Reuses the downloader already registered for this URL, so repeated calls control one
        // transfer; onFinish removes it, and after that a new one is made.
        if (!DownloadPool.containsDownloader(downLoadFileInfo.fileUrl)) {
            mDownLoader = new DownLoader(downLoadInfo);
            DownloadPool.addDownloader(downLoadFileInfo.fileUrl, mDownLoader);
        } else {
            mDownLoader = DownloadPool.getDownLoader(downLoadInfo);
        }
        // Action 1 or -1 starts the transfer; any other value, e.g. 0, stops it with stop(false).
        if (action == 1 || action == -1) {
            downloadFile(mDownLoader, downLoadFileInfo);
        } else {
            mDownLoader.stop(false);
        }
        // Reached on both the start and stop paths; it also creates the notification helper if
        // needed.
        clearAllNotification(NotificationHelper.mNotificationDownloadFileMessageType);
    }

    /**
     * 判断程序是否安装
     */
    public boolean isInstallApp(String packageName) {
        // A null or empty name counts as not installed.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Scans every installed package and returns true only on an exact package-name match.
        List<PackageInfo> packageInfos = ContextManager.getContext().getPackageManager().getInstalledPackages(0);
        if (packageInfos != null && packageInfos.size() > 0) {
            for (PackageInfo packageInfo : packageInfos) {
                if (TextUtils.equals(packageName, packageInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The listener reads callback and mNotificationHelper at event time, so later changes to
     * either take effect mid-download.
     */
    private void downloadFile(DownLoader mDownLoader, DownLoadFileInfo downLoadFileInfo) {
        mDownLoader.start(
                new DownloadListener() {

                    @Override
                    public void onFinish() {
                        if (mNotificationHelper != null) {
                            mNotificationHelper.appDownloadNotificationCancel();
                        }
                        XesLog.d("otherApp_onFinish");
                        // Dropping the URL from the pool makes the next download() build a fresh
                        // downloader.
                        DownloadPool.removeDownloader(downLoadFileInfo.fileUrl);
                    }

                    @Override
                    public void onFail(int errorType) {
                        if (callback != null) {
                            // The error code is passed through unchanged with an empty message;
                            // removal from the pool is left to onFinish.
                            callback.fail(errorType, "");
                        }
                        if (mNotificationHelper != null) {
                            mNotificationHelper.appDownloadNotificationCancel();
                        }
                        XesLog.d("otherApp_onFail" + errorType);
                    }

                    @Override
                    public void onStart(String fileName) {
                        if (callback != null) {
                            callback.start();
                        }
                    }

                    @Override
                    public void onProgressChange(long curSize,
                                                 long totalSize) {
                        // Whole percent by integer division, e.g. 512 of 2048 bytes gives 25;
                        // totalSize must be nonzero, since long division by zero throws.
                        int process = (int) ((curSize * 100) / totalSize);
                        // Only a change in percent is forwarded, so many byte updates within one
                        // percent cause a single callback and notification update.
                        if (process == processLast) {
                            return;
                        }
                        processLast = process;
                        XesLog.d("otherApp_callback:" + callback);
                        XesLog.d("otherApp_process" + process);
                        if (callback != null) {
                            callback.progress(process, 0);
                        }
                        if (mNotificationHelper != null) {
                            mNotificationHelper.appDownloadNotificationDisplay(BaseApplication.getContext(), new Intent(), SDKInfo.appName,
                                    "文件正在下载中，已完成" + process + "%", false);
                        }
                    }

                    @Override
                    public void onSuccess(String filePath,
                                          String fileName) {
                        if (callback != null) {
                            callback.success();
                        }
                        // Opens the saved file at the directory and name the downloader reports.
                        AndroidFileUtils.openFile(ContextManager.getContext(), filePath + "/" + fileName);
                        if (mNotificationHelper != null) {
                            mNotificationHelper.appDownloadNotificationCancel();
                        }
                        XesLog.d("otherApp_onSuccesss");
                        // Records status 3 for this MD5, replacing the action stored by
                        // download().
                        setDownloadFileStatus(downLoadFileInfo.fileMD5, 3);
                    }
                });
    }

    /**
     * True only when the file exists and its MD5 sum equals the expected hash; the expected value
     * is lowercased first, so an upper-case hash is compared in lowercase.
     */
    private boolean checkFile(String filePath, String md5) {
        String checkMD5 = null;
        File file = new File(filePath);
        if (file.exists()) {
            checkMD5 = MD5Utils.md5sum(file.getAbsolutePath());
        }
        return checkMD5 != null
                && (md5.toLowerCase()).equals(checkMD5);
    }

}
