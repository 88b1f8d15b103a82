/*
 * Tracks whether the app has gone to the background across several processes and reports changes
 * through BackListener. The constructor registers lifecycle callbacks at once. When activityPage
 * equals the package name the instance acts as main and handles events locally; otherwise each
 * create, start, stop and destroy is broadcast with the shared action to the main instance's
 * receiver. The main instance keeps a counter and a list of activity hash codes; onStop arms a
 * 3000 ms runnable that marks the app as backgrounded, and a later create or start cancels it and
 * reports the return. stop() unregisters both listeners and cancels any pending timer.
 */
package com.evrirex.common.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.ArrayList;

public class FloatActivityLifecycle {
    private Logger logger = LoggerFactory.getLogger("FloatActivityLifecycle");
    private Application application;
    /**
     * Action used both by senders and by the main receiver's filter, so it must be identical on
     * both sides.
     */
    private String action = "com.evrirex.common.base.FloatActivityLifecycle";
    private Application.ActivityLifecycleCallbacks callbacks;
    private BroadcastReceiver bootBroadcastReceiver;
    /**
     * Raised by onStart and lowered by onStop and by destroys of tracked local activities; it is
     * only read for logging.
     */
    private int countActivity = 0;
    /**
     * Bound to the main looper, so the background runnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when the delayed runnable fires; a later create or start clears it and sends
     * onBack(false), but only if a listener is set.
     */
    private boolean isBack = false;
    /**
     * Hash codes, as strings, of activities the main instance tracks: local ones are added on
     * create, remote ones on start. onStop arms the timer only while this list is non-empty.
     */
    private ArrayList<String> activitys = new ArrayList<>();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isBack = true;
            if (backListener != null) {
                backListener.onBack(true);
            }
        }
    };
    private BackListener backListener;

    /**
     * Registration happens inside the constructor, so events before setBackListener is called
     * update state but reach no listener.
     */
    public FloatActivityLifecycle(Application context, String activityPage) {
        logger.setLogMethod(false);
        this.application = context;
        start(activityPage);
    }

    /**
     * 开始
     */
    public void start(final String activityPage) {
        // True only when activityPage equals the package name; this decides whether events are
        // handled here or broadcast.
        final boolean isMain = application.getPackageName().equals(activityPage);
        logger.d("CrashActivityLifecycle:isMain=" + isMain);
        //第一步：注册生命周期全局监听
        callbacks = new Application.ActivityLifecycleCallbacks() {
            // Last resumed activity in this process, cleared when it is destroyed; used to tell
            // whether a stop leaves no activity in front.
            Activity resumedActivity;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                logger.d("onActivityCreated:activity=" + activity);
                if (!isMain) {
                    Intent intent = new Intent(action);
                    intent.putExtra("method", "onActivityCreated");
                    intent.putExtra("class", "" + activity.getClass().getSimpleName());
                    intent.putExtra("hashCode", activity.hashCode());
                    application.sendBroadcast(intent);
                } else {
                    // Local activities enter the list on create, whereas remote ones are added
                    // only when their start broadcast arrives.
                    activitys.add("" + activity.hashCode());
                    onCreate();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                logger.d("onActivityStarted:activity=" + activity);
                if (!isMain) {
                    Intent intent = new Intent(action);
                    intent.putExtra("method", "onActivityStarted");
                    intent.putExtra("class", "" + activity.getClass().getSimpleName());
                    intent.putExtra("hashCode", activity.hashCode());
                    application.sendBroadcast(intent);
                } else {
                    onStart();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
                logger.d("onActivityResumed:activity=" + activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                logger.d("onActivityPaused:activity=" + activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Example: A starts B, B resumes, then A stops; resumedActivity is B, so post is
                // false and nothing is sent or counted.
                boolean post = resumedActivity == null || resumedActivity == activity;
                logger.d("onActivityStopped:activity=" + activity + ",post=" + post);
                //已有其他Activity处于前台时不post
                if (post) {
                    if (!isMain) {
                        Intent intent = new Intent(action);
                        intent.putExtra("method", "onActivityStopped");
                        intent.putExtra("class", "" + activity.getClass().getSimpleName());
                        intent.putExtra("hashCode", activity.hashCode());
                        application.sendBroadcast(intent);
                    } else {
                        onStop();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only local activities of the main instance were added on create, so c tells
                // whether this destroy must undo that bookkeeping.
                boolean c = activitys.contains("" + activity.hashCode());
                logger.d("onActivityDestroyed:activity=" + activity + ",c=" + c);
                // Clearing here drops the reference to a destroyed activity and lets the next stop
                // post again.
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
                if (!isMain) {
                    Intent intent = new Intent(action);
                    intent.putExtra("method", "onActivityDestroyed");
                    intent.putExtra("class", "" + activity.getClass().getSimpleName());
                    intent.putExtra("hashCode", activity.hashCode());
                    application.sendBroadcast(intent);
                } else {
                    if (c) {
                        countActivity--;
                        activitys.remove("" + activity.hashCode());
                    }
                }
            }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
        //第二步：主进程注册广播，接收其他进程的生命周期
        if (isMain) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(action);
            bootBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Passes the broadcast to the Sensors Analytics push tracking helper before
                    // handling it.
                    PushAutoTrackHelper.onBroadcastReceiver(this,context,intent);
                    String method = intent.getStringExtra("method");
                    String className = intent.getStringExtra("class");
                    // 0 when the extra is missing.
                    int hashCode = intent.getIntExtra("hashCode", 0);
                    logger.d("onReceive:method=" + method + ",className=" + className);
                    if ("onActivityCreated".equals(method)) {
                        onCreate();
                    } else if ("onActivityStarted".equals(method)) {
                        activitys.add("" + hashCode);
                        onStart();
                    } else if ("onActivityStopped".equals(method)) {
                        // Removing before onStop means a remote stop arms the timer only if
                        // another tracked entry remains, e.g. one remote activity started then
                        // stopped leaves the list empty and no timer is posted.
                        activitys.remove("" + hashCode);
                        onStop();
                    } else if ("onActivityDestroyed".equals(method)) {
                        activitys.remove("" + hashCode);
                    }
                }
            };
            // Only the main instance receives; other instances only send.
            application.registerReceiver(bootBroadcastReceiver, intentFilter);
        }
    }

    /**
     * 解绑生命周期改变监听
     */
    public void stop() {
        // Each reference is nulled after unregistering, so a second stop() skips both unregister
        // calls.
        if (callbacks != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            callbacks = null;
        }
        if (bootBroadcastReceiver != null) {
            application.unregisterReceiver(bootBroadcastReceiver);
            bootBroadcastReceiver = null;
        }
        // Cancels a pending timer so onBack(true) cannot arrive after stopping.
        handler.removeCallbacks(runnable);
    }

    /**
     * Unlike onStart, this leaves countActivity unchanged; it only cancels the timer and reports a
     * return from the background.
     */
    private void onCreate() {
        handler.removeCallbacks(runnable);
        if (isBack) {
            if (backListener != null) {
                isBack = false;
                backListener.onBack(false);
            }
        }

    }

    private void onStart() {
        countActivity++;
        logger.d("onStart:countActivity=" + countActivity + ",activitys=" + activitys.size());
        handler.removeCallbacks(runnable);
        if (isBack) {
            if (backListener != null) {
                isBack = false;
                backListener.onBack(false);
            }
        }
    }

    private void onStop() {
        countActivity--;
        logger.d("onStop:countActivity=" + countActivity + ",activitys=" + activitys.size());
        // The background timer is armed while at least one entry remains. The 3000 ms delay
        // lets a following start or create cancel it.
        if (activitys.size() >= 1) {
            // Each stop posts another copy of the same runnable; removeCallbacks in onCreate and
            // onStart cancels every pending copy at once.
            handler.postDelayed(runnable, 3000);
        }
    }

    /**
     * Holds a single listener; a new call replaces the previous one, and null stops reporting.
     */
    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Receives true when 3000 ms pass after a stop with no cancelling create or start, and false
     * on the next create or start after that.
     */
    public interface BackListener {
        void onBack(boolean isBack);
    }
}
