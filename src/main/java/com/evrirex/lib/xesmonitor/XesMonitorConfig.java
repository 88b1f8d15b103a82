/*
 * Fluent builder that says which monitors to run and how often they sample, for XesMonitor and its
 * tasks to read. Each add method sets a flag and returns this so calls can be chained. Intervals
 * start from the XesMonitorConstant defaults. The constructor then overrides the CPU, memory and
 * net intervals from AppMonitor's loop time when that value is present and non-zero.
 */
package com.evrirex.lib.xesmonitor;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrirex.lib.monitor.AppMonitor;

import java.util.Map;

public class XesMonitorConfig {

    /**
     * The flags are package-private and read directly by XesMonitor's dispatch methods; only the
     * net-speed flag has a public getter.
     */
    boolean enableCpu;
    boolean enableMemory;
    boolean enableLaunch;
    boolean enableOOM;
    boolean enableWeb;
    boolean enableFps;
    boolean enableNetSpeed;
    boolean uploadToAllApp = false;

    private Map<String, String> extras;


    private int cpuInternal = XesMonitorConstant.internalCpu;
    private int memInternal = XesMonitorConstant.internalMem;
    private int fpsInternal = XesMonitorConstant.internalFps;
    private int netInternal = XesMonitorConstant.internalNet;

    private View rootView;

    /**
     * For example, a loop time of 5 gives 5000 for the CPU, memory and net intervals, while fps
     * keeps its default of 600. A null property entity or a loop time of 0 leaves all four at
     * their defaults.
     */
    public XesMonitorConfig() {
        if (AppMonitor.getInstance().getMonitorPropertyEntity() != null
                && AppMonitor.getInstance().getMonitorPropertyEntity().getMonitorLoopTime() != 0) {
            cpuInternal = AppMonitor.getInstance().getMonitorPropertyEntity().getMonitorLoopTime() * 1000;
            memInternal = AppMonitor.getInstance().getMonitorPropertyEntity().getMonitorLoopTime() * 1000;
            netInternal = AppMonitor.getInstance().getMonitorPropertyEntity().getMonitorLoopTime() * 1000;
        }
    }

    public XesMonitorConfig addCpu() {
        enableCpu = true;
        return this;
    }

    public XesMonitorConfig addMem() {
        enableMemory = true;
        return this;
    }

    public XesMonitorConfig addWeb() {
        enableWeb = true;
        return this;
    }

    public XesMonitorConfig addNetSpeed() {
        enableNetSpeed = true;
        return this;
    }

    public XesMonitorConfig uploadToAllApp() {
        uploadToAllApp = true;
        return this;
    }

    /**
     * Stores the caller's map reference, and null is accepted, in which case getExtras returns
     * null.
     */
    public XesMonitorConfig setExtraParam(Map<String, String> extras) {
        this.extras = extras;
        return this;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public int getCpuInternal() {
        return cpuInternal;
    }

    /**
     * Calling this after construction replaces any value the constructor took from AppMonitor.
     */
    public XesMonitorConfig setCpuInternal(int cpuInternal) {
        this.cpuInternal = cpuInternal;
        return this;
    }

    public int getMemInternal() {
        return memInternal;
    }

    public XesMonitorConfig setMemInternal(int memInternal) {
        this.memInternal = memInternal;
        return this;
    }

    public int getFpsInternal() {
        return fpsInternal;
    }

    public int getNetInternal() {
        return netInternal;
    }

    public boolean isEnableNetSpeed() {
        return enableNetSpeed;
    }

    public XesMonitorConfig setFpsInternal(int fpsInternal) {
        this.fpsInternal = fpsInternal;
        return this;
    }

    public XesMonitorConfig addFps(View rootView) {
        enableFps = true;
        this.rootView = rootView;
        return this;
    }

    public XesMonitorConfig addFps(Activity rootView) {
        enableFps = true;
        // Dereferences the activity's window, so the activity must already have one when this is
        // called.
        this.rootView = rootView.getWindow().getDecorView();
        return this;
    }

    public XesMonitorConfig addFps(Fragment rootView) {
        enableFps = true;
        // Fragment.getView() is null before the view is created or after it is destroyed, so
        // rootView can end up null here.
        this.rootView = rootView.getView();
        return this;
    }


    public XesMonitorConfig addLaunch() {
        enableLaunch = true;
        return this;
    }

    public XesMonitorConfig addOOM() {
        enableOOM = true;
        return this;
    }

    public View getRootView() {
        return rootView;
    }
}
