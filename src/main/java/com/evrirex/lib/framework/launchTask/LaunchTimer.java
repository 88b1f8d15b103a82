/*
 * Logs elapsed time at named startup points using elapsedRealtime, measured from the previous call
 * and from the first one.
 */
package com.evrirex.lib.framework.launchTask;

import android.os.SystemClock;

import com.evrirex.lib.framework.launchTask.utils.DispatcherLog;

/**
 * 启动耗时打点：输出距上次打点和距首次打点的毫秒数
 */
public class LaunchTimer {

    private static long sStartTime;
    private static long sLastTime;

    public static synchronized void endRecord(String msg) {
        long now = SystemClock.elapsedRealtime();
        // The first call only starts the clock and logs 0 ms for both values.
        if (sStartTime == 0) {
            sStartTime = now;
            sLastTime = now;
        }
        DispatcherLog.i(msg + " cost " + (now - sLastTime) + "ms, total " + (now - sStartTime) + "ms");
        sLastTime = now;
    }
}
