/*
 * Mutable holder for the latest value of each sampled metric, with copy() to take a snapshot and
 * toString() for logging.
 */
package com.evrirex.lib.xesmonitor;

import com.evrirex.lib.xesmonitor.cpu.CpuInfo;
import com.evrirex.lib.xesmonitor.mem.RamInfo;
import com.evrirex.lib.xesmonitor.mem.VssInfo;

public class XesMonitorData {
    /**
     * Starts as CpuInfo.INVALID, so it is non-null until something assigns a different value.
     */
    public CpuInfo lastCpuInfo = CpuInfo.INVALID;

    public int lastMem;//总内存
    public int lastDalvikMem;//java内存
    public int lastNativeMem;//native内存
    public int lastFps;

    public long lastUpSpeed;
    public long lastDownSpeed;

    public float lastBattery;//电池电量

    public float lastBatteryTemp;//电池温度
    public int lastUnityFps;//unity帧率
    public long lastAvailMem;//可用内存
    public int lastVideoMem;//视频内存

    public RamInfo lastRamInfo = new RamInfo();
    public VssInfo lastVssInfo = new VssInfo();

    /**
     * Shallow copy: the CPU, RAM and VSS info objects are shared by reference, and battery
     * temperature, Unity fps, available memory and video memory are not copied, so they read as 0
     * in the result.
     */
    public XesMonitorData copy (){
        XesMonitorData data  = new XesMonitorData();
        data.lastCpuInfo = lastCpuInfo;
        data.lastMem = lastMem;
        data.lastFps = lastFps;
        data.lastUpSpeed = lastUpSpeed;
        data.lastDownSpeed = lastDownSpeed;
        data.lastBattery = lastBattery;
        data.lastRamInfo = lastRamInfo;
        data.lastDalvikMem = lastDalvikMem;
        data.lastNativeMem = lastNativeMem;
        data.lastVssInfo = lastVssInfo;
        return data;
    }

    @Override
    public String toString() {
        // The same four fields that copy() leaves out are also absent from this text.
        return "XesMonitorData{" +
                "lastCpuInfo=" + lastCpuInfo +
                ", lastMem=" + lastMem +
                ", lastDalvikMem=" + lastDalvikMem +
                ", lastNativeMem=" + lastNativeMem +
                ", lastFps=" + lastFps +
                ", lastUpSpeed=" + lastUpSpeed +
                ", lastDownSpeed=" + lastDownSpeed +
                ", lastBattery=" + lastBattery +
                ", lastRamInfo=" + lastRamInfo +
                ", lastVssInfo=" + lastVssInfo +
                '}';
    }
}
