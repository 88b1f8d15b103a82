/*
 * Shared constants: the log tag, the default intervals copied into XesMonitorConfig's interval
 * fields, and short string type codes "1" to "6" for the monitor kinds.
 */
package com.evrirex.lib.xesmonitor;

public class XesMonitorConstant {

    public final static String TAG = "XesMonitor";

    public final static int internalCpu = 10000;
    public final static int internalMem = 10000;
    public final static int internalFps = 600;
    public final static int internalNet = 10000;

    public final static String TYPE_LAUNCH = "1";
    public final static String TYPE_OOM = "2";
    public final static String TYPE_WEB = "3";
    public final static String TYPE_FPS = "4";
    public final static String TYPE_CPU = "5";
    public final static String TYPE_MEM = "6";


}
