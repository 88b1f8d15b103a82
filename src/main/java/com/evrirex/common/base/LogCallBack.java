/*
 * Receives a single log message string through onLog.
 */
package com.evrirex.common.base;

public interface LogCallBack {
    void onLog(String log);
}
