/*
 * Watches every activity of the process through lifecycle callbacks registered in the constructor.
 * A process whose package name differs from the given name sends its created, started, stopped and
 * destroyed events as broadcasts on one action. In the matching process, those events and the
 * received broadcasts update a counter and a list of activity hash codes. Each process also counts
 * its own started activities to drive a BackListener timer. Destroyed activities are unregistered
 * from EventBus, and stop removes both registrations.
 */
package com.evrirex.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.common.logerhelper.UmsAgentUtil;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CrashActivityLifecycle {
    private Logger logger = LoggerFactory.getLogger("CrashActivityLifecycle");
    /**
     * Broadcast action shared by the sending processes and the receiver in the matching process;
     * both sides must use this same string.
     */
    private String action = "com.evrirex.common.base.ActivityLifecycle";
    private Application.ActivityLifecycleCallbacks callbacks;
    private BroadcastReceiver bootBroadcastReceiver;
    /**
     * Counter in the matching process. onStart raises it; onStop and the destruction of a listed
     * activity lower it. It is only logged.
     */
    private int countActivity = 0;
    private Application application;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Count of this process's activities that are started and not yet stopped.
     */
    private int activityAount = 0;
    /**
     * Activity hash codes stored as strings; remove(Object) drops only the first equal entry.
     */
    private ArrayList<String> activitys = new ArrayList<>();
    private BackListener backListener;

    public CrashActivityLifecycle(Application application, String main) {
        logger.setLogMethod(false);
        this.application = application;
        start(main);
    }

    public void start(String main) {
        // The role is decided once here and captured by the callbacks and the receiver below.
        boolean isMain = application.getPackageName().equals(main);
        logger.d("CrashActivityLifecycle:isMain=" + isMain);
        callbacks = new Application.ActivityLifecycleCallbacks() {
            boolean first = true;
            Activity resumedActivity;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only the first activity created after registration is recorded to Bugly,
                // together with whether it had no saved state.
                if (first) {
                    first = false;
                    CrashReport.putUserData(ContextManager.getApplication(), "firstac", "" + activity);
                    CrashReport.putUserData(ContextManager.getApplication(), "firstsa", "" + (savedInstanceState == null));
                }
                logger.d("onActivityCreated:activity=" + activity);
                if (!isMain) {
                    Intent intent = new Intent(action);
                    intent.putExtra("method", "onActivityCreated");
                    intent.putExtra("class", "" + activity.getClass().getSimpleName());
                    intent.putExtra("hashCode", activity.hashCode());
                    application.sendBroadcast(intent);
                } else {
                    activitys.add("" + activity.hashCode());
                    onCreate();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                logger.d("onActivityStarted:activity=" + activity);
                // Example: the count going from 0 to 1 posts the runnable. If the count drops back
                // to 0 within 3000 ms, the runnable is removed and onBack(true) fires; otherwise
                // onBack(false) fires when the delay ends.
                if (activityAount == 0) {
                    handler.postDelayed(runnable, 3000);
                }
                activityAount++;
                if (!isMain) {
                    try {
                        Intent intent = new Intent(action);
                        intent.putExtra("method", "onActivityStarted");
                        intent.putExtra("class", "" + activity.getClass().getSimpleName());
                        intent.putExtra("hashCode", activity.hashCode());
                        application.sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    onStart();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // This is cleared only when the same activity is destroyed, not on pause, so it
                // holds the latest resumed activity.
                resumedActivity = activity;
                logger.d("onActivityResumed:activity=" + activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                logger.d("onActivityPaused:activity=" + activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityAount--;
                if (activityAount == 0) {
                    handler.removeCallbacks(runnable);
                    if (backListener != null) {
                        backListener.onBack(true);
                    }
                }
                // A stop is reported only for the last resumed activity, or when none is recorded.
                // Example: when A opens B, B resumes before A stops, so A's stop is not reported.
                boolean post = resumedActivity == null || resumedActivity == activity;
                logger.d("onActivityStopped:activity=" + activity + ",post=" + post);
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
                boolean c = activitys.contains("" + activity.hashCode());
                logger.d("onActivityDestroyed:activity=" + activity + ",c=" + c);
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
                    // An activity whose hash code is not listed leaves countActivity unchanged.
                    if (c) {
                        countActivity--;
                        activitys.remove("" + activity.hashCode());
                    }
                }
                // Runs in every process, whatever its role.
                unregisterActivity(activity);
            }

            void unregisterActivity(final Activity activity) {
                if (EventBus.getDefault().isRegistered(activity)) {
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Registration is checked again because the task runs later on the
                            // main thread, and the activity may have been unregistered by then.
                            boolean registered = EventBus.getDefault().isRegistered(activity);

                            if (registered) {
                                EventBus.getDefault().unregister(activity);
                                UmsAgentUtil.unregisterActivity(activity);
                            }
                            logger.d("onActivityDestroyed:activity2=" + String.valueOf(activity) + ",isRegistered="
                                    + registered);
                        }
                    });
                }
            }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
        // Only the matching process listens for the broadcasts that the other processes send.
        if (isMain) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(action);
            bootBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String method = intent.getStringExtra("method");
                    String className = intent.getStringExtra("class");
                    // A missing extra reads as 0, so the entry "0" is added or removed.
                    int hashCode = intent.getIntExtra("hashCode", 0);
                    logger.d("onReceive:method=" + method + ",className=" + className);
                    if ("onActivityCreated".equals(method)) {
                        // Created events from other processes do not touch the list; their hash
                        // codes are added on start and removed on stop or destroy.
                        onCreate();
                    } else if ("onActivityStarted".equals(method)) {
                        activitys.add("" + hashCode);
                        onStart();
                    } else if ("onActivityStopped".equals(method)) {
                        activitys.remove("" + hashCode);
                        onStop();
                    } else if ("onActivityDestroyed".equals(method)) {
                        activitys.remove("" + hashCode);
                    }
                }
            };
            application.registerReceiver(bootBroadcastReceiver, filter);
        }
    }

    /**
     * Both fields are nulled after unregistering, so a second call does nothing more.
     */
    public void stop() {
        if (callbacks != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            callbacks = null;
        }
        if (bootBroadcastReceiver != null) {
            application.unregisterReceiver(bootBroadcastReceiver);
            bootBroadcastReceiver = null;
        }
    }

    private void onCreate() {

    }

    private void onStart() {

        countActivity++;
        logger.d("onStart:countActivity=" + countActivity + ",activitys=" + activitys.size());
    }

    private void onStop() {
        countActivity--;
        logger.d("onStop:countActivity=" + countActivity + ",activitys=" + activitys.size());
    }

    /**
     * Posted on the main looper 3000 ms after this process's started count leaves 0.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (backListener != null) {
                backListener.onBack(false);
            }
        }
    };

    /**
     * Can be set after start, because the callbacks read the field each time they fire.
     */
    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    public interface BackListener {
        void onBack(boolean isBack);
    }
}
