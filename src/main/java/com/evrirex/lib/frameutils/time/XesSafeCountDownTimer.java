/*
 * Runs a countdown on the thread whose looper backs the timer's handler, calling onTick about once
 * per interval with the time left, and onFinish when the end time has passed. start records an end
 * time on the elapsed-realtime clock and sends the first message. Each handled message schedules
 * the next one. cancel breaks the chain by setting a flag and dropping queued messages. The
 * handler holds the timer only weakly, so the chain stops once the timer is collected.
 */
package com.evrirex.lib.frameutils.time;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public abstract class XesSafeCountDownTimer {

    private static final int MSG = 1;

    //存放需要倒计时的总毫秒时间
    private final long mMillisInFuture;
    //存放每次隔多久需要处理并回调
    private final long mCountdownInterval;
    //存放结束时的时间戳
    private long mStopTimeInFuture;
    private boolean mCancelled = false;

    public XesSafeCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    //取消定时器
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    //启动定时器
    public final synchronized XesSafeCountDownTimer start() {
        mHandler.removeMessages(MSG);
        mCancelled = false;
        // A zero or negative duration finishes at once, before any message is sent.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        //计算结束时的毫秒数
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private MyHandler mHandler = new MyHandler(this);

    //静态内部类handler，维护一个weakreference.
    private static class MyHandler extends Handler {

        private final WeakReference<XesSafeCountDownTimer> mRefTimer;

        public MyHandler(XesSafeCountDownTimer mTimer) {
            mRefTimer = new WeakReference<>(mTimer);
        }

        @Override
        public void handleMessage(Message msg) {
            XesSafeCountDownTimer mTimer = mRefTimer.get();
            if (mTimer == null) {
                return;
            }
            if (mTimer.mCancelled) {
                return;
            }
            //剩余时间
            final long millisLeft = mTimer.mStopTimeInFuture - SystemClock.elapsedRealtime();
            // When less than one interval remains, no tick is delivered. The next message is timed
            // for the end, where millisLeft reaches zero and onFinish runs.
            if (millisLeft <= 0) {
                mTimer.onFinish();
            } else if (millisLeft < mTimer.mCountdownInterval) {
                //小于预设间隔时间
                sendMessageDelayed(obtainMessage(MSG), millisLeft);
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                mTimer.onTick(millisLeft);
                //扣除 onTick 耗时，尽量保持预设间隔

                long delay = lastTickStart + mTimer.mCountdownInterval - SystemClock.elapsedRealtime();
                while (delay < 0) {
                    delay += mTimer.mCountdownInterval;
                }
                sendMessageDelayed(obtainMessage(MSG), delay);
            }
        }
    }
}
