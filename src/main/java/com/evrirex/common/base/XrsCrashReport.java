/*
 * Sets up the crash-reporting SDK for a process and hooks the platform main-thread handler. init
 * builds a UserStrategy whose callback adds extra fields to each crash, writes a local JSON
 * record, tags the crash by uptime and runs every registered ErrorRun. init then starts the SDK,
 * sends FrameCrashReport calls back to this class's static methods, and delays startCrashReport
 * until a non-first onBack event or, in some child processes, for 5 seconds. The isStartBuglyOnce
 * flag makes both paths start reporting only once. hookActivityThread installs an error handler
 * that re-posts some messages with growing delays when they fail because of DeadSystemException.
 */
package com.evrirex.common.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.DeadSystemException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.AppRunningDescEntity;
import com.evrirex.common.fixer.FinalizerWatchdogFixer;
import com.evrirex.common.util.ProcessUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.os.StorageChecker;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ErrorRun;
import com.evrirex.lib.framework.utils.FrameCrashReport;
import com.evrirex.lib.framework.utils.LooperHook;
import com.evrirex.lib.framework.utils.sp.SharedPrefLoopHook;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class XrsCrashReport {


    public static final String BUGLY_RECORD_DIR = "buglyRecord";
    /**
     * Compared with msg.what of the ActivityThread handler inside handleError.
     */
    public static final int LAUNCH_ACTIVITY = 100;
    public static final int SERVICE_ARGS = 115;
    public static final int DESTROY_ACTIVITY = 109;
    public static final int UNBIND_SERVICE = 122;
    public static final int EXECUTE_TRANSACTION = 159;
    public static final int SLEEPING = 137;
    private static final String TAG = "XrsCrashReport";
    private static volatile boolean init;
    private static Thread mainThread;
    private static final ArrayList<Exception> exceptions = new ArrayList<>();
    private static boolean creash = false;
    private static volatile boolean isStartBuglyOnce = false;
    /**
     * Filled by addError and run in order inside the crash callback; a duplicate entry runs twice.
     */
    private static ArrayList<ErrorRun> errorRuns = new ArrayList<>();

    /**
     * Runs at most once per process; later calls return at once because of the init flag.
     */
    public static void init(final String processName) {
        if (init) {
            return;
        }
        init = true;
        mainThread = Looper.getMainLooper().getThread();
        final Context context = ContextManager.getContext();
        String packageName = context.getPackageName();
        final CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(AppBll.getAppChannel());
        strategy.setAppPackageName(BaseApplication.getInstance().getPackageName());
        strategy.setDeviceModel(XesDeviceInfoUtils.getModel());
        // Uploads only from the main process: the name is null or equals the package name. A name
        // such as "pkg:remote" does not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        String appid = AppSDkInfo.getBuglyAPPid();
        // The returned map is attached to the crash report. The method is synchronized, so crashes
        // reported at the same time build their maps one after another.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            /** 当发生java，native，anr发生时的回调 */
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                LinkedHashMap<String, String> _map = new LinkedHashMap<String, String>();
                try {
                    String x5crashInfo = WebView.getCrashExtraMessage(context);
                    AppRunningDescEntity appRunningDescEntity = BaseApplication.getInstance().getAppRunningDescEntity();
                    // Writes the local JSON record before the map is filled, so the record exists
                    // even if a later step throws.
                    markCallbackRecord(crashType, errorType, errorMessage, errorStack, x5crashInfo, appRunningDescEntity);
                    _map.put("x5crashInfo", x5crashInfo);
                    _map.put("dataStorage", StorageChecker.getDataStorageDesc());
                    if (appRunningDescEntity != null) {
                        // isBgProc is "true" when no activity is alive at crash time.
                        _map.put("isBgProc", "" + (appRunningDescEntity.getActivityAliveCount() == 0));
                        _map.put("runningInfo", appRunningDescEntity.toString());
                    }
                    // Tags by uptime in milliseconds. For example, 10 000 gives crash_fast, 120
                    // 000 (under 300 000) gives crash_media, and 600 000 gives crash_long. A
                    // duration of 0 or less sets no tag.
                    if (appRunningDescEntity != null && appRunningDescEntity.getRunningDuration() > 0) {
                        if (appRunningDescEntity.getRunningDuration() < 30 * 1000) {
                            setSceneTag("crash_fast");
                        } else if (appRunningDescEntity.getRunningDuration() < 5 * 60 * 1000) {
                            setSceneTag("crash_media");
                        } else {
                            setSceneTag("crash_long");
                        }
                    }
                    // Each ErrorRun may add entries to the same map. An exception in one skips the
                    // remaining runs but not the counter block below.
                    for (int i = 0; i < errorRuns.size(); i++) {
                        errorRuns.get(i).onError(_map);
                    }
                } catch (Exception e) {
                    d(TAG, "" + e);
                }
                // A separate try, so a failure above never stops the crash counter update.
                try {
                    // 2: native崩溃
                    if (crashType == 2 && errorStack.contains("libzeuseesTracking-lib.so")) {
                        SharedPreferences sharedPref = ContextManager.getContext().getSharedPreferences("FaceTracking",
                                Context.MODE_PRIVATE);
                        int crash = sharedPref.getInt("sp_face_crash", 0);
                        Log.d(TAG, "onCrashHandleStart:crash=" + crash);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putInt("sp_face_crash", ++crash);
                        // commit writes synchronously, so the new count is stored before the
                        // crashing process ends; apply would queue the write.
                        editor.commit();
                    }
                } catch (Exception e) {
                    d(TAG, "" + e);
                }
                return _map;
            }
        });
        // With the server setting (a local stand-in), crash reports go there instead of Bugly's own host.
        String server = System.getProperty(AppConfig.SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            CrashReport.setServerUrl(server + "/bugly");
        }
        // Called after the strategy is complete, because the callback and upload process are read
        // when reporting is set up.
        CrashReport.initCrashReport(context, appid, AppConfig.DEBUG, strategy);
        CrashReport.putUserData(context, "appversion", CrashReport.getAppVer());
        try {
            // A formatting failure is only printed; init goes on without the buildTime entry.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss", Locale.CHINESE);
            Date date = new Date();
            date.setTime(AppConfig.buildTime);
            String dateStr = simpleDateFormat.format(date);
            Log.d(TAG, "init:dateStr=" + dateStr);
            CrashReport.putUserData(context, "buildTime", dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaces the version name reported by the SDK with the sub version code.
        CrashReport.setAppVersion(context, AppConfig.APP_SUB_VERSION_CODE);
        CrashReport.setIsDevelopmentDevice(context, AppConfig.DEBUG);
        // Only set when user info is already loaded; setSceneTag during a crash later overwrites
        // this id with the scene tag.
        if (UserBll.getInstance() != null && UserBll.getInstance().getMyUserInfoEntity() != null) {
            CrashReport.setUserId(UserBll.getInstance().getMyUserInfoEntity().getStuId());
        }
        /** 设置崔崩溃过滤 */
        CrashReport.setCrashRegularFilter("libTalAssess_4_4;AudioTrack init error 1109");
        // Lets the framework library report caught exceptions, log lines and ErrorRuns through
        // this class without depending on it.
        FrameCrashReport.setFrameCrashReport(new FrameCrashReport.CatchedException() {
            @Override
            public void postCatchedException(Throwable throwable) {
                XrsCrashReport.postCatchedException(throwable);
            }

            @Override
            public void d(String tag, String log) {
                XrsCrashReport.d(tag, log);
            }

            @Override
            public void e(String tag, String log) {
                XrsCrashReport.e(tag, log);
            }

            @Override
            public void addError(ErrorRun run) {
                XrsCrashReport.addError(run);
            }
        });
        CrashActivityLifecycle crashActivityLifecycle =
                new CrashActivityLifecycle(ContextManager.getApplication(), processName);
        // Reporting starts on the first onBack call with isFirst false; first-time callbacks do
        // nothing.
        crashActivityLifecycle.setBackListener(new CrashActivityLifecycle.BackListener() {
            @Override
            public void onBack(boolean isFirst) {
                String appVer = CrashReport.getAppVer();
                if (!isFirst) {
                    // Shared with the delayed start below, so startCrashReport and fixWatchdog run
                    // only once whichever path fires first.
                    if (!isStartBuglyOnce) {
                        CrashReport.startCrashReport();
                        FinalizerWatchdogFixer.fixWatchdog();
                        isStartBuglyOnce = true;
                    }
                }
            }
        });
        //子进程（unitylive、browser除外）延迟5秒启动崩溃上报
        if (processName != null && processName.contains(":") && !processName.contains(":unitylive")
                && !processName.contains(":browser")) {
            // Only colon-named child processes other than unitylive and browser get this timer.
            // The main process starts reporting only through onBack.
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isStartBuglyOnce) {
                        CrashReport.startCrashReport();
                        FinalizerWatchdogFixer.fixWatchdog();
                        isStartBuglyOnce = true;
                    }
                }
            }, 5000);
        }
        // Hooks run after the SDK is initialized, because hookActivityThread records its result as
        // user data through the SDK.
        hookActivityThread();
        HookActivityManager.init();
        SharedPrefLoopHook.init(!AppConfig.isPulish);
        HistoricalProcessExit.getHistoricalProcessExit(context, processName);
    }

    /**
     * Appends without any check, so registering the same ErrorRun twice makes it run twice per
     * crash.
     */
    public static void addError(ErrorRun errorRun) {
        errorRuns.add(errorRun);
    }

    /**
     * Returns true if any listed path exists, or if Build.TAGS contains "test-keys". Any exception
     * resets the result to false, even if a path was already found.
     */
    public static boolean isRoot() {
        boolean root = false;
        try {
            if ((!new File("/su").exists())
                    && (!new File("/su/bin/su").exists())
                    && (!new File("/sbin/su").exists())
                    && (!new File("/data/local/xbin/su").exists())
                    && (!new File("/data/local/bin/su").exists())
                    && (!new File("/data/local/su").exists())
                    && (!new File("/system/xbin/su").exists())
                    && (!new File("/system/bin/su").exists())
                    && (!new File("/system/sd/xbin/su").exists())
                    && (!new File("/system/bin/failsafe/su").exists())
                    && (!new File("/system/bin/cufsdosck").exists())
                    && (!new File("/system/xbin/cufsdosck").exists())
                    && (!new File("/system/bin/cufsmgr").exists())
                    && (!new File("/system/xbin/cufsmgr").exists())
                    && (!new File("/system/bin/cufaevdd").exists())
                    && (!new File("/system/xbin/cufaevdd").exists())
                    && (!new File("/system/bin/conbb").exists())
                    && (!new File("/system/xbin/conbb").exists()))
                root = false;
            else root = true;
            if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
                root = true;
            }
        } catch (Exception e) {
            root = false;
        }
        return root;
    }

    private static void e(String tag, String log) {
        BuglyLog.e(tag, log);
    }

    /**
     * 用户id
     *
     * @param id
     */
    public static void setUserId(String id) {
        CrashReport.setUserId(id);
    }

    public static String getUserId() {
        return CrashReport.getUserId();
    }

    /**
     * 上报异常
     *
     * @param throwable
     */
    public static void postCatchedException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }

    public static void d(String tag, String log) {
        BuglyLog.d(tag, log);
    }

    public static void i(String tag, String log) {
        BuglyLog.i(tag, log);
    }

    /**
     * Logs prefix, then the message (the text "null" when absent), then one stack frame per line.
     * Causes are not included.
     */
    public static void reportThrowable(String prefix, Throwable e) {
        //记录错误log
        StringBuilder R = new StringBuilder();
        StackTraceElement[] ss = e.getStackTrace();
        for (StackTraceElement s : ss) {
            R.append(s.toString()).append("\n");
        }
        d(TAG, prefix + e.getMessage() + "\n" + R.toString());
    }


    private static class XesThreadLocal extends ThreadLocal<Looper> {
        ThreadLocal<Looper> sThreadLocal;

        public XesThreadLocal(ThreadLocal<Looper> sThreadLocal) {
            this.sThreadLocal = sThreadLocal;
        }

        @Override
        public Looper get() {
            Looper looper = sThreadLocal.get();
            if (looper == null) {
                return null;
            }
            if (!creash) {
                if (mainThread == Thread.currentThread()) {
                    Exception e = new Exception();
                    if (exceptions.size() > 10) {
                        exceptions.remove(0);
                    }
                    exceptions.add(e);
                }
            }
            return looper;
        }

        @Override
        public void set(Looper looper) {
            Log.d(TAG, "set:looper=" + looper);
            sThreadLocal.set(looper);
        }
    }

    private static void hookLooper() {
        try {
            Class<Looper> looperClass = Looper.class;
            Field sThreadLocalField = looperClass.getDeclaredField("sThreadLocal");
            sThreadLocalField.setAccessible(true);
            ThreadLocal<Looper> sThreadLocal = (ThreadLocal<Looper>) sThreadLocalField.get(null);
            XesThreadLocal xesThreadLocal = new XesThreadLocal(sThreadLocal);
            sThreadLocalField.set(null, xesThreadLocal);
        } catch (Exception e) {
            Log.d(TAG, "hookLooper", e);
        }
    }

    /**
     * Uses reflection to get the current ActivityThread and its mH handler, then wraps it through
     * LooperHook. The "hook" user data is "1" on success and "2" on failure, and a failure is also
     * reported as a caught exception.
     */
    private static void hookActivityThread() {
        try {
            Class<?> contextThreadClass = Class.forName("android.app.ActivityThread");
            Field mHField = contextThreadClass.getDeclaredField("mH");
            mHField.setAccessible(true);
            Method currentActivityThreadMethod = contextThreadClass.getMethod("currentActivityThread");
            Object activityThread = currentActivityThreadMethod.invoke(null);
            Handler mH = (Handler) mHField.get(activityThread);
            // Each delay starts at 2000 ms, grows by 1000 per retry, and is used only while below
            // 4100. That gives at most three retries, at 2000, 3000 and 4000 ms.
            LooperHook.OnHookError onHookError = new LooperHook.OnHookError() {
                int serverTime = 2000;
                int destoryTime = 2000;
                int sleepTime = 2000;
                int unbindTime = 2000;

                @Override
                public boolean handleError(final Message msg, Exception e, final Handler.Callback callback) {
                    Throwable cause = e.getCause();
                    String tcStr = "";
                    if (cause != null) {
                        tcStr = cause.getClass().getSimpleName();
                    }
                    d(TAG, "handleError:msg=" + msg + ",e=" + e.getClass().getSimpleName() + ",tc=" + tcStr);
                    // A launch failure with this message shows a toast and is swallowed instead of
                    // crashing.
                    if (msg.what == LAUNCH_ACTIVITY) {
                        String ems = "" + e.getMessage();
                        if (ems.contains("Activity could not be started for Intent")) {
                            XesToastUtils.showToast("启动失败");
                            return true;
                        }
                    }
                    // Retries when DeadSystemException is the direct cause, appears in the message
                    // text, or is wrapped in an UndeclaredThrowableException.
                    if (msg.what == SERVICE_ARGS) {
                        boolean retry = false;
                        if (cause instanceof DeadSystemException) {
                            retry = true;
                        } else if (("" + e.getMessage()).contains("DeadSystemException")) {
                            retry = true;
                        } else if (cause instanceof UndeclaredThrowableException) {
                            Throwable cause1 = ((UndeclaredThrowableException) cause).getCause();
                            if (cause1 instanceof DeadSystemException) {
                                retry = true;
                            }
                        }
                        // serverTime is not reset on this path, so these three retries are shared
                        // over the handler's whole life.
                        if (serverTime < 4100 && retry) {
                            AppMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-runs the original callback with the same Message object
                                    // after the delay.
                                    callback.handleMessage(msg);
                                }
                            }, serverTime);
                            serverTime += 1000;
                            return true;
                        }
                    }
                    // Covers both destroy and the newer single transaction message. Any exception
                    // while deciding is reported and the message falls through to return false.
                    if (msg.what == DESTROY_ACTIVITY || msg.what == EXECUTE_TRANSACTION) {
                        try {
                            boolean retry = false;
                            // The 4100 cap applies to a direct cause and to a cause nested two
                            // deep. The delay resets to 2000 when no retry is made.
                            if (destoryTime < 4100 && (e.getCause() instanceof DeadSystemException)) {
                                retry = true;
                            } else if (destoryTime < 4100 && e.getCause() != null && (e.getCause().getCause() instanceof DeadSystemException)) {
                                retry = true;
                            }
                            if (retry) {
                                AppMainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.handleMessage(msg);
                                    }
                                }, destoryTime);
                                destoryTime += 1000;
                                return true;
                            }
                            destoryTime = 2000;
                        } catch (Exception e1) {
                            postCatchedException(e1);
                        }
                    } else if (msg.what == SLEEPING) {
                        // Only a direct DeadSystemException cause is retried here. The delay goes
                        // back to 2000 after a non-retried failure.
                        if (sleepTime < 4100 && (e.getCause() instanceof DeadSystemException)) {
                            AppMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.handleMessage(msg);
                                }
                            }, sleepTime);
                            sleepTime += 1000;
                            return true;
                        }
                        sleepTime = 2000;
                    } else if (msg.what == UNBIND_SERVICE) {
                        // Same delay rules as SLEEPING, with its own counter.
                        if (unbindTime < 4100 && (e.getCause() instanceof DeadSystemException)) {
                            AppMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.handleMessage(msg);
                                }
                            }, unbindTime);
                            unbindTime += 1000;
                            return true;
                        }
                        unbindTime = 2000;
                    }
                    // Non-matching messages, and matching ones that were not retried, are left to
                    // LooperHook.
                    return false;
                }
            };
            LooperHook.hookCall(mH, onHookError, true);
            CrashReport.putUserData(ContextManager.getApplication(), "hook", "1");
        } catch (Exception e) {
            try {
                CrashReport.putUserData(ContextManager.getApplication(), "hook", "2");
                Log.d(TAG, "hookActivityThread", e);
                postCatchedException(e);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Builds a flat string map, serializes it with Gson, and writes it to
     * buglyRecord/Bugly_<currentTimeMillis> under the external cache dir. Any failure is logged
     * and never reaches the crash callback.
     */
    private static void markCallbackRecord(int crashType, String errorType, String errorMessage,
                                           String errorStack, String x5crashInfo, AppRunningDescEntity appRunningDescEntity) {
        try {
            Map<String, String> record = new HashMap<String, String>();
            record.put("eventid", "buglyRecord");
            // The crash type maps to a label: 4 is anr, 2 is native, 0 and 1 are java. Any other
            // value is stored as its number.
            switch (crashType) {
                case 4:
                    record.put("crashType", "anr");
                    break;
                case 2:
                    record.put("crashType", "native");
                    break;
                case 0:
                case 1:
                    record.put("crashType", "java");
                    break;
                default:
                    record.put("crashType", "" + crashType);
                    break;
            }
            record.put("crashTime", new Date().toString());
            try {
                // If the version lookup fails, the crashVersion key is left out.
                String versionName = BaseApplication.getContext().getPackageManager()
                        .getPackageInfo(BaseApplication.getContext().getPackageName(), 0).versionName;
                record.put("crashVersion", versionName);
            } catch (Exception e) {

            }
            record.put("reason", errorType);
            record.put("backtrace1", errorMessage);
            record.put("backtrace2", errorStack);
            record.put("xrsProcessName", ProcessUtils.getCurProcessName(BaseApplication.getContext()));
            if (appRunningDescEntity != null) {
                record.put("isBgProc", "" + (appRunningDescEntity.getActivityAliveCount() == 0));
                record.put("runningInfo", appRunningDescEntity.toString());
            }
            // Adds the plan, course, studio and quality fields cached by XrsBuryDataCache at the
            // time of the crash.
            record.put("planId", XrsBuryDataCache.getInstance().getPlanId());
            record.put("courseId", XrsBuryDataCache.getInstance().getCourseId());
            record.put("studioId", XrsBuryDataCache.getInstance().getStudioId());
            record.put("perfquality", XrsBuryDataCache.getInstance().getPerfquality());
            record.put("x5CrashInfo", x5crashInfo);
            Gson gson = new Gson();
            String str = gson.toJson(record);
            String mainDirLog = ContextManager.getApplication().getExternalCacheDir() + "/" + BUGLY_RECORD_DIR + "/";
            File file = new File(mainDirLog, "Bugly_" + System.currentTimeMillis());
            XesFileUtils.writeFileFromString(file, str, true);
        } catch (Exception e) {
            Loger.e("生成自定义crash日志错误.", e);
        }
    }

    /**
     * Stores the tag through the SDK's user id, so it replaces any student id set earlier.
     */
    public static void setSceneTag(String tag) {
        CrashReport.setUserId(BaseApplication.getContext(), tag);
    }

    public static void testJavaCcrash() {
    }

}
