/*
 * Finds the foreground Activity and checks whether a given class is showing. getTopActivity reads
 * the Activity records kept by the framework's ActivityThread through reflection.
 * isForceShowActivity compares against that Activity and falls back to the ActivityManager's top
 * running task when reflection yields nothing.
 */
package com.evrirex.lib.framework.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Activity栈相关
 */
public class ActivityUtils {

    /**
     * 当前运行的页面，由业务设置，优先于栈顶页面使用
     */
    public static Activity runActivity;

    /**
     * 通过ActivityThread记录的页面取栈顶（未暂停的）Activity
     */
    public static Activity getTopActivity() {
        try {
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            Object at = atClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = atClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Object activities = activitiesField.get(at);
            if (!(activities instanceof Map)) {
                return null;
            }
            Activity last = null;
            // Map iteration order decides the result: the first record that is neither finishing
            // nor paused wins, otherwise the last paused one seen is returned.
            for (Object record : ((Map<?, ?>) activities).values()) {
                Class<?> rc = record.getClass();
                Field activityField = rc.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity == null || activity.isFinishing()) {
                    continue;
                }
                Field pausedField = rc.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    return activity;
                }
                last = activity;
            }
            return last;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * className对应的页面是否在前台（栈顶）
     */
    @SuppressWarnings("deprecation")
    public static boolean isForceShowActivity(Context context, String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        Activity top = getTopActivity();
        if (top != null) {
            // A found Activity decides the answer directly; the task list is not consulted even
            // when the names differ.
            return className.equals(top.getClass().getName());
        }
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the top task is requested; getRunningTasks is deprecated and on newer Android
        // versions returns only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName topActivity = tasks.get(0).topActivity;
        // className must be the fully qualified name, matching getName and getClassName.
        return topActivity != null && className.equals(topActivity.getClassName());
    }
}
