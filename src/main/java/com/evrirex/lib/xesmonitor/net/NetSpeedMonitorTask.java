/*
 * Logs the last network speeds held in XesMonitor, working on the shared monitor thread. The first
 * tick comes one second after start, then one after every getNetInternal() delay. Each tick logs
 * the speeds and calls uploadPerformInTime. stop posts its cleanup to the same thread and clears
 * the handler.
 */
package com.evrirex.lib.xesmonitor.net;

import android.os.Handler;

import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesmonitor.BaseMonitorTask;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;

public class NetSpeedMonitorTask extends BaseMonitorTask {

    private Runnable mRunnable;

    public NetSpeedMonitorTask(String taskName, XesMonitorConfig xesMonitorConfig) {
        super(taskName, xesMonitorConfig);
    }

    @Override
    public void start() {
        super.start();
        mHandler = new Handler(XesMonitor.getMonitorThread().getLooper());
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // 上传性能数据
                mHandler.postDelayed(mRunnable, mConfig.getNetInternal());
                // The next tick is queued just before this line, so it is already in place when
                // logging and upload run.
                XesLog.it("XesMonitor", String.format("upSpeed:%s  downSpeed:%s", XesMonitor.sLastUpSpeed, XesMonitor.sLastDownSpeed));
                uploadPerformInTime();
            }
        };
        mHandler.postDelayed(mRunnable, 1000);
    }

    @Override
    public void stop() {
        super.stop();
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This runs on the monitor thread, so it removes the queued tick before
                    // mHandler is cleared, and no tick can run with mHandler null.
                    mHandler.removeCallbacks(mRunnable);
                    //清空所有引用
                    mContext = null;
                    mHandler = null;
                }
            });
        }
    }

}
