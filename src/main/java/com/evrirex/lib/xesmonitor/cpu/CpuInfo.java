/*
 * Pair of CPU usage ratios for the app and the whole device, each clamped to 0..1 by CpuMonitor.
 */
package com.evrirex.lib.xesmonitor.cpu;

import java.io.Serializable;

/**
 * CPU占用比例（0~1）：本应用与整机
 */
public class CpuInfo implements Serializable {

    /**
     * Shared sentinel that CpuMonitorTask compares by identity; its public fields are mutable, so
     * writing to them would change every holder's view.
     */
    public static final CpuInfo INVALID = new CpuInfo(0, 0);

    public double appCpuRatio;
    public double totalUseRatio;

    public CpuInfo(double appCpuRatio, double totalUseRatio) {
        this.appCpuRatio = appCpuRatio;
        this.totalUseRatio = totalUseRatio;
    }

    @Override
    public String toString() {
        return "CpuInfo{appCpuRatio=" + appCpuRatio + ", totalUseRatio=" + totalUseRatio + '}';
    }
}
