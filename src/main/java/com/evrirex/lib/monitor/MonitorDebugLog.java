/*
 * Writes monitor debug messages to Logcat under "AppMonitor", but only when SDKInfo.isDebug is
 * set.
 */
package com.evrirex.lib.monitor;

import android.util.Log;

import com.evrirex.lib.framework.config.SDKInfo;

/**
 * 监控模块调试日志，仅debug包输出
 */
public class MonitorDebugLog {
    private static final String TAG = "AppMonitor";

    public static void d(String msg) {
        if (SDKInfo.isDebug) {
            // String.valueOf turns a null message into "null", since Log.d does not accept null.
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
