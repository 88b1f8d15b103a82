/*
 * Carries the business data of one monitored HTTP request: addressing, headers, bodies, sizes,
 * status codes, timing and a list of trace entries. Every field is public and most are strings, so
 * callers fill them in directly. toString renders only part of them, for logging and debugging.
 */
package com.evrirex.lib.monitor.entity;

import com.evrirex.lib.monitor.TraceListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志业务数据
 */
public class AppMonitorNetworkEntity {

    //http type
    public String httpType;
    public String lip;
    public String dns;
    public String host;
    public String domainName;

    /**
     * rpcid starts at "1" rather than null, so a record that never sets it still carries a value.
     */
    public String rpcid = "1";
    //http header :http1.1 or http2
    public String httpVersion;
    /**
     * 连接状态
     */
    public String connection;
    /**
     * 发送数据
     */
    public String requestBodyInfo;

    /**
     * 请求标题头
     */
    public String requestHeaderInfo;
    /**
     * 响应标题头
     */
    public String responseHeaderInfo;
    /**
     * 返回数据
     */
    public String responseBodyInfo;
    /**
     * 请求大小
     */
    public String requestBodySize;
    /**
     * 返回大小
     */
    public String resPonseBodySize;
    /**
     * 请求地址
     */
    public String requestUrl;
    public String traceId;

    /**
     * 请求状态
     */
    public int requestStatus = 0;

    /**
     * 具体请求的httpcode
     * 默认为0
     */
    public int httpCode = 0;

    /**
     * 日志类型
     */
    public int altype = -1;

    /**
     * 日志等级
     */
    public int logtype = -1;
    public String netMessage;
    /**
     * startTime is held as a string, not a number, so its format is whatever the caller writes.
     */
    public String startTime;
    public String scene;

    /**
     * iplist is one string, not a list, unlike linkTrace below, which starts as an empty ArrayList
     * rather than null.
     */
    public String iplist;

    /**
     * 链路trace
     */

    public List<TraceListInfo> linkTrace = new ArrayList<>();

    @Override
    public String toString() {
        // Leaves out lip, rpcid, requestStatus, altype, logtype, netMessage, startTime, scene,
        // iplist and linkTrace; a null string field prints as the quoted text null.
        return "AppMonitorNetworkEntity{" +
                ", httpType='" + httpType + '\'' +
                ", httpCode=" + httpCode +
                ", dns='" + dns + '\'' +
                ", host='" + host + '\'' +
                ", domainName='" + domainName + '\'' +
                ", httpVersion='" + httpVersion + '\'' +
                ", connection='" + connection + '\'' +
                ", requestBodyInfo='" + requestBodyInfo + '\'' +
                ", requestHeaderInfo='" + requestHeaderInfo + '\'' +
                ", responseHeaderInfo='" + responseHeaderInfo + '\'' +
                ", responseBodyInfo='" + responseBodyInfo + '\'' +
                ", requestBodySize='" + requestBodySize + '\'' +
                ", resPonseBodySize='" + resPonseBodySize + '\'' +
                ", traceId='" + traceId + '\'' +
                ", requestUrl='" + requestUrl + '\'' +
                '}';
    }
}
