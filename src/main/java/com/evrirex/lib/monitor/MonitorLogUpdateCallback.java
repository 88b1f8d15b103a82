/*
 * Callback that passes a tag and message from monitor logging to business code.
 */
package com.evrirex.lib.monitor;

/**
 * 监控过程日志回调给业务
 */
public interface MonitorLogUpdateCallback {
    void onLog(String tag, String msg);
}
