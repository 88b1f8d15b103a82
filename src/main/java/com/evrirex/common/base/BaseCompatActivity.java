/*
 * Base AppCompatActivity that layers shared behaviour onto the activity lifecycle. Resources are
 * wrapped once in ReplaceResources, and the new base context is passed to ResourcesHelper after
 * attach. Every startActivity, startActivityForResult and startActivities call is routed through
 * AppInterceptor, and the real launch happens only from its onFinishRouter callback. onResume and
 * onPause bracket XrsBury page-view tracking and let JumpBll perform a pending jump, while
 * onDataLoadEvent renders load states posted by BaseBll. Touch dispatch, dump and state restore
 * are wrapped so that the listed exceptions are logged or reported.
 */
package com.evrirex.common.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.synevex.bury.xrsbury.XrsBury;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.resources.AppInterceptor;
import com.evrirex.common.resources.ReplaceResources;
import com.evrirex.common.resources.ResourcesHelper;
import com.evrirex.common.util.HookViewRootImpl;
import com.evrirex.ui.dataload.DataLoadManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseCompatActivity extends AppCompatActivity {

    /**
     * 是否设置过屏幕方向
     */
    private boolean hasOrientationSetted = false;


    private boolean isPadFullScreen;
    /**
     * 防止多次hook
     */
    private boolean hook = false;
    private ReplaceResources xesResources;

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // If super already yields a ReplaceResources it is returned directly, so it is never
        // wrapped twice.
        if (resources instanceof ReplaceResources) {
            return resources;
        }
        // The wrapper is built lazily on the first call and cached. Later calls return it even if
        // super.getResources() starts returning a different object.
        if (xesResources == null) {
            xesResources = new ReplaceResources(resources);
        }
        return xesResources;
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {

        if (AppConfig.DEBUG) {
            Log.d(this.getClass().getSimpleName(), "dump:prefix=" + prefix);
        }
        // Any exception from the framework dump is printed and swallowed instead of propagating.
        try {
            super.dump(prefix, fd, writer, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs after the superclass has attached newBase.
        ResourcesHelper.replaceContextRes(newBase);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
    }

    @Override
    public void setTheme(Resources.Theme resTheme) {
        super.setTheme(resTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void startActivities(Intent[] intents) {
        // Passing null options routes the one-argument form into the intercepted two-argument
        // path.
        startActivities(intents, null);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        // The launch waits for the callback. onFinishRouter starts the intents whatever isSuccess
        // is, while onStartRouter and onCancelRouter do nothing, so a cancelled route starts no
        // activity.
        AppInterceptor.getInstance().interceptRouter(intents, this, options, new AppInterceptor.CallBack() {
            @Override
            public void onStartRouter() {
            }

            @Override
            public void onFinishRouter(boolean isSuccess) {
                // The qualified super call skips this override; calling startActivities here would
                // re-enter interception without end.
                BaseCompatActivity.super.startActivities(intents, options);
            }

            @Override
            public void onCancelRouter() {
            }
        });
    }

    @Override
    public void startActivity(Intent intent) {
        // A request code of -1 is the platform's value for a start that returns no result, which
        // lets plain starts share the intercepted path below.
        startActivityForResult(intent, -1);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        AppInterceptor.getInstance().interceptRouter(intent, this, new AppInterceptor.CallBack() {
            @Override
            public void onStartRouter() {
            }

            @Override
            public void onFinishRouter(boolean isSuccess) {
                // The wrapper calls the superclass directly; calling back into this method would
                // run interception again.
                startActivityForResultWrapper(intent, requestCode, options);
            }

            @Override
            public void onCancelRouter() {
            }
        });
    }

    /**
     * Public way to start an activity that bypasses AppInterceptor entirely.
     */
    public void startActivityForResultWrapper(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The same needAutoPvBury check gates onPvEnd in onPause, so a subclass returning a
        // constant keeps start and end paired.
        if (needAutoPvBury()) {
            XrsBury.onPvStart();
        }
        // Runs on every resume, after page-view tracking has started.
        JumpBll.getInstance(this).jump2TargetActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (needAutoPvBury()) {
            XrsBury.onPvEnd(getPvBuryParams());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Defaults to true, so when dispatch throws one of the caught exceptions the event is
        // reported as consumed.
        boolean dispatchTouchEvent = true;
        try {
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return dispatchTouchEvent;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only the first focus gain installs the hook, because hookViewRootImpl sets the hook flag
        // before installing.
        if (hasFocus) {
            hookViewRootImpl();
        }
    }

    /**
     * 是否需要自动埋点pv
     */
    protected boolean needAutoPvBury() {
        // Tracking is on for every subclass unless it overrides this method.
        return true;
    }

    /**
     * pv埋点的参数
     */
    protected Object getPvBuryParams() {
        // Null unless overridden; the value is passed straight to XrsBury.onPvEnd.
        return null;
    }

    public void hookViewRootImpl() {
        if (hook) {
            return;
        }
        hook = true;
        HookViewRootImpl.hookViewRootImpl(this);
    }


    /**
     * ThreadMode.MAIN delivers on the main thread even when the post came from a background
     * thread. Events arrive only while this activity is registered with the default EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataLoadEvent(AppEvent.OnDataLoadingEvent event) {
        if (event.dataLoadEntity != null) {
            DataLoadManager.newInstance().loadDataStyle(BaseCompatActivity.this, event.dataLoadEntity);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore failures are reported through XrsCrashReport rather than thrown.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
