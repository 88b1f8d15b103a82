/*
 * Releases views and background drawables held by activities that are still reachable. A caller
 * registers a list of weak references with setLeakActivitiesList, then freeLeakActivities frees
 * each activity that is still reachable and empties the list. freeWindowBg nulls a decor view
 * field by name through XesReflectUtils and then clears the decor background.
 */
package com.evrirex.lib.frameutils.os;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * 释放泄漏的Activity所占用的视图和背景资源
 */

public class XesLeakMemoryUtil {

    private static final String TAG = "XesLeakMemoryUtil";

    /**
     * The caller's own list object is stored, so clearing it in freeLeakActivities also empties
     * the caller's list.
     */
    private static List<WeakReference<Activity>> mLeakActivityList;

    /**
     * 释放Window背景资源
     *
     * @param window
     */
    public static void freeWindowBg(Window window) {

        if (window != null && window.getDecorView() != null) {
            try {
                // Reflection failure is ignored so that the public background reset below still
                // runs.
                XesReflectUtils.setFieldValue(window.getDecorView(), "mResizingBackgroundDrawable", null);
            } catch (Exception e) {
            }
            window.getDecorView().setBackground(null);
        }
    }

    public static void setLeakActivitiesList(List<WeakReference<Activity>> leakActivities) {
        mLeakActivityList = leakActivities;
    }

    public static void freeLeakActivities() {
        if (mLeakActivityList != null && !mLeakActivityList.isEmpty()) {
            freeLeakActivities(mLeakActivityList);
        }
    }

    public static void freeLeakActivities(List<WeakReference<Activity>> leakActivities) {
        if (leakActivities != null && !leakActivities.isEmpty()) {
            // A collection is requested before the references are read, so activities that are
            // already unreachable may return null and be skipped.
            System.gc();
            try {
                Iterator iterator = leakActivities.iterator();
                while (iterator.hasNext()) {
                    Activity activity = ((WeakReference<Activity>) iterator.next()).get();
                    if (activity != null) {
                        freeLeakActivity(activity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            leakActivities.clear();
        }
    }

    private static void freeLeakActivity(Activity activity) {
        Window window = activity.getWindow();
        freeWindowBg(activity.getWindow());
        ((ViewGroup) window.getDecorView().findViewById(android.R.id.content)).removeAllViewsInLayout();
        window.getDecorView().destroyDrawingCache();
    }

}
