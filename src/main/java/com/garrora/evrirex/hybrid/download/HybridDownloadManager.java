/*
 * Entry point for resource downloads: download turns a URL into a task through the current
 * strategy, registers it with the shared HybridTaskManager, then asks the manager to start the
 * next queued task. Each task gets a HybridLogicCallback that checks, unzips and frees the queue
 * slot when the download ends. setStrategy swaps in an outside strategy for tasks created
 * afterwards.
 */
package com.garrora.evrirex.hybrid.download;

import com.garrora.evrirex.hybrid.api.download.TalDownloadStrategy;
import com.garrora.evrirex.hybrid.api.download.TalDownloadTask;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.utils.HybridFileUtil;

public class HybridDownloadManager {
    private HybridDownloadContext mDefStrategy;
    private HybridTaskManager mTaskManager;

    public static void download(String url, String downLoadFolder, String fileName, String md5, boolean highPriority, HybridResourceCallbackAdapter resourceCallbackAdapter) {
        get().start(url, downLoadFolder, fileName, md5, resourceCallbackAdapter, highPriority);
    }

    public static void setStrategy(TalDownloadStrategy strategy) {
        get().mDefStrategy.setOutStrategy(strategy);
    }

    private static class HOLDER {
        private static final HybridDownloadManager INSTANCE = new HybridDownloadManager();
    }

    private static HybridDownloadManager get() {
        return HOLDER.INSTANCE;
    }

    private HybridDownloadManager() {
        mDefStrategy = new HybridDownloadContext();
        mTaskManager = new HybridTaskManager();
    }

    private TalDownloadTask createTask(String remoteUrl, String downLoadFolder, String fileName, String md5, HybridResourceCallbackAdapter resourceCallbackAdapter) {
        // Only URLs starting with http get a task, which also covers https. Anything else,
        // including null, is logged and yields null, so nothing is queued.
        if (remoteUrl == null || !remoteUrl.startsWith("http")) {
            HybridLogManager.i("DownloadManager createTask error url : " + remoteUrl);
            return null;
        }
        final String suffix = HybridFileUtil.getSuffix(remoteUrl);
        // The name gets the URL's suffix. For example, folder "/res/" and name "app1" with a
        // suffix of ".zip" give file app1.zip and path "/res/app1.zip", joined with no separator
        // added.
        fileName += suffix;
        final String path = downLoadFolder + fileName;
        return mDefStrategy.createTask(remoteUrl, downLoadFolder, fileName, generateCallback(path, remoteUrl, md5, resourceCallbackAdapter));
    }

    private HybridLogicCallback generateCallback(String zipPath, String zipUrl, String md5, HybridResourceCallbackAdapter resourceCallbackAdapter) {
        return new HybridLogicCallback(zipPath, zipUrl, md5, mTaskManager, resourceCallbackAdapter);
    }

    private void start(String remoteUrl, String downLoadFolder, String fileName, String md5, HybridResourceCallbackAdapter resourceCallbackAdapter, boolean highPriority) {
        // A URL already in the manager is not created again; nextTask still runs, so a waiting
        // task starts if none is downloading.
        if (mTaskManager.get(remoteUrl) == null) {
            final TalDownloadTask task = createTask(remoteUrl, downLoadFolder, fileName, md5, resourceCallbackAdapter);
            if (task != null && !task.isFinish()) {
                mTaskManager.put(remoteUrl, task, highPriority);
            }
        }
        mTaskManager.nextTask();
    }
}
