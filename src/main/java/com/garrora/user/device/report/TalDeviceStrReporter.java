/*
 * Schedules one delayed UMS report of the init event. The first call to report sets a flag and
 * queues a task that runs after five seconds on a single-thread scheduler; every later call
 * returns immediately.
 */
package com.garrora.user.device.report;

import com.garrora.user.device.openapi.TalDeviceSdk;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 初始化上报
 */
public class TalDeviceStrReporter {

    private static TalDeviceStrReporter instance = new TalDeviceStrReporter();
    /**
     * Shared single-thread scheduler, so queued reports run one at a time.
     */
    private static ScheduledThreadPoolExecutor singleScheduleExecutor = new ScheduledThreadPoolExecutor(1);
    private static Long DELAY = 5L;

    /**
     * Set before scheduling and never reset, so at most one report is queued per process.
     */
    private boolean reported = false;

    private TalDeviceStrReporter() {
    }

    public static TalDeviceStrReporter getInstance() {
        return instance;
    }

    /**
     * 定时上报
     */
    public void report() {
        if (reported) {
            return;
        }
        reported = true;
        // The delay is DELAY (5) in seconds; the task runs on the scheduler thread, not the
        // caller's.
        singleScheduleExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                TalDeviceSdk.getInstance().sendReportToLogger("device_sdk_init");
            }
        }, DELAY, TimeUnit.SECONDS);
    }

}
