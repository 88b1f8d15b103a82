/*
 * Static entry point that starts and stops monitoring tasks grouped under a caller-chosen key.
 * startMonitor creates one task for each feature enabled in the config, under the key plus a
 * suffix such as "_cpu" or "_web". It stores the task in taskMap and starts it, and ignores
 * features that already have a task under that key. endMonitor stops and removes the tasks for the
 * features enabled in the config it is given. The config's fps flag is not handled by either
 * dispatch method. The class also creates a shared HandlerThread on demand and holds the latest
 * sampled values in static fields.
 */
package com.evrirex.lib.xesmonitor;

import android.os.HandlerThread;

import com.evrirex.lib.xesmonitor.cpu.CpuInfo;
import com.evrirex.lib.xesmonitor.cpu.CpuMonitorTask;
import com.evrirex.lib.xesmonitor.crash.CrashMonitorTask;
import com.evrirex.lib.xesmonitor.launch.LaunchMonitorTask;
import com.evrirex.lib.xesmonitor.mem.MemMonitorTask;
import com.evrirex.lib.xesmonitor.net.NetSpeedMonitorTask;
import com.evrirex.lib.xesmonitor.webperform.WebMonitorTask;

import java.util.HashMap;
import java.util.Map;

public class XesMonitor {
    @Deprecated
    public static CpuInfo sLastCpuInfo = CpuInfo.INVALID;

    /**
     * A single shared, final instance whose fields stay mutable; use copy() to get a snapshot that
     * later updates won't change.
     */
    public final static XesMonitorData sLastMonitorData = new XesMonitorData();


    @Deprecated
    public static int sLastMem;
    @Deprecated
    public static int sLastFps;
    @Deprecated
    public static long sLastUpSpeed;
    @Deprecated
    public static long sLastDownSpeed;


    /**
     * Keys look like "homePage_cpu"; the map is read and written by the start and end dispatchers
     * without a lock.
     */
    private static Map<String, BaseMonitorTask> taskMap = new HashMap<>();

    private static HandlerThread sThread;

    public static void startMonitor(String monitorKey, XesMonitorConfig config) {
        dispatchTaskStart(monitorKey, config);
    }

    /**
     * The config passed here decides what stops, so a feature left disabled in it keeps running
     * even if it was started under this key.
     */
    public static void endMonitor(String monitorKey, XesMonitorConfig config) {
        dispatchTaskEnd(monitorKey, config);
    }

    /**
     * Double-checked creation that also replaces a thread that has died or quit, so callers always
     * get a started, live thread.
     */
    public static HandlerThread getMonitorThread() {
        if (sThread == null || !sThread.isAlive()) {
            synchronized (XesMonitor.class) {
                if (sThread == null || !sThread.isAlive()) {
                    sThread = new HandlerThread("XesMonitor");
                    sThread.start();
                }
            }
        }
        return sThread;
    }

    /**
     * For each enabled feature, the existing task is stopped and then removed; a feature that was
     * never started under this key is skipped.
     */
    private static void dispatchTaskEnd(String monitorKey, XesMonitorConfig config) {

        if (config.enableCpu) {
            String currentKey = monitorKey + "_cpu";
            if (taskMap.get(currentKey) != null) {
                taskMap.get(currentKey).stop();
                taskMap.remove(currentKey);
            }
        }

        if (config.enableMemory) {
            String currentKey = monitorKey + "_mem";
            if (taskMap.get(currentKey) != null) {
                taskMap.get(currentKey).stop();
                taskMap.remove(currentKey);
            }
        }

        if (config.enableLaunch) {
            String currentKey = monitorKey + "_launch";
            if (taskMap.get(currentKey) != null) {
                taskMap.get(currentKey).stop();
                taskMap.remove(currentKey);
            }
        }

        if (config.enableOOM) {
            String currentKey = monitorKey + "_oom";
            if (taskMap.get(currentKey) != null) {
                taskMap.get(currentKey).stop();
                taskMap.remove(currentKey);
            }
        }

        if (config.enableNetSpeed) {
            String currentKey = monitorKey + "_netSpeed";
            if (taskMap.get(currentKey) != null) {
                taskMap.get(currentKey).stop();
                taskMap.remove(currentKey);
            }
        }

        if (config.enableWeb) {
            String currentKey = monitorKey + "_web";
            if (taskMap.get(currentKey) != null) {
                taskMap.get(currentKey).stop();
                taskMap.remove(currentKey);
            }
        }
    }

    private static void dispatchTaskStart(String monitorKey, XesMonitorConfig config) {
        if (taskMap == null) {
            taskMap = new HashMap<>();
        }


        // Starting twice with the same key and an enabled CPU flag creates only one
        // CpuMonitorTask, because the second call finds "key_cpu" already mapped.
        if (config.enableCpu) {
            String currentKey = monitorKey + "_cpu";
            if (taskMap.get(currentKey) == null) {
                CpuMonitorTask task = new CpuMonitorTask(monitorKey, config);
                // The task is registered before start(), so a matching endMonitor can find it as
                // soon as start begins.
                taskMap.put(currentKey, task);
                task.start();
            }
        }

        if (config.enableMemory) {
            String currentKey = monitorKey + "_mem";
            if (taskMap.get(currentKey) == null) {
                MemMonitorTask task = new MemMonitorTask(monitorKey, config);
                taskMap.put(currentKey, task);
                task.start();
            }
        }

        if (config.enableLaunch) {
            String currentKey = monitorKey + "_launch";
            if (taskMap.get(currentKey) == null) {
                LaunchMonitorTask task = new LaunchMonitorTask(monitorKey, config);
                taskMap.put(currentKey, task);
                task.start();
            }
        }

        // The OOM flag maps to a CrashMonitorTask, stored under the "_oom" suffix.
        if (config.enableOOM) {
            String currentKey = monitorKey + "_oom";
            if (taskMap.get(currentKey) == null) {
                CrashMonitorTask task = new CrashMonitorTask(monitorKey, config);
                taskMap.put(currentKey, task);
                task.start();
            }
        }

        if (config.enableNetSpeed) {
            String currentKey = monitorKey + "_netSpeed";
            if (taskMap.get(currentKey) == null) {
                NetSpeedMonitorTask task = new NetSpeedMonitorTask(monitorKey, config);
                taskMap.put(currentKey, task);
                task.start();
            }
        }

        if (config.enableWeb) {
            String currentKey = monitorKey + "_web";
            if (taskMap.get(currentKey) == null) {
                WebMonitorTask task = new WebMonitorTask(monitorKey, config);
                taskMap.put(currentKey, task);
                task.start();
            }
        }

    }
}
