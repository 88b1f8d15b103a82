/*
 * Checks, before an activity is launched, whether the modules it depends on are present locally,
 * and downloads any missing ones behind a progress dialog the user cannot dismiss. interceptRouter
 * collects module names from each intent's extras or from the target class's package. A pool
 * thread then drops the modules DownloadFiler reports as ready. If none remain, the callback gets
 * onFinishRouter(false); otherwise the main thread shows the dialog and starts DownloadHelper with
 * an InnerObserver, which reports the outcome through the callback. The singleton keeps the latest
 * module list, client id and last start time and caller, and logs analytics at each stage.
 */
package com.evrirex.common.resources;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;

import com.evrirex.common.download.DownloadHelper;
import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.download.business.ModuleConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.ActivityUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xesrouter.route.OtherProcessBrowserHandler;
import com.evrirex.ui.dataload.DataLoadDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInterceptor {
    private static final String FAILED_EVENT_ID = "WXDemand_Unloading_Failed";
    private static final String MODULE_EVENT_ID = "WXDemand_Resource_Module";
    private static final String SUCCESS_EVENT_ID = "WXDemand_Unloading_Success";
    /**
     * Process-wide flag so DownloadLogger.on_userdata_fatal is sent at most once; rightPosted does
     * the same for on_userdata_right.
     */
    static boolean errorPosted;
    private static AppInterceptor instance;
    static boolean rightPosted;
    /**
     * Id returned by the latest downloadNow call; observers read this shared field when they log
     * their outcome.
     */
    private String clientId;
    /**
     * Null until isDeveloper first runs, then cached for the life of the singleton.
     */
    private Boolean isDev;
    /**
     * Animation-clock time of the last download start, compared against the next start to spot two
     * starts within 300 ms.
     */
    private long lastRequest;
    private String lastStarter;
    private String[] packages;
    private String[] projects;
    /**
     * Keys are comma-joined module lists whose failure event has already been logged, so repeats
     * of the same failure are not sent again.
     */
    private Map<String, Boolean> uploadUms;

    /**
     * onStartRouter fires when the dialog appears, onFinishRouter(true) after a successful
     * download, onFinishRouter(false) when nothing needed downloading, and onCancelRouter on
     * failure or when no live activity can host the dialog.
     */
    public interface CallBack {
        void onCancelRouter();

        void onFinishRouter(boolean isSuccess);

        void onStartRouter();
    }

    /**
     * One instance per download; callBack is nulled after the first outcome, so a later success or
     * failure call does not notify the caller again.
     */
    private class InnerObserver implements DownloadHelper.ObserverV3 {
        private CallBack callBack;
        private String[] projects;
        private DecimalFormat df;
        private boolean isDownloading;
        private DataLoadDialog loadDialog;
        /**
         * Set at construction, just before downloadNow, and used to compute the cost in
         * milliseconds for the outcome event.
         */
        private long startDownTime;

        public InnerObserver(DataLoadDialog dialog, CallBack callBack) {
            this.isDownloading = false;
            this.loadDialog = dialog;
            this.callBack = callBack;
            this.df = new DecimalFormat("0.00#");
            this.startDownTime = System.currentTimeMillis();
        }

        /**
         * Negative percents are clamped to 0, and "0.00#" keeps two to three decimals, e.g. 12.5
         * shows as "12.50" and 3.14159 as "3.142".
         */
        public void onPercent(double percent, long cur, long total, long second, String path) {
            if (this.loadDialog != null) {
                this.loadDialog.progress("更新资料" + this.df.format(Math.max(percent, 0.0d)) + "%");
            }
        }

        /**
         * Package-level progress is ignored; only the percentage overload above updates the
         * dialog.
         */
        public void onPercent(int pkgsDownloadPercent, long resDownloadPercent, long resPreparePercent) {
        }

        public void onSuccess() {
            // Uses this observer's own module list, taken when its download was started.
            AppInterceptor.this.wxDemandUnloading(this.projects, this.startDownTime, AppInterceptor.SUCCESS_EVENT_ID);
            removeDialog();
            if (this.callBack != null) {
                this.callBack.onFinishRouter(true);
                this.callBack = null;
            }
            if (!AppInterceptor.rightPosted) {
                DownloadLogger.on_userdata_right();
                AppInterceptor.rightPosted = true;
            }
            DownloadLogger.appAttach_success(AppInterceptor.this.clientId, this.projects);
        }

        /**
         * Shows a toast, closes the dialog, cancels routing, sends the fatal event only once per
         * process, then logs the failure with this observer's modules.
         */
        public void onFailure() {
            AppInterceptor.this.wxDemandUnloading(this.projects, this.startDownTime, AppInterceptor.FAILED_EVENT_ID);
            XesToastUtils.showToast("更新资料失败 请重试");
            removeDialog();
            if (this.callBack != null) {
                this.callBack.onCancelRouter();
                this.callBack = null;
            }
            if (!AppInterceptor.errorPosted) {
                DownloadLogger.on_userdata_fatal();
                AppInterceptor.errorPosted = true;
            }
            DownloadLogger.appAttach_failure(AppInterceptor.this.clientId, this.projects);
        }

        /**
         * Any exception from cancel is swallowed, and the field is cleared so a second call does
         * nothing.
         */
        public void removeDialog() {
            try {
                if (this.loadDialog != null) {
                    this.loadDialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.loadDialog = null;
        }
    }

    static {
        errorPosted = false;
        rightPosted = false;
    }

    /**
     * Lazily creates the shared instance, locking only while it is still null.
     */
    public static AppInterceptor getInstance() {
        if (instance == null) {
            synchronized (AppInterceptor.class) {
                if (instance == null) {
                    instance = new AppInterceptor();
                }
            }
        }
        return instance;
    }

    /**
     * Package prefixes are read once here; getEnterModule matches class names against them in this
     * order.
     */
    private AppInterceptor() {
        this.isDev = null;
        this.uploadUms = new HashMap();
        this.packages = ModuleConfig.getAllPackages();
    }

    /**
     * With any null argument, nothing happens and the callback is never invoked.
     */
    public void interceptRouter(Intent intent, Activity activity, CallBack callBack) {
        if (intent != null && activity != null && callBack != null) {
            interceptRouter(new Intent[]{intent}, activity, null, callBack);
        }
    }

    /**
     * Merges dependencies in encounter order without duplicates, first from each intent, then from
     * extra; e.g. intent modules [x, y] plus extra [y, z] give [x, y, z]. With any null argument
     * or no intents, nothing happens.
     */
    public void interceptRouter(Intent[] intents, Activity activity, Bundle extra, CallBack callBack) {
        if (intents != null && intents.length > 0 && activity != null && callBack != null) {
            List<String> dependList = new ArrayList();
            for (Intent intent : intents) {
                int i;
                Bundle b = intent.getExtras();
                if (!(intent.getComponent() == null || intent.getComponent().getClassName() == null)) {
                    // Browser intents that need a separate process are retargeted by reflection;
                    // if that class cannot be loaded, the intent keeps its original target.
                    if (intent.getComponent().getClassName().contains("BrowserActivity") && (OtherProcessBrowserHandler.needOtherProcessBrowser(intent.getDataString()) || OtherProcessBrowserHandler.needOtherProcessBrowserByBundle(b))) {
                        try {
                            intent.setClass(activity, Class.forName("com.evrirex.parentsmeeting.module.videobrower.activity.OtherProcessBrowserActivity"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                String[] dependeds = null;
                // An explicit DEPEND_MODULES extra takes precedence over the module derived from
                // the target class.
                if (b != null && b.containsKey(ModuleConfig.DEPEND_MODULES)) {
                    dependeds = b.getStringArray(ModuleConfig.DEPEND_MODULES);
                } else {
                    String moudle = getEnterModule(intent);
                    if (moudle != null) {
                        dependeds = getDependencys(moudle);
                    }
                }
                int length = dependeds != null ? dependeds.length : 0;
                for (i = 0; i < length; i++) {
                    String depended = dependeds[i];
                    if (!dependList.contains(depended)) {
                        dependList.add(depended);
                    }
                }
            }
            if (extra != null && extra.containsKey(ModuleConfig.DEPEND_MODULES)) {
                String[] dependeds = extra.getStringArray(ModuleConfig.DEPEND_MODULES);
                int length = dependeds != null ? dependeds.length : 0;
                for (int i = 0; i < length; i++) {
                    String depended = dependeds[i];
                    if (!dependList.contains(depended)) {
                        dependList.add(depended);
                    }
                }
            }
            // With no dependencies, the callback gets onFinishRouter(false) at once on the calling
            // thread.
            if (dependList.size() <= 0) {
                callBack.onFinishRouter(false);
            } else {
                checkResourceExistAsync(dependList, activity, callBack);
            }
        }
    }

    /**
     * Runs on a pool thread and removes ready modules from the caller's list in place; tmpList
     * keeps the full list for analytics.
     */
    private void checkResourceExistAsync(final List<String> dependList, final Activity activity, final CallBack callBack) {
        ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            public void run() {
                List<String> tmpList = new ArrayList(dependList);
                // Iterates backwards so each removal does not shift indices that have not been
                // visited yet.
                for (int i = dependList.size() - 1; i >= 0; i--) {
                    if (DownloadFiler.isAttachReady(dependList.get(i))) {
                        dependList.remove(i);
                    }
                }
                int dependCount = dependList.size();
                if (dependCount <= 0) {
                    callBack.onFinishRouter(false);
                    // When all modules are ready, onFinishRouter(false) is called from the pool
                    // thread and status "1" is logged with the full list in both fields.
                    AppInterceptor.this.wxDemandUnloading(tmpList, tmpList, "1");
                    return;
                }
                // Status "0" is logged with the full list and the subset still missing.
                AppInterceptor.this.wxDemandUnloading(tmpList, dependList, "0");
                // projects is overwritten per request; each download and its observer keep their
                // own copy, taken while the lock is held.
                synchronized (AppInterceptor.this) {
                    AppInterceptor.this.projects = new String[dependCount];
                    AppInterceptor.this.projects = (String[]) dependList.toArray(AppInterceptor.this.projects);
                    AppInterceptor.this.showDownloadDialog(activity, callBack);
                }
            }
        });
    }

    private void showDownloadDialog(final Activity activity, final CallBack callBack) {
        // Captured now, because a later request may replace the projects field before the posted
        // runnable runs.
        final String[] requestProjects = this.projects;
        AppMainHandler.getMainHandler().post(new Runnable() {
            public void run() {
                Activity loadActivity = AppInterceptor.this.getLoadActivity(activity);
                // If the target activity is finishing or destroyed, no dialog is shown and the
                // caller is told the routing was cancelled.
                if (!AppInterceptor.this.isActivityDead(loadActivity)) {
                    callBack.onStartRouter();
                    DataLoadDialog loadDialog = new DataLoadDialog(loadActivity);
                    loadDialog.setCanceledOnTouchOutside(false);
                    loadDialog.setCancelable(false);
                    loadDialog.show();
                    loadDialog.progress("更新资料");
                    InnerObserver observer = new InnerObserver(loadDialog, callBack);
                    observer.projects = requestProjects;
                    // Overwrites the shared clientId, so it always holds the id of the most recent
                    // download.
                    AppInterceptor.this.clientId = DownloadHelper.getInstance(activity).downloadNow(requestProjects, observer);
                    DownloadLogger.appAttach_download(AppInterceptor.this.clientId, requestProjects);
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    // Two starts within 300 ms of each other log the previous starter's class and
                    // the current one.
                    if (now - AppInterceptor.this.lastRequest < 300) {
                        DownloadLogger.appAttach_tooFrequent(AppInterceptor.this.clientId, AppInterceptor.this.lastStarter, activity.getClass().getName());
                    }
                    AppInterceptor.this.lastStarter = activity.getClass().getName();
                    AppInterceptor.this.lastRequest = now;
                } else {
                    callBack.onCancelRouter();
                }
            }
        });
    }

    /**
     * A null activity also counts as dead, which leads to onCancelRouter.
     */
    private boolean isActivityDead(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * Prefers ActivityUtils.runActivity, then the top activity, and falls back to the activity
     * passed in.
     */
    private Activity getLoadActivity(Activity currentActivity) {
        if (ActivityUtils.runActivity != null) {
            return ActivityUtils.runActivity;
        }
        if (ActivityUtils.getTopActivity() != null) {
            return ActivityUtils.getTopActivity();
        }
        return currentActivity;
    }

    /**
     * Maps a target class to a module: one fixed prefix gives "unitylive"; otherwise the first
     * configured package that prefixes the class name yields its last segment, e.g. package
     * "com.x.foo" for class "com.x.foo.ui.Main" gives "foo". Returns null when nothing matches.
     */
    private String getEnterModule(Intent intent) {
        ComponentName componentName = intent.getComponent();
        String className = null;
        if (componentName != null) {
            className = componentName.getClassName();
        }
        if (className == null) {
            return null;
        }
        if (className.startsWith("com.evrirex.base.live.framework")) {
            return "unitylive";
        }
        String pkg = null;
        for (String candidate : this.packages) {
            if (className.startsWith(candidate)) {
                pkg = candidate;
                break;
            }
        }
        if (pkg != null) {
            return pkg.substring(pkg.lastIndexOf(".") + 1);
        }
        return null;
    }

    /**
     * Developer mode asks for every project; "unitylive" and "livebusiness" return null, so
     * nothing is added for them; "groupclass" expands to four modules; any other module depends
     * only on itself.
     */
    private String[] getDependencys(String moudle) {
        if (isDeveloper()) {
            return ModuleConfig.getAllProjects();
        }
        if ("unitylive".equals(moudle) || "livebusiness".equals(moudle)) {
            return null;
        }
        if ("groupclass".equals(moudle)) {
            return new String[]{"unitylive", "groupclass", "livebusiness", "livebasics"};
        }
        return new String[]{moudle};
    }

    // Developer mode is switched on by a "dev.test" file in the external storage root.
    private boolean isDeveloper() {
        // The result is cached after the first call, including the false set on an exception.
        if (this.isDev == null) {
            try {
                File rootFile = Environment.getExternalStorageDirectory();
                if (rootFile == null) {
                    this.isDev = Boolean.valueOf(false);
                }
                this.isDev = Boolean.valueOf(new File(rootFile.getAbsolutePath() + File.separator + "dev.test").exists());
            } catch (Exception e) {
                Loger.w("isDev", e);
                this.isDev = Boolean.valueOf(false);
            }
        }
        return this.isDev.booleanValue();
    }

    /**
     * Logs the module-check event; the lists are sent in their toString form, e.g. "[a, b]"; a
     * null key skips logging.
     */
    private void wxDemandUnloading(List<String> key, List<String> value, String status) {
        if (key != null) {
            HashMap<String, String> map = new HashMap();
            map.put("key", key.toString());
            map.put("modules", value.toString());
            map.put("status", status);
            UmsAgentManager.systemLog(ContextManager.getContext(), MODULE_EVENT_ID, map);
        }
    }

    /**
     * Logs a download outcome with its cost in milliseconds; empty ids are skipped and the rest
     * joined by commas, e.g. ["a", "", "b"] becomes "a,b". Nothing is logged if startTime is not
     * positive or the clock went backwards.
     */
    private void wxDemandUnloading(String[] activityId, long startTime, String eventId) {
        if (startTime > 0) {
            long endTime = System.currentTimeMillis();
            long cost = endTime - startTime;
            if (cost >= 0 && activityId != null) {
                StringBuilder bids = new StringBuilder();
                for (int i = 0; i < activityId.length; i++) {
                    String id = activityId[i];
                    if (!TextUtils.isEmpty(id)) {
                        if (!TextUtils.isEmpty(bids)) {
                            bids.append(",");
                        }
                        bids.append(id);
                    }
                }
                // Success events are always logged; a failure is logged only the first time its
                // joined list appears, and is recorded in uploadUms before being sent.
                if (!FAILED_EVENT_ID.equals(eventId) || !isUploadUms(bids.toString())) {
                    if (!(!FAILED_EVENT_ID.equals(eventId) || this.uploadUms == null)) {
                        this.uploadUms.put(bids.toString(), Boolean.valueOf(true));
                    }
                    HashMap<String, String> map = new HashMap();
                    map.put("bids", bids.toString());
                    map.put("urls", bids.toString());
                    map.put("cost", String.valueOf(cost));
                    UmsAgentManager.systemLog(ContextManager.getContext(), eventId, map);
                }
            }
        }
    }

    /**
     * True only when the key maps to Boolean.TRUE; a missing entry or null map counts as not yet
     * uploaded.
     */
    private boolean isUploadUms(String key) {
        if (this.uploadUms == null) {
            return false;
        }
        if (this.uploadUms.get(key) == null || !((Boolean) this.uploadUms.get(key)).booleanValue()) {
            return false;
        }
        return true;
    }
}
