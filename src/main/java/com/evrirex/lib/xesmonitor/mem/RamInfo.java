/*
 * Plain serializable holder of system memory in kilobytes: available, total, the low-memory
 * threshold and whether memory is low.
 */
package com.evrirex.lib.xesmonitor.mem;

import java.io.Serializable;

/**
 * 系统内存（KB）：可用、总量、低内存阈值及是否处于低内存
 */
public class RamInfo implements Serializable {
    public long availMemKb;
    public long totalMemKb;
    public long lowMemThresholdKb;
    public boolean isLowMemory;

    @Override
    public String toString() {
        return "RamInfo{availMemKb=" + availMemKb + ", totalMemKb=" + totalMemKb
                + ", lowMemThresholdKb=" + lowMemThresholdKb + ", isLowMemory=" + isLowMemory + '}';
    }
}
