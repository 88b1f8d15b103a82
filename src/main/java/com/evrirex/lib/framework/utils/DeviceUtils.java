/*
 * Reads device facts for the app: phone or tablet, screen size class, OS level, model, total and
 * free RAM, CPU name and maximum frequency, CPU load, and a stored OAID string. Most values come
 * in pairs: a WithoutCache method reads the source each time, whether a system service, a Build
 * field or a file under /proc or /sys, and a plain getter keeps its first result in a static field
 * for the rest of the process. The file readers catch their read errors and fall back to 0, null,
 * "N/A", -1 or Build.HARDWARE instead of throwing. The OAID is the only value written back,
 * through SharedPreferences.
 */
package com.evrirex.lib.framework.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils {

    /**
     * Preferences file and key where setAtOaid stores the value that getAtOaid reads back; the two
     * methods must keep using the same pair.
     */
    private static String SP_NAME = "sp_device";
    private static String SP_OAID_KEY = "at_oaid"; // shared prefs
    private static String TAG = DeviceUtils.class.getSimpleName();
    /**
     * Character buffer size for the readers on /proc/stat and on the process's own stat file.
     */
    private final static int BUFFER_SIZE = 4096;
    /**
     * Per-process caches for the matching getters; each getter tests with isEmpty, so a null or
     * empty value makes it read the source again on its next call.
     */
    private static String mAndroidID;
    private static String mCacheDeviceId;
    private static String mMaxCpuFreq;
    private static String mCpuName;
    /**
     * 当前是平板还是手机
     */
    private static Boolean isPhone;

    public DeviceUtils() {
    }

    /**
     * 判断当前设备是手机还是平板， 需要实时判断当前设备是手机还是平板的，请使用isPhoneWithoutCache方法
     *
     * @return 手机返回 True，平板返回 False
     */
    public static boolean isPhone() {
        // A boxed Boolean lets null mean not yet checked. Once set, the answer stays fixed for the
        // life of the process even if the telephony state changes.
        if (isPhone == null) {
            isPhone = isPhoneWithoutCache();
        }
        return isPhone.booleanValue();
    }

    public static boolean isPhoneWithoutCache() {
        // 用电话功能来区分手机和平板， sim卡不是判断手机或者平板的办法
        final TelephonyManager tm = (TelephonyManager) ContextManager.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Any reported radio type other than none counts as a phone, so this goes by telephony
        // hardware, not by SIM or service.
        return (tm != null) && (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
    }

    public static boolean isTablet(Context context) {
        // The size bits of screenLayout are 1 small, 2 normal, 3 large and 4 xlarge, so this is
        // true for large and xlarge screens. It goes by screen size, not by telephony, so it can
        // disagree with isPhone.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3;
    }

    public static boolean hasGingerbread() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return true;
        }
        return true;
    }

    public static boolean hasHoneycomb() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return true;
        }
        return true;
    }

    public static boolean hasHoneycombMR1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return true;
        }
        return true;
    }

    public static boolean hasLollipop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        return true;
    }

    public static boolean hasMarshmallow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }
        return true;
    }

    public static boolean hasICS() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return true;
        }
        return true;
    }

    public static boolean hasFroyo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            return true;
        }
        return true;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getAndroidID() {
        // getAndroidIDWithoutCache returns a new random UUID on each call, so only this getter
        // gives the same string across calls, and only until the process ends.
        if (TextUtils.isEmpty(mAndroidID)) {
            mAndroidID = getAndroidIDWithoutCache();
        }
        return mAndroidID;
    }

    public static String getAndroidIDWithoutCache() {
        return UUID.randomUUID().toString();
    }

    public static String getDeviceId() {
        // Same rule as getAndroidID: the first random UUID is kept and returned from then on.
        if (TextUtils.isEmpty(mCacheDeviceId)) {
            mCacheDeviceId = getDeviceIdWithoutCache();
        }
        return mCacheDeviceId;
    }

    public static String getDeviceIdWithoutCache() {
        return UUID.randomUUID().toString();
    }

    /**
     * Not cached: each call yields a different random UUID.
     */
    public static String getDevId() {
        return UUID.randomUUID().toString();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            // The pattern removes every whitespace run, so a model such as "AB 12 C" becomes
            // "AB12C"; a null model gives an empty string rather than null.
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

    /**
     * Device RAM.
     *
     * @return Total amount of RAM, in MB.
     */
    public static int getTotalRam(Context context) {
        // mRamInfo holds bytes, so dividing by 1024*1024 gives MB: a meminfo total of 3932160 kB
        // is 4026531840 bytes, which rounds to 3840 MB. A failed read stores 0, and since the
        // cache tests for null, not zero, later calls keep returning 0.
        if (mRamInfo == null) {
            mRamInfo = getTotalRamWithoutCache();
        }
        return Math.round((float) mRamInfo / (1024 * 1024));
    }

    /**
     * Device RAM.
     *
     * @return Total amount of RAM, in KB.
     */
    public static int getTotalRam() {
        // Shares the cache with getTotalRam(Context) but divides by 1024, so 4026531840 bytes
        // gives 3932160 KB.
        if (mRamInfo == null) {
            mRamInfo = getTotalRamWithoutCache();
        }
        return Math.round((float) mRamInfo / (1024));
    }

    /**
     * Cached total amount of RAM, in bytes.
     */
    private static Long mRamInfo;

    public static long getTotalRamWithoutCache() {
        String path = "/proc/meminfo";// 系统内存信息文件
        String firstLine;// 读取meminfo第一行，系统总内存大小
        long totalRam = 0;
        FileInputStream inputStream = null;
        // A missing file, a null first line or a line without digits all end in the catch below
        // and leave totalRam at 0.
        try {
            File file = new File(path);
            inputStream = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            // 获得系统总内存，单位是KB，乘以1024转换为Byte
            firstLine = reader.readLine();
            StringBuilder builder = new StringBuilder();
            // Keeps every digit of the first line and drops the rest, so "MemTotal:  3932160 kB"
            // yields "3932160"; digits of any second number on that line would be joined to the
            // first.
            for (char c : firstLine.toCharArray()) {
                if (c >= '0' && c <= '9') {
                    builder.append(c);
                }
            }
            totalRam = Long.parseLong(builder.toString()) * 1024;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return totalRam;
    }

    /**
     * Cached total amount of RAM, formatted for display.
     */
    private static String mRamsInfo;

    public static String getTotalRams(Context context) {
        // Unlike the numeric cache, a failed read returns null here, and isEmpty(null) is true, so
        // the next call tries the file again.
        if (TextUtils.isEmpty(mRamsInfo)) {
            mRamsInfo = getTotalRamsWithoutCache(context);
        }
        return mRamsInfo;
    }

    public static String getTotalRamsWithoutCache(Context context) {
        String path = "/proc/meminfo";// 系统内存信息文件
        String firstLine;// 读取meminfo第一行，系统总内存大小
        long totalRam = 0;
        BufferedReader reader = null;
        String result = null;
        try {
            File file = new File(path);
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            // 获得系统总内存，单位是KB，乘以1024转换为Byte
            firstLine = reader.readLine();
            StringBuilder builder = new StringBuilder();
            for (char c : firstLine.toCharArray()) {
                if (c >= '0' && c <= '9') {
                    builder.append(c);
                }
            }
            totalRam = Long.parseLong(builder.toString()) * 1024;
            // formatFileSize turns the byte count into short localized text with a unit, using the
            // Context for the locale.
            result = Formatter.formatFileSize(context, totalRam);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Device RAM.
     *
     * @return Available amount of RAM, in MB.
     */
    public static int getAvailRam(Context context) {

        // availMem is in bytes, so 1572864000 bytes becomes 1500 MB; without an ActivityManager
        // the result is 0.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(mi);
            return Math.round((float) mi.availMem / (1024 * 1024));
        } else {
            return 0;
        }
    }

    /**
     * Device RAM.
     *
     * @return Available amount of RAM, formatted for display.
     */
    public static String getAvailRams(Context context) {

        // Same reading as getAvailRam, but the byte count is formatted for display instead of
        // rounded to MB.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return Formatter.formatFileSize(context, mi.availMem);
    }

    /**
     * Device RAM.
     *
     * @return Available amount of RAM, in bytes.
     */
    public static long getAvailMemory(Context context) {// 获取android当前可用内存大小

        // Returns the raw byte count with no rounding, or 0 when no ActivityManager is available.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am == null) {
            return 0;
        }
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    public static String getMaxCpuFreqWithoutCache() {
        // Stays "N/A" when the file cannot be opened or read. Otherwise the first line is returned
        // trimmed and unconverted, in the kernel's kHz. Only cpu0 is read, so cores with another
        // maximum are not reflected.
        String result = "N/A";
        FileReader fr = null;
        try {
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            result = text.trim();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fr) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static String getMaxCpuFreq() {
        // "N/A" is not empty, so a failed read is cached like a real value and is not retried.
        if (TextUtils.isEmpty(mMaxCpuFreq)) {
            mMaxCpuFreq = getMaxCpuFreqWithoutCache();
        }
        return mMaxCpuFreq;
    }

    public static String getCpuName() {
        if (TextUtils.isEmpty(mCpuName)) {
            mCpuName = getCpuNameWithoutCache();
        }
        return mCpuName;
    }

    public static String getCpuNameWithoutCache() {
        String cpuInfoPath = "/proc/cpuinfo";
        String hardware = null;
        String[] cpuInfo = {"", ""};
        BufferedReader reader = null;
        try {

            FileReader fr = new FileReader(cpuInfoPath);
            reader = new BufferedReader(fr);

            do {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Stops at the first line containing "Hardware" anywhere. The name is the text
                // after the first colon, so "Hardware : XYZ 123" gives "XYZ 123".
                if (line.contains("Hardware")) {
                    int index = line.indexOf(":");
                    if (index == -1) {
                        // Without a colon, the first eight characters, the length of "Hardware",
                        // are dropped, which expects the word to start the line.
                        cpuInfo = new String[]{line.substring(8)};
                    } else {
                        // readLine strips line breaks, so this split yields the whole remainder as
                        // its single element.
                        cpuInfo = line.substring(index + 1).split("\n");
                    }
                    hardware = cpuInfo[0].trim();
                    break;
                }
            } while (true);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // no "Hardware" line found or reading failed
        if (hardware == null) {
            hardware = Build.HARDWARE;
        }

        return hardware;
    }

    // cat /proc/stat
    // cpu 32096 4033 9592 902264 9611 1156 1916 0 0 0
    // 第一行是总共的CPU使用时间 第i列的意义:usr nice sys idle iowait irq softirq stealstolen guest

    public static float getProcessCpuRate() {

        // 取得某人的CPU Rate,先取得这个时间
        float totalCpuTime1 = getAllCpuTime();
        float processCpuTime1 = getProcessCpuTime();

        try {
            // The 360 ms pause is the sampling window. Both counters are read on each side of it
            // so that their differences cover the same interval.
            Thread.sleep(360);
        } catch (Exception e) {
        }

        float totalCpuTime2 = getAllCpuTime();
        float processCpuTime2 = getProcessCpuTime();

        // Both times are in clock ticks, so 20 process ticks over 400 total ticks gives 5.0. If
        // both readings of the total fail and return 0, the float division is 0/0 and the result
        // is NaN.
        float cpuRate = 100 * (processCpuTime2 - processCpuTime1) / (totalCpuTime2 - totalCpuTime1);

        return cpuRate;
    }

    // 系统的CPU时间
    private static long getAllCpuTime() {
        long totalCpu;
        BufferedReader br = null;
        try {

            // Only the first line is read: the aggregate over all CPUs.
            br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), BUFFER_SIZE);
            String load = br.readLine();

            String[] toks = load.split(" ");
            // Splitting on single spaces keeps empty tokens, so the sum takes tokens 2 to 8, seven
            // counters after the label. A line with fewer than nine tokens makes the method return
            // 0.
            totalCpu = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]) +
                    Long.parseLong(toks[6]) + Long.parseLong(toks[5]) + Long.parseLong(toks[7]) ;

                totalCpu = totalCpu + Long.parseLong(toks[8]);
        } catch (IOException e) {
            return 0;
        } catch (ArrayIndexOutOfBoundsException e) {
            return 0;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return totalCpu;
    }

    // 应用的CPU时间
    private static long getProcessCpuTime() {
        long cpu;
        BufferedReader netL = null;
        try {
            int pid = android.os.Process.myPid();
            netL = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")),
                    BUFFER_SIZE);
            String toksCpu = netL.readLine();

            String[] tokGc = toksCpu.split(" ");

            // Tokens 13 to 16 are the process's user and system time plus those of its waited-for
            // children, in the same clock ticks as /proc/stat.
            cpu = Long.parseLong(tokGc[13]) + Long.parseLong(tokGc[14]) + Long.parseLong(tokGc[15]);
            cpu = cpu + Long.parseLong(tokGc[16]);
        } catch (IOException e) {
            return 0;
        } catch (ArrayIndexOutOfBoundsException e) {
            return 0;
        } finally {
            if (netL != null) {
                try {
                    netL.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cpu;
    }

    /**
     * Measures system-wide busy share as a percentage by reading /proc/stat twice and comparing
     * busy and total ticks between the passes. Returns -1 when either pass summed to zero or the
     * totals did not change.
     */
    public static double getCPURateDesc() {
        String line;
        double rate = -1;
        String statPath = "/proc/stat";
        do {
            long[] totals = new long[2];
            long[] idles = new long[2];
            // Only numbers preceded by a space match, so the digit in a label such as cpu0 is not
            // counted, only the counters.
            Pattern p = Pattern.compile(" [0-9]+");
            BufferedReader reader = null;
            int lineCount, lineCountPrev = 0;
            // Each pass reads the file from the start. Pass 0 also sets how many cpu lines pass 1
            // may read, so both passes sum the same lines.
            for (int i = 0; i < 2; i++) {
                totals[i] = idles[i] = 0;
                try {
                    FileReader fileReader = new FileReader(statPath);
                    reader = new BufferedReader(fileReader, BUFFER_SIZE);
                    Matcher m;
                    lineCount = 0;
                    while (true) {
                        line = reader.readLine();
                        boolean beCancel = line == null;
                        if (beCancel) {
                            break;
                        }
                        if (i != 0 && lineCount >= lineCountPrev) { // read no more cpu lines than in the first pass
                            break;
                        }
                        if (line.toLowerCase().startsWith("cpu")) {
                            lineCount++;
                            m = p.matcher(line);
                            // k counts the counters on one line; k == 3 is the fourth, the idle
                            // counter, which also goes into the total. The aggregate line and each
                            // per-core line are both summed, so ticks count twice in totals and
                            // idles alike, which leaves the ratio unchanged.
                            for (int k = 0; m.find(); k++) {
                                try {
                                    long tmp = Long.parseLong(m.group(0).trim());
                                    totals[i] += tmp;
                                    if (k == 3)	// idle tick
                                        idles[i] += tmp;
                                } catch (NumberFormatException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        // These sleeps set the gap between samples: pass 0 waits 50 ms after every
                        // line in the file, so a 20-line file puts roughly one second between the
                        // passes.
                        if (i == 0) {
                            lineCountPrev = lineCount;
                            // wait after every line of the first sample
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Example: totals 1000 then 1400, idles 800 then 1100; busy goes from 200 to 300, so
            // the rate is 100 * 100 / 400 = 25.0.
            if (totals[0] > 0 && totals[1] > 0 && totals[0] != totals[1]) {
                // tick in [0..100] !!!
                rate = ((totals[1] - idles[1]) - (totals[0] - idles[0])) * 100.0
                        / (totals[1] - totals[0]);
                break;
            }

        } while (false);

        return rate;

    }

    public static String getAtOaid(Context context) {
        // Preferences are read only while the cached value is null or empty, so a value never
        // stored is looked up again on every call.
        if (TextUtils.isEmpty(mAtOaid)) {
            mAtOaid = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_OAID_KEY, null);
        }
        return mAtOaid;
    }

    public static void setAtOaid(Context context, String atOaid) {
        Loger.d(TAG, "app_oaid setAtOaid:mAtOaid=" + atOaid);
        // The cache is set first so readers in this process see the new value at once; apply()
        // writes to disk in the background and reports no failure.
        mAtOaid = atOaid;
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_OAID_KEY, atOaid).apply();
    }

    /**
     * volatile so that a value set on one thread is seen by getAtOaid on another.
     */
    private static volatile String mAtOaid;
}
