/*
 * Works around Android finalizer watchdog timeouts, driven by two remote config keys that
 * fixWatchdog reads. When "stopFinalizerWatchdog" parses to a positive threshold, the device runs
 * API level 28 or lower, and the runtime's finalize timeout in seconds is at or below that
 * threshold, a pool task stops the watchdog daemon by reflection and reports whether that worked.
 * The timeout is read reflectively once and cached in a static field. Independently,
 * "ignoreFinalizerWatchdog" equal to "1" installs a default uncaught-exception handler that drops
 * TimeoutException from the watchdog thread and forwards everything else to the handler it
 * replaced.
 */
package com.evrirex.common.fixer;

import android.os.Build;
import android.text.TextUtils;

import com.evrirex.common.business.PzcenterBll;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.XesLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class FinalizerWatchdogFixer {

    /**
     * Default threshold in seconds for the no-argument needFix(); fixWatchdog passes the
     * configured threshold instead.
     */
    private static final int NEED_FIX_THRESHOLD = 30;
    /**
     * Finalize timeout in whole seconds, filled on the first getSystemMaxTime call; null means it
     * has not been read yet.
     */
    private static Integer cachedSystemMaxTime;

    private static int getSystemMaxTime() {
        if (FinalizerWatchdogFixer.cachedSystemMaxTime == null) {
            int maxTime;
            try {
                // Reads the hidden static MAX_FINALIZE_NANOS from the runtime's Daemons class and
                // converts nanoseconds to seconds by integer division, e.g. 10,000,000,000 ns
                // gives 10.
                Class<?> clazz = Class.forName("java.lang.Daemons");
                Field field = clazz.getDeclaredField("MAX_FINALIZE_NANOS");
                field.setAccessible(true);
                maxTime = (int) (((Long) field.get(null)) / 1000000000L);
            } catch (Throwable t) {
                // Any reflection failure falls back to 10 seconds; the fallback is cached too, so
                // the reflection is not retried.
                maxTime = 10;
            }
            FinalizerWatchdogFixer.cachedSystemMaxTime = maxTime;
        }
        return FinalizerWatchdogFixer.cachedSystemMaxTime;
    }

    /**
     * 关闭线程Finalizer Watchdog Daemon
     *
     * @return true：stop启动成功或者未启动，false：stop失败
     */
    private synchronized static boolean stopWatching() {
        boolean isSuccess = false;

        try {
            // Locates the singleton watchdog daemon; its thread field and stop method are declared
            // on the superclass, hence getSuperclass for both lookups.
            Class daemonClazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field field = daemonClazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object finalizerWatchdog = field.get(null);

            Field threadField = daemonClazz.getSuperclass().getDeclaredField("thread");
            threadField.setAccessible(true);
            // A null thread means the daemon is not running, so stop is not invoked and the call
            // still counts as success.
            if (threadField.get(finalizerWatchdog) != null) {
                Method stopMethod = daemonClazz.getSuperclass().getDeclaredMethod("stop");
                stopMethod.setAccessible(true);
                stopMethod.invoke(finalizerWatchdog);
            }

            isSuccess = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 是否修复
     * 默认修复系统时间等于或者小于阈值
     */
    private static boolean needFix() {
        return needFix(NEED_FIX_THRESHOLD);
    }

    private static boolean needFix(int threshold) {
        // True when the runtime timeout is no larger than the threshold, e.g. a 10 s timeout with
        // threshold 30 needs fixing, a 60 s timeout does not.
        return getSystemMaxTime() <= threshold;
    }

    public synchronized static void fixWatchdog() {
        String stopThreshold = PzcenterBll.getInstance().getConfigure("stopFinalizerWatchdog");
        // Stays -1 when the key is empty or not a number, which disables the stop step below.
        int threshold = -1;
        if (!TextUtils.isEmpty(stopThreshold)) {

            try {
                threshold = Integer.parseInt(stopThreshold);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (threshold > 0 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (needFix(threshold)) {
                // Reflection and reporting run on a pool thread, not the caller's; the outcome
                // goes out as a system log event with result "1" or "0".
                ThreadPoolExecutorUtil.getWeightThreadPoolExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean isSuccess = stopWatching();
                        Map<String, String> map = new HashMap<>();
                        map.put("result", isSuccess ? "1" : "0");
                        UmsAgentManager.systemLog(ContextManager.getContext(), "stopFinalizerWatchdog", map);
                    }
                });
            }
        }
        // The ignore step runs whether or not the stop step ran.
        String ignore = PzcenterBll.getInstance().getConfigure("ignoreFinalizerWatchdog");
        if (TextUtils.equals(ignore, "1")) {
            ignoreException();
        }
    }

    private static void ignoreException() {
        final String processName = Utils.getCurProcessName(ContextManager.getContext());
        XesLog.d("FinalizerWatchdogFixer", "ignoreException start " + processName);
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // If the current default handler is already one of these, installing again would wrap it a
        // second time, so return.
        if (defaultUncaughtExceptionHandler instanceof FinalizerWatchdogFixer.UncaughtExceptionHandler) {
            XesLog.d("FinalizerWatchdogFixer", "return");
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new FinalizerWatchdogFixer.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                XesLog.d("FinalizerWatchdogFixer", "异常发生:" + processName + t.getName() + "," + e.toString());
                // Only a TimeoutException on the thread named FinalizerWatchdogDaemon is dropped;
                // the previous handler is never called for it.
                if (t.getName().equals("FinalizerWatchdogDaemon") && (e instanceof TimeoutException)) {
                    XesLog.d("FinalizerWatchdogFixer", "指定异常忽略");
                } else {
                    // Other exceptions go to the handler saved before installation; if there was
                    // none, they are only logged above.
                    if (defaultUncaughtExceptionHandler != null) {
                        defaultUncaughtExceptionHandler.uncaughtException(t, e);
                        XesLog.d("FinalizerWatchdogFixer", "异常调用链:" + defaultUncaughtExceptionHandler.toString());
                    }
                }
            }
        });
    }

    /**
     * Marker type that lets ignoreException recognise its own handler with instanceof.
     */
    abstract static class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    }
}
