/*
 * Holds service base URLs as public mutable statics; each getter returns the field's current
 * value, so reassigning a field changes what later callers get.
 */
package com.evrirex.lib.framework.config;

/**
 * 各业务服务地址（可在初始化前改写）
 */
public class AppHostInfo {
    public static String hostApiCenter = "https://api.example";
    public static String hostAppComment = "https://app.example";
    public static String hostMonitorProperty = "https://config.example";
    public static String hostStudentLive = "https://live.example";
    /**
     * This value has a path after the host, while the next one shares its host without a path.
     */
    public static String hostUmsAppDj = "https://ums.example/dj";
    public static String hostUmsChineseLog = "https://ums.example";

    public static String getHostApiCenter() {
        return hostApiCenter;
    }

    public static String getHostAppComment() {
        return hostAppComment;
    }

    public static String getHostMonitorProperty() {
        return hostMonitorProperty;
    }

    public static String getHostStudentLive() {
        return hostStudentLive;
    }

    public static String getHostUmsAppDj() {
        return hostUmsAppDj;
    }

    public static String getHostUmsChineseLog() {
        return hostUmsChineseLog;
    }
}
