/*
 * Installs a single handler as both the process-wide default and the main thread's
 * uncaught-exception handler. On an OutOfMemoryError it reports the top activity's class name and
 * the stack text through writeLog. Then, OOM or not, it hands the throwable to one of the handlers
 * captured before the swap.
 */
package com.evrirex.lib.xesmonitor.crash;

import android.app.Activity;
import android.os.Looper;

import com.evrirex.lib.framework.utils.ActivityUtils;
import com.evrirex.lib.xesmonitor.BaseMonitorTask;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;

import java.util.HashMap;
import java.util.Map;

public class CrashMonitorTask extends BaseMonitorTask {

    public CrashMonitorTask(String scene, XesMonitorConfig config) {
        super(scene, config);
    }

    public void start() {
        super.start();
        // Both previous handlers must be read before the replacement is installed at the end of
        // start(). Read afterwards, they would be the new handler itself, and forwarding would
        // call itself without end.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        final Thread.UncaughtExceptionHandler stadardHander = Looper.getMainLooper().getThread().getUncaughtExceptionHandler();// 获得主线程的异常捕捉器
        // 记录OOM后交给原有的异常捕捉器处理
        Thread.UncaughtExceptionHandler mExceptionHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (e instanceof OutOfMemoryError) {
                    Activity topActivity = ActivityUtils.getTopActivity();
                    // Used as the scene when no top activity is found.
                    String scene = "unknow";
                    if (topActivity != null) {
                        scene = topActivity.getClass().getSimpleName();
                    }
                    Map<String, String> params = new HashMap<>();
                    StringBuilder stackStr = new StringBuilder();
                    // Each frame is followed by a newline, so three frames give three lines with a
                    // trailing newline.
                    for (int i = 0; i < e.getStackTrace().length; i++) {
                        stackStr.append(e.getStackTrace()[i]).append("\n");
                    }
                    params.put("stack", stackStr.toString());
                    writeLog("2", scene, "", "", params);
                }

                // The main thread's old handler wins over the old default. Its thread group is not
                // used, as it forwards to the default handler, which is this one. With neither
                // present, the throwable is logged at most and goes no further.
                if (stadardHander != null && !(stadardHander instanceof ThreadGroup)) {
                    stadardHander.uncaughtException(t, e);
                } else if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        };

        Thread.setDefaultUncaughtExceptionHandler(mExceptionHandler);// 设置线程的异常捕捉器
        Looper.getMainLooper().getThread().setUncaughtExceptionHandler(mExceptionHandler);// 设置主线程的异常捕捉器
    }
}
