/*
 * Picks the download strategy for each new task: a strategy set from outside when one is held,
 * otherwise the built-in HybridDownloadImpl created with this context.
 */
package com.garrora.evrirex.hybrid.download;

import com.garrora.evrirex.hybrid.api.download.TalDownloadCallback;
import com.garrora.evrirex.hybrid.api.download.TalDownloadStrategy;
import com.garrora.evrirex.hybrid.api.download.TalDownloadTask;

import java.lang.ref.WeakReference;

class HybridDownloadContext {
    private HybridDownloadImpl mDefImpl;
    private WeakReference<TalDownloadStrategy> mOutStrategy;
    private TalDownloadStrategy mOutStrategyRef;

    HybridDownloadContext() {
        mDefImpl = new HybridDownloadImpl();
    }

    void setOutStrategy(TalDownloadStrategy strategy) {
        // The strong reference keeps the strategy reachable, so the weak reference below is not
        // cleared while this context holds it; passing null makes createTask use the default.
        mOutStrategyRef = strategy;
        mOutStrategy = new WeakReference<>(strategy);
    }

    /**
     *
     * @param url 下载地址
     * @param localFolder 本地文件夹
     * @param fileName 本地zip的名字
     * @param callback 回调
     * @return 返回 下载任务 不一定能调用start答应因为可能在其他地方已经下
     */
    TalDownloadTask createTask(String url, String localFolder, String fileName, TalDownloadCallback callback) {
        final TalDownloadStrategy mStrategy = mOutStrategy == null ? null : mOutStrategy.get();
        return mStrategy != null ? mStrategy.createTask(url, localFolder, fileName, callback) : mDefImpl.createTask(url, localFolder, fileName, callback);
    }

}
