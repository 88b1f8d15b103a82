/*
 * Holds device and app resource readings as strings, each with a getter and setter that do no
 * conversion or check.
 */
package com.evrirex.lib.monitor.xcrash;

public class TraceData {

    // 网络情况
    private String netType;

    //设备可用内存
    private String freeMem;

    //app当前使用内存
    private String appMem;

    //设备可用内存百分比
    private String freeMemPer;

    //设备可用磁盘空间
    private String freeDiskSpace;

    //设备可用磁盘空间百分比
    private String freeDiskSpacePer;


    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getFreeMem() {
        return freeMem;
    }

    public void setFreeMem(String freeMem) {
        this.freeMem = freeMem;
    }

    /**
     * XCrashModule's crash callback writes this value into the tombstone section named allMem,
     * while freeMem goes to availMem and freeMemPer to availMemPer.
     */
    public String getAppMem() {
        return appMem;
    }

    public void setAppMem(String appMem) {
        this.appMem = appMem;
    }

    public String getFreeMemPer() {
        return freeMemPer;
    }

    public void setFreeMemPer(String freeMemPer) {
        this.freeMemPer = freeMemPer;
    }

    public String getFreeDiskSpacePer() {
        return freeDiskSpacePer;
    }

    public void setFreeDiskSpacePer(String freeDiskSpacePer) {
        this.freeDiskSpacePer = freeDiskSpacePer;
    }

    /**
     * Read by the same callback into romSpace, with the percentage going to romSpacePer; a field
     * never set reaches appendSection as null.
     */
    public String getFreeDiskSpace() {
        return freeDiskSpace;
    }

    public void setFreeDiskSpace(String freeDiskSpace) {
        this.freeDiskSpace = freeDiskSpace;
    }

    private String appCpu;
    private String devCpu;
    //app当前使用内存百分比
    private String appMemPer;

}
