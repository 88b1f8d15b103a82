/*
 * Holds everything the task builder needs to create one HTTP thread task: the task, its task and
 * thread records, the state Handler, the HTTP option and a speed limit.
 */
package com.evrirex.parentsmeeting.taldownload.http;

import android.os.Handler;

import com.evrirex.parentsmeeting.taldownload.queue.thread.DTaskRecord;
import com.evrirex.parentsmeeting.taldownload.queue.thread.DThreadRecord;
import com.evrirex.parentsmeeting.taldownload.task.TalDownloadTask;

/**
 * @decs: Http 任务类构建需要的配置
 */
public class HttpDownTaskConfig {
    public int maxSpeed = 0;
    //下载任务实体
    public TalDownloadTask mDownloadTask;
    /**
     * 任务记录
     */

    public DTaskRecord mTaskRecord;
    /**
     * 线程记录
     */
    public DThreadRecord mThreadRecord;
    //任务状态 Handler
    public Handler mStateHandler;
    //http 配置文件
    public HttpTaskOption mTaskOption;
}
