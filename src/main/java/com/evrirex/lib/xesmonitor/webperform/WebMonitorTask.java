/*
 * Measures wall-clock milliseconds from start to stop and writes them as one web log record whose
 * two remaining fields are empty.
 */
package com.evrirex.lib.xesmonitor.webperform;

import com.evrirex.lib.xesmonitor.BaseMonitorTask;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.lib.xesmonitor.XesMonitorConstant;

/**
 * 网页停留耗时：开始到结束的毫秒数
 */
public class WebMonitorTask extends BaseMonitorTask {

    private long startTime;

    public WebMonitorTask(String taskName, XesMonitorConfig xesMonitorConfig) {
        super(taskName, xesMonitorConfig);
    }

    @Override
    public void start() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void stop() {
        // Example: start at 1000 and stop at 3500 writes "2500".
        writeLog(XesMonitorConstant.TYPE_WEB, "" + (System.currentTimeMillis() - startTime), "", "");
    }
}
