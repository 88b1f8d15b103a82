/*
 * A click listener that passes a click on to onUnDoubleClick only when at least the interval, in
 * milliseconds, has passed since the last click it passed on.
 */
package com.evrirex.lib.frameutils.listener;

import android.view.View;

/**
 * 防止重复点击的点击监听，间隔时间内的再次点击被忽略
 */
public abstract class OnUnDoubleClickListener implements View.OnClickListener {

    public static final int DEFAULT_INTERVAL = 500;

    private final int mInterval;

    /**
     * Zero means no click has been passed on yet; elapsedRealtime is monotonic, so wall-clock
     * changes do not affect it.
     */
    private long mLastClickTime;

    public OnUnDoubleClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public OnUnDoubleClickListener(int interval) {
        mInterval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = android.os.SystemClock.elapsedRealtime();
        // Ignored clicks leave the timestamp alone, so with 500 ms a click at 10000 passes, 10300
        // is dropped and 10500 passes.
        if (mLastClickTime != 0 && now - mLastClickTime < mInterval) {
            return;
        }
        mLastClickTime = now;
        onUnDoubleClick(v);
    }

    public abstract void onUnDoubleClick(View v);
}
