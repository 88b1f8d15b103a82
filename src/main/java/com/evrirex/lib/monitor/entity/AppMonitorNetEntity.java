/*
 * Wraps one network log record with its log type and public parameters, so a request's details
 * travel as a single object.
 */
package com.evrirex.lib.monitor.entity;

import com.evrirex.lib.monitor.XrsLogPublicParam;

/**
 * 用于对整个网络库日志进行封装,
 * 将业务数据分块进行简单封装
 */
public class AppMonitorNetEntity {
    /**
     * 日志类型 默认0
     */
    public int monitorLogType = 0;

    public XrsLogPublicParam pp;
    public AppMonitorNetworkEntity newWorkLogEntity;

    /**
     * Leaves monitorLogType at its default 0 and both references null until set directly.
     */
    public AppMonitorNetEntity() {

    }

    public AppMonitorNetEntity(int logType, XrsLogPublicParam param, AppMonitorNetworkEntity logEntity) {
        this.monitorLogType = logType;
        this.pp = param;
        this.newWorkLogEntity = logEntity;
    }
}
