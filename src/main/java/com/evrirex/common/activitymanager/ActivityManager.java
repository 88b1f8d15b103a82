/*
 * Keeps a process-wide stack of weak references to created activities and a count of started
 * activities. Both are fed by lifecycle callbacks that init registers on the Application, so
 * nothing is recorded before init runs. The started count sets the front flag, and each flip
 * notifies the registered callbacks, but only when AppConfig.privacyOk is true. getTopActivity
 * reads the newest entry and can prune dead entries on the way.
 */
package com.evrirex.common.activitymanager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evrirex.common.config.AppConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 记录 Activity 栈并监听应用前后台切换
 */
public class ActivityManager {

    private static ActivityManager single;
    /**
     * The newest created activity is last; weak references let finished activities be garbage
     * collected without being held here.
     */
    private ArrayList<WeakReference<Activity>> mActivityRefs = new ArrayList<>();
    private ArrayList<ActivityFrontBackCallback> mFrontBackCallbacks = new ArrayList<>();

    static {
        single = new ActivityManager();
    }

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return single;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new InnerActivityLifecycleCallback());
    }

    public void registerAppFrontCallback(ActivityFrontBackCallback callback) {
        mFrontBackCallbacks.add(callback);
    }

    public void unRegisterAppFrontCallback(ActivityFrontBackCallback callback) {
        mFrontBackCallbacks.remove(callback);
    }

    private void onFrontBackChange(boolean front) {
        // A change that happens while privacy consent is false is dropped and not replayed later,
        // though the front flag still moves.
        if (AppConfig.privacyOk) {//当同意隐私政策之前，都不能进行避免错误
            for (ActivityFrontBackCallback callback : mFrontBackCallbacks) {
                callback.onChange(front);
            }
        }
    }

    // clear 为 true 时丢弃已失效的栈顶 Activity，继续向下查找
    public Activity getTopActivity(boolean clear) {
        if (mActivityRefs.size() <= 0) {
            return null;
        }

        WeakReference<Activity> activityWeakReference = mActivityRefs.get(mActivityRefs.size() - 1);
        Activity activity = null;
        if (activityWeakReference != null) {
            activity = activityWeakReference.get();
            // Example: with entries A and B where B was collected, clear=true drops B and recurses
            // to return A, while clear=false returns null for B.
            if (clear && (activity == null || activity.isFinishing() || activity.isDestroyed())) {
                mActivityRefs.remove(activityWeakReference);
                return getTopActivity(clear);
            }
        }
        return activity;
    }

    /**
     * Counts onActivityStarted calls minus onActivityStopped calls; going from 0 to 1 marks the
     * app front, and falling back to 0 marks it back.
     */
    private int mActivityStartCount = 0;
    private boolean front = false;

    public boolean isFront() {
        return front;
    }

    class InnerActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivityRefs.add(new WeakReference<>(activity));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mActivityStartCount++;
            // The front check means a second started activity only adds to the count without
            // firing another change.
            if (!front && (mActivityStartCount > 0)) {
                front = true;
                onFrontBackChange(front);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            mActivityStartCount--;
            if (mActivityStartCount <= 0) {
                if (front) {
                    front = false;
                    onFrontBackChange(front);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only the first entry pointing at this activity is removed, and the break ends
            // iteration right after the list is modified.
            for (WeakReference<Activity> ref : mActivityRefs) {
                if (ref != null && ref.get() == activity) {
                    mActivityRefs.remove(ref);
                    break;
                }
            }
        }
    }

    public interface ActivityFrontBackCallback {
        void onChange(boolean front);
    }
}
