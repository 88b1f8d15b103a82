/*
 * Builds a short text with the total and free size of the data partition in whole megabytes.
 */
package com.evrirex.lib.frameutils.os;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间描述，用于崩溃信息
 */
public class StorageChecker {

    public static String getDataStorageDesc() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long total = stat.getTotalBytes();
            long avail = stat.getAvailableBytes();
            // Shifting by 20 divides by 1048576 and drops the remainder, so 5368709120 bytes
            // prints as 5120M.
            return "total:" + (total >> 20) + "M,avail:" + (avail >> 20) + "M";
        } catch (Exception e) {
            // Any failure is folded into the returned text instead of being thrown.
            return "unknown:" + e.getMessage();
        }
    }
}
