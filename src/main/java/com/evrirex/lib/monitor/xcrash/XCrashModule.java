/*
 * Turns on xCrash capture for Java, native and ANR crashes and reports the crash logs left on
 * disk. init builds one callback shared by all three kinds; when xCrash writes a log, the callback
 * appends named sections taken from this class's static fields, memory and storage monitors, the
 * optional params getter and CrashMonitorCallback, then calls onRunningCrash. After XCrash.init, a
 * pool task parses every stored tombstone into a CrashInfo, passes the whole list to onCrash, then
 * copies each parsed file to the external cache and deletes it. lastIrc is written through a
 * blacklist filter built from a JSON list.
 */
package com.evrirex.lib.monitor.xcrash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.lib.frameutils.os.StorageChecker;
import com.evrirex.lib.frameutils.os.XesProcessUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.monitor.IExtParamsGetter;
import com.evrirex.lib.monitor.MonitorDebugLog;
import com.evrirex.lib.monitor.ThreadPool;
import com.evrirex.lib.monitor.XrsLogExtParam;
import com.evrirex.lib.monitor.XrsLogPublicParam;
import com.evrirex.lib.monitor.entity.AppRunningEntity;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.mem.MemoryMonitor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import xcrash.ICrashCallback;
import xcrash.TombstoneManager;
import xcrash.TombstoneParser;
import xcrash.XCrash;

public class XCrashModule {

    private static final String TAG = "XCrashModule";

    /**
     * These statics are read only when a crash log is written, so each log carries the last value
     * set before the crash, or null if none was.
     */
    public static String lastIrc;
    public static String pattern;
    public static String lastLottieView;

    private static AppRunningEntity runningEntity;
    /**
     * If this is empty when a crash is logged and public params are available, the callback writes
     * the public params' planId in its place.
     */
    public static String planId;
    /**
     * Null until setBlackList runs; while null, setLastIrc accepts every value.
     */
    private static Set<String> blackList = null;

    public static void init(final Context context, boolean isDebug, final IExtParamsGetter paramsGetterCallback,
            final CrashMonitorCallback crashMonitorCallback) {
        // One callback object is passed for Java, native and ANR crashes, so every kind of log
        // gets the same extra sections.
        ICrashCallback callback = new ICrashCallback() {

            @Override
            public void onCrash(String crashLogPath, String logType) throws Exception {
                MonitorDebugLog.d("xCrashPath+callback");

                // Each call adds one named section to the log file at crashLogPath; any of these
                // names the parser later returns stay in CrashInfo.extras, because
                // wrapCrashMessage removes only its own fixed keys.
                TombstoneManager.appendSection(crashLogPath, "pattern", pattern);
                TombstoneManager.appendSection(crashLogPath, "lastIrc", lastIrc);
                // getAppHeapInfo is called once per section, so useMem and maxMem come from two
                // separate readings; appending an empty string turns the numbers into text.
                TombstoneManager.appendSection(crashLogPath, "useMem", MemoryMonitor.getAppHeapInfo().allocatedKb + "");
                TombstoneManager.appendSection(crashLogPath, "maxMem", MemoryMonitor.getAppHeapInfo().maxMemKb + "");
                TombstoneManager.appendSection(crashLogPath, "lastLottieView", lastLottieView);
                // crashMonitorCallback may be null; the section is then left out.
                TombstoneManager.appendSection(crashLogPath, "ActivityName",
                        crashMonitorCallback != null ? crashMonitorCallback.getActivityName() : null);
                TombstoneManager.appendSection(crashLogPath, "webviewCrashInfo", getWebViewCrashInfo(context));
                TombstoneManager.appendSection(crashLogPath, "netType", UnifyLog.getSyslog().ac);

                TraceData traceData = MemoryMonitor.getTraceData();
                TombstoneManager.appendSection(crashLogPath, "allMem", traceData.getAppMem());
                TombstoneManager.appendSection(crashLogPath, "availMem", traceData.getFreeMem());
                TombstoneManager.appendSection(crashLogPath, "availMemPer", traceData.getFreeMemPer());
                TombstoneManager.appendSection(crashLogPath, "romSpace", traceData.getFreeDiskSpace());
                TombstoneManager.appendSection(crashLogPath, "romSpacePer", traceData.getFreeDiskSpacePer());
                // Same lookup as webviewCrashInfo, but with the context from ContextManager
                // instead of the one passed to init.
                TombstoneManager.appendSection(crashLogPath, "x5CrashInfo", getWebViewCrashInfo(ContextManager.getContext()));
                TombstoneManager.appendSection(crashLogPath, "dataStorage", StorageChecker.getDataStorageDesc());
                TombstoneManager.appendSection(crashLogPath, "lastMonitorData", XesMonitor.sLastMonitorData.toString());
                TombstoneManager.appendSection(crashLogPath, "xrsProcessName", XesProcessUtils.getCurProcessName());
                // isBgProc and runningInfo are written only when both the getter and the params it
                // returns are non-null.
                if (paramsGetterCallback != null) {
                    XrsLogExtParam xrsLogExtParam = paramsGetterCallback.getExtParams();
                    if (xrsLogExtParam != null) {
                        TombstoneManager.appendSection(crashLogPath, "isBgProc", xrsLogExtParam.isBgProc + "");
                        TombstoneManager.appendSection(crashLogPath, "runningInfo", xrsLogExtParam.runningInfo);
                    }
                }
                // Decides which planId goes in the log. Example: static planId empty and public
                // params holding P1 give one planId section with P1; static planId A gives A from
                // the check below; static planId empty with no callback or no public params writes
                // that empty static value below.
                boolean planIdIsNull = false;
                if (crashMonitorCallback != null && crashMonitorCallback.getPublicParams() != null) {
                    XrsLogPublicParam publicParams = crashMonitorCallback.getPublicParams();
                    if (TextUtils.isEmpty(planId)) {
                        planIdIsNull = true;
                        TombstoneManager.appendSection(crashLogPath, "planId", publicParams.planId);
                    }
                    TombstoneManager.appendSection(crashLogPath, "courseId", publicParams.courseId + "");
                    TombstoneManager.appendSection(crashLogPath, "studioId", publicParams.studioId);
                    TombstoneManager.appendSection(crashLogPath, "perfQuality", publicParams.perfquality);
                }
                if (!planIdIsNull) {
                    TombstoneManager.appendSection(crashLogPath, "planId", planId);
                }
                if (crashMonitorCallback != null) {
                    crashMonitorCallback.onRunningCrash();
                }
            }
        };

        // Java and native dumps of other threads are limited to thread names matching these
        // regular expressions and to 10 threads per log.
        XCrash.init(context, new XCrash.InitParameters()
                .setAppVersion(getAppVersion(context))
                //Java层异常处理后继续抛出
                .setJavaRethrow(true)
                //Java日志缓存最大10个
                .setJavaLogCountMax(10)
                .setJavaDumpAllThreadsWhiteList(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"})
                .setJavaDumpAllThreadsCountMax(10)
                .setJavaCallback(callback)
                //Native层异常处理后继续抛出
                .setNativeRethrow(true)
                //Native日志缓存最大10个
                .setNativeLogCountMax(10)
                .setNativeDumpAllThreadsWhiteList(new String[]{"^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"})
                .setNativeDumpAllThreadsCountMax(10)
                .setNativeCallback(callback)
                .setAnrRethrow(true)
                .setAnrLogCountMax(10)
                .setAnrCallback(callback)
                //创建3个占位文件
                .setPlaceholderCountMax(3)
                //开启ANR处理
                .enableAnrCrashHandler()
                //place holder占位文件大小
                .setPlaceholderSizeKb(512)
                //延时维护Log文件
                .setLogFileMaintainDelayMs(1000)
        );
        // Reporting old logs runs on the pool so init returns without waiting for parsing; any
        // exception is printed and dropped, so a failing log never fails init.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sendThenDeleteCrashLogs(context, crashMonitorCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void setRunningEntity(AppRunningEntity appRunningEntity) {
        runningEntity = appRunningEntity;
    }

    // 生成Log文件名
    private static String genFileName() {
        // Builds the current hour in yyyy-MM-dd-HH form, a hyphen, then epoch milliseconds; the
        // clock is read twice, so the two parts come from slightly different instants.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH", Locale.CHINA);//设置日期格式
        df.setTimeZone(TimeZone.getDefault());
        String crashTime = df.format(new Date(System.currentTimeMillis()));
        return crashTime + "-" + System.currentTimeMillis();
    }

    /**
     * Keeps a copy of a tombstone under the xeslog folder of the external cache with a generated
     * name; nothing is copied when the context is null or the path is empty.
     */
    private static void copyTombstoneFile(Context context, String sourceTombstonePath) {
        if (context != null
                && !TextUtils.isEmpty(sourceTombstonePath)
                && context.getExternalCacheDir() != null) {
            // getExternalCacheDir can return null when external storage is unavailable; the copy
            // is then skipped. The separator plus "/xeslog/" gives a doubled slash, which the
            // file system tolerates.
            String folder = context.getExternalCacheDir().getAbsolutePath() + File.separator + "/xeslog/";
            CFileUtils.copyFile(sourceTombstonePath, folder + genFileName() + ".txt");
        }
    }

    /**
     * Files are deleted only when at least one tombstone parsed; if onCrash throws, the
     * copy-and-delete loop never runs, so every file stays for the next launch.
     */
    private static void sendThenDeleteCrashLogs(Context context,
            CrashMonitorCallback crashMonitorCallback) throws Exception {

        List<CrashInfo> crashInfoList = new ArrayList<>();
        List<File> parsedTombstones = new ArrayList<>();


        // Takes a snapshot of tombstone files; only parsed files from it are deleted, so files that
        // appear after this call are kept for the next run.
        File[] trombstones = TombstoneManager.getAllTombstones();
        Log.e("handleCrash", "sendThenDeleteCrashLogs" + trombstones.length);
        for (File tm : trombstones) {
            Log.e("handleCrash", "sendThenDeleteCrashLogs" + tm.getAbsolutePath());

            try {
                Map<String, String> tombstoneMap = TombstoneParser.parse(tm.getAbsolutePath(), null);
                // A file that fails with IOException is skipped and kept for the next run.
                crashInfoList.add(wrapCrashMessage(tombstoneMap));
                parsedTombstones.add(tm);
            } catch (IOException e) {
                Log.e("handleCrash", "IOException" + e.getMessage());
            }
        }
        if (!crashInfoList.isEmpty()) {
            Log.e("handleCrash", "" + crashInfoList.size());
            if (crashMonitorCallback != null) {
                crashMonitorCallback.onCrash(crashInfoList);
            }
            // The copy comes before the delete because it reads the file that deleteTombstone
            // removes.
            for (File tm : parsedTombstones) {
                copyTombstoneFile(context,tm.getAbsolutePath());
                TombstoneManager.deleteTombstone(tm.getAbsoluteFile());
            }
        }
    }

    /**
     * Returns the versionName of this package, or an empty string when the package manager cannot
     * find it.
     */
    private static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MonitorDebugLog.d(e.getMessage());
            return "";
        }
    }

    /**
     * 将日志MAP的key转换成对应的字段
     */
    private static CrashInfo wrapCrashMessage(Map<String, String> tombstoneMap) {

        // Each remove both reads a known key and takes it out of the map, so the map kept as
        // extras holds only the remaining sections; extras is that same map object, not a copy,
        // and a missing key yields null.
        CrashInfo crashInfo = new CrashInfo();

        //开始时间
        crashInfo.startTime = tombstoneMap.remove("Start time");
        //崩溃时间
        crashInfo.crashTime = tombstoneMap.remove("Crash time");
        //崩溃类型
        crashInfo.crashType = tombstoneMap.remove("Crash type");
        //进程号
        crashInfo.processId = tombstoneMap.remove("pid");
        //进程名称
        crashInfo.processName = tombstoneMap.remove("pname");
        //线程号
        crashInfo.threadId = tombstoneMap.remove("tid");
        //线程名称
        crashInfo.threadName = tombstoneMap.remove("tname");

        //crash error code
        crashInfo.nativeCrashCode = tombstoneMap.remove("code");
        //crash error singal
        crashInfo.nativeCrashSignal = tombstoneMap.remove("signal");
        //backtrace
        crashInfo.nativeCrashBacktrace = tombstoneMap.remove("backtrace");
        //stack
        crashInfo.nativeCrashStack = tombstoneMap.remove("stack");
        //crash java stacktrace
        crashInfo.javaCrashStacktrace = tombstoneMap.remove("java stacktrace");
        //Abort message
        crashInfo.aboutMessage = tombstoneMap.remove("Abort message");
        //前台后台
        crashInfo.foreground = tombstoneMap.remove("foreground");
        //写入extras
        crashInfo.extras = tombstoneMap;

        //错误描述，组合java 与  native错误为可读
        StringBuilder errorMsg = new StringBuilder();
        // Builds a short message from code, signal and the first stacktrace line. Example: code 1,
        // signal SIGSEGV and no java stacktrace give "1 | SIGSEGV | "; a Java crash with neither
        // code nor signal gives just the first line of its stacktrace.
        if (!TextUtils.isEmpty(crashInfo.nativeCrashCode)) {
            errorMsg.append(crashInfo.nativeCrashCode).append(" | ");
        }

        if (!TextUtils.isEmpty(crashInfo.nativeCrashSignal)) {
            errorMsg.append(crashInfo.nativeCrashSignal).append(" | ");
        }

        if (crashInfo.javaCrashStacktrace != null) {
            // A string made only of newlines splits into an empty array, which the length check
            // guards against; otherwise element 0 is the text before the first newline.
            String[] temp = crashInfo.javaCrashStacktrace.split("\n");
            if (temp.length > 0) {
                errorMsg.append(temp[0]);
            }
        }
        crashInfo.crashMessage = String.valueOf(errorMsg);

        return crashInfo;
    }

    /**
     * Looks the WebView class up by name and calls its static getCrashExtraMessage through
     * reflection, so the class need not be present; a missing class or method, a failing call or a
     * failed cast gives an empty string.
     */
    private static String getWebViewCrashInfo(Context context) {
        try {
            Class<?> clazz = Class.forName("com.tencent.smtt.sdk.WebView");
            Method method = clazz.getMethod("getCrashExtraMessage", Context.class);
            Object object = method.invoke(null, context);
            String webViewCrashMessage = (String) object;
            Log.e("webViewCrashMessage", webViewCrashMessage);
            return webViewCrashMessage;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /***
     * 测试
     */
    public static void test() {
        // 触发一个Java的crash
        XCrash.testJavaCrash(false); //in main thread
    }

    /**
     * Empty or null input installs an empty set; otherwise the JSON array of strings becomes a
     * set, dropping duplicates. If parsing throws, the exception is printed and the previous set
     * stays.
     */
    public static void setBlackList(String blackIrcList) {
        try {
            if (TextUtils.isEmpty(blackIrcList)) {
                blackList = new HashSet<>();
            } else {
                List<String> blackListArray = JsonUtil.fromJsonList(blackIrcList, String.class);
                blackList = new HashSet<>(blackListArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live set, or null before setBlackList has run.
     */
    public static Set<String> getBlackList() {
        return blackList;
    }

    /**
     * Example: with blackList {a}, setLastIrc(a) keeps the old lastIrc and setLastIrc(b) stores b;
     * before any blacklist is set, every value, null included, is stored.
     */
    public static void setLastIrc(String ircStr) {
        if (blackList == null || !blackList.contains(ircStr)) {
            lastIrc = ircStr;
        }
    }
}
