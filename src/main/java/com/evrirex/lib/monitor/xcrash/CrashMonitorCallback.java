/*
 * Contract a crash monitor calls into: it delivers collected crash records, signals a running
 * crash, and asks for the public parameters and the activity name.
 */
package com.evrirex.lib.monitor.xcrash;

import com.evrirex.lib.monitor.XrsLogPublicParam;

import java.util.List;

public interface CrashMonitorCallback {

    void onCrash(List<CrashInfo> crashInfoList);

    void onRunningCrash();

    XrsLogPublicParam getPublicParams();

    String getActivityName();

}
