/*
 * Tracks every Activity of this process through application lifecycle callbacks to keep
 * single-instance pages unique, count started pages and detect moves between foreground and
 * background. When an ISingleActivity is created, an older page with the same key in this process
 * is finished; if none is known here, a broadcast asks the app's other processes to finish theirs.
 * Each start, resume, pause and stop is broadcast with this process's started-page count.
 * Receivers in other processes store that count by pid and pass the state to AppLifecycleListener
 * hooks, and the summed counts decide the app-wide foreground or background result broadcast.
 * Observers, page history and counters are updated from lifecycle callbacks, receivers and
 * main-handler posts.
 */
package com.evrirex.common.singleactivity;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.AppRunningDescEntity;
import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.common.util.AppLifecycleObserver;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * 单例界面管理
 */
public class SingleActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = SingleActivityManager.class.getSimpleName();

    /**
     * Action of the cross-process finish request; its receiver is registered only after the first
     * ISingleActivity page is created.
     */
    private static final String ACTION =
            SingleActivityManager.class.getName();

    private static final String ACTION_FOR_ACTIVITY_STATE = SingleActivityManager.class.getName() + ".ACTION_FOR_ACTIVITY_STATE";

    /**
     * Sent with IS_FOREGROUND true when the summed count is 1 on a resume, or false when it is 0
     * after a stop.
     */
    public static final String ACTION_RESULT =
            SingleActivityManager.class.getName() + ".ACTION_RESULT";
    public static final String IS_FOREGROUND = "isForeground";

    public static final String KEY_PROCESS_ID = "key_process_id";
    public static final String KEY_ACTIVITY_COUNT = "key_activity_count";
    public static final String KEY_ACTIVITY_NAME = "key_activity_name";
    public static final String KEY_ACTIVITY_STATE = "key_activity_state";

    private final Application mApplication;

    /**
     * Holds the latest single-instance page of this process for each key, weakly.
     */
    private final ActivityHistory activityHistory = new ActivityHistory();

    /**
     * Destroyed pages, held weakly and registered with activityFinizeQueue so that references the
     * collector has cleared can be pruned on a later destroy.
     */
    private final LinkedList<WeakReference<Activity>> destoryActivityList = new LinkedList<>();

    private final ReferenceQueue<Activity> activityFinizeQueue = new ReferenceQueue<>();

    public SingleActivityManager(Application app) {
        this.mApplication = app;
    }

    private void registerBroadcastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (intent != null) {
                    String uniqueKey = intent.getStringExtra("uniqueKey");
                    int pId = intent.getIntExtra("pid", -1);
                    // Skips this process's own request (same pid) and empty keys; otherwise it
                    // finishes the local page with that key, if it is still reachable.
                    if (pId != Process.myPid() && !TextUtils.isEmpty(uniqueKey)) {
                        Activity activity = activityHistory.get(uniqueKey);
                        if (activity != null) {
                            finishActivity(activity);
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        registerAppReceiver(mBroadcastReceiver, intentFilter);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        // From API 33 the flag form is used, marking the receiver not exported so that only
        // broadcasts from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mApplication.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mApplication.registerReceiver(receiver, intentFilter);
        }
    }

    private void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // Both animations set to 0, so the replaced page closes without a transition.
            activity.overridePendingTransition(0, 0);
        }
    }

    private BroadcastReceiver mBroadcastReceiver;

    private BroadcastReceiver mActivityStateBR;

    private void sendToOtherProcess(String uniqueKey) {
        Intent intent = new Intent();
        intent.setAction(ACTION);
        // Limited to this app's package, so only its own processes receive the request.
        intent.setPackage(mApplication.getPackageName());
        intent.putExtra("pid", Process.myPid());
        intent.putExtra("uniqueKey", uniqueKey);
        mApplication.sendBroadcast(intent);
    }

    private void registerActivityStateBR() {
        mActivityStateBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (intent != null) {
                    int processId = intent.getIntExtra(KEY_PROCESS_ID, -1);
                    int activityCount = intent.getIntExtra(KEY_ACTIVITY_COUNT, -1);
                    String activityName = intent.getStringExtra(KEY_ACTIVITY_NAME);
                    String activityState = intent.getStringExtra(KEY_ACTIVITY_STATE);
                    // Counts are stored only for other processes; this process's own count lives
                    // in appPageCount.
                    if (Process.myPid() != processId) {
                        countMap.put(processId, activityCount);
                    }
                    // Runs for every state broadcast, this process's own included; "Started" and
                    // any other state outside the five switch cases reach no hook.
                    notifyLifecycleListener(intent, activityState);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_FOR_ACTIVITY_STATE);
        registerAppReceiver(mActivityStateBR, intentFilter);
    }

    private void notifyLifecycleListener(Intent intent, String activityState) {
        // Only observers that are AppLifecycleListener instances receive page hooks; other
        // AppLifecycleObserver implementations are skipped.
        if (!TextUtils.isEmpty(activityState) && appLifecycleObservers != null && appLifecycleObservers.size() > 0) {
            for (AppLifecycleObserver appLifecycleObserver : appLifecycleObservers) {
                if (appLifecycleObserver != null && appLifecycleObserver instanceof AppLifecycleListener) {
                    AppLifecycleListener appLifecycleListener = (AppLifecycleListener) appLifecycleObserver;
                    if (appLifecycleListener == null) {
                        continue;
                    }
                    switch (activityState) {
                        case "Created":
                            appLifecycleListener.onActivityCreate(intent);
                            break;
                        case "Resumed":
                            appLifecycleListener.onActivityResume(intent);
                            break;
                        case "Paused":
                            appLifecycleListener.onActivityPause(intent);
                            break;
                        case "Destroyed":
                            appLifecycleListener.onActivityDestroy(intent);
                            break;
                        case "Stopped":
                            appLifecycleListener.onActivityStop(intent);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 发送Activity状态广播
     *
     * @param activity
     * @param activityState
     */
    private void sendActivityStateBR(Activity activity, String activityState) {
        Intent intent = new Intent();
        intent.setAction(ACTION_FOR_ACTIVITY_STATE);
        intent.setPackage(mApplication.getPackageName());
        intent.putExtra(KEY_PROCESS_ID, Process.myPid());
        // The count of started and not yet stopped pages in this process, taken after the calling
        // callback has changed it.
        intent.putExtra(KEY_ACTIVITY_COUNT, appPageCount);
        intent.putExtra(KEY_ACTIVITY_NAME, activity.getClass().getSimpleName());
        intent.putExtra(KEY_ACTIVITY_STATE, activityState);
        mApplication.sendBroadcast(intent);
    }

    public void sendResultBR(boolean isForeground) {
        Intent intent = new Intent();
        intent.setAction(ACTION_RESULT);
        intent.putExtra(IS_FOREGROUND, isForeground);
        mApplication.sendBroadcast(intent);
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        Loger.d(TAG, "onActivityPreCreated " + activity.getClass().getSimpleName() + " " + appPageCount);
        // The whole user info is reset only when no page of this process is started, the process
        // is not the main one and the page is OtherProcessBrowserActivity; every other case resets
        // only the test token.
        if (appPageCount == 0 && !BaseApplication.isMainProcess(activity) && TextUtils.equals(activity.getClass().getSimpleName(), "OtherProcessBrowserActivity")) {
            UserBll.getInstance().resetUserInfo();
        } else {
            UserBll.getInstance().resetUserTestToken();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Counts created, not yet destroyed pages, unlike appPageCount, which counts started ones.
        appPageInTaskCount++;
        if (activity instanceof ISingleActivity) {
            if (mBroadcastReceiver == null) {
                registerBroadcastReceiver();
            }
            String uniqueKey = ((ISingleActivity) activity).uniqueKey();
            if (!TextUtils.isEmpty(uniqueKey)) {
                // A tracked page with the same key is finished unless it is this same instance; if
                // none is tracked here, other processes are asked to finish theirs. In both cases
                // this page then becomes the tracked one.
                Activity oldActivity = activityHistory.get(uniqueKey);
                if (oldActivity != null) {
                    if (!activity.equals(oldActivity)) {
                        finishActivity(oldActivity);
                    }
                } else {
                    sendToOtherProcess(uniqueKey);
                }
                activityHistory.put(uniqueKey, activity);
            }
        }
        if (mActivityStateBR == null) {
            registerActivityStateBR();
        }
        // Every created page becomes the top page, held weakly.
        topActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // appPageCount rises on start and falls on stop, while appPageOpenTotalCount is only ever
        // incremented.
        appPageCount++;
        appPageOpenTotalCount++;
        sendActivityStateBR(activity, "Started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs before the LaunchActivity return, so the launch page still takes part in the
        // foreground result.
        invokeForeground();
        if (activity != null) {
            lastActivityName = activity.getClass().getName();
            // LaunchActivity sends no state broadcast and neither clears inBackground nor triggers
            // the foreground callbacks.
            if (TextUtils.equals("LaunchActivity", activity.getClass().getSimpleName())) {
                return;
            }
        }
        sendActivityStateBR(activity, "Resumed");
        // A count of 1 on the first resume since the last page stopped means this process came
        // from background to foreground; a page resumed without stopping (after a dialog) did not.
        boolean fromBackground = inBackground;
        inBackground = false;
        if (appPageCount == 1 && fromBackground) {
            notifyAppInForeground();
            try {
                Map<String, String> map = new HashMap<>();
                map.put("background", "0");
                if (activity != null) {
                    map.put("pageName", activity.getClass().getSimpleName());
                }
                map.put("s_t", "" + System.currentTimeMillis());
                UmsAgentManager.systemLog(BaseApplication.getContext(), "APP_F_B", map);
            } catch (Throwable e) {
                Loger.e(TAG, e);
            }

            /**
             * 后台切到前台的时候刷新消息
             */
            if (activity != null && TextUtils.equals("HomeV2Activity", activity.getClass().getSimpleName())) {
                int oldIndex;
                try {
                    // Reads the private int field oldIndex by reflection; if that fails, -1 leads
                    // to the plain refresh, and only index 3 requests the refresh with "1004".
                    Field field = activity.getClass().getDeclaredField("oldIndex");
                    field.setAccessible(true);
                    oldIndex = field.getInt(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    oldIndex = -1;
                }
                if (oldIndex == 3) {
                    DigitRedPointMsgManager.getInstance().updateRequest("1004");
                } else {
                    DigitRedPointMsgManager.getInstance().updateRequest();
                }
            } else {
                DigitRedPointMsgManager.getInstance().updateRequest();
            }

        }
    }

    /**
     * Adds the last counts reported by other processes to this one's; e.g. 1 here and 0 elsewhere
     * gives 1 and a foreground result, while 1 here and 2 in another process gives 3 and sends
     * nothing. Every resume repeats the check, so the result can be broadcast again.
     */
    private void invokeForeground() {
        int appCount = appPageCount;
        for (Map.Entry<Integer, Integer> entry : countMap.entrySet()) {
            appCount += entry.getValue();
        }
        if (appCount == 1) {
            sendResultBR(true);
        }
    }

    /**
     * Called after the decrement, so 0 means no started page remains in any process as last
     * reported; e.g. 0 here with another pid at 1 gives 1 and no broadcast.
     */
    private void invokeBackground() {
        int appCount = appPageCount;
        for (Map.Entry<Integer, Integer> entry : countMap.entrySet()) {
            appCount += entry.getValue();
        }
        if (appCount == 0) {
            sendResultBR(false);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        sendActivityStateBR(activity, "Paused");
    }

    /**
     * onActivityStopped是运行在主线程的，所以使用countMap是安全的
     *
     * @param activity
     */
    @Override
    public void onActivityStopped(Activity activity) {
        appPageCount--;
        sendActivityStateBR(activity, "Stopped");

        invokeBackground();
        // Setting inBackground lets the next resume with a count of 1 report a return to the
        // foreground.
        if (appPageCount == 0) {
            inBackground = true;
            notifyAppInBackground();
            Map<String, String> umsMap = new HashMap<>();
            umsMap.put("background", "1");
            if (activity != null) {
                umsMap.put("pageName", activity.getClass().getSimpleName());
            }
            umsMap.put("s_t", "" + System.currentTimeMillis());
            UmsAgentManager.systemLog(BaseApplication.getContext(), "APP_F_B", umsMap);

            ThreadPoolExecutorUtil.getIOThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                }
            });

        }
        if (activity != null) {
            // Kept for fillRunningInfo as the name of the last stopped page.
            preActivityName = activity.getClass().getName();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof ISingleActivity && activityHistory.get(((ISingleActivity) activity).uniqueKey()) == activity) {
            // Removes the entry only while it still holds this Activity, so a newer one that
            // replaced it stays tracked.
            activityHistory.remove(((ISingleActivity) activity).uniqueKey());
        }
        appPageInTaskCount--;
        recordDestroyActivity(activity);
    }

    private void recordDestroyActivity(final Activity activity) {
        // Each destroyed page is added weakly, then the queue is drained to remove references the
        // collector has already cleared and enqueued.
        destoryActivityList.add(new WeakReference<>(activity, activityFinizeQueue));
        try {
            WeakReference<Activity> poll = (WeakReference<Activity>) activityFinizeQueue.poll();
            // 移除已被回收的Activity引用
            while (poll != null) {
                destoryActivityList.remove(poll);
                poll = (WeakReference<Activity>) activityFinizeQueue.poll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<WeakReference<Activity>> getDestroyActivityList() {
        // Returns the live list, so a caller that changes it changes the tracker's record.
        return destoryActivityList;
    }

    /**
     * 当前的Activity任务栈
     */
    private int appPageCount;
    /**
     * True from the start, and again once the last started page stops, until the next resume.
     */
    private boolean inBackground = true;
    private int appPageInTaskCount;
    private int appPageOpenTotalCount;
    private String lastActivityName;
    private String preActivityName;

    /**
     * lastActivityName is the last resumed page and preActivityName the last stopped one; the
     * three counts are live pages in tasks, total opens and currently started pages.
     */
    public void fillRunningInfo(@Nonnull AppRunningDescEntity entity) {
        entity.setTopActivityName(lastActivityName);
        entity.setPreActivityName(preActivityName);
        entity.setActivityCountInTasks(appPageInTaskCount);
        entity.setActivityOpenCount(appPageOpenTotalCount);
        entity.setActivityAliveCount(appPageCount);
    }

    /**
     * Values are weak, so a tracked page can be collected; get then returns null, which
     * onActivityCreated treats as untracked.
     */
    private static class ActivityHistory {

        private final Map<String, WeakReference<Activity>> activityRefMap = new HashMap<>();

        private Activity get(String uniqueKey) {
            WeakReference<Activity> activityRef = activityRefMap.get(uniqueKey);
            if (activityRef != null) {
                return activityRef.get();
            }
            return null;
        }

        private void put(String uniqueKey, Activity activity) {
            activityRefMap.put(uniqueKey, new WeakReference<>(activity));
        }

        private void remove(String uniqueKey) {
            activityRefMap.remove(uniqueKey);
        }
    }

    private final List<AppLifecycleObserver> appLifecycleObservers = new ArrayList<>();

    /**
     * 添加Activity生命周期监听
     *
     * @param appLifecycleObserver
     */
    public void addAppLifecycleObserver(final AppLifecycleObserver appLifecycleObserver) {
        // Posted to the main handler so the list changes on the main thread where the notify loops
        // iterate it; the observer is registered only once the task runs, not when this method
        // returns.
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                appLifecycleObservers.add(appLifecycleObserver);
            }
        });
    }

    /**
     * 移除Activity生命周期监听
     *
     * @param appLifecycleObserver
     */
    public void removeAppLifecycleObserver(final AppLifecycleObserver appLifecycleObserver) {
        // Removal also takes effect only when the posted task runs, so a callback already queued
        // may still reach the observer.
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                appLifecycleObservers.remove(appLifecycleObserver);
            }
        });
    }

    private void notifyAppInBackground() {
        // Runs from onActivityStopped once the started count of this process reaches 0.
        for (AppLifecycleObserver appLifecycleObserver : appLifecycleObservers) {
            if (appLifecycleObserver != null) {
                appLifecycleObserver.onAppInBackground();
            }
        }
    }

    private void notifyAppInForeground() {
        for (AppLifecycleObserver appLifecycleObserver : appLifecycleObservers) {
            if (appLifecycleObserver != null) {
                appLifecycleObserver.onAppInForeground();
            }
        }
    }

    private WeakReference<Activity> topActivityRef = null;

    /**
     * Null before any page is created or after the last created page has been collected.
     */
    public Activity getTopActivity() {
        return topActivityRef != null ? topActivityRef.get() : null;
    }

    /**
     * Last page count reported by each other process id; written by the state receiver and summed
     * by invokeForeground and invokeBackground.
     */
    private final Map<Integer, Integer> countMap = new HashMap<>();

}
