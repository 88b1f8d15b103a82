/*
 * Keeps one lazily created instance, so every caller in the app shares a single last-click time.
 * isFastClick rejects a click that comes less than the gap after the last accepted one, and
 * rejected clicks leave that time unchanged. With a 300 ms gap, clicks at t, t+200 and t+350 ms
 * are accepted, rejected, then accepted.
 */
package com.evrirex.lib.framework.utils;

/**
 * 快速连点拦截
 */
public class InterceptFastClickSingleton {

    private long lastClickTime = 0;
    private static InterceptFastClickSingleton mInstance;
    private int mTimeGap = 300;

    private InterceptFastClickSingleton() {
    }

    public static InterceptFastClickSingleton getInstance() {
        if (mInstance == null) {
            synchronized (InterceptFastClickSingleton.class) {
                if (mInstance == null) {
                    mInstance = new InterceptFastClickSingleton();
                }
            }
        }
        return mInstance;
    }

    public boolean isFastClick(int timeGap) {
        mTimeGap = timeGap;
        boolean isFastClick = false;
        long time = System.currentTimeMillis();
        if (time - lastClickTime < mTimeGap) {
            mTimeGap = 300;
            isFastClick = true;
        } else {
            lastClickTime = time;
        }
        mTimeGap = 300;
        return isFastClick;
    }

    public boolean isFastClick() {
        return isFastClick(300);
    }
}
