/*
 * Adapter that gives every group callback and per-task callback an empty body, so a subclass
 * overrides only the events it needs. It is abstract even though it has no abstract methods, so
 * only subclasses can be created.
 */
package com.evrirex.parentsmeeting.taldownload.listener;

import com.evrirex.parentsmeeting.taldownload.iInterface.ITaskGroupListener;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

import java.util.List;

public abstract class SimpleGroupTaskListener<TASK extends AbsTask> implements ITaskGroupListener<TASK> {
    @Override
    public void onTaskGroupRunning(List<TASK> runningTasks, TASK currentTask, double percent, long currentSize, long totalSize) {
    }

    @Override
    public void onTaskGroupComplete(List<TASK> completeTasks) {

    }

    @Override
    public void onTaskGroupCount(TASK currentTask, double percent, int failTaskCount, int completeTaskCount, double speed, long currentSize, long totalSize) {

    }

    /**
     * Group failure with a code. It is separate from the two-argument onTaskFail below, so
     * handling both failure paths needs both overrides.
     */
    @Override
    public void onTaskFail(TASK task, int code, String errorMsg) {

    }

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
