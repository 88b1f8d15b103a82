/*
 * Base for monitor panels that are plain objects holding an inflated root view, not views
 * themselves. The constructor inflates the layout from getLayout(). When the context is a
 * ComponentActivity, it also registers an observer that forwards the activity's lifecycle events
 * to the empty hook methods, which subclasses may override.
 */
package com.evrirex.lib.xesmonitor.ui.page;

import android.content.Context;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 监控面板基类
 */
public abstract class BaseMonitorPage {
    /**
     * Stored flag that shows or hides the performance block; both pages read it with a default of
     * true.
     */
    public static final String key_setting_show_page = "monitor_setting_show_perform";
    public static final String key_tags = "monitor_key_tags";
    protected Context mContext;
    protected View vRoot;

    public View getvRoot() {
        return vRoot;
    }

    public BaseMonitorPage(Context context) {
        mContext = context;

        // getLayout() runs inside this constructor, before subclass fields are assigned, so it
        // must not depend on them. The root starts with no parent until a caller adds it.
        vRoot = View.inflate(context, getLayout(), null);

        // With any other kind of context, the lifecycle hooks are never called.
        if (context instanceof ComponentActivity) {
            ((ComponentActivity) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event.equals(Lifecycle.Event.ON_CREATE)) {
                        onCreate();
                    } else if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                        onDestroy();
                    } else if (event.equals(Lifecycle.Event.ON_PAUSE)) {
                        onPause();
                    } else if (event.equals(Lifecycle.Event.ON_RESUME)) {
                        onResume();
                    } else if (event.equals(Lifecycle.Event.ON_START)) {
                        onStart();
                    } else if (event.equals(Lifecycle.Event.ON_STOP)) {
                        onStop();
                    }
                }
            });
        }
    }

    public void onCreate() {

    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onStop() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    protected abstract int getLayout();

    /**
     * The cast is unchecked, so a mismatched target type fails with ClassCastException at the
     * caller's assignment.
     */
    public final <T extends View> T findViewById(int viewID) {
        return (T) vRoot.findViewById(viewID);
    }
}
