package com.evrirex.parentsmeeting.taldownload.iInterface;

import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

import java.util.List;

/**
 * Decs：任务组的变更监听器
 */

public interface ITaskGroupListener<TASK extends AbsTask> extends ITaskListener<TASK> {
    /**
     * 任务组下载
     *
     * @param runningTasks 正在下载任务集合
     * @param currentTask  当前任务
     * @param percent      当前任务的下载百分比
     * @param currentSize  当前文件的下载长度
     * @param totalSize    当前文件的总大小
     */
    void onTaskGroupRunning(List<TASK> runningTasks, TASK currentTask, double percent, long currentSize, long totalSize);

    /**
     * 任务组下载完成
     */
    void onTaskGroupComplete(List<TASK> runningTasks);

    /**
     * @param currentTask 当前任务
     * @param percent     当前任务的下载百分比
     * @param failTaskCount 失败任务个数
     * @param completeTaskCount 完成任务个数
     */
    void onTaskGroupCount(TASK currentTask, double percent, int failTaskCount, int completeTaskCount, double speed, long currentSize, long totalSize);

    /**
     * 任务组下载失败
     *
     * @param task  当前任务
     */
    void onTaskFail(TASK task, int code, String errorMsg);
}
