/*
 * Takes one snapshot from ActivityManager of the available and total memory, converted from bytes
 * to KB, plus the low-memory flag.
 */
package com.evrirex.common.util.memory;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 设备内存信息
 */
public class MemoryUtil {

    public static RamInfo getRamInfo(Context context) {
        RamInfo info = new RamInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the snapshot stays at zeros and false.
        if (am != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            info.availMemKb = mi.availMem / 1024;
            info.totalMemKb = mi.totalMem / 1024;
            info.isLowMemory = mi.lowMemory;
        }
        return info;
    }

    /**
     * 内存快照，单位 KB
     */
    public static class RamInfo {
        public long availMemKb;
        public long totalMemKb;
        public boolean isLowMemory;

        /**
         * 已用内存占总内存的比例，0~1
         */
        public float getUseMemPercent() {
            // Example: 1,000,000 KB available of 4,000,000 total gives 1 - 0.25 = 0.75. A zero
            // total returns 0 instead of dividing by zero.
            return totalMemKb <= 0 ? 0f : 1f - (float) availMemKb / totalMemKb;
        }
    }
}
