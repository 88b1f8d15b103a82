/*
 * Pairs a monitor log type with one CrashInfo record; the constructor stores both values passed
 * in.
 */
package com.evrirex.lib.monitor.entity;

import com.evrirex.lib.monitor.XrsLogPublicParam;
import com.evrirex.lib.monitor.xcrash.CrashInfo;

public class AppCrashEntity {
    public int monitorLogType;
    public XrsLogPublicParam pp;
    public CrashInfo crashInfo;

    public AppCrashEntity(int type, CrashInfo crashInfo) {
        this.monitorLogType = type;
        this.pp = this.pp;
        this.crashInfo = crashInfo;
    }
}
