/*
 * Describes a downloader that is bound to a task and a listener, then driven with start, stop and
 * cancel while it reports size, position and running state.
 */
package com.evrirex.parentsmeeting.taldownload.iInterface;

import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

public interface IDownloadUtil {

    /**
     * Returns an IDownloadUtil, so the binding can be chained into start().
     */
    IDownloadUtil setParams(AbsTask task, IDownloadListener listener);

    /**
     * 开始下载
     */
    void start();

    /**
     * 停止下载
     */
    void stop();

    /**
     * 取消下载
     */
    void cancel();

    /**
     * @return 文件大小
     */
    long getFileSize();

    /**
     * @return 当前位置
     */
    long getCurrentLocation();

    /**
     * 是否正在下载
     */
    boolean isRunning();
    /**
     * 设置模拟周期内下载最大值
     */
    void setMaxSpeed(int maxSpeed);
}
