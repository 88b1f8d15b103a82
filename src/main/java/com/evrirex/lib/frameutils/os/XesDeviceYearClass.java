/*
 * Estimates a device "year class" from 2012 to 2020 by comparing total RAM and the highest CPU max
 * frequency against fixed thresholds. getYear computes the value once per process with
 * double-checked locking and caches it. The main path picks a RAM bracket and then refines it by
 * CPU frequency. If total memory comes back as -1, a fallback takes separate year guesses from
 * clock speed and from RAM and returns the earlier one. The nested DeviceInfo reads core counts
 * and frequencies from sysfs and /proc/cpuinfo and total memory from ActivityManager, using -1 for
 * unknown.
 */
package com.evrirex.lib.frameutils.os;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 判断设备大致的年份(2012 ~ 2020)
 */
public class XesDeviceYearClass {

    private static final String TAG = "XesDeviceYearClass";

    public static final int CLASS_UNKNOWN = -1;

    public static final int CLASS_2012 = 2012;
    public static final int CLASS_2013 = 2013;
    public static final int CLASS_2014 = 2014;
    public static final int CLASS_2015 = 2015;
    public static final int CLASS_2016 = 2016;
    public static final int CLASS_2017 = 2017;
    public static final int CLASS_2018 = 2018;
    public static final int CLASS_2019 = 2019;
    public static final int CLASS_2020 = 2020;

    /**
     * Cached result, where null means not computed yet; volatile so the unlocked first check in
     * getYear sees a fully published value.
     */
    private static volatile Integer mYearCategory;

    public static int getYear(Context context) {
        if (mYearCategory == null) {
            synchronized (XesDeviceYearClass.class) {
                if (mYearCategory == null) {
                    // Runs at most once, so later calls return this value even when passed a
                    // different context.
                    mYearCategory = categorizeByYear2020ethod(context);
                }
            }
        }
        return mYearCategory;
    }

    /**
     * Returns the holder singleton; the context argument is not read.
     */
    public static XesDeviceYearClass getInstance(Context context) {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first loaded, on the first getInstance
     * call, and JVM class initialisation makes that thread-safe.
     */
    private static final class InstanceHolder {
        private static final XesDeviceYearClass INSTANCE = new XesDeviceYearClass();
    }

    private XesDeviceYearClass() {
    }

    /**
     * Drops -1 (unknown) so the fallback's minimum is taken only over real estimates.
     */
    private static void conditionallyAdd(ArrayList<Integer> list, int value) {
        if (value != -1) {
            list.add(Integer.valueOf(value));
        }
    }

    /**
     * Source-retained marker for parameters and fields; it leaves nothing in the compiled class.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public static @interface Sex {
    }

    /**
     * Bytes in one mebibyte (1024 * 1024), so MB * 1024L is 1 GiB.
     */
    private static final long MB = 1048576L;

    /**
     * Walks ascending RAM brackets and, inside most of them, picks between two adjacent years by
     * CPU max frequency in kHz. Example: 3 GiB of RAM with a 2.0 GHz top core falls in the <= 3072
     * MB bracket, and 2000000 < 2200000 gives 2014.
     */
    private static int categorizeByYear2020ethod(Context context) {
        long ramSizeBytes = DeviceInfo.getTotalMemory(context);
        // getTotalMemory hands back MemoryInfo.totalMem unchanged, so -1 here is what sends
        // control to the two-estimate fallback.
        if (ramSizeBytes == -1L) {
            return categorizeByYear2020Method(context);
        }
        if (ramSizeBytes <= MB * 1024L) {
            return CLASS_2012;
        }
        if (ramSizeBytes <= MB * 1536L) {
            // If the frequency is unknown (-1), every >= comparison fails and the lower year of
            // the bracket is chosen.
            return DeviceInfo.getCPUMaxFreqKHz() >= 1800000 ? CLASS_2013: CLASS_2012;
        }
        if (ramSizeBytes <= MB * 2048L) {
            return DeviceInfo.getCPUMaxFreqKHz() >= 2000000 ? CLASS_2014: CLASS_2013;
        }
        if (ramSizeBytes <= MB * 3072L) {
            return DeviceInfo.getCPUMaxFreqKHz() >= 2200000 ? CLASS_2015: CLASS_2014;
        }
        if (ramSizeBytes <= MB * 4096L) {
            // Between 3 and 4 GiB, the result depends on AppUtils.getAppVersionCode: above 27 uses
            // a 2.1 GHz cutoff choosing 2016 or 2017, otherwise a 2.3 GHz cutoff choosing 2015 or
            // 2016.
            if (AppUtils.getAppVersionCode(context) > 27) {
                return DeviceInfo.getCPUMaxFreqKHz() < 2100000 ? CLASS_2016: CLASS_2017;
            } else {
                return DeviceInfo.getCPUMaxFreqKHz() >= 2300000 ? CLASS_2016: CLASS_2015;
            }
        }
        if (ramSizeBytes <= MB * 6144L) {
            return DeviceInfo.getCPUMaxFreqKHz() >= 2500000 ? CLASS_2018: CLASS_2017;
        }
        if (ramSizeBytes <= MB * 8192L) {
            return DeviceInfo.getCPUMaxFreqKHz() >= 2500000 ? CLASS_2019: CLASS_2018;
        }
        // Above 8 GiB: more than 12 GiB gives 2020, while 8 to 12 GiB inclusive falls through to
        // 2019.
        if (ramSizeBytes > MB * 12288L) {
            return CLASS_2020;
        }
        return CLASS_2019;
    }

    /**
     * Returns the smallest of the available estimates, or -1 when both are unknown. Example: clock
     * speed gives 2018 and RAM gives 2014, so the result is 2014.
     */
    private static int categorizeByYear2020Method(Context context) {
        ArrayList componentYears = new ArrayList();
        conditionallyAdd(componentYears, getClockSpeedYear());
        conditionallyAdd(componentYears, getRamYear(context));
        if (componentYears.isEmpty()) {
            return -1;
        }
        // An ascending sort puts the earliest year at index 0.
        Collections.sort(componentYears);
        return ((Integer) componentYears.get(0)).intValue();
    }

    /**
     * Maps the highest max frequency (kHz) to a year; this table never yields 2013 or 2014.
     * Example: 2300000 kHz passes the 2200000 test and stops at <= 2400000, giving 2016.
     */
    private static int getClockSpeedYear() {
        long speedSum = DeviceInfo.getCPUMaxFreqKHz();
        if (speedSum == -1L) {
            return -1;
        }
        if (speedSum <= 1520000L) {
            return CLASS_2012;
        }
        if (speedSum <= 2200000L) {
            return CLASS_2015;
        }
        if (speedSum <= 2400000L) {
            return CLASS_2016;
        }
        if (speedSum <= 2450000L) {
            return CLASS_2017;
        }
        if (speedSum <= 2800000L) {
            return CLASS_2018;
        }
        if (speedSum <= 2960000L) {
            return CLASS_2019;
        }
        return CLASS_2020;
    }

    private static int getRamYear(Context context) {
        long ramSizeBytes = DeviceInfo.getTotalMemory(context);
        // Zero or negative totals are treated as unknown.
        if (ramSizeBytes <= 0L) {
            return -1;
        }
        if (ramSizeBytes <= MB * 1536L) {
            return CLASS_2012;
        }
        if (ramSizeBytes <= MB * 2048L) {
            return CLASS_2013;
        }
        if (ramSizeBytes <= MB * 3072L) {
            return CLASS_2014;
        }
        if (ramSizeBytes <= MB * 4096L) {
            return CLASS_2016;
        }
        if (ramSizeBytes <= MB * 6144L) {
            return CLASS_2017;
        }
        if (ramSizeBytes <= MB * 8192L) {
            return CLASS_2019;
        }
        return CLASS_2020;
    }

    static class DeviceInfo {

        public static final int DEVICEINFO_UNKNOWN = -1;
        private static final int BUFF_SIZE = 4196;

        /**
         * 获取可用的CPU的个数
         */
        public static int getNumberOfCPUCores() {
            // Tries the "possible" range, then the "present" range, then counts cpuN directories;
            // a SecurityException or NullPointerException from any of them gives -1.
            try {
                int cores = getCoresFromFileInfo("/sys/devices/system/cpu/possible");
                if (cores == DEVICEINFO_UNKNOWN) {
                    cores = getCoresFromFileInfo("/sys/devices/system/cpu/present");
                }

                if (cores == DEVICEINFO_UNKNOWN) {
                    cores = getCoresFromCPUFileList();
                }
                return cores;
            } catch (SecurityException e) {
                return DEVICEINFO_UNKNOWN;
            } catch (NullPointerException e) {
                return DEVICEINFO_UNKNOWN;
            }
        }

        /**
         * Parses only the first line of the file; a missing or unreadable file gives -1.
         */
        private static int getCoresFromFileInfo(String filePath) {
            InputStream is = null;
            try {
                is = new FileInputStream(filePath);
                BufferedReader buf = new BufferedReader(new InputStreamReader(is));
                String fileContents = buf.readLine();
                buf.close();
                return getCoresFromFileString(fileContents);
            } catch (IOException e) {
                return DEVICEINFO_UNKNOWN;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        /**
         * Accepts only the form "0-N" and returns N + 1. Example: "0-7" gives 8 cores, while "0"
         * or "0-3,5" give -1.
         */
        private static int getCoresFromFileString(String str) {
            if (str == null || !str.matches("0-[\\d]+$")) {
                return DEVICEINFO_UNKNOWN;
            }
            try {
                return Integer.parseInt(str.substring(2)) + 1;
            } catch (NumberFormatException e) {
                return DEVICEINFO_UNKNOWN;
            }
        }

        private static int getCoresFromCPUFileList() {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(CPU_FILTER);

            // Counts the entries under /sys/devices/system/cpu that CPU_FILTER accepts.
            return files.length;
        }

        /**
         * Accepts names that start with "cpu" and have only digits after it, such as "cpu0" or
         * "cpu12", but not "cpufreq"; a bare "cpu" also passes, since the digit loop never runs.
         */
        private static final FileFilter CPU_FILTER = new FileFilter() {
            @Override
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

        /**
         * 得到CPU的最大频率, 为kHz
         */
        public static int getCPUMaxFreqKHz() {
            // Takes the largest cpuinfo_max_freq (kHz) over all cores. If none can be read, it
            // uses "cpu MHz" from /proc/cpuinfo times 1000. An IOException at any point gives -1.
            int maxFreq = DEVICEINFO_UNKNOWN;
            try {
                // The core count is read again on every iteration; if it is -1, the loop body
                // never runs.
                for (int i = 0; i < getNumberOfCPUCores(); i++) {
                    String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                    File cpuInfoMaxFreqFile = new File(filename);
                    if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                        byte[] buffer = new byte[BUFF_SIZE];
                        FileInputStream fStream = new FileInputStream(cpuInfoMaxFreqFile);
                        try {
                            fStream.read(buffer);
                            int length = 0;
                            // Keeps only the leading digits of the file contents, so "1800000\n"
                            // becomes "1800000".
                            while (Character.isDigit(buffer[length]) && length < buffer.length) {
                                length++;
                            }
                            String number = new String(buffer, 0, length);
                            // Content with no leading digits produces an empty string; the
                            // resulting NumberFormatException skips just this core.
                            int freq = Integer.parseInt(number);
                            if (freq > maxFreq) {
                                maxFreq = freq;
                            }
                        } catch (NumberFormatException e) {
                            //skip
                        } finally {
                            fStream.close();
                        }
                    }
                }
                if (maxFreq == DEVICEINFO_UNKNOWN) {
                    FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                    try {
                        int freqBound = parseFileForValue("cpu MHz", stream);
                        // Converts MHz to kHz, so 1500 becomes 1500000. A -1 from the parser
                        // becomes -1000, which is not > -1, so maxFreq stays unknown.
                        freqBound *= 1000;
                        if (freqBound > maxFreq) {
                            maxFreq = freqBound;
                        }
                    } finally {
                        stream.close();
                    }
                }
            } catch (IOException e) {
                maxFreq = DEVICEINFO_UNKNOWN;
            }
            return maxFreq;
        }

        /**
         * Total memory in bytes, as reported by ActivityManager.MemoryInfo.totalMem.
         */
        public static long getTotalMemory(Context context) {
            // memory
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            return mi.totalMem;
        }

        /**
         * Reads a single chunk of at most BUFF_SIZE bytes and looks for a line starting with
         * textToMatch. It returns the first integer after that match on the same line, or -1 if
         * there is no match or reading fails.
         */
        private static int parseFileForValue(String textToMatch, FileInputStream stream) {
            byte[] buffer = new byte[BUFF_SIZE];
            try {
                int length = stream.read(buffer);
                for (int i = 0; i < length; i++) {
                    // A line start is either index 0 or the byte after a newline, which is skipped
                    // before matching.
                    if (buffer[i] == '\n' || i == 0) {
                        if (buffer[i] == '\n') i++;
                        for (int j = i; j < length; j++) {
                            int textIndex = j - i;
                            if (buffer[j] != textToMatch.charAt(textIndex)) {
                                break;
                            }
                            if (textIndex == textToMatch.length() - 1) {
                                return extractValue(buffer, j);
                            }
                        }
                    }
                }
            } catch (IOException e) {

            } catch (NumberFormatException e) {

            }
            return -1;
        }

        /**
         * Skips non-digits up to the end of the line, then parses the first run of digits.
         * Example: "cpu MHz\t\t: 1500.000" gives 1500, stopping at the '.'.
         */
        private static int extractValue(byte[] buffer, int pos) {
            while (pos < buffer.length && buffer[pos] != '\n') {
                if (Character.isDigit(buffer[pos])) {
                    int start = pos;
                    pos++;
                    while (pos < buffer.length && Character.isDigit(buffer[pos])) {
                        pos++;
                    }
                    String str = new String(buffer, 0, start, pos - start);
                    return Integer.parseInt(str);
                }
                pos++;
            }
            return -1;
        }
    }
}
