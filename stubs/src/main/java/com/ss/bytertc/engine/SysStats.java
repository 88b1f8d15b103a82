// Stand-in for the VolcEngine RTC SDK (not served by any registry): device load statistics.
package com.ss.bytertc.engine;

public class SysStats {
    public int cpuCores;
    public double cpuAppUsage;
    public double cpuTotalUsage;
    public double memoryUsage;
    public double fullMemory;
    public double totalMemoryUsage;
    public double freeMemory;
    public double memoryRatio;
    public double totalMemoryRatio;
}
