/*
 * Counts foreground app time in 10-second ticks on a Handler, stores the total through
 * OnlineDataManager, and posts an OnlineEvent on EventBus when a limit is crossed. onCreate clears
 * the stored total and starts the tick loop. Each tick adds 10000 ms, checks the 40-minute teen
 * limit once and the one-hour tiredness limit, clears the total after the latter, and reschedules
 * itself. ActivityManager's front/back callback restarts the loop when the app comes to the
 * foreground. When the app goes to the background, the callback adds the time since the last tick
 * and cancels any pending tick.
 */
package com.elbevio.ubiqask.modules.online;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.lib.log.Loger;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 在线时长检测Service
 * </p>
 *
 */

public class OnlineTimerService extends Service implements ActivityManager.ActivityFrontBackCallback {

    private static final String TAG = OnlineTimerService.class.getSimpleName();

    /**
     * 在线提醒时间(3600000ms = 1h)
     */
    private final int ONLINE_TIRED_TIME = 3600000;
    /**
     * 防沉迷青少年最长使用时长限制(2400000ms = 40min)
     */
    private final int ONLINE_TEEN_TIME = 2400000;
    /**
     * 间隔时长(10000ms = 10s)
     */
    private final int DELAY_MILLIS = 10000;
    private Handler handler;
    /**
     * 开始计时的时间
     */
    private long mStartTime;

    /**
     * Set when the teen event fires and never cleared, so that event posts at most once per
     * service instance, even after the tiredness reset zeroes the total.
     */
    private boolean isTeenModeTrigger = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Loger.d(TAG, "onCreate()");
        ActivityManager.getInstance().registerAppFrontCallback(this);
        // Each new service instance starts counting from zero.
        OnlineDataManager.clearOnlineTime();
        handler = new Handler();
        startOnlineTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Loger.d(TAG, "onDestroy()");
        ActivityManager.getInstance().unRegisterAppFrontCallback(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and clears the total again.
        return START_STICKY;
    }

    /**
     * Scheduled 定时器
     */
    private void startOnlineTimer() {
        // Recorded so that stopOnlineTimer can add the part of an interval that passed before the
        // app went to the background.
        mStartTime = System.currentTimeMillis();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // 重置开始计时的时间
                mStartTime = 0;

                // 累加计时
                long onLineTime = OnlineDataManager.getOnlineTime();
                // Adds the fixed interval rather than measured time, so 240 ticks reach 2400000 ms
                // and 360 ticks reach 3600000 ms.
                long totalTime = onLineTime + DELAY_MILLIS;
                OnlineDataManager.saveOnlineTime(totalTime);

                //防沉迷弹窗只弹一次
                if (!isTeenModeTrigger) {
                    if (totalTime >= ONLINE_TEEN_TIME) {
                        isTeenModeTrigger = true;
                        EventBus.getDefault().post(new OnlineEvent(OnlineEvent.TYPE_TEEN_TIME));
                        Loger.d(TAG, "startOnlineTimer() 青少年达到使用时长限制");
                    }
                }

                // 跳转到防疲劳弹窗提醒页面
                if (totalTime >= ONLINE_TIRED_TIME) {
                    EventBus.getDefault().post(new OnlineEvent(OnlineEvent.TYPE_TIRED_TIME));

                    //重置timer
                    OnlineDataManager.clearOnlineTime();
                    Loger.d(TAG, "startOnlineTimer() 跳转到防疲劳提示页面");
                }

                startOnlineTimer();
            }
        }, DELAY_MILLIS);
    }

    private void stopOnlineTimer() {
        Loger.d(TAG, "stopOnlineTimer()");
        // 保存离开时的数据
        long incTime = System.currentTimeMillis() - mStartTime;
        OnlineDataManager.updateOnlineTime(incTime);
        // Dropping the pending tick means no time is counted while the app is in the background.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onChange(boolean isFront) {
        if (isFront) {
            Loger.d(TAG, "isFront 前台");
            startOnlineTimer();
        } else {
            Loger.d(TAG, "isFront 后台");
            stopOnlineTimer();
        }
    }

}
