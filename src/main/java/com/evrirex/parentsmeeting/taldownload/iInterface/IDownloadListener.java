package com.evrirex.parentsmeeting.taldownload.iInterface;

import android.os.Handler;

import com.evrirex.parentsmeeting.taldownload.entity.AbsEntity;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

/**
 * Receives one task's download events. DownloadListener saves each event as an entity state and
 * posts it as a message to the handler given in setParams.
 */
public interface IDownloadListener {


    /**
     * 拿到实体信息
     */
    IDownloadListener setParams(AbsTask task, Handler mHandler);

    /**
     * 拿到实体信息
     *
     */
    void setAbsEntity(AbsEntity mEntity);
    /**
     * 准备前行
     */
    void onPre();

    /**
     * 开始下载
     *
     * @param len 开始下载点
     */
    void onStart(long len);

    /**
     * 恢复下载
     *
     * @param len 恢复下载点
     */
    void onResume(long len);

    /**
     * 正在下载中
     *
     * @param len 一直从下载开始之后的len长度
     */
    void onProgress(long len);

    /**
     * 停止下载
     *
     * @param len 停止下载点
     */
    void onStop(long len);


    /**
     * 下载完成
     */
    void onComplete();

    /**
     * 取消下载
     */
    void onCancel();

    /**
     * 下载失败
     *
     * @param msg 失败信息
     */
    void onFail(boolean needRetry, String msg);

}
