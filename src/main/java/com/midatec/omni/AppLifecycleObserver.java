/*
 * Tracks whether the app is in the foreground or background and tells a listener each time that
 * state flips. The constructor registers this object for activity lifecycle callbacks on the
 * Application and takes the starting state from the running process list. Starting or resuming an
 * activity marks the app as foreground. Stopping an activity decides whether any started activity
 * remains. Every change goes through onStateChange, which calls the listener only when the value
 * really differs, and clean() unregisters the callbacks.
 */
package com.midatec.omni;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    public interface AppStateListener {
        void onAppStateChanged(boolean isBackground);
    }

    private Context mContext;
    private boolean mIsBackground = false;
    private AppStateListener mAppStateListener = null;

    /**
     * Activities are keyed by hashCode; this set holds activities that have started or resumed and
     * have not yet stopped.
     */
    private final Set<Integer> mStartedActivitySet = new HashSet<>();
    /**
     * Holds activities that have paused but not yet stopped, so onActivityStopped can tell a real
     * leave from an untracked activity.
     */
    private final Set<Integer> mPausedActivitySet = new HashSet<>();

    public AppLifecycleObserver(Context context, AppStateListener appStateListener) {
        mContext = context.getApplicationContext();
        // With no application context the observer neither registers nor keeps the listener, and
        // the state stays foreground.
        if (mContext == null) {
            return;
        }
        mAppStateListener = appStateListener;
        if (mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(this);
        }
        // The starting state is set directly, so the listener is not called for it.
        mIsBackground = checkBackground(mContext);
    }

    public void clean() {
        if (mContext instanceof Application) {
            ((Application) mContext).unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Repeated values are ignored: two activities starting both pass false, but the listener fires
     * at most once.
     */
    private synchronized void onStateChange(boolean inBackground) {
        if (inBackground == mIsBackground) {
            return;
        }

        mIsBackground = inBackground;
        if (mAppStateListener != null) {
            mAppStateListener.onAppStateChanged(inBackground);
        }
    }

    // The app counts as in background unless its own process is running in the foreground.
    private boolean checkBackground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                // A missing service, a null list or an exception all count as foreground.
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> tasks = activityManager.getRunningAppProcesses();
            if (tasks == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo task : tasks) {
                if (task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && context.getPackageName().equals(task.processName)) {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivitySet.add(activity.hashCode());
        onStateChange(false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Start and resume both add the same key; the set drops the duplicate, so one stop clears
        // it.
        mStartedActivitySet.add(activity.hashCode());
        onStateChange(false);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        final int activityId = activity.hashCode();
        mPausedActivitySet.add(activityId);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        final int activityId = activity.hashCode();
        boolean inBackground = mIsBackground;
        // Example: A and B started, A stops, {B} remains, so the app stays foreground; then B
        // stops, the set is empty, so the app is in the background. An untracked activity only
        // moves the app to the background if nothing is started and it had paused.
        if (mStartedActivitySet.contains(activityId)) {
            mStartedActivitySet.remove(activityId);
            if (mStartedActivitySet.size() == 0) {
                inBackground = true;
            } else {
                inBackground = false;
            }
        } else if (mStartedActivitySet.size() == 0) {
            if (mPausedActivitySet.contains(activityId)) {
                inBackground = true;
            }
        } else {
            inBackground = false;
        }
        onStateChange(inBackground);
        // The paused entry is removed after the decision, so each pause counts for one stop only.
        mPausedActivitySet.remove(activityId);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
