package com.evrirex.parentsmeeting.taldownload.iInterface;

import com.evrirex.parentsmeeting.taldownload.iInterface.annotation.TaskPriorityAnn;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

import java.util.List;

/**
 * Decs：任务调度的pool
 */

public interface IPool<TASK extends AbsTask> {
    /**
     * 添加任务
     */
    boolean putTask(TASK task);

    /**
     * 根据key移除任务
     */
    boolean removeTask(String key);

    /**
     * 根据task移除任务
     */
    boolean removeTask(TASK task);

    /**
     * 清空缓存的任务
     */
    void clearAllTask();

    /**
     * 根据key获取当前的任务
     */
    TASK getTask(String key);

    /**
     * 获取所有的任务
     */
    List<TASK> getAllTask();

    /**
     * 根据url获取当前的任务
     */
    TASK getTaskForUrl(String url);

    /**
     * 任务是否存在
     */
    boolean taskExits(String key);

    /**
     * 从缓存当中拿到下一个任务
     */
    TASK pollTask();

    /**
     * 当前缓存任务数量
     */
    int size();


    /**
     * 降低任务的优先级
     *
     * @param newPriority 新的优先级
     * @param basePriority 基准优先级
     */
    void decreaseAllTaskPriority(@TaskPriorityAnn int newPriority, @TaskPriorityAnn int basePriority);

    /**
     * 设置模拟周期内下载最大值
     */
    void setMaxSpeed(int maxSpeed);
}
