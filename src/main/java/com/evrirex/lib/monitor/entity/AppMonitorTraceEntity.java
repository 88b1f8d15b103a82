/*
 * Generic envelope for one trace log: a log type, an info type and a payload of any type T, plus
 * optional public parameters, device and user fields. The three constructors differ only in which
 * optional part they fill: publicParams, nothing extra, or user_id.
 */
package com.evrirex.lib.monitor.entity;

import com.evrirex.lib.monitor.XrsLogPublicParam;

/**
 * 整体日志封装
 */
public class AppMonitorTraceEntity<T> {
    /**
     * 日志类型
     */
    public int monitorLogType;

    /**
     * 通用公共参数
     */
    public XrsLogPublicParam pp;

    /**
     * 日志基础信息
     */
    public String vn;
    public String androidId;
    public long time;

    /**
     * devid defaults to "8" until a caller overwrites it; no constructor sets it.
     */
    public String devid = "8";
    /**
     * 用来标志日志类型
     */
    public int infoType;

    /**
     * 用来标志userid
     */
    public String user_id;

    public T traceInfo;

    public AppMonitorTraceEntity(int type, int infoType, XrsLogPublicParam publicParams, T others) {
        this.monitorLogType = type;
        this.pp = publicParams;
        this.traceInfo = others;
        this.infoType = infoType;
    }

    /**
     * Leaves pp and user_id null; vn, androidId and time stay unset in every constructor.
     */
    public AppMonitorTraceEntity(int type, int infoType, T others) {
        this.monitorLogType = type;
        this.traceInfo = others;
        this.infoType = infoType;
    }

    public AppMonitorTraceEntity(int type, int infoType, String user_id, T others) {
        this.monitorLogType = type;
        this.traceInfo = others;
        this.infoType = infoType;
        this.user_id = user_id;
    }
}
