/*
 * Plain holder for the fields of one crash record, plus extra key-value pairs.
 */
package com.evrirex.lib.monitor.xcrash;

import java.util.Map;

/**
 * 一次崩溃的信息（由xCrash的tombstone解析得到）
 */
public class CrashInfo {
    public String startTime;
    public String crashTime;
    public String crashType;
    public String processId;
    public String processName;
    public String threadId;
    public String threadName;
    public String nativeCrashCode;
    public String nativeCrashSignal;
    public String nativeCrashBacktrace;
    public String nativeCrashStack;
    public String javaCrashStacktrace;
    public String aboutMessage;
    public String foreground;
    public String crashMessage;
    public String scene;
    public Map<String, String> extras;

    /**
     * Only type, message, process, thread, time and scene are printed, which keeps long stack text
     * out of log output.
     */
    @Override
    public String toString() {
        return "CrashInfo{crashType='" + crashType + "', crashMessage='" + crashMessage + "', processName='"
                + processName + "', threadName='" + threadName + "', crashTime='" + crashTime + "', scene='" + scene + "'}";
    }
}
