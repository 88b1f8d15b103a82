/*
 * Home monitor panel that refreshes performance labels once per interval from the shared
 * XesMonitor.sLastMonitorData snapshot and colours three of them by threshold. A Handler-driven
 * runnable does the refresh. It starts at construction and is stopped and restarted by the root
 * view's detach and attach callbacks. The enter button lazily creates one MonitorMainPage and lays
 * its root over this page. While that page reports isRecording, each refresh also appends one
 * sample, carrying the current scene tag, to mJSONArray.
 */
package com.evrirex.lib.xesmonitor.ui.page;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.monitor.MonitorSpUtils;
import com.evrirex.lib.monitor.R;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.ui.entity.MonitorSceneTag;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonitorHomePage extends BaseMonitorPage {
    /**
     * Shadows the inherited mContext; both hold the same context.
     */
    private Context mContext;
    private View vPerform;
    /**
     * Refresh period in milliseconds. It is static, so a change affects every instance from its
     * next repost.
     */
    public static int internal = 1000;
    private TextView tvCpu, tvAppCpu, tvGPU, tvFps, tvNativeFps, tvGPUMem, tvMemory, tvAvailMem;
    private View vMainEnter;
    public JSONArray mJSONArray;
    /**
     * Consecutive over-limit refresh counts for system CPU, app memory and Unity FPS.
     */
    private int cpuCount, memCount, fpsCount;
    /**
     * CPU limit as a ratio (0.30 is 30%), compared before the display's *100 scaling. memLimit
     * uses the same units as lastMem, and fpsLimit is a lower bound.
     */
    private float cpuLimit = 0.30F;
    private int memLimit = 1024;
    private int fpsLimit = 20;
    private int colorRed = Color.parseColor("#f31212");
    private int colorGreen = Color.parseColor("#2AFC32");
    private MonitorSceneTag tag;

    public MonitorHomePage(Context context) {
        super(context);
        mContext = context;
        // new Handler() binds to the calling thread's Looper, so the page must be built on a
        // thread that has one, and the labels are updated on that thread.
        mHandler = new Handler();

        vPerform = findViewById(R.id.v_monitor_home_perform);

        vMainEnter = vRoot.findViewById(R.id.v_monitor_main_enter);
        vMainEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMainPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvCpu = vRoot.findViewById(R.id.tv_cpu);
        tvAppCpu = vRoot.findViewById(R.id.tv_appCpu);
        tvGPU = vRoot.findViewById(R.id.tv_gpu);
        tvFps = vRoot.findViewById(R.id.tv_fps);
        tvNativeFps = vRoot.findViewById(R.id.tv_appfps);
        tvGPUMem = vRoot.findViewById(R.id.tv_gpu_mem);
        tvMemory = vRoot.findViewById(R.id.tv_mem);
        tvAvailMem = vRoot.findViewById(R.id.tv_avail_mem);
        GLES20.glGetString(GLES20.GL_RENDERER);
        // 定时刷新性能数据
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                // String.format uses the default locale, so number formatting follows the device
                // settings.
                tvCpu.setText(String.format("系统CPU:%.1f%%", XesMonitor.sLastMonitorData.lastCpuInfo.totalUseRatio * 100));
                tvAppCpu.setText(String.format("AppCpu:%.1f%%", XesMonitor.sLastMonitorData.lastCpuInfo.appCpuRatio * 100));
                tvGPU.setText(String.format("GPU:%.1f%%", XesMonitor.sLastMonitorData.lastCpuInfo.appCpuRatio * 100));
                tvFps.setText("UnityFPS:" + XesMonitor.sLastMonitorData.lastUnityFps);
                tvNativeFps.setText("AppFPS:" + XesMonitor.sLastMonitorData.lastFps);
                tvGPUMem.setText(String.format("显存占用:%dM", XesMonitor.sLastMonitorData.lastAvailMem));
                tvAvailMem.setText(String.format("系统剩余内存:%dM", XesMonitor.sLastMonitorData.lastAvailMem));
                tvMemory.setText(String.format("App内存占用:%dM", XesMonitor.sLastMonitorData.lastMem));
                // A red color only after more than 4 consecutive over-limit ticks (5 s at 1000
                // ms). Before that the previous color stays. Any good tick resets the count and
                // shows green. The CPU check uses the system ratio shown by the label.
                if (XesMonitor.sLastMonitorData.lastCpuInfo.totalUseRatio > cpuLimit) {
                    cpuCount++;
                    if (cpuCount > 4) {
                        tvCpu.setTextColor(colorRed);
                    }
                } else {
                    cpuCount = 0;
                    tvCpu.setTextColor(colorGreen);
                }
                if (XesMonitor.sLastMonitorData.lastMem > memLimit) {
                    memCount++;
                    if (memCount > 4) {
                        tvMemory.setTextColor(colorRed);
                    }
                } else {
                    memCount = 0;
                    tvMemory.setTextColor(colorGreen);
                }
                if (XesMonitor.sLastMonitorData.lastUnityFps < fpsLimit) {
                    fpsCount++;
                    if (fpsCount > 4) {
                        tvFps.setTextColor(colorRed);
                    }
                } else {
                    fpsCount = 0;
                    tvFps.setTextColor(colorGreen);
                }
                // mMonitorMainPage stays null until the enter button is first tapped, so nothing
                // is recorded before then.
                if (mMonitorMainPage != null && mMonitorMainPage.isRecording) {
                    writeData();
                }
                // Reposts itself; the callback is removed when the root view detaches and posted
                // again when it reattaches.
                mHandler.postDelayed(this, internal);
            }
        };
        // The first refresh runs on the next message-loop pass rather than after a full interval.
        mHandler.post(updateRunnable);
        vRoot.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing first keeps a single pending callback; otherwise the post from the
                // constructor plus this one would double the refresh rate.
                mHandler.removeCallbacks(updateRunnable);
                mHandler.post(updateRunnable);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mHandler.removeCallbacks(updateRunnable);
            }
        });
        // The performance block's visibility follows the stored setting, shown by default.
        boolean aBoolean = MonitorSpUtils.getInstance().getBool(key_setting_show_page, true);
        showPerform(aBoolean);
    }


    private Handler mHandler;

    private Runnable updateRunnable;

    @Override
    protected int getLayout() {
        return R.layout.layout_perform_page;
    }

    private MonitorMainPage mMonitorMainPage;

    /**
     * Reuses one MonitorMainPage, so its state and recording flag persist between openings, and
     * adds its root on top at full size. Its root must be out of any parent before the next tap,
     * because addView throws when a child already has one.
     */
    private void addMainPage() {
        if (mMonitorMainPage == null) {
            mMonitorMainPage = new MonitorMainPage(mContext, this);
        }
        ((FrameLayout) vRoot).addView(mMonitorMainPage.getvRoot(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showPerform(boolean showPerform) {
        vPerform.setVisibility(showPerform ? View.VISIBLE : View.GONE);
    }

    /**
     * Read at each sample write; a null tag is written as an empty object.
     */
    public void setTag(MonitorSceneTag tag) {
        this.tag = tag;
    }

    /**
     * Appends one sample per call to mJSONArray, creating it on first use. Nothing in this class
     * clears it, so it grows for as long as recording lasts.
     */
    private void writeData() {
        try {
            if (mJSONArray == null) {
                mJSONArray = new JSONArray();
            }
            JSONObject jsonObject = new JSONObject();
            // cpu and gpu are written as 0 and img_name as an empty string; only app_cpu, fps,
            // mem, temp and time carry measured values.
            jsonObject.put("cpu", 0);
            jsonObject.put("app_cpu", XesMonitor.sLastMonitorData.lastCpuInfo.appCpuRatio);
            jsonObject.put("fps", XesMonitor.sLastMonitorData.lastUnityFps);
            jsonObject.put("gpu", 0);
            jsonObject.put("img_name", "");
            jsonObject.put("mem", XesMonitor.sLastMonitorData.lastMem);
            if (tag == null) {
                jsonObject.put("tag", new JSONObject());
            } else {
                // Serialised through JsonUtil and parsed back so the tag nests as an object rather
                // than a string.
                JSONObject jsonTag = new JSONObject(JsonUtil.toJson(tag));
                jsonObject.put("tag", jsonTag);
            }
            jsonObject.put("temp", XesMonitor.sLastMonitorData.lastBatteryTemp);
            // Integer division turns milliseconds into whole seconds, for example 12345 into 12.
            jsonObject.put("time", System.currentTimeMillis() / 1000);
            mJSONArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
