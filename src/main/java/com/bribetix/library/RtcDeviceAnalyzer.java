/*
 * Collects device diagnostics and passes them to GlobalHolder as one report bean. The diagnostics
 * are the first lines of a shell top command's output and whether three proc files can be read.
 * start drives the run: getShellTopCmdInfo checks a SharedPreferences flag, then tries up to three
 * top commands in turn. collectShellTopContentFormat runs each command into the shared mTopContent
 * buffer, and getRtcDeviceAnalyzeInfo turns the result into text or null. mTopContent is created
 * only in getShellTopCmdInfo, so the collection helpers depend on that method having created it
 * first.
 */
package com.bribetix.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bribetix.utils.OmniLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public class RtcDeviceAnalyzer {
    private static final String TAG = "RtcDeviceAnalyzer";
    public static final String SP_FILE_NAME = "OMNI_RTC";
    public static final String SP_KEY_DEVICE_ANALYZER_SHELL_TOP_CMD = "SP_KEY_DEVICE_ANALYZER_SHELL_TOP_CMD_2";

    private StringBuilder mTopContent;
    private String mExceptionMessage = null;

    private static final int ERROR_PROCESS_NULL = -1;
    private static final int ERROR_EXCEPTION = -2;

    public void start(Context context) {
        RtcDeviceShellTopInfoBean shellTopCmdInfo;
        // An exception here becomes a bean whose content carries the message, so the run still
        // goes on to report.
        try {
            shellTopCmdInfo = getShellTopCmdInfo(context);
        } catch (Exception e) {
            shellTopCmdInfo = new RtcDeviceShellTopInfoBean();
            shellTopCmdInfo.mShellTopCmdContent = "<start>Exception happened: "
                    + e.getLocalizedMessage();
        }
        logI("RtcDeviceShellTopInfoBean: " + shellTopCmdInfo);
        // Null comes only from the stored flag being 1, and it skips the proc-file check and the
        // report.
        if (shellTopCmdInfo == null) {
            return;
        }

        RtcDeviceProcFileBean procFileBean = testAccessProcFile();
        logI("RtcDeviceProcFileBean: " + procFileBean);

        RtcDeviceAnalyzeInfoBean rtcDeviceAnalyzeInfoBean = new RtcDeviceAnalyzeInfoBean();
        rtcDeviceAnalyzeInfoBean.mRtcDeviceShellTopInfoBean = shellTopCmdInfo;
        rtcDeviceAnalyzeInfoBean.mRtcDeviceProcFileBean = procFileBean;
        GlobalHolder.getInstance().reportRtcDeviceAnalyzeInfo(rtcDeviceAnalyzeInfoBean);
    }

    /**
     * For the third path the process's own pid is used, e.g. pid 1234 gives /proc/1234/stat.
     */
    private RtcDeviceProcFileBean testAccessProcFile() {
        RtcDeviceProcFileBean procFileBean = new RtcDeviceProcFileBean();
        procFileBean.mIsAccessCpuInfoFile = accessProcFile("proc/cpuinfo");
        procFileBean.mIsAccessProcStatFile = accessProcFile("proc/stat");
        procFileBean.mIsAccessMyProcStatFile = accessProcFile("/proc/" + android.os.Process.myPid() + "/stat");
        return procFileBean;
    }

    /**
     * True only when the file opens and its first line is non-empty. Any failure to open, seek or
     * read is swallowed and yields false, and the reader is closed in finally either way.
     */
    private boolean accessProcFile(String procFile) {
        boolean result = false;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile(procFile, "r");
            reader.seek(0);
            String load = reader.readLine();
            if (!TextUtils.isEmpty(load)) {
                result = true;
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * A missing key reads as -1, so the commands run unless 1 was stored. A null SharedPreferences
     * yields a bean holding only an error message, with an empty command.
     */
    private RtcDeviceShellTopInfoBean getShellTopCmdInfo(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            RtcDeviceShellTopInfoBean shellTopInfoBean = new RtcDeviceShellTopInfoBean();
            shellTopInfoBean.mShellTopCmdContent = "Failed to access the SharedPreferences file.";
            return shellTopInfoBean;
        }

        int shellTopCmd = sharedPreferences
                .getInt(SP_KEY_DEVICE_ANALYZER_SHELL_TOP_CMD, -1);
        logI("Check SharedPreferences, shell top cmd: " + shellTopCmd);

        if (shellTopCmd == 1) {
            return null;
        }

        // Must exist before the helper calls below, which clear and fill it.
        mTopContent = new StringBuilder();

        // Fallback chain: when output is null or lacks "com.", a broader command is tried. For
        // example, if "top -p <pid>" prints only headers, "top -m 10" runs next, then plain "top".
        // The recorded command is the last one tried.
        String shellTopCmdTemp = "top -p " + android.os.Process.myPid();
        String dataTemp = getRtcDeviceAnalyzeInfo(shellTopCmdTemp);
        if (dataTemp == null || !dataTemp.contains("com.")) {
            shellTopCmdTemp = "top -m 10";
            dataTemp = getRtcDeviceAnalyzeInfo(shellTopCmdTemp);
        }
        if (dataTemp == null || !dataTemp.contains("com.")) {
            shellTopCmdTemp = "top";
            dataTemp = getRtcDeviceAnalyzeInfo(shellTopCmdTemp);
        }
        // Only null is replaced; output from plain top that lacks "com." is kept as it is.
        if (dataTemp == null) {
            dataTemp = "Failed to collect top output content.";
        }

        RtcDeviceShellTopInfoBean shellTopInfoBean = new RtcDeviceShellTopInfoBean();
        shellTopInfoBean.mShellTopCmd = shellTopCmdTemp;
        shellTopInfoBean.mShellTopCmdContent = dataTemp;
        return shellTopInfoBean;
    }

    /**
     * Code 0 returns a snapshot of the buffer. Either error code is logged and gives null; an
     * unknown code logs a null message.
     */
    private String getRtcDeviceAnalyzeInfo(String shellCmd) {
        String dataResult;
        int errorCode = collectShellTopContentFormat(shellCmd);
        String errorMessage = null;
        if (errorCode == 0) {
            dataResult = mTopContent.toString();
        } else {
            if (errorCode == ERROR_PROCESS_NULL) {
                errorMessage = "Failed to get Process object.";
            } else if (errorCode == ERROR_EXCEPTION) {
                errorMessage = "Exception: " + mExceptionMessage;
            }
            logE("Failed to collect top output content. error: " + errorMessage);
            dataResult = null;
        }

        logI("Succeed in getting top output content: " + dataResult);

        return dataResult;
    }

    /**
     * Returns 0 after reading at most ten lines, or none. For example, lines A, B, C give
     * "%splite%A%splite%B%splite%C%splite%". With no lines the buffer stays empty, which the
     * caller treats as lacking "com.".
     */
    private int collectShellTopContentFormat(String shellCmd) {
        Process process = null;
        BufferedReader reader = null;
        try {
            // Cleared so the output of an earlier command in the fallback chain does not carry
            // over.
            mTopContent.setLength(0);
            process = Runtime.getRuntime().exec(shellCmd);
            if (process == null) {
                return ERROR_PROCESS_NULL;
            }

            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line;
            int readCount = 0;
            // Keep at most the first 10 lines, each followed by the "%splite%" separator
            while ((line = reader.readLine()) != null) {
                logI("Read line: " + line);
                // The leading separator is added once, so every line is enclosed on both sides.
                if (readCount == 0) {
                    mTopContent.append("%splite%");
                }
                mTopContent.append(line).append("%splite%");
                readCount++;
                if (readCount >= 10) {
                    break;
                }
            }

            return 0;
        } catch (Exception e) {
            // The return value is only an int, so the message is kept in a field for
            // getRtcDeviceAnalyzeInfo to read.
            mExceptionMessage = e.getLocalizedMessage();
            return ERROR_EXCEPTION;
        } finally {
            // Stops the command whether or not its output was read to the end.
            if (process != null) {
                process.destroy();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void logI(String logText) {
        OmniLog.i(TAG, logText);
    }

    private void logE(String logText) {
        OmniLog.e(TAG, logText);
    }

    /**
     * Both strings default to empty; the early-failure paths leave mShellTopCmd empty.
     */
    public static class RtcDeviceShellTopInfoBean {
        public String mShellTopCmd = "";
        public String mShellTopCmdContent = "";

        @Override
        public String toString() {
            return "RtcDeviceShellTopInfoBean{" +
                    "mShellTopCmd='" + mShellTopCmd + '\'' +
                    ", mShellTopCmdContent='" + mShellTopCmdContent + '\'' +
                    '}';
        }
    }

    /**
     * Each flag stays false unless testAccessProcFile sets it.
     */
    public static class RtcDeviceProcFileBean {
        public boolean mIsAccessCpuInfoFile;
        public boolean mIsAccessProcStatFile;
        public boolean mIsAccessMyProcStatFile;

        @Override
        public String toString() {
            return "RtcDeviceShellTopInfoBean{" +
                    "mIsAccessCpuInfoFile='" + mIsAccessCpuInfoFile + '\'' +
                    ", mIsAccessProcStatFile='" + mIsAccessProcStatFile + '\'' +
                    ", mIsAccessMyProcStatFile='" + mIsAccessMyProcStatFile + '\'' +
                    '}';
        }
    }

    /**
     * start fills both fields before handing the bean to GlobalHolder.
     */
    public static class RtcDeviceAnalyzeInfoBean {
        public RtcDeviceProcFileBean mRtcDeviceProcFileBean;
        public RtcDeviceShellTopInfoBean mRtcDeviceShellTopInfoBean;
    }
}
