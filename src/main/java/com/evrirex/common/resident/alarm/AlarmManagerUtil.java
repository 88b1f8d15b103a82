/*
 * Schedules and cancels the one-shot resident refresh job. startResidentTimer computes a delay,
 * prepares a broadcast PendingIntent for the timer action, then registers a persisted JobScheduler
 * job targeting ResidentTimerService under a fixed job id; cancelResidentTimer removes that same
 * id. Because both use JOB_RESIDENT_TIMERE_ID, scheduling again replaces any pending job rather
 * than adding a second one.
 */
package com.evrirex.common.resident.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.lib.log.Loger;

import java.util.Calendar;

public class AlarmManagerUtil {

    public static final String TAG = "AlarmService";

    private static final int REQUEST_CODE = 200;

    static final int JOB_RESIDENT_TIMERE_ID = 201;

    /**
     * When isTest is true every timer uses testMillis (10000 ms) and delaySecond is ignored.
     */
    private static boolean isTest = false;
    private static long testMillis = 10000;

    public static void startResidentTimer(Context context, long delaySecond) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        long delayMillis;
        Calendar.getInstance();
        if (isTest) {
            delayMillis = testMillis;
        } else {
            // Seconds to milliseconds: delaySecond 30 gives 30000 ms of minimum latency.
            delayMillis = delaySecond * 1000;
        }

        Intent intent = new Intent();
        intent.setAction(AlaramReceiver.RESIDEENT_TIMER_ACTION);
        PushAutoTrackHelper.hookIntentGetBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent sender = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(sender, context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        JobScheduler tm = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo.Builder builder = new JobInfo.Builder(JOB_RESIDENT_TIMERE_ID, new ComponentName(context.getPackageName(),
                ResidentTimerService.class.getName()));
        builder.setMinimumLatency(delayMillis); //执行的最小延迟时间
        builder.setPersisted(true);  //设置设备重启后，是否重新执行任务

        // schedule returns 1 on success and 0 on failure, so any result of zero or below is logged
        // as a failure.
        int result = tm.schedule(builder.build());
        if (result <= 0) {
            Loger.i(TAG, "start ResidentTimerService fail");
        } else {
            Loger.i(TAG, "start ResidentTimerService success");
        }

    }

    public static void cancelResidentTimer(Context context) {

        Loger.i(TAG, "cancelResidentTimer");
        JobScheduler tm = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        tm.cancel(JOB_RESIDENT_TIMERE_ID);

    }

}
