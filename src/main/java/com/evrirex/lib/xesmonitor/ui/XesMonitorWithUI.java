/*
 * In debug builds only, starts global sampling once and adds a performance panel to each
 * activity's content frame when the activity starts. The static flag and synchronized init make
 * repeat calls do nothing. A view tag on the content frame keeps a restarted activity from getting
 * a second panel.
 */
package com.evrirex.lib.xesmonitor.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrirex.lib.xesmonitor.GlobalSampleTask;
import com.evrirex.lib.xesmonitor.ui.page.MonitorHomePage;

/**
 * 调试包的性能浮窗：开启全局采样，并在每个页面内容上方加一个性能面板
 */
public class XesMonitorWithUI {

    private static boolean sInited;

    public static synchronized void init(Application application, boolean debug) {
        // Release builds and repeat calls return before sampling starts or callbacks are
        // registered.
        if (!debug || sInited) {
            return;
        }
        sInited = true;
        GlobalSampleTask.getInstance(application).startDebugMonitor();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                View content = activity.findViewById(android.R.id.content);
                // FrameLayout is required for the FrameLayout.LayoutParams below, so any other
                // content view is skipped.
                if (!(content instanceof FrameLayout) || content.getTag(android.R.id.content) != null) {
                    return;
                }
                // Added after the existing content, the panel draws above it at its wrapped size.
                MonitorHomePage page = new MonitorHomePage(activity);
                // The tag holds the page, both marking the frame and keeping a reference to the
                // page for the view's lifetime.
                content.setTag(android.R.id.content, page);
                ((FrameLayout) content).addView(page.getvRoot(), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
}
