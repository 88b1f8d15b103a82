/*
 * Collects memory and storage figures for the app and the device from the Java runtime, Debug,
 * ActivityManager, /proc and StatFs, most of them as fresh snapshot objects. The
 * ActivityManager-based methods share one service handle, cached from the first context passed.
 * They swallow exceptions and return objects left at their defaults. getTraceData joins device RAM
 * from getRamInfoV2 with the network type and external storage figures in one TraceData.
 * getVssMemByFile instead reuses one static VssInfo and stops reading after its first failure.
 */
package com.evrirex.lib.xesmonitor.mem;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.monitor.xcrash.TraceData;
import com.evrirex.lib.unifylog.UnifyLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryMonitor {

    /**
     * Set on first use by any of the three context methods; after that, the context argument is
     * not used for the lookup.
     */
    private static ActivityManager sActivityManager = null;
    private static AtomicLong sTotalMem = new AtomicLong(0);
    private static final String numRegEx = "[^0-9]";
    private static final Pattern numPattern = Pattern.compile(numRegEx);
    /**
     * The only VssInfo that getVssMemByFile returns: every caller gets this same object, and later
     * calls overwrite it.
     */
    private static final VssInfo vssInfo = new VssInfo();
    /**
     * Set once reading /proc fails; from then on getVssMemByFile returns the last values without
     * reading again.
     */
    private static boolean vssFail = false;

    /**
     * 返回app的进程中的已分配内存、可用内存大小
     * freeMemKb: 该进程中还能被分配出来的内存
     * maxMemKb: 该进程最多能被分配的内存,超过会OOM
     * allocatedKb:已被分配的内存
     */
    public static HeapInfo getAppHeapInfo() {
        Runtime runtime = Runtime.getRuntime();
        HeapInfo info = new HeapInfo();
        info.freeMemKb = runtime.freeMemory() / 1024;
        info.maxMemKb = Runtime.getRuntime().maxMemory() / 1024;
        // Runtime.freeMemory is the unused part of the heap the runtime holds now, so allocatedKb
        // is totalMemory minus that. A 65536 KB heap with 16384 KB free gives 49152 KB, while
        // maxMemKb is the limit the heap may grow to.
        info.allocatedKb = (Runtime.getRuntime().totalMemory() - runtime.freeMemory()) / 1024;
        return info;
    }

    public static Debug.MemoryInfo getDebugMemInfo() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * 该pid进程占用的内存信息
     * totalPssKb: 总的内存量,单位KB
     * dalvikPssKb:dlvik里面(堆)的内存量
     * nativePssKb:Native里面的内存量
     * otherPssKb:other内存,非dalvik非native的内存
     */
    public static PssInfo getAppPssInfo(Context context) {
        PssInfo pssInfo = new PssInfo();
        try {
            int pid = android.os.Process.myPid();
            if (sActivityManager == null) {
                sActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            }
            Debug.MemoryInfo[] processMemoryInfo = sActivityManager.getProcessMemoryInfo(new int[]{pid});
            // With no entry, the PssInfo comes back at its default values, the same as when an
            // exception is caught.
            if (processMemoryInfo == null || processMemoryInfo.length < 1) {
                return pssInfo;
            }
            Debug.MemoryInfo memoryInfo = processMemoryInfo[0];
            // The PSS figures from Debug.MemoryInfo are already in kilobytes, so no scaling is
            // applied.
            pssInfo.totalPssKb = memoryInfo.getTotalPss();
            pssInfo.dalvikPssKb = memoryInfo.dalvikPss;
            pssInfo.nativePssKb = memoryInfo.nativePss;
            pssInfo.otherPssKb = memoryInfo.otherPss;
        } catch (Exception e) {
        }
        return pssInfo;
    }

    /**
     * 获取当前进程的PSS内存,包含native(c)的内存
     */
    public static long getPss() {
        return Debug.getPss();
    }

    /**
     * 包括手机内存,可用内存总容量,低内存阈值(如果内存低于该阈值,该进程可能会被杀死)
     */
    public static RamInfo getRamInfo(Context context) {
        RamInfo ramInfo = new RamInfo();
        try {
            if (sActivityManager == null) {
                sActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            }
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            // availMem and threshold arrive in bytes and are divided into KB below; totalMemKb
            // comes from a second query through getRamTotalMem.
            sActivityManager.getMemoryInfo(memoryInfo);
            //可用内存,单位KB
            ramInfo.availMemKb = memoryInfo.availMem / 1024;
            ramInfo.isLowMemory = memoryInfo.lowMemory;
            //低内存阈值,当内存小于该阈值,该进程被杀死的概率非常大,这里单位KB
            ramInfo.lowMemThresholdKb = memoryInfo.threshold / 1024;
            //总内存
            ramInfo.totalMemKb = getRamTotalMem(sActivityManager);
        } catch (Exception e) {
        }
        return ramInfo;
    }


    /**
     * 可用内存、内存总量及可用比例
     */
    public static TraceData getRamInfoV2(Context context) {
        TraceData traceData = new TraceData();
        try {
            if (sActivityManager == null) {
                sActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            }
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            sActivityManager.getMemoryInfo(memoryInfo);
            //可用内存,单位MB
            Double freeMem = Double.valueOf(memoryInfo.availMem / 10000) / 100;
            traceData.setFreeMem("" + freeMem);
            //内存总量
            Double totalMem = Double.valueOf(memoryInfo.totalMem) / 1000000;
            // Total device RAM in millions of bytes, rounded up: 3,999,500,000 bytes gives 3999.5,
            // then "4000.0".
            traceData.setAppMem(Math.ceil(totalMem) + "");
            // The free share is a fraction, not a percent: 2345.67 / 3999.5 formatted with pattern
            // ###.00 gives ".59".
            traceData.setFreeMemPer(new DecimalFormat("###.00").format(Double.valueOf(freeMem / totalMem)));

        } catch (Exception e) {
        }
        return traceData;
    }


    /**
     * 获取总内存,单位为KB
     */
    private static long getRamTotalMem(ActivityManager activityManager) {
        final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);
        return memInfo.totalMem / 1024;
    }

    // 解析文件/proc/meminfo
    private static long getRamTotalMemByFile() {
        String memInfoPath = "/proc/meminfo";
        String firstLine;
        int initial_memory = 0;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(fileReader, 2048);
            // Read the meminfo from /proc/meminfo
            firstLine = reader.readLine();
            firstLine = firstLine.substring(firstLine.indexOf("MemTotal:"));
            reader.close();
            initial_memory = Integer.parseInt(firstLine.replaceAll("\\D+", ""));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return initial_memory;
    }

    public static VssInfo getVssMemByFile() {
        if (vssFail) {
            return vssInfo;
        }
        long vmPeak = -1;
        long vmsize = -1;
        try {
            int pid = android.os.Process.myPid();
            // Reads this process's status file line by line; the values there are in kB.
            FileInputStream fis = new FileInputStream("/proc/" + pid + "/status");
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = br.readLine()) != null) {
                // Lower-casing lets the plain "vmpeak" and "vmsize" checks match the file's VmPeak
                // and VmSize keys.
                line = line.toLowerCase();
                if (line.contains("vmpeak")) {
                    Matcher m = numPattern.matcher(line);
                    String vmPeakStr = m.replaceAll("").trim();
                    // Every non-digit is removed, so "vmpeak:   123456 kb" becomes 123456, and
                    // times 1024 that gives 126418944 bytes.
                    vmPeak = Long.parseLong(vmPeakStr) * 1024;
                }
                if (line.contains("vmsize")) {
                    Matcher m = numPattern.matcher(line);
                    String vmSizeStr = m.replaceAll("").trim();
                    vmsize = Long.parseLong(vmSizeStr) * 1024;
                    // Reading stops at the first vmsize line: a vmpeak line after it is not read,
                    // and a missing key leaves -1.
                    break;
                }
            }
            // Set only when the whole read succeeds.
            vssInfo.lastUpdateTime = System.currentTimeMillis();
            fis.close();
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure sets vssFail, and the -1 or partly parsed values below become the answer
            // for every later call.
            vssFail = true;
        }
        vssInfo.vmPeak = vmPeak;
        vssInfo.vmSize = vmsize;
        return vssInfo;
    }

    //获取SD卡总空间大小，Byte单位
    public static long getTotalSize() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        long blockCount = sf.getBlockCountLong();
        long blockSize = sf.getBlockSizeLong();
        // Total bytes of external storage, as block size times block count; getAvailableSize does
        // the same with the available blocks.
        return blockSize * blockCount;
    }

    //获取SD卡可用空间大小，Byte单位
    public static long getAvailableSize() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        long availCount = sf.getAvailableBlocksLong();
        long blockSize = sf.getBlockSizeLong();
        return blockSize * availCount;
    }

    public static TraceData getTraceData() {
        TraceData traceData = getRamInfoV2(ContextManager.getContext());
        // The network type comes from the ac field of UnifyLog's syslog.
        traceData.setNetType(UnifyLog.getSyslog().ac);

        //磁盘总量与可用量
        Double totalMem = Double.valueOf(getTotalSize()) / 1000000;
        Double freeMem = Double.valueOf(getAvailableSize()) / 1000000;
        DecimalFormat df = new DecimalFormat("###.00");
        // Disk figures are in millions of bytes, written as "free/total" such as
        // "12000.50/64000.00". The free share below is a fraction, here ".19".
        traceData.setFreeDiskSpace(df.format(freeMem) + "/" + df.format(totalMem));
        traceData.setFreeDiskSpacePer(df.format(freeMem / totalMem));

        return traceData;
    }

}
