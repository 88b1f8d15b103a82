/*
 * Computes CPU usage as the change between two consecutive calls. The app share is process CPU
 * time over wall time across all cores, and the device share comes from the first /proc/stat line.
 * Static fields keep the previous sample, so the first call returns 0 for both. The method is
 * synchronized so that each read stays paired with the update of its stored sample.
 */
package com.evrirex.lib.xesmonitor.cpu;

import android.os.Process;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 按两次采样间的差值计算CPU占用：应用占用来自进程CPU时间，整机占用来自/proc/stat（不可读时为0）
 */
public class CpuMonitor {

    private static long sLastAppCpuMs = -1;
    private static long sLastWallMs;
    private static long sLastTotal = -1;
    private static long sLastIdle;

    public static synchronized CpuInfo getCpuInfo() {
        long appCpuMs = Process.getElapsedCpuTime();
        long wallMs = SystemClock.elapsedRealtime();
        double appRatio = 0;
        if (sLastAppCpuMs >= 0 && wallMs > sLastWallMs) {
            int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
            // Example: 400 ms of CPU over 1000 ms of wall time on 4 cores gives 400 / 4000 = 0.1.
            appRatio = (double) (appCpuMs - sLastAppCpuMs) / ((wallMs - sLastWallMs) * cores);
        }
        sLastAppCpuMs = appCpuMs;
        sLastWallMs = wallMs;
        return new CpuInfo(Math.max(0, Math.min(1, appRatio)), totalRatio());
    }

    private static double totalRatio() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String line = reader.readLine();
            if (line == null || !line.startsWith("cpu ")) {
                return 0;
            }
            String[] parts = line.trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            // parts[0] is the "cpu" label, so parts[4] and parts[5] are the idle and iowait
            // columns of the standard /proc/stat layout.
            long idle = Long.parseLong(parts[4]) + (parts.length > 5 ? Long.parseLong(parts[5]) : 0);
            double ratio = 0;
            if (sLastTotal >= 0 && total > sLastTotal) {
                // Example: total grew by 1000 ticks and idle by 750, so 1 - 0.75 = 0.25.
                ratio = 1 - (double) (idle - sLastIdle) / (total - sLastTotal);
            }
            sLastTotal = total;
            sLastIdle = idle;
            return Math.max(0, Math.min(1, ratio));
        } catch (Exception e) {
            return 0;
        }
    }
}
