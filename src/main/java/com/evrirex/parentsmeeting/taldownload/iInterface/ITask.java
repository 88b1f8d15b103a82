package com.evrirex.parentsmeeting.taldownload.iInterface;

public interface ITask {
    /**
     * Task type values, as returned by getTaskType().
     */
    int DOWNLOAD = 0x01;
    int UPLOAD = 0x02;

    /**
     * 任务唯一标识
     */
    String getKey();

    /** task 任务类型 */
    int getTaskType();

    /**
     * 开始工作
     */
    void start();

    /**
     * Overloads that take an int type. Its meaning is left to the implementation.
     */
    void start(int type);

    /**
     * 停止任务
     */
    void stop();

    void stop(int type);

    /**
     * 取消任务
     */
    void cancel();

    void cancel(int type);

    /**
     * 获取任务状态
     */
    int getState();

    /**
     * 设置当前状态
     */
    void setState(int state);

    /**
     * 任务是否已经取消
     */
    boolean isCancel();

    /**
     * 任务是否停止
     */
    boolean isStop();

    /**
     * 获取任务的名字
     */
    String getTaskName();

    /**
     * 任务是否还在执行
     */
    boolean isRunning();

    /**
     * true 代表在wifi下才执行 false 无论是什么情况都执行
     */
    boolean isWifiDownload();

    /** 任务调度的规则 {@link ITaskSchedulerType} */
    int getSchedulerType();

    /**
     * 获取当前任务的优先级
     * {@link com.evrirex.parentsmeeting.taldownload.iInterface.ITaskPriority}
     */
    int getPriority();

    /**
     * Looks up an extra value by key. The returned Object has no fixed type.
     */
    Object getExpand(String expandKey);

    /**
     * 是否需要重试
     */
    boolean isNeedRetry();

    /**
     * 设置模拟周期内下载最大值
     */
    void setMaxSpeed(int maxSpeed);
}
