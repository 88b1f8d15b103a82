/*
 * Process-wide map from URL to DownLoader, so repeated requests for the same URL share one
 * downloader and its state.
 */
package com.evrirex.common.network.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按文件地址保存正在使用的下载器，同一地址只保留一个
 */
public class DownloadPool {

    /**
     * A concurrent map lets the unsynchronized add, remove and contains calls run from any thread.
     */
    private static final Map<String, DownLoader> DOWNLOADERS = new ConcurrentHashMap<>();

    public static boolean containsDownloader(String url) {
        return url != null && DOWNLOADERS.containsKey(url);
    }

    public static void addDownloader(String url, DownLoader downLoader) {
        if (url != null && downLoader != null) {
            DOWNLOADERS.put(url, downLoader);
        }
    }

    /**
     * 取该地址已有的下载器，没有则新建并放入
     */
    public static synchronized DownLoader getDownLoader(DownLoadInfo info) {
        // synchronized makes this get-then-put atomic against other getDownLoader calls, so two
        // callers for one URL get the same instance; addDownloader does not take this lock. A null
        // URL makes ConcurrentHashMap throw NullPointerException.
        DownLoader downLoader = DOWNLOADERS.get(info.getUrl());
        if (downLoader == null) {
            downLoader = new DownLoader(info);
            DOWNLOADERS.put(info.getUrl(), downLoader);
        }
        return downLoader;
    }

    public static void removeDownloader(String url) {
        if (url != null) {
            DOWNLOADERS.remove(url);
        }
    }
}
