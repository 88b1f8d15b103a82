/*
 * Started service that removes the resident notification: each start spawns a thread that waits
 * one second, leaves foreground state and drops its notification, cancels the notification with
 * NotificationHelper's resident id, then stops the service.
 */
package com.evrirex.common.resident.alarm;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.common.business.NotificationHelper;

/**
 * 取消通知service
 * 使用方法：
 * Intent cancelService = new Intent(context, CancelNoticeService.class);
 * context.startService(cancelService);
 */
public class CancelNoticeService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The wait runs on the new thread so onStartCommand returns at once instead of
                    // blocking the main thread.
                    SystemClock.sleep(1000);
                    stopForeground(true);
                    NotificationManager nfm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    nfm.cancel(NotificationHelper.mResidentNotificationAliveId);
                    stopSelf();
                }
            }).start();
        }catch (Exception e){}

        // The return value comes from the base Service implementation; no restart mode is chosen
        // here.
        return super.onStartCommand(intent, flags, startId);
    }

}
