/*
 * Throttles clicks per instance: each object keeps its own last-click time, so separate views can
 * hold separate throttles. Since lastClickTime starts at 0, the first click is accepted.
 */
package com.evrirex.lib.framework.utils;

/**
 * 默认时间间隔:300
 * 快速连点拦截
 */
public class InterceptFastClickUtil {

    private long lastClickTime = 0;
    private int mTimeGap = 300;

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

    /**
     * 默认时间间隔:300
     */
    public boolean isFastClick() {
        return isFastClick(300);
    }
}
