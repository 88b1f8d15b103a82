/*
 * Estimates device-wide network throughput by taking the total received-plus-sent byte count and
 * subtracting the total stored on the previous call.
 */
package com.evrirex.common.util;

import android.net.TrafficStats;

import java.text.DecimalFormat;

/**
 * 网速计算
 */
public class NetSpeedUtils {

    private static DecimalFormat showFloatFormat = new DecimalFormat("0.00");
    private static long rxtxTotal;

    public static String getNetSpeed() {
        String netSpeed = null;
        long currentRxtxTotal = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
        // The first call only sets the baseline, so it reports 0.00KB/s.
        if (rxtxTotal == 0) {
            rxtxTotal = currentRxtxTotal;
        }
        //按两次调用间隔2秒计算
        double netSpeed2KB = (currentRxtxTotal - rxtxTotal) * 1000L / 2000.0;
        netSpeed = showSpeed(netSpeed2KB);
        rxtxTotal = currentRxtxTotal;
        return netSpeed;
    }

    private static String showSpeed(double speed) {
        // With the 1 MiB threshold, 3,145,728 B/s shows as 3.00MB/s.
        if (speed >= 1024 * 1024) {//M每秒
            speed = speed / 1024 / 1024;
            return showFloatFormat.format(speed) + "MB/s";
        } else {//K每秒
            speed = speed / 1024;
            return showFloatFormat.format(speed) + "KB/s";
        }
    }
}
