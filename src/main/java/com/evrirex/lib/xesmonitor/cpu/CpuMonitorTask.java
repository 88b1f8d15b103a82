/*
 * Reads the latest app CPU ratio from the shared monitor data at the configured interval, on the
 * monitor thread. On stop it writes the average, minimum and maximum as one CPU log record. start
 * must run before stop. stop's work is queued on the same handler, so it never runs in the middle
 * of a sample.
 */
package com.evrirex.lib.xesmonitor.cpu;

import android.os.Handler;

import com.evrirex.lib.xesmonitor.BaseMonitorTask;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.lib.xesmonitor.XesMonitorConstant;

import java.util.Vector;

/**
 * 场景内按间隔记录应用CPU占用，结束时上报平均、最小、最大值
 */
public class CpuMonitorTask extends BaseMonitorTask {

    private final Vector<Double> listCpu = new Vector<>();
    private Runnable runnableCpu;

    public CpuMonitorTask(String taskName, XesMonitorConfig xesMonitorConfig) {
        super(taskName, xesMonitorConfig);
    }

    @Override
    public void start() {
        mHandler = new Handler(XesMonitor.getMonitorThread().getLooper());
        runnableCpu = new Runnable() {
            @Override
            public void run() {
                CpuInfo info = XesMonitor.sLastMonitorData.lastCpuInfo;
                // Skips missing data and the INVALID sentinel, which is matched by identity rather
                // than by value.
                if (info != null && info != CpuInfo.INVALID) {
                    listCpu.add(info.appCpuRatio);
                }
                // The loop re-posts only while mHandler is set, and stop's runnable clears it
                // after removing the pending sample.
                if (mHandler != null) {
                    mHandler.postDelayed(runnableCpu, mConfig.getCpuInternal());
                }
            }
        };
        mHandler.post(runnableCpu);
    }

    @Override
    public void stop() {
        if (mHandler != null) {
            // Posting rather than running directly keeps callback removal, upload and clearing on
            // the monitor thread, in order with sampling.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacks(runnableCpu);
                    uploadCpu();
                    mContext = null;
                    mHandler = null;
                }
            });
        }
    }

    private void uploadCpu() {
        // With no samples, no record is written.
        if (listCpu.isEmpty()) {
            return;
        }
        double min = Double.MAX_VALUE;
        // max can start at 0 because CpuMonitor clamps ratios to 0..1.
        double max = 0;
        double total = 0;
        for (double v : listCpu) {
            total += v;
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        // Example: samples 0.1, 0.3 and 0.2 give average 0.2000, min 0.1000 and max 0.3000.
        writeLog(XesMonitorConstant.TYPE_CPU, String.format("%.4f", total / listCpu.size()),
                String.format("%.4f", min), String.format("%.4f", max));
    }
}
