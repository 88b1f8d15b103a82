/*
 * Measures launch time: start stamps the wall clock, and stop logs the elapsed milliseconds under
 * code "1". Other code sets the three public static flags during launch, and any one of them stops
 * the log.
 */
package com.evrirex.lib.xesmonitor.launch;

import com.evrirex.lib.xesmonitor.BaseMonitorTask;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;

public class LaunchMonitorTask extends BaseMonitorTask {

    /**
     * 启动过程中是否有广告
     */
    public static boolean hasAdv = false;

    public static boolean hasLogin = false;

    /**
     * 隐私协议弹框
     */
    public static boolean hasPrivacyDialog = false;

    private long startTime;

    public LaunchMonitorTask(String taskName, XesMonitorConfig xesMonitorConfig) {
        super(taskName, xesMonitorConfig);
    }

    @Override
    public void start() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void stop() {
        // A launch that showed an ad, a login or a privacy dialog leaves no sample, because that
        // time would count toward launch time.
        if (!hasAdv && !hasLogin && !hasPrivacyDialog) {
            //启动耗时
            writeLog("1", "" + (System.currentTimeMillis() - startTime), "", "");
        }
    }

}
