/*
 * Answers activity questions for the app: whether an explicit component resolves, which activity
 * is currently running, and whether a named activity or process is in the foreground.
 * getTopActivity reads the framework's ActivityThread through reflection, and isForceShowActivity
 * relies on it through isTopActivityName when checking the app's own process.
 */
package com.evrirex.lib.frameutils.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;

import com.evrirex.lib.frameutils.FrameUtilsContext;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Activity工具类
 */


public class XesActivityUtils {

    private XesActivityUtils() {

    }

    public static Activity runActivity;

    /**
     * 判断一个Activity是否存在
     *
     * @param packageName 包名
     * @param className   全类名
     */
    public static boolean isActivityExists(String packageName, String className) {
        // Returns true only when all three package-manager lookups find the component; any one
        // failing gives false.
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        if (FrameUtilsContext.getContext().getPackageManager().resolveActivity(intent, 0) == null ||
                intent.resolveActivity(FrameUtilsContext.getContext().getPackageManager()) == null ||
                FrameUtilsContext.getContext().getPackageManager().queryIntentActivities(intent, 0).size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 获取位于栈顶的Activity
     */
    public static Activity getTopActivity() {
        Activity activity = null;
        try {
            // Reads the hidden mActivities map of the current ActivityThread and returns the first
            // record whose paused flag is false, in the map's iteration order; the result is null
            // when every record is paused or any reflective step throws.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread")
                    .invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            ArrayMap activities = (ArrayMap) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    activity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity;
    }

    /**
     * 目标Activity是否前台显示
     */
    public static boolean isForceShowActivity(Context context, String
            activityName) {

        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);

        // A null manager or an empty process list gives false.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager != null ? activityManager
                .getRunningAppProcesses() : null;
        if (appProcesses == null || appProcesses.size() == 0) {
            return false;
        }
        // Matches a foreground-importance process that either has the given name, or is this app's
        // own process and is running an activity of that class; activityName thus serves as both a
        // process name and a class name.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo
                    .IMPORTANCE_FOREGROUND && (appProcess.processName.equals(activityName)
                    || (appProcess.pid == android.os.Process.myPid() && isTopActivityName(activityName)))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isTopActivityName(String activityName) {
        Activity top = getTopActivity();
        // Compares with the fully qualified class name, such as a.b.MainActivity, not the simple
        // name.
        return top != null && top.getClass().getName().equals(activityName);
    }


}
