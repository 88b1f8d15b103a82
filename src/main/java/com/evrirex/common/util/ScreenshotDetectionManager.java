/*
 * Watches the external images MediaStore for new screenshots while an Activity is started and
 * reports each one's file path to a listener. The constructor hooks into the Activity lifecycle:
 * ON_CREATE makes a one-thread scheduler, ON_START registers a ContentObserver and flushes any
 * path held while stopped, ON_STOP unregisters it, and ON_DESTROY shuts down. The observer runs on
 * the main thread, keeps only screenshot paths, stores the path and schedules a task 500 ms later
 * on the scheduler thread. That task calls the listener only if the Activity is still at least
 * started. The path field is shared by the observer, the task and onStart.
 */
package com.evrirex.common.util;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.xespermission.XesPermission;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 截屏检测
 */
public final class ScreenshotDetectionManager implements LifecycleEventObserver {

    /**
     * Nulled by innerRelease; the observer and the task treat null as released and do nothing.
     */
    private ComponentActivity activity;
    private OnScreenShotListener listener;

    /**
     * Created in onCreate and nulled on release; the observer reaches it only after its activity
     * null check, so a released manager never schedules.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private ScheduledFuture<?> scheduledFuture;

    /**
     * Latest detected path not yet delivered; cleared once the listener has been called with it.
     */
    private String path;//截屏的图片路径

    public ScreenshotDetectionManager(ComponentActivity activity, OnScreenShotListener listener) {
        this.listener = listener;
        this.activity = activity;
        // Adding the observer replays lifecycle events already passed, so building this after the
        // Activity is created still runs onCreate, and onStart if it is started.
        activity.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            onCreate();
        } else if (event == Lifecycle.Event.ON_START) {
            onStart();
        } else if (event == Lifecycle.Event.ON_STOP) {
            onStop();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // Passing false shuts the executor down even when the activity is destroyed for a
            // configuration change.
            innerRelease(false);
        }
    }

    /**
     * 内容观察者
     */
    private ContentObserver contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (uri == null) {
                return;
            }
            if (activity == null) {
                return;
            }
            // Permission code 205 is checked on every change, so detection silently stops while it
            // is not granted.
            if (!XesPermission.checkPermissionHave(activity, 205)) {
                return;
            }
            String path = getScreenshotPath(uri);
            if (path == null) {
                return;
            }
            ScreenshotDetectionManager.this.path = path;
            // Debounce example: changes at 0, 200 and 400 ms cancel the earlier tasks, and only
            // the one scheduled at 400 ms runs, at 900 ms, with the last path.
            if (scheduledFuture != null) {
                scheduledFuture.cancel(true);
            }
            // 延迟回调，短时间内的多次变化只回调最后一次
            scheduledFuture = scheduledExecutorService.schedule(screenShotTask, 500, TimeUnit.MILLISECONDS);
        }
    };

    /**
     * Runs on the ScreenShotDetection thread, so the listener is called off the main thread. If
     * the Activity has dropped below STARTED the path is kept and onStart delivers it later.
     */
    private Runnable screenShotTask = () -> {
        ComponentActivity currentActivity = activity;
        if (currentActivity == null) {
            return;
        }
        if (!currentActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
            return;
        }
        OnScreenShotListener currentListener = listener;
        String currentPath = path;
        if (currentListener != null && currentPath != null) {
            currentListener.onScreenShotTaken(currentPath);
            path = null;
        }
    };

    /**
     * Reads the DATA column of the first row and returns it only when the lower-cased path
     * contains the public screenshot folder name or the word screenshot; no row, a null path or
     * any exception gives null.
     */
    private String getScreenshotPath(Uri uri) {
        String readScreenshotPath = null;
        try {
            Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        if (path != null) {
                            String screenshotDirectoryName = getPublicScreenshotDirectoryName();
                            String lowerCasePath = path.toLowerCase();
                            // 截屏的名称要命中一个条件 1.系统生成的截屏目录 2.path 中包含 screenshot(s)
                            if (((screenshotDirectoryName != null && lowerCasePath.contains(screenshotDirectoryName)) ||
                                    lowerCasePath.contains("screenshot") ||
                                    lowerCasePath.contains("screenshots")
                            )
                            ) {
                                readScreenshotPath = path;
                            }
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readScreenshotPath;
    }

    private String getPublicScreenshotDirectoryName(){
        String screenshotDirectoryName = null;
        // DIRECTORY_SCREENSHOTS exists from API 29, so older devices rely on the word match alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            screenshotDirectoryName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_SCREENSHOTS).getName();
        }
        return screenshotDirectoryName;
    }

    private void onCreate() {
        // Created only when absent, so a repeated ON_CREATE does not replace a live scheduler.
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newScheduledThreadPool(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "ScreenShotDetection");
                }
            });
        }
    }

    private void onStart() {
        // notifyForDescendants is true so changes under any single image URI also arrive.
        activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
        //兜底流程：页面不可见期间检测到的截屏，回到前台时回调一次
        if (this.path != null && listener != null) {
            listener.onScreenShotTaken(this.path);
            this.path = null;
        }
    }

    private void onStop() {
        activity.getContentResolver().unregisterContentObserver(contentObserver);
    }

    /**
     * With isDestroy true the scheduler survives a configuration change; otherwise it is shut
     * down. A delayed task still pending runs after shutdown but sees a null activity and returns.
     */
    private void innerRelease(boolean isDestroy) {
        if (!isDestroy || !activity.isChangingConfigurations()){
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
        activity = null;
        listener = null;
    }

    /**
     * Manual teardown for callers that stop early; a second call returns at once because activity
     * is already null.
     */
    public void release() {
        if (activity == null) {
            return;
        }
        activity.getLifecycle().removeObserver(this);
        activity.getContentResolver().unregisterContentObserver(contentObserver);
        innerRelease(false);

    }

    /**
     * Receives the file system path from the DATA column, not a content URI.
     */
    public interface OnScreenShotListener {
        void onScreenShotTaken(String path);
    }

}
