/*
 * Adapter with empty bodies for every ITaskListener callback, so a subclass overrides only the
 * ones it needs.
 */
package com.evrirex.parentsmeeting.taldownload.listener;

import com.evrirex.parentsmeeting.taldownload.iInterface.ITaskListener;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

/**
 * 监听接口的简单实现，方便使用
 */

public abstract class SimpleTaskListener<TASK extends AbsTask> implements ITaskListener<TASK> {
    @Override
    public void onPre(TASK task) {

    }

    @Override
    public void onTaskStart(TASK task) {

    }

    @Override
    public void onTaskResume(TASK task) {

    }

    @Override
    public void onTaskStop(TASK task) {

    }

    @Override
    public void onTaskCancel(TASK task) {

    }

    @Override
    public void onTaskFail(TASK task, String errorMsg) {

    }

    @Override
    public void onTaskComplete(TASK task) {

    }

    /**
     * totalIn receives the value ITaskListener calls currentProgress.
     */
    @Override
    public void onTaskRunning(TASK task, String currentSpeed, long totalIn) {

    }

    @Override
    public void onWait(TASK task) {

    }
}
