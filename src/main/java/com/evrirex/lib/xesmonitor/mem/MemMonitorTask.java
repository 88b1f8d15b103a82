/*
 * Samples app memory on the shared monitor thread and reports a summary when stopped. start binds
 * mHandler to that thread's looper and posts a sampler that reposts itself. Each run copies
 * XesMonitor.sLastMonitorData.lastMem into listMem, then waits getMemInternal() before the next.
 * stop posts its cleanup to the same handler, so it runs after any queued sample. The cleanup
 * cancels the sampler, writes the average, minimum and maximum, then drops the context and
 * handler.
 */
package com.evrirex.lib.xesmonitor.mem;

import android.os.Handler;

import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesmonitor.BaseMonitorTask;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;

import java.util.Vector;

public class MemMonitorTask extends BaseMonitorTask {

    /**
     * Holds the non-zero samples in arrival order; only the sampler on the monitor thread adds to
     * it.
     */
    private Vector<Integer> listMem = new Vector<>();
    private Runnable runnableMem;

    public MemMonitorTask(String taskName, XesMonitorConfig xesMonitorConfig) {
        super(taskName, xesMonitorConfig);
    }

    @Override
    public void start() {
        mHandler = new Handler(XesMonitor.getMonitorThread().getLooper());
        // 开始监控内存
        monitorMemory();
    }

    @Override
    public void stop() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacks(runnableMem);
                    // 上传性能数据
                    uploadMem();
                    //清空所有引用
                    mContext = null;
                    mHandler = null;
                }
            });
        }
    }

    //监控内存
    private void monitorMemory() {
        runnableMem = new Runnable() {
            @Override
            public void run() {
                int memory = XesMonitor.sLastMonitorData.lastMem;
                // Zero readings are skipped, so they never lower the minimum or the average.
                if (memory != 0) {
                    listMem.add(memory);
                }
                // 按间隔继续采样
                if (mHandler != null) {
                    // The null check ends the loop once stop's cleanup has cleared mHandler.
                    mHandler.postDelayed(runnableMem, mConfig.getMemInternal());
                }
            }
        };
        mHandler.post(runnableMem);
    }

    private void uploadMem() {
        XesLog.it("XesMonitor", "mem" + JsonUtil.toJson(listMem));
        if (listMem.size() > 0) {
            int max = 0;
            int min = Integer.MAX_VALUE;
            int total = 0;
            int temp;
            for (int index = 0; index < listMem.size(); index++) {
                temp = listMem.get(index);
                total = total + temp;
                if (temp < min) {
                    min = temp;
                }
                if (temp > max) {
                    max = temp;
                }
            }
            // The average uses integer division. Samples 100, 200 and 150 give a total of 450, so
            // "150", "100" and "200" are written under code "6". An empty list writes nothing but
            // the log line above.
            writeLog("6", String.format("%d", total / listMem.size()), String.format("%d", min), String.format("%d", max));
        }
    }

}
