/*
 * Integer codes for scheduling rules, read back through ITask.getSchedulerType().
 */
package com.evrirex.parentsmeeting.taldownload.iInterface;

public interface ITaskSchedulerType {
    int TYPE_DEFAULT = 1;
    /**
     * 停止后不调度下一个任务
     */
    int TYPE_STOP_NOT_NEXT = 2;
}
