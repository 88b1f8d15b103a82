/*
 * Manages growth-guide videos cached in the app's external "growthGuideVideo" directory. Each
 * video URL maps to one file whose name is the MD5 of the full URL joined to the URL's last path
 * segment. A lookup returns that file's path only when it exists. Both download methods first do
 * that lookup and start a Downloader task only for a missing file. downloadGrowthGuideVideo takes
 * its URL from PzcenterBll, choosing a tablet or phone key. downloadMineGrowthVideo takes a
 * caller's URL and reports the result through OnDownloadVideoListener.
 */
package com.evrirex.common.business;

import android.text.TextUtils;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.framework.utils.string.MD5Utils;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

import java.io.File;

public class GrowthGuideUtils {


    public static String getGrowthGuideVideoPath(String videoUrl) {
        // An empty or null URL yields null, the same result as a file not yet downloaded.
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        String externalFilesDir = getGrowthGuideExternalFilesDir();
        String fileName = getGuideVideoFileName(videoUrl);
        File file = new File(externalFilesDir, fileName);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * 生成引导视频名称
     */
    private static String getGuideVideoFileName(String videoUrl) {
        // Only the last segment comes from the URL. For a URL ending in /intro.mp4 the name is
        // md5(url) + "_intro.mp4", so two URLs ending in intro.mp4 still get different names.
        File videoFile = new File(videoUrl);
        return MD5Utils.md5(videoUrl) + "_" + videoFile.getName();
    }

    private static String getGrowthGuideExternalFilesDir() {
        File externalFilesDir = ContextManager.getContext().getExternalFilesDir("growthGuideVideo");
        // When external storage is unavailable the directory is null and an empty string is
        // returned. Callers still join it with the file name.
        if (externalFilesDir == null) {
            return "";
        }
        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdirs();
        }
        return externalFilesDir.getAbsolutePath();
    }

    public static void downloadGrowthGuideVideo() {
        String videoUrl;
        // Tablets read the "growthPadUrl" configure key and phones read "growthUrl". An empty
        // value means no download.
        if (DeviceUtils.isTablet(ContextManager.getContext())) {//平板域名
            videoUrl = PzcenterBll.getInstance().getConfigure("growthPadUrl");
        } else {
            videoUrl = PzcenterBll.getInstance().getConfigure("growthUrl");
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            String filePath = getGrowthGuideVideoPath(videoUrl);
            // Skips the download when the cached file already exists.
            if (!TextUtils.isEmpty(filePath)) {//本地已有视频不再下载
                return;
            }

            String filesDir = getGrowthGuideExternalFilesDir();
            String fileName = getGuideVideoFileName(videoUrl);
            // Writes to the same directory and name that getGrowthGuideVideoPath checks, so a
            // completed download is found by later lookups.
            Downloader.creator(GrowthGuideUtils.class)
                    .load(videoUrl)
                    .setFilePath(filesDir + File.separator + fileName)
                    .addListener(new SimpleTaskListener() {
                        @Override
                        public void onTaskFail(AbsTask task, String errorMsg) {
                            super.onTaskFail(task, errorMsg);
                        }

                        @Override
                        public void onTaskComplete(AbsTask task) {
                            super.onTaskComplete(task);
                        }
                    }).start();
        }
    }

    /**
     * 下载成长指南视频内容
     */
    public static void downloadMineGrowthVideo(String videoUrl, OnDownloadVideoListener onDownloadVideoListener) {
        // When the URL is empty or the file is already on disk, no task starts and neither
        // listener method is called.
        if (!TextUtils.isEmpty(videoUrl)) {
            String filePath = getGrowthGuideVideoPath(videoUrl);
            if (TextUtils.isEmpty(filePath)) {//本地没有视频时才下载
                String filesDir = getGrowthGuideExternalFilesDir();
                String fileName = getGuideVideoFileName(videoUrl);
                Downloader.creator(GrowthGuideUtils.class)
                        .load(videoUrl)
                        .setFilePath(filesDir + File.separator + fileName)
                        .addListener(new SimpleTaskListener() {
                            @Override
                            public void onTaskFail(AbsTask task, String errorMsg) {
                                super.onTaskFail(task, errorMsg);
                                if (onDownloadVideoListener != null) {
                                    onDownloadVideoListener.onFailed();
                                }
                            }

                            @Override
                            public void onTaskComplete(AbsTask task) {
                                super.onTaskComplete(task);
                                if (onDownloadVideoListener != null) {
                                    // The path is resolved again from disk, so it is null if the
                                    // file is missing at that moment.
                                    onDownloadVideoListener.onSuccess(getGrowthGuideVideoPath(videoUrl));
                                }
                            }
                        }).start();
            }
        }
    }

    /**
     * Callbacks run from the Downloader's task listener. Only the success callback receives the
     * local file path.
     */
    public interface OnDownloadVideoListener {

        void onSuccess(String path);

        void onFailed();
    }

}
