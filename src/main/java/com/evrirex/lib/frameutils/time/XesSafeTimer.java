/*
 * Passes the countdown on to a settable Callback. Each tick is delivered both as raw milliseconds
 * and split into days, hours, minutes and whole seconds, and the finish is forwarded too. With no
 * callback set, ticks and finish do nothing.
 */
package com.evrirex.lib.frameutils.time;

public class XesSafeTimer extends XesSafeCountDownTimer {

    public static final long ONE_DAY = 24 * 60 * 60 * 1000;
    public static final long ONE_HOUR = 60 * 60 * 1000;
    public static final long ONE_MINUTE = 60 * 1000;
    public static final long ONE_SECOND = 1000;

    public XesSafeTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onTick(long pmilsUntil) {
        if (callback != null) {
            callback.onTick(pmilsUntil);
        }
        if (callback != null) {
            // Example: 90061500 ms gives 1 day, with 3661500 left. That gives 1 hour, with 61500
            // left, then 1 minute, then 1 second. The final 500 ms is dropped.
            long day = pmilsUntil / ONE_DAY;//剩余天数;
            long dayrest = pmilsUntil % ONE_DAY;//检查天数后剩余时间
            long hour = dayrest / ONE_HOUR;//剩余小时
            long hourrest = dayrest % ONE_HOUR;//检查小时后剩余时间
            long minute = hourrest / ONE_MINUTE;//剩余分钟
            long minuterest = hourrest % ONE_MINUTE;//检查分钟后剩余时间
            long second = minuterest / ONE_SECOND;//剩余秒数
            callback.onDate(day, hour, minute, second);
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    public interface Callback {
        void onTick(long pmilsUntil);

        void onDate(long day, long hour, long minute, long second);

        void onFinish();
    }
}
