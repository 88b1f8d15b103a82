/*
 * Writes info logs under the TaskDispatcher tag only when SDKInfo.isDebug is true at the time of
 * the call.
 */
package com.evrirex.lib.framework.launchTask.utils;

import android.util.Log;

import com.evrirex.lib.framework.config.SDKInfo;

/**
 * 启动任务日志，仅debug输出
 */
public class DispatcherLog {
    private static final String TAG = "TaskDispatcher";

    public static boolean isDebug() {
        return SDKInfo.isDebug;
    }

    public static void i(String msg) {
        if (isDebug()) {
            Log.i(TAG, msg);
        }
    }
}
