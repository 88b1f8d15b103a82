/*
 * Keeps XesMonitor.sLastMonitorData current for GlobalMonitor to copy. startNormalMonitor starts
 * the sensors: a battery receiver plus the FPS and net-speed monitors. sampleRunnable, started
 * only by startDebugMonitor, runs every internal milliseconds on the monitor thread, reads CPU,
 * heap, PSS, RAM and VSS values, pulls the latest FPS and speeds, and mirrors several of them into
 * XesMonitor's separate static fields.
 */
package com.evrirex.lib.xesmonitor;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Debug;
import android.os.Handler;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.monitor.AppMonitor;
import com.evrirex.lib.monitor.MonitorConfig;
import com.evrirex.lib.xesmonitor.cpu.CpuMonitor;
import com.evrirex.lib.xesmonitor.fps.FpsMonitor;
import com.evrirex.lib.xesmonitor.mem.MemoryMonitor;
import com.evrirex.lib.xesmonitor.mem.VssInfo;
import com.evrirex.lib.xesmonitor.net.NetSpeedMonitor;

/**
 * 采集指标：FPS、CPU、内存、电池、网速
 */
public class GlobalSampleTask {

    private static GlobalSampleTask instance;
    /**
     * Sampling period in milliseconds for this task's loop and GlobalMonitor's loop; both read it
     * each time they reschedule.
     */
    public static int internal = 2000;

    private Context mContext;
    private Handler mHandler;

    private boolean started = false;
    private MonitorConfig mConfig;

    /**
     * Stays null unless startNormalMonitor created it, and the tick skips FPS while it is null.
     */
    private FpsMonitor mFpsMonitor;
    private NetSpeedMonitor mNetSpeedMonitor;

    private GlobalSampleTask(Context context) {
        mHandler = new Handler(XesMonitor.getMonitorThread().getLooper());
        mContext = context.getApplicationContext();
        sampleRunnable = new Runnable() {
            @Override
            public void run() {
                if (mFpsMonitor != null) {
                    XesMonitor.sLastMonitorData.lastFps = mFpsMonitor.getLastFps();
                    XesMonitor.sLastFps = XesMonitor.sLastMonitorData.lastFps;
                }
                XesMonitor.sLastMonitorData.lastCpuInfo = CpuMonitor.getCpuInfo();
                XesMonitor.sLastCpuInfo = XesMonitor.sLastMonitorData.lastCpuInfo;
                try {
                    // Native heap bytes become KB, e.g. 52428800 bytes gives 51200; writeLog later
                    // divides by 1024 again to report MB.
                    XesMonitor.sLastMonitorData.lastDalvikMem = (int) MemoryMonitor.getAppHeapInfo().allocatedKb;
                    XesMonitor.sLastMonitorData.lastNativeMem = (int) (Debug.getNativeHeapAllocatedSize() / 1024);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Fetched once and reused on later ticks.
                if (am == null) {
                    am = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE));
                }
                ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(outInfo);
                // Bytes to MB, e.g. 2147483648 gives 2048.
                XesMonitor.sLastMonitorData.lastAvailMem = outInfo.availMem / 1024 / 1024;
                // The cast applies before the division, so the result is truncated twice.
                XesMonitor.sLastMonitorData.lastMem = (int) MemoryMonitor.getPss() / 1024;
                XesMonitor.sLastMem = XesMonitor.sLastMonitorData.lastMem;
                XesMonitor.sLastMonitorData.lastRamInfo = MemoryMonitor.getRamInfo(mContext);

                if (mNetSpeedMonitor != null) {
                    XesMonitor.sLastMonitorData.lastDownSpeed = mNetSpeedMonitor.getDownSpeed();
                    XesMonitor.sLastMonitorData.lastUpSpeed = mNetSpeedMonitor.getUpSpeed();
                    XesMonitor.sLastUpSpeed = XesMonitor.sLastMonitorData.lastUpSpeed;
                    XesMonitor.sLastDownSpeed = XesMonitor.sLastMonitorData.lastDownSpeed;
                }
                VssInfo vssInfo = XesMonitor.sLastMonitorData.lastVssInfo;
                // 每10秒最多刷新一次VmSize和VmPeak
                if (System.currentTimeMillis() - vssInfo.getLastUpdateTime() >= 10 * 1000) {
                    XesMonitor.sLastMonitorData.lastVssInfo = MemoryMonitor.getVssMemByFile();
                }

                XesLog.it("GlobalSampleTask", "pss:" + XesMonitor.sLastMonitorData.lastMem,
                        "cpu:" + XesMonitor.sLastMonitorData.lastCpuInfo.appCpuRatio,
                        "java:" + XesMonitor.sLastMonitorData.lastDalvikMem,
                        "native:" + XesMonitor.sLastMonitorData.lastNativeMem,
                        "vmsize:" + XesMonitor.sLastMonitorData.lastVssInfo.getVmSize(),
                        "vmpeak:" + XesMonitor.sLastMonitorData.lastVssInfo.getVmPeak());
                // Scheduled after the work is done, so ticks are internal plus run time apart;
                // stop removes the pending tick.
                mHandler.postDelayed(sampleRunnable, internal);
            }
        };
    }

    public static GlobalSampleTask getInstance(Context context) {
        if (instance == null) {
            synchronized (GlobalSampleTask.class) {
                if (instance == null) {
                    instance = new GlobalSampleTask(context);
                }
            }
        }
        return instance;
    }

    /**
     * 全局开启调试模式监控
     */
    public void startDebugMonitor() {
        if (started) {
            return;
        }
        mHandler.post(sampleRunnable);
        started = true;
    }

    /**
     * 全局开启非调试模式监控
     */
    public void startNormalMonitor() {
        // One try covers all three, so a failure in the battery receiver also skips the FPS and
        // net-speed monitors.
        try {
            startMonitorBattery();
            startMonitorFps();
            startMonitorNetSpeed();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        stopMonitorBattery();
        stopMonitorFps();
        stopMonitorNetSpeed();
        mHandler.removeCallbacks(sampleRunnable);
        started = false;
    }

    private Runnable sampleRunnable;
    private ActivityManager am;

    private BroadcastReceiver mBatteryReceiver;

    /**
     * Stores charge as a fraction, e.g. level 45 of scale 100 gives 0.45. The temperature extra is
     * divided by 10, so 312 gives 31.2.
     */
    private void startMonitorBattery() {
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mBatteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                //当前电池剩余量
                int level = intent.getExtras().getInt("level");
                //总电量
                int scale = intent.getExtras().getInt("scale");
                //获取手机当前电池电量
                XesMonitor.sLastMonitorData.lastBattery = ((float) level) / scale;
                XesMonitor.sLastMonitorData.lastBatteryTemp = (intent.getExtras().getInt("temperature")) / 10f;
            }
        };
        mContext.registerReceiver(mBatteryReceiver, batteryFilter);
    }

    private void stopMonitorBattery() {
        if (mBatteryReceiver != null) {
            mContext.unregisterReceiver(mBatteryReceiver);
        }
    }

    private void startMonitorFps() {
        // FPS is sampled only when the monitor config is not in publish mode.
        if (!AppMonitor.getInstance().getMonitorConfig().isPublish()) {
            mFpsMonitor = new FpsMonitor();
            mFpsMonitor.start();
        }

    }

    private void stopMonitorFps() {
        if (mFpsMonitor != null) {
            mFpsMonitor.stop();
        }
    }

    private void startMonitorNetSpeed() {
        mNetSpeedMonitor = new NetSpeedMonitor();
        mNetSpeedMonitor.start();
    }

    private void stopMonitorNetSpeed() {
        if (mNetSpeedMonitor != null) {
            mNetSpeedMonitor.stop();
        }
    }
}
