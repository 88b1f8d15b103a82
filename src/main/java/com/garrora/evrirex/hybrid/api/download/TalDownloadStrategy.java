package com.garrora.evrirex.hybrid.api.download;

/**
 * Des: 下载 策略 接口
 */
public interface TalDownloadStrategy {
    /**
     * 创建一个下载 任务 接口
     *
     * @param appId         模块 app id
     * @param localModDir   下载后文件放在哪一个文件夹
     * @param newHash       新的 hash
     * @param downCallback  下载回调
     */
    TalDownloadTask createTask(String appId, final String localModDir, final String newHash, final TalDownloadCallback downCallback);
}
