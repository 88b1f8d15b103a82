package com.garrora.evrirex.hybrid.api.download;

/**
 * Des: 下载 任务 接口
 */
public interface TalDownloadTask {
    /**
     * 开始任务
     */
    void start();
    /**
     * 任务是否结束
     */
    boolean isFinish();
    /**
     * 取消任务
     */
    void cancel();
}
