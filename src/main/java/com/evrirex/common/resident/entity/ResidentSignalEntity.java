package com.evrirex.common.resident.entity;

/**
 * 类说明: server push触发信号
 *
 */
public class ResidentSignalEntity {
    /**
     * 1课程变更需要重新拉取数据刷新Notification
     */
    public int courseChange;
    /**
     * 1任务刷新需要重新拉取数据刷新Notification
     */
    public int taskChange;

}
