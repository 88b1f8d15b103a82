/*
 * Reads the device model, maker, total memory and time zone offset from Build, ActivityManager and
 * TimeZone; null Build fields become empty strings.
 */
package com.evrirex.lib.frameutils.os;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.TimeZone;

/**
 * 设备信息
 */
public class XesDeviceInfoUtils {

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /**
     * 一体机类VR设备（型号或厂商中带VR）
     */
    public static boolean isVRDevice() {
        // A case-insensitive substring test, so any model or maker name containing the letters VR
        // anywhere matches.
        return getModel().toUpperCase().contains("VR") || getManufacturer().toUpperCase().contains("VR");
    }

    /**
     * 总内存（字节）
     */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // totalMem is in bytes; 0 when no ActivityManager is available.
        return mi.totalMem;
    }

    /**
     * 时区，如"+8"
     */
    public static String getDeviceTime() {
        // The raw offset leaves out daylight saving, and integer division truncates: 28800000 ms
        // gives 8 and "+8", an offset of 5.5 hours gives "+5", and -18000000 gives "-5", with the
        // sign coming from the number.
        int offsetHours = TimeZone.getDefault().getRawOffset() / 3600000;
        return (offsetHours >= 0 ? "+" : "") + offsetHours;
    }
}
