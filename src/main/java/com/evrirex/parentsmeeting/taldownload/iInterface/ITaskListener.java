/*
 * Per-task lifecycle callbacks, each given the task. SimpleTaskListener and
 * SimpleGroupTaskListener give every one an empty body.
 */
package com.evrirex.parentsmeeting.taldownload.iInterface;

import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

/**
 * Decs：监听接口
 */

public interface ITaskListener<TASK extends AbsTask> {
    void onPre(TASK task);
    void onWait(TASK task);
    void onTaskStart(TASK task);

    void onTaskResume(TASK task);

    void onTaskStop(TASK task);

    void onTaskCancel(TASK task);

    void onTaskFail(TASK task, String errorMsg);

    void onTaskComplete(TASK task);

    void onTaskRunning(TASK task, String currentSpeed, long currentProgress);
}
