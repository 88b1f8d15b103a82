/*
 * Cached device facts: the CPU core count read from sysfs, with two fallbacks, and the total RAM
 * in MB taken from MemoryMonitor. Each value is computed on the first call and kept in a static
 * field. The check for a cached value is a comparison with zero, so a result of zero is computed
 * again on every call, while a non-zero result, including -1 for failure, is kept for good.
 */
package com.evrirex.lib.xesmonitor;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xesmonitor.mem.MemoryMonitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class XesMonitorUtils {
    private static int cores;

    public static int getNumberOfCPUCores() {
        // -1 is non-zero, so a failed lookup is cached and never retried.
        if (cores != 0) {
            return cores;
        }
        try {
            // Tried in order: the "possible" range, then the "present" range, then a count of cpuN
            // directories.
            cores = getCoresFromFileInfo("/sys/devices/system/cpu/possible");
            if (cores == -1) {
                cores = getCoresFromFileInfo("/sys/devices/system/cpu/present");
            }
            if (cores == -1) {
                cores = getCoresFromCPUFileList();
            }
        } catch (SecurityException e) {
            cores = -1;
        } catch (NullPointerException e) {
            cores = -1;
        }
        return cores;
    }

    private static int getCoresFromFileInfo(String Path) {
        InputStream is = null;
        try {
            is = new FileInputStream(Path);
            BufferedReader buf = new BufferedReader(new InputStreamReader(is));
            // Only the first line is read; the range is expected to appear there.
            String fileContents = buf.readLine();
            buf.close();
            return getCoresFromFileString(fileContents);
        } catch (IOException e) {
            return -1;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
        }
    }

    private static int getCoresFromFileString(String str) {
        // matches() needs the whole string to be "0-N", so a lone "0" or a list such as "0-3,5"
        // returns -1 and the caller moves on to its next source.
        if (str == null || !str.matches("0-[\\d]+$")) {
            return -1;
        }
        try {
            // substring(2) skips "0-", so "0-7" gives 7 + 1 = 8 cores; a number too large for an
            // int lands in the NumberFormatException handler.
            return Integer.parseInt(str.substring(2)) + 1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int getCoresFromCPUFileList() {
        File dir = new File("/sys/devices/system/cpu/");
        File[] files = dir.listFiles(CPU_FILTER);

        // Counts entries named "cpu" followed only by digits; a bare "cpu" also passes, because
        // the digit loop does not run for it.
        return files.length;
    }

    /**
     * Declared after its use, but static initialization finishes before any static method runs, so
     * it is already set when getCoresFromCPUFileList reads it.
     */
    private final static FileFilter CPU_FILTER = new FileFilter() {
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    private static float allMemory;

    /**
     * 获得总ram
     */
    public static float getAllMemory() {
        // Zero means not yet computed. Dividing by 1024f turns kilobytes into megabytes, so
        // 4194304 KB becomes 4096.0.
        if (allMemory == 0){
            allMemory = MemoryMonitor.getRamInfo(ContextManager.getContext()).totalMemKb / 1024f;
        }
        return allMemory;
    }
}
