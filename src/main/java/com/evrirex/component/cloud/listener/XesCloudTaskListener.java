/*
 * Lifecycle callbacks for an upload task: queued, started, and finished.
 */
package com.evrirex.component.cloud.listener;

public interface XesCloudTaskListener {

    /**
     * 任务准备好开始上传
     */
    void onStart();

    /**
     * 任务准备好排队
     */
    void onReady();

    /**
     * 任务完成，或者错误，都是完成的状态
     */
    void onComplete();
}
