/*
 * Holds one memory sample, set through the constructor or directly through the public fields.
 */
package com.midatec.omni.log.bean;

public class LogMemoryStatistics {
    public double memoryTotalUsageRatio; // [0, 100]
    public double memoryAppUsageRatio; // [0, 100]
    public int memoryAppUsageInKbytes; // app used memory in kbytes
    public LogMemoryStatistics(){}

    /**
     * The parameter order puts the app ratio before the total ratio, which is the reverse of the
     * field order, so callers must pass them in this order.
     */
    public LogMemoryStatistics(double memoryAppUsageRatio,
                                 double memoryTotalUsageRatio,
                                 int memoryAppUsageInKbytes) {
        this.memoryAppUsageRatio = memoryAppUsageRatio;
        this.memoryTotalUsageRatio = memoryTotalUsageRatio;
        this.memoryAppUsageInKbytes = memoryAppUsageInKbytes;
    }


}
