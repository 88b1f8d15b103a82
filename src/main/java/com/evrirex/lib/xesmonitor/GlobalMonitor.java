/*
 * Samples app and device performance in one instance per process and reports it through UnifyLog,
 * along with foreground, page-visit and network-change events. init loads filter rules from shared
 * preferences and checks them in getMonitorConfig. Only when they pass does it start the shared
 * GlobalSampleTask sensors and, in the main process, the local sampling loop. A broadcast on
 * liveLifeFilter then moves that loop between the main process and a process whose name ends in
 * "unitylive". mRunnable runs on the monitor thread, copying XesMonitor.sLastMonitorData into
 * mDataList; writeLog turns the buffer into one list per metric and clears it, always under the
 * GlobalMonitor class lock.
 */
package com.evrirex.lib.xesmonitor;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.network.XesNetworkUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.framework.utils.EventBusUtil;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.monitor.MonitorSpUtils;
import com.evrirex.lib.monitor.entity.MonitorPropertyEntity;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.unifylog.UnifyLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 全局能力的性能监控
 * 这里只关注渲染，能耗，流量，内存变化
 */
public class GlobalMonitor {

    /**
     * Key/value pairs that writeLog copies into the top level of each batched report after the
     * built-in keys, so a same-named key such as "fps" replaces the built-in value; also written
     * under "extra" on every line of the local file.
     */
    private Map<String, String> extra;

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    /**
     * Action of the broadcast registered in init; its boolean extra "start" decides which process
     * runs the sampling loop.
     */
    public static String liveLifeFilter = "com.elbevio.xesmonitor.livevideo_start";
    private Context mContext;
    /**
     * Samples waiting for a batched report; writeLog empties it once it reaches 30 entries or when
     * monitoring stops.
     */
    private List<XesMonitorData> mDataList = new ArrayList<>();
    /**
     * Runs on XesMonitor's monitor thread, so sampling, file appends and report building stay off
     * the caller's thread.
     */
    private Handler mHandler;
    private BroadcastReceiver netWorkReceiver;
    /**
     * Makes startMonitor and stopMonitor no-ops when already in that state; mRunnable also checks
     * it before scheduling its next tick.
     */
    private boolean hasStart;
    /**
     * Wall-clock time of the first sample in the current batch, set when mDataList is empty and
     * sent as "startTime".
     */
    private long startTime;
    /**
     * No code in this class reassigns it, so batched reports carry an empty "scene".
     */
    private String scene = "";

    private static GlobalMonitor sInstance;
    /**
     * Counts activities started but not yet stopped; front flips only on the 0-to-1 and 1-to-0
     * transitions, so several activities produce one EnterFront and one EnterBack.
     */
    private int mActivityStartCount = 0;
    private boolean front = false;

    /**
     * Filter rules read in init; init replaces a missing value with a default instance before
     * getMonitorConfig reads its fields.
     */
    private MonitorPropertyEntity monitorPropertyEntity;

    /**
     * Keeps only the application context, so the long-lived instance holds no Activity.
     */
    private GlobalMonitor(Context context) {
        EventBusUtil.register(this);
        mContext = context.getApplicationContext();
        mHandler = new Handler(XesMonitor.getMonitorThread().getLooper());
    }

    /**
     * Only the context passed on the first call is used; later arguments are ignored.
     */
    public static GlobalMonitor getsInstance(Context context) {
        if (sInstance == null) {
            synchronized (GlobalMonitor.class) {
                if (sInstance == null) {
                    sInstance = new GlobalMonitor(context);
                }
            }
        }
        return sInstance;
    }

    public void init(String user, String devId) {
        //property配置的加载
        String property = MonitorSpUtils.getInstance().getString2Sp("property_sp_key");
        // An empty stored string or JSON that parses to null falls through to a default entity.
        if (!TextUtils.isEmpty(property)) {
            monitorPropertyEntity = new Gson().fromJson(property, MonitorPropertyEntity.class);
        }
        if (monitorPropertyEntity == null) {
            monitorPropertyEntity = new MonitorPropertyEntity();
        }
        // When the filter rejects this device nothing below runs, so no receivers, lifecycle
        // callbacks or events are registered in that case.
        if (!getMonitorConfig(devId)) {
            XesLog.dt("GlobalMonitor", "GlobalMonitor stop by config");
            return;
        }
        // The battery, FPS and net-speed sensors start in every process that passes the filter,
        // but only the main process starts the sampling loop here.
        GlobalSampleTask.getInstance(mContext).startNormalMonitor();
        if (Utils.isMainProcess(mContext)) {
            startMonitor();
        }
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                // start=true moves sampling from the main process to the unitylive process;
                // start=false moves it back. Each process acts only on its own branch, and
                // startMonitor/stopMonitor ignore repeated calls.
                boolean start = intent.getBooleanExtra("start", false);
                if (start) {
                    if (Utils.isMainProcess(mContext)) {
                        stopMonitor();
                    }
                    if (Utils.getCurProcessName(mContext).endsWith("unitylive")) {
                        startMonitor();
                    }
                } else {
                    if (Utils.isMainProcess(mContext)) {
                        startMonitor();
                    }
                    if (Utils.getCurProcessName(mContext).endsWith("unitylive")) {
                        stopMonitor();
                    }
                }
            }
        }, new IntentFilter(liveLifeFilter));
        ((Application) mContext.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Raises the count before the check, so the first start after background takes it
                // from 0 to 1 and emits EnterFront.
                mActivityStartCount++;
                if (!front && mActivityStartCount > 0) {
                    front = true;
                    writeEvent("EnterFront", "102", "", "1", new HashMap<String, String>());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Logged on every resume, including a return from background, with the activity's
                // simple class name as pageName.
                Map<String, String> businessinfo = UnifyLogUtil.buildMap("pageName", activity.getClass().getSimpleName());
                writeEvent("PageVisit", "101", "", "0", businessinfo);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                mActivityStartCount--;
                if ((mActivityStartCount <= 0) && front) {
                    front = false;
                    writeEvent("EnterBack", "103", "", "1", new HashMap<String, String>());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    /**
     * Packs the event fields into moduleinfo and writes them under path with log type "event";
     * businessinfo is stored as given under "businessInfo".
     */
    public void writeEvent(String path, String eventCode, String eventDesc, String eventLevel, Map<String, String> businessinfo) {
        Map<String, Object> moduleinfo = new HashMap<String, Object>();
        moduleinfo.put("eventCode", eventCode);
        moduleinfo.put("eventDesc", eventDesc);
        moduleinfo.put("eventLevel", eventLevel);
        moduleinfo.put("businessInfo", businessinfo);
        UnifyLog.writePerfromLog(path, moduleinfo, "event", false);
    }

    /**
     * 启动检测
     */
    private void startMonitor() {
        if (hasStart) {
            return;
        }
        hasStart = true;
        // Takes the first sample at once; mRunnable then reschedules itself every
        // GlobalSampleTask.internal milliseconds.
        mHandler.post(mRunnable);
        registerNetChange();
    }

    /**
     * Local file perfromlog.txt in the external cache directory, used only by the main process;
     * created on its first sample, with any old copy deleted, then appended one JSON line per
     * tick.
     */
    File file;

    /**
     * 停止检测
     */
    private void stopMonitor() {
        if (!hasStart) {
            return;
        }
        // A running tick reschedules itself under this same lock, so removing callbacks while
        // holding it cannot be undone by a tick that is mid-run. Any partial batch is flushed
        // before hasStart clears.
        synchronized (GlobalMonitor.class) {
            mHandler.removeCallbacks(mRunnable);
            if (mDataList.size() > 0) {
                writeLog();
            }
            hasStart = false;
        }
        unRegisterNetChange();
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (GlobalMonitor.class) {
                // An empty buffer means this is the first sample of a new batch, so its start time
                // is recorded.
                if (mDataList.size() == 0) {
                    startTime = System.currentTimeMillis();
                }
                // Buffers the result of copy() rather than the shared object that GlobalSampleTask
                // overwrites on each of its own ticks.
                mDataList.add(XesMonitor.sLastMonitorData.copy());
                if (Utils.isMainProcess(mContext)) {
                    if (file == null) {
                        file = new File(mContext.getExternalCacheDir() + "/perfromlog.txt");
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("extra", extra);
                    map.put("time", System.currentTimeMillis());
                    // Writes the shared object itself, so the line shows whatever values it holds
                    // when JsonUtil serializes it.
                    map.put("data", XesMonitor.sLastMonitorData);
                    XesFileUtils.writeFileFromString(file, JsonUtil.toJson(map) + "\n", true);
                }
                // At the default interval of 2000 ms, 30 samples make about one report a minute.
                if (mDataList.size() >= 30) {
                    writeLog();
                }
                // Reschedules itself under the lock, and only while monitoring is started. The next
                // tick is scheduled only after this run finishes, so the sampling interval drifts by
                // the run time.
                if (hasStart) {
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, GlobalSampleTask.internal);
                }
            }
        }
    };

    private void registerNetChange() {
        try {
            // A registration failure is only printed; monitoring carries on without network
            // events.
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            netWorkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                    int state = NetWorkHelper.getNetWorkState(context);
                    String type = "";
                    // State 0 is reported as no network, 1 as WiFi, and any other value as "4G".
                    if (state == 0) {
                        type = "无网络";
                    } else if (state == 1) {
                        type = "WiFi";
                    } else {
                        type = "4G";
                    }
                    writeEvent("NetStatusSwitch", "105", type, "1", new HashMap<String, String>());
                }
            };
            mContext.registerReceiver(netWorkReceiver, intentFilter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegisterNetChange() {
        if (netWorkReceiver != null) {
            try {
                mContext.unregisterReceiver(netWorkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Must run under the GlobalMonitor lock, as both callers do. Each list holds one string per
     * buffered sample, in sample order, so index i of every list describes the same tick.
     */
    private void writeLog() {
        List<String> fpsList = new ArrayList<>();
        List<String> batteryList = new ArrayList<>();
        List<String> appCpuList = new ArrayList<>();
        List<String> appMemList = new ArrayList<>();
        List<String> totalNetSpeedList = new ArrayList<>();
        List<String> upNetSpeedList = new ArrayList<>();
        List<String> downNetSpeedList = new ArrayList<>();

        List<String> devCpuList = new ArrayList<>();
        List<String> devMemList = new ArrayList<>();
        List<String> devFreeMemList = new ArrayList<>();
        List<String> dalMemList = new ArrayList<>();
        List<String> nativeMemList = new ArrayList<>();
        List<String> vmsizeList = new ArrayList<>();
        List<String> vmpeakList = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            XesMonitorData data = mDataList.get(i);
            fpsList.add("" + data.lastFps);
            batteryList.add("" + data.lastBattery);

            // Four decimal places, e.g. a ratio of 0.12345 becomes "0.1235".
            appCpuList.add(String.format("%.4f", data.lastCpuInfo.appCpuRatio));
            appMemList.add("" + data.lastMem);
            totalNetSpeedList.add("" + (data.lastDownSpeed + data.lastUpSpeed));
            downNetSpeedList.add("" + data.lastDownSpeed);
            upNetSpeedList.add("" + data.lastUpSpeed);
            devCpuList.add(String.format("%.4f", data.lastCpuInfo.totalUseRatio));

            // KB values are integer-divided by 1024; with totalMemKb 4194304 and availMemKb
            // 1048576, devMem is "3072" and devFreeMem "1024".
            devMemList.add("" + (data.lastRamInfo.totalMemKb - data.lastRamInfo.availMemKb) / 1024);
            devFreeMemList.add("" + (data.lastRamInfo.availMemKb / 1024));
            dalMemList.add("" + data.lastDalvikMem / 1024);
            nativeMemList.add("" + data.lastNativeMem / 1024);
            vmsizeList.add("" + data.lastVssInfo.getVmSize() / 1024);
            vmpeakList.add("" + data.lastVssInfo.getVmPeak() / 1024);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("startTime", "" + startTime);
        map.put("scene", scene);
        map.put("devLevel", BaseMonitorTask.getDeviceLevel());
        map.put("fps", fpsList);
        map.put("freeEnergy", batteryList);
        map.put("appCpu", appCpuList);
        map.put("appMem", appMemList);
        map.put("downNetSpeed", downNetSpeedList);
        map.put("upNetSpeed", upNetSpeedList);
        map.put("totalNetSpeed", totalNetSpeedList);
        map.put("devCpu", devCpuList);
        map.put("devMem", devMemList);
        map.put("devFreeMem", devFreeMemList);
        map.put("dalvikMem", dalMemList);
        map.put("nativeMem", nativeMemList);
        map.put("vmSize", vmsizeList);
        map.put("vmPeak", vmpeakList);

        // Applied after the built-in keys, so extra wins on any clash.
        if (extra != null) {
            Iterator iterator = extra.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                map.put(entry.getKey(), entry.getValue());
            }
        }
        UnifyLog.writePerfromLog("WXPerInTime", map, "per", false);

        // Cleared after writing, so the next tick starts a new batch with a fresh startTime.
        mDataList.clear();
    }

    /**
     * One-off report of the current shared sample, with msg as "scene" and the parameter map (not
     * the field) merged in. It leaves mDataList untouched, omits vmSize and vmPeak, and reuses the
     * startTime of the latest batch, which stays 0 until the first sample.
     */
    public void writeSingleLog(String msg, Map<String, String> extra) {
        List<String> fpsList = new ArrayList<>();
        List<String> batteryList = new ArrayList<>();
        List<String> appCpuList = new ArrayList<>();
        List<String> appMemList = new ArrayList<>();
        List<String> totalNetSpeedList = new ArrayList<>();
        List<String> upNetSpeedList = new ArrayList<>();
        List<String> downNetSpeedList = new ArrayList<>();

        List<String> devCpuList = new ArrayList<>();
        List<String> devMemList = new ArrayList<>();
        List<String> devFreeMemList = new ArrayList<>();
        List<String> dalMemList = new ArrayList<>();
        List<String> nativeMemList = new ArrayList<>();


        XesMonitorData data = XesMonitor.sLastMonitorData.copy();
        fpsList.add("" + data.lastFps);
        batteryList.add("" + data.lastBattery);
        appCpuList.add(String.format("%.4f", data.lastCpuInfo.appCpuRatio));
        appMemList.add("" + data.lastMem);
        totalNetSpeedList.add("" + (data.lastDownSpeed + data.lastUpSpeed));
        downNetSpeedList.add("" + data.lastDownSpeed);
        upNetSpeedList.add("" + data.lastUpSpeed);
        devCpuList.add(String.format("%.4f", data.lastCpuInfo.totalUseRatio));
        devMemList.add("" + (data.lastRamInfo.totalMemKb - data.lastRamInfo.availMemKb) / 1024);
        devFreeMemList.add("" + (data.lastRamInfo.availMemKb / 1024));
        dalMemList.add("" + data.lastDalvikMem / 1024);
        nativeMemList.add("" + data.lastNativeMem / 1024);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("startTime", "" + startTime);
        map.put("scene", msg);
        map.put("devLevel", BaseMonitorTask.getDeviceLevel());
        map.put("fps", fpsList);
        map.put("freeEnergy", batteryList);
        map.put("appCpu", appCpuList);
        map.put("appMem", appMemList);
        map.put("downNetSpeed", downNetSpeedList);
        map.put("upNetSpeed", upNetSpeedList);
        map.put("totalNetSpeed", totalNetSpeedList);
        map.put("devCpu", devCpuList);
        map.put("devMem", devMemList);
        map.put("devFreeMem", devFreeMemList);
        map.put("dalvikMem", dalMemList);
        map.put("nativeMem", nativeMemList);
        if (extra != null) {
            Iterator iterator = extra.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                map.put(entry.getKey(), entry.getValue());
            }
        }
        UnifyLog.writePerfromLog("WXPerInTime", map, "per", false);
    }

    /**
     * 这里增加监控条件判断
     */
    public boolean getMonitorConfig(String devid) {
        // 过滤条件
        boolean needMonitor = false;
        // Rules are checked in fixed order: network, SDK level, app version code, device id,
        // percent, manufacturer. With filter "and", the first failing rule returns false and
        // passing all returns true. With any other filter, the first matching rule returns true
        // and no match returns false. Any exception, such as a null field or a non-numeric
        // percent, is printed and the last needMonitor value is returned.
        try {
            String filterkey = monitorPropertyEntity.getFilter();
            String networkTypes = monitorPropertyEntity.getnWork();
            needMonitor = conditionArrayAna(XesNetworkUtils.isWifi(ContextManager.getContext()) ? "Wifi" : "notWifi", networkTypes);
            if ("and".equals(filterkey)) {
                if (!needMonitor) {
                    return false;
                }
            } else {
                if (needMonitor) {
                    return true;
                }
            }
            String androidVer = monitorPropertyEntity.getsVer();
            needMonitor = conditionArrayAna(Build.VERSION.SDK_INT + "", androidVer);
            if ("and".equals(filterkey)) {
                if (!needMonitor) {
                    return false;
                }
            } else {
                if (needMonitor) {
                    return true;
                }
            }
            // 判断appversion
            String appkeys = monitorPropertyEntity.getaVer();
            needMonitor = conditionArrayAna(AppUtils.getAppVersionCode(ContextManager.getContext()) + "", appkeys);
            if ("and".equals(filterkey)) {
                if (!needMonitor) {
                    return false;
                }
            } else {
                if (needMonitor) {
                    return true;
                }
            }
            // 判断用户id
            String userids = monitorPropertyEntity.getUsd();
            needMonitor = conditionArrayAna(devid, userids);
            if ("and".equals(filterkey)) {
                if (!needMonitor) {
                    return false;
                }
            } else {
                if (needMonitor) {
                    return true;
                }
            }
            // 判断用户百分比
            String percent = monitorPropertyEntity.getPer();
            // Reset first, so an empty device id or a percent of 0 fails this rule.
            needMonitor = false;
            // Percent bucketing by the device id's last two digits, using endsWith on 00..per-1,
            // so per percent of the ids ending in two digits match.
            for (int i = 0; i < Integer.parseInt(percent); i++) {
                if (!TextUtils.isEmpty(devid) && devid.endsWith((i < 10 ? "0" : "") + i)) {
                    needMonitor = true;
                    break;
                }
            }
            if ("and".equals(filterkey)) {
                if (!needMonitor) {
                    return false;
                }
            } else {
                if (needMonitor) {
                    return true;
                }
            }
            // 判断factory
            String factory = monitorPropertyEntity.getpFact();
            // Both sides are lowercased, so a manufacturer "Xiaomi" matches a rule listing
            // "XIAOMI".
            needMonitor = conditionArrayAna(XesDeviceInfoUtils.getManufacturer().toLowerCase(), factory.toLowerCase());
            if ("and".equals(filterkey)) {
                if (!needMonitor) {
                    return false;
                }
            } else {
                if (needMonitor) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return needMonitor;
    }

    /**
     * Splits conditions on commas; "all" as the first entry matches any key, otherwise the key
     * must equal one entry exactly. For example, "Wifi,notWifi" matches both network states. An
     * empty string gives one empty entry, which only an empty key matches.
     */
    public boolean conditionArrayAna(String key, String conditions) {
        String[] subKeys = conditions.split(",");
        if (!"all".equals(subKeys[0])) {
            for (String subKey : subKeys) {
                if (key.equals(subKey)) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }


}
