/*
 * Static entry point for an analytics agent. init copies configuration into UmsConstants, prepares
 * preferences, records each resumed activity's simple name, and queues the startup uploads. Nearly
 * all work is posted as Runnables to one background HandlerThread, so those tasks run one at a
 * time in the order they were posted. SystemLogUtil collects system log entries into the shared
 * systemLogSet. postSystemLiberalLog drains that set: a main-looper handler triggers it 10 seconds
 * after the first init and then every 5 seconds. The upload managers are created lazily on the
 * background thread and reused afterwards.
 */
package com.evrirex.lib.analytics.umsagent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.synevex.bury.BuryManager;
import com.evrirex.lib.framework.utils.JsonUtil;

import java.text.ParseException;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListSet;

import net.grandcentrix.tray.core.ItemNotFoundException;

import org.json.JSONObject;

public class UmsAgent {
    /**
     * Created on first use by whichever background task needs it first, and shared by all of them.
     * It is only touched on the background thread, so it needs no locking.
     */
    private static UmsSystemLogLiberalManager umsSystemLogLiberalManager;
    /**
     * Null until enableMonitor runs. While it is set, every onSystemLog overload counts the map's
     * JSON on the caller's thread, before the entry is queued.
     */
    public static UmsLogMonitor umsLogMonitor;

    /**
     * The default getter always answers false. init replaces mPrivacyOk with the getter the caller
     * passes in.
     */
    public static class privacyOkGetter {
        public boolean isPrivacyOk() {
            return false;
        }
    }

    private static UmsOtherBusinessManager umsOtherBusinessManager;

    /**
     * Runs on the main looper given in init. Every message, whatever its what value, queues one
     * drain of the system log and then schedules message 1 again after 5 seconds, so once started
     * the cycle never stops.
     */
    private static class UmsAgentWeakReference extends Handler {
        public UmsAgentWeakReference(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            postSystemLiberalLog();
            umsHandler.sendEmptyMessageDelayed(1, 5 * 1000);
        }
    }

    /**
     * No comparator is given, so entries are ordered and de-duplicated by SysJson's natural
     * ordering. Two entries that compare equal keep only one copy. The concurrent set tolerates
     * producers and the drain running on different threads.
     */
    private static ConcurrentSkipListSet<SysJson> systemLogSet = new ConcurrentSkipListSet<>();
    /**
     * Stays null until init runs. The lazily built managers are constructed with this context, so
     * a task that builds one before init receives null.
     */
    private static Context globalContext;
    /**
     * Written on the main thread each time an activity resumes. It holds the simple class name of
     * the last resumed activity.
     */
    public static String mCurrentScene;
    private static String session_id = "";

    /**
     * Becomes true only as the last step of init. UmsAgentManager.systemLog discards calls until
     * then.
     */
    public static boolean isInit = false;
    public static privacyOkGetter mPrivacyOk = new privacyOkGetter();

    /**
     * The order of the steps matters. The heartbeat handler is created, then the static context,
     * device and app info, and the constants are set before any task is queued. The four
     * background tasks then run in the order they are posted. setAppSession runs synchronously
     * before isInit is set.
     */
    public static void init(Application application, String sessionCode, String sessionId, String enable_debug, String tinkerId, int perfQuality, privacyOkGetter mPrivacyOk) {
        UmsAgent.mPrivacyOk = mPrivacyOk;
        UmsDebugLog.log("init");
        // The null check starts the 5-second drain loop only once, even if init is called again.
        // The first tick comes 10 seconds after the first init.
        if (umsHandler == null) {
            UmsDebugLog.log("init sendEmptyMessageDelayed 1");
            umsHandler = new UmsAgentWeakReference(Looper.getMainLooper());
            UmsDebugLog.log("init sendEmptyMessageDelayed");
            umsHandler.sendEmptyMessageDelayed(1, 10000);

        }
        UmsDebugLog.log("init sendEmptyMessageDelayed 1");
        Context context = application.getApplicationContext();
        globalContext = context;
        DeviceInfo.init(context);
        AppInfo.init(context);
        sp = SharedPrefUtil.getSharedPrefUtil(context);
        UmsConstants.SessionCode = sessionCode;
        UmsConstants.SessionId = sessionId;
        UmsConstants.TINKER_ID = tinkerId;
        UmsConstants.perfQuality = perfQuality;
        UmsConstants.SUB_VERSION = enable_debug;
        registActivityLifecycleCallbacks(application);

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

            if (ai != null && ai.metaData != null) {
                // metaData is null when the manifest declares no meta-data, so it is checked
                // before use. Only NameNotFoundException is caught here.
                String appKey = ai.metaData.getString("UMS_APPKEY");
                ai.metaData.getString("UMENG_CHANNEL");
                if (appKey == null) {
                    UmsDebugLog.log("Could not read UMS_APPKEY meta-data from AndroidManifest.xml.");
                }

            }

            if (pi != null) {
                String versionName = pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Each of these four calls only posts a task, so they run later on the background thread
        // in this order. postHistoryLog posts only if the network is available at this moment.
        updateClientLogPostUrl();
        postHistoryLog(context);
        postClientData(context);
        postSystemLiberalLogHistory();
        // Stores the session id and, in the main process only, blanks the stored source, adsite,
        // site and extra values.
        setAppSession(context, sessionId);
        // Set last, so system logs sent through UmsAgentManager.systemLog while init is still
        // running are dropped.
        isInit = true;
    }

    /**
     * Assigned once by the first init and never replaced afterwards.
     */
    private static Handler umsHandler;


    /**
     * Each call replaces the previous monitor, so any counts gathered so far are discarded.
     */
    public static void enableMonitor() {
        umsLogMonitor = new UmsLogMonitor();
    }

    /**
     * Of the lifecycle callbacks, only onActivityResumed does anything.
     */
    private static void registActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Simple name only, for example "MainActivity" without its package.
                mCurrentScene = activity.getClass().getSimpleName();
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * The single background handler. Every posted task runs serially in post order, which lets
     * isFirst and the lazily created managers be read and written without locks.
     */
    private static Handler handler;

    static {
        // The thread is started when the class loads, so it exists before init and lives as long
        // as the process. start() must come before getLooper(), which returns null for a thread
        // that is not yet alive.
        HandlerThread thread = new HandlerThread("UmsAgent");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    ;

    private static SharedPrefUtil sp;

    public static enum LogLevel {
        Info, Debug, Warn, Error, Verbose
    }

    ;

    public static enum SendPolicy {
        BATCH, REALTIME
    }


    public static void setSessionCode(String sessionCode) {
        UmsConstants.SessionCode = sessionCode;
    }

    /**
     * Zero or negative values are ignored and the previous kContinueSessionMillis stays in place.
     */
    public static void setSessionContnuemillis(long millis) {
        if (millis > 0) {
            UmsConstants.kContinueSessionMillis = millis;
        }
    }

    public static void setAutoLocation(boolean enalable) {
        UmsConstants.mProvideGPSData = enalable;
    }

    /**
     * Read and cleared only inside the task that postClientData posts, on the background thread.
     */
    static boolean isFirst = true;

    /**
     * Session generation happens at most once per process. If it throws ParseException, the error
     * is logged but isFirst is still cleared, so it is never retried.
     */
    static void postClientData(final Context context) {
        Runnable run = new Runnable() {

            @Override
            public void run() {
                if (isFirst) {
                    try {
                        CommonUtil.generateSession(context);
                    } catch (ParseException e) {
                        UmsDebugLog.log(e.toString());
                    }
                    isFirst = false;
                }

            }
        };
        handler.post(run);
    }

    /**
     * Checked and cleared on the caller's thread. When no network is available nothing is posted
     * and the flag stays true, so a later call can still upload the history.
     */
    static boolean isPostFile = true;

    static void postHistoryLog(final Context context) {
        if (CommonUtil.isNetworkAvailable(context) && isPostFile) {
            XesUploadHistoryLog run = new XesUploadHistoryLog(context) {
                @Override
                public void run() {
                    UmsDebugLog.log("postHistoryLog");
                    super.run();
                }
            };
            handler.post(run);
            isPostFile = false;
        }
    }

    public static void bindUserid(String userid) {
        UmsDebugLog.log("Bind user identifier");
        UmsAgentTrayPreference.getInstance().put("identifier", userid);
    }

    /**
     * Unlike the user id, the login name is stored through putStringEncode.
     */
    public static void bindUserName(String loginName) {
        UmsDebugLog.log("Bind user name");
        UmsAgentTrayPreference.getInstance().putStringEncode("loginName", loginName);
    }

    /**
     * The manager is created with the context of the first call, and later calls reuse it whatever
     * context they pass. The map is passed by reference and read on the background thread.
     */
    public static void onOtherBusiness(final Context context, final String appID, final String logType, final Map<String, String> mData) {
        Runnable run = new Runnable() {

            @Override
            public void run() {
                if (umsOtherBusinessManager == null) {
                    umsOtherBusinessManager = new UmsOtherBusinessManager(context);
                }
                umsOtherBusinessManager.uploadOtherBusiness(appID, logType, mData, null);
            }
        };
        handler.post(run);
    }

    /**
     * Uses the fixed app id "1305801". mData is not copied, so SystemLogUtil reads it on the
     * background thread after this method has returned.
     */
    public static void onSystemLog(final Context context, final String levelLog, final Map<String, String> mData) {
        if (umsLogMonitor != null) {
            umsLogMonitor.addCount(JsonUtil.toJson(mData));
        }
        Runnable run = new Runnable() {

            @Override
            public void run() {
                SystemLogUtil.addSystemLog(systemLogSet, context, "1305801", levelLog, mData);
            }
        };
        handler.post(run);
    }

    /**
     * artsParams is merged into mData on the background thread. mData must therefore be mutable,
     * the caller's map gains those keys, and a null artsParams throws on that thread.
     */
    public static void onSystemLog(final Context context, final String levelLog, final Map<String, String> mData, final Map<String, String> artsParams) {
        if (umsLogMonitor != null) {
            umsLogMonitor.addCount(JsonUtil.toJson(mData));
        }
        Runnable run = new Runnable() {

            @Override
            public void run() {
                mData.putAll(artsParams);
                SystemLogUtil.addSystemLog(systemLogSet, context, "1305801", levelLog, mData);
            }
        };
        handler.post(run);
    }

    /**
     * Same as the first overload, but the caller chooses the app id.
     */
    public static void onSystemLog(final Context context, final String appid, final String levelLog, final Map<String, String> mData) {
        if (umsLogMonitor != null) {
            umsLogMonitor.addCount(JsonUtil.toJson(mData));
        }
        Runnable run = new Runnable() {

            @Override
            public void run() {
                SystemLogUtil.addSystemLog(systemLogSet, context, appid, levelLog, mData);
            }
        };
        handler.post(run);
    }

    /**
     * On the background thread, initialises MyCrashHandler with the application context and
     * installs it as the default uncaught-exception handler. The local handler inside run shadows
     * the static field, but the post below uses the static field.
     */
    static void onError(final Context context) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                UmsDebugLog.log("Call onError()");
                MyCrashHandler handler = MyCrashHandler.getInstance();
                handler.init(context.getApplicationContext());
                Thread.setDefaultUncaughtExceptionHandler(handler);
            }
        };
        handler.post(run);

    }

    /**
     * A new ErrorManager is built for every reported error.
     */
    static void onError(final Context context, final String errorinfo) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                UmsDebugLog.log("Call onError(context,errorinfo)");
                ErrorManager errorManager = new ErrorManager(context);
                errorManager.postErrorInfo(errorinfo);
            }
        };
        handler.post(run);

    }



    public static void setDebugEnabled(boolean debug) {
        UmsConstants.DebugEnabled = debug;
    }

    public static void setDebugLevel(LogLevel level) {
        UmsConstants.DebugLevel = level;
    }

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
        UmsConstants.mUpdateOnlyWifi = updateOnlyWifi;
        UmsDebugLog.log("setUpdateOnlyWifi = " + String.valueOf(updateOnlyWifi));
    }

    public static void setDefaultReportPolicy(Context context, SendPolicy p) {
        UmsConstants.mReportPolicy = p;
        UmsDebugLog.log("setDefaultReportpolicy = " + p);
    }

    public static void setAppSession(Context context, String sessionid) {
        UmsAgentTrayPreference.getInstance().put(UmsAgentTrayPreference.UMSAGENT_XES_APP_SESSID, sessionid);
        initCommonData(context);
    }

    /**
     * Returns "" when no session id has been stored, because the ItemNotFoundException is caught.
     */
    public static String getAppSession() {
        String appsession = "";
        try {
            appsession = UmsAgentTrayPreference.getInstance().getString(UmsAgentTrayPreference.UMSAGENT_XES_APP_SESSID);
        } catch (ItemNotFoundException e) {
            e.printStackTrace();
        }
        return appsession;
    }

    /**
     * Null or empty arguments leave the stored value unchanged. The Bury log is rebuilt from the
     * stored source, adsite and site values, without the extra. For example, after initCommonData
     * with sourceId "a", adsiteId null and siteId "c", the log becomes "a,,c".
     */
    public static void setCommonData(Context context, String sourceId, String adsiteId, String siteId, String businessinfo) {
        if (!TextUtils.isEmpty(sourceId)) {
            UmsAgentTrayPreference.getInstance().put(UmsConstants.UMSAGENT_XES_APP_SOURCE_ID, sourceId);
        }
        if (!TextUtils.isEmpty(adsiteId)) {
            UmsAgentTrayPreference.getInstance().put(UmsConstants.UMSAGENT_XES_APP_ADSITE_ID, adsiteId);
        }
        if (!TextUtils.isEmpty(siteId)) {
            UmsAgentTrayPreference.getInstance().put(UmsConstants.UMSAGENT_XES_APP_SITE_ID, siteId);
        }
        if (!TextUtils.isEmpty(businessinfo)) {
            UmsAgentTrayPreference.getInstance().put(UmsConstants.UMSAGENT_XES_APP_EXTRA, businessinfo);
        }
        if (BuryManager.getUpParamInterface() != null) {
            BuryManager.getUpParamInterface().log = UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_SOURCE_ID, "") + "," + UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_ADSITE_ID, "") + "," + UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_SITE_ID, "");
        }
    }

    /**
     * Outside the main process the stored values are kept as they are.
     */
    public static void initCommonData(Context context) {
        if (CommonUtil.isMainProcess(context)) {
            UmsAgentTrayPreference.getInstance().put(UmsConstants.UMSAGENT_XES_APP_SOURCE_ID, "");
            UmsAgentTrayPreference.getInstance().put(UmsConstants.UMSAGENT_XES_APP_ADSITE_ID, "");
            UmsAgentTrayPreference.getInstance().put(UmsConstants.UMSAGENT_XES_APP_SITE_ID, "");
            UmsAgentTrayPreference.getInstance().put(UmsConstants.UMSAGENT_XES_APP_EXTRA, "");
        }
    }

    /**
     * Reads the value stored under the app session id key, defaulting to "" instead of throwing.
     */
    public static String getUmsSourceId(Context context) {
        return UmsAgentTrayPreference.getInstance().getString(UmsAgentTrayPreference.UMSAGENT_XES_APP_SESSID, "");
    }

    /**
     * Each tick uploads one batch, taken from the in-memory set or, when SystemLogUtil.writeFile
     * is set, from the file. When nothing is prepared (null), the history upload is queued
     * instead.
     */
    private static void postSystemLiberalLog() {
        Runnable run = new Runnable() {

            @Override
            public void run() {
                if (umsSystemLogLiberalManager == null) {
                    umsSystemLogLiberalManager = new UmsSystemLogLiberalManager(globalContext);
                }
                JSONObject mergeJsonObject = null;

                if (!SystemLogUtil.writeFile) {
                    mergeJsonObject = SystemLogUtil.prepareSystemLog(systemLogSet);
                } else {
                    mergeJsonObject = SystemLogUtil.prepareSystemLogFromFile();
                }
                if (mergeJsonObject != null) {
                    umsSystemLogLiberalManager.uploadSystemLog(mergeJsonObject);
                } else {
                    // This only posts another task, so the history upload runs after whatever is
                    // already queued, not inline.
                    postSystemLiberalLogHistory();
                }
            }
        };
        handler.post(run);

    }

    public static void updateClientLogPostUrl(){
        Runnable run = new Runnable() {
            @Override
            public void run() {
                    if (umsSystemLogLiberalManager == null) {
                        umsSystemLogLiberalManager = new UmsSystemLogLiberalManager(globalContext);
                    }
                    umsSystemLogLiberalManager.updateClientLogPostUrl();
            }
        };
        handler.post(run);
    }

    public static void postSystemLiberalLogHistory() {
        Runnable run = new Runnable() {

            @Override
            public void run() {
                if (umsSystemLogLiberalManager == null) {
                    umsSystemLogLiberalManager = new UmsSystemLogLiberalManager(globalContext);
                }
                umsSystemLogLiberalManager.uploadHistroy();
            }
        };
        handler.post(run);
    }

    /**
     * Every deprecated method below has an empty body, so calling it has no effect.
     */
    @Deprecated
    public static void onEvent(Context context, String eventId) {

    }

    @Deprecated
    public static void onEvent(Context context, String eventId, String label, int value, String isHit) {

    }

    @Deprecated
    public static void onEvent(Context context, String eventId, String label,
                               Map<String, String> attributes) {
    }

    @Deprecated
    public static void postOtherBusinessHistroy(Context context) {

    }

    @Deprecated
    public static void postFrontShowHistroy(Context context) {

    }

    @Deprecated
    public static void postBehaviorHistroy(Context context) {

    }

    @Deprecated
    public static void onFrontShow(final Context context, String pageName) {

    }

    @Deprecated
    public static void onFrontShow(final Context context, String pathString, String businessInfo) {

    }

    @Deprecated
    public static void onResume(Context context, String pageName, String businessInfo) {

    }

    @Deprecated
    public static void onPause(Context context, Map<String, String> behavior) {

    }

    @Deprecated
    public static void onPause(Context context) {
    }

    @Deprecated
    public static void onEvent(Context context, String eventId, int value) {
    }

    @Deprecated
    public static void onBehaviorTrack(Context context, String pageid, String eventid, String url, String behavior) {

    }

}
