/*
 * On Android 11 and later, and only when called in the process named after the package, reads up
 * to three recent exit records and logs each one once as an analytics event, tagged as ANR, user
 * request or crash. Empty marker files named by exit timestamp in the external cache directory
 * keep a record from being logged again on later launches. Each run then stores a number one above
 * the highest readable summary as its own process state summary, so later exit records carry a run
 * sequence number. Exceptions are caught and printed.
 */
package com.evrirex.common.base;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.XesLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于Android 11 (API level 30) 及以上的设备,  调用 ActivityManager#getHistoricalProcessExitReasons 可获取历史 ANR 或其他退出的原因
 */
public class HistoricalProcessExit {
    private static String TAG = "HistoricalProcessExit";
    private static final String EVENT_ID = "app_crash_v1";
    private static int index;

    public static void getHistoricalProcessExit(Context context, String currentProcessName) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                return;
            }
            if (context.getPackageName().equals(currentProcessName)) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Pid 0 asks for all processes of the package, and 3 caps how many records come
                // back.
                List<ApplicationExitInfo> reasons = activityManager.getHistoricalProcessExitReasons(context.getPackageName(), 0, 3);
                if (reasons == null) {
                    return;
                }
                File exit = new File(context.getExternalCacheDir(), "crash_api");
                if (!exit.exists()) {
                    exit.mkdirs();
                }
                for (int i = 0; i < reasons.size(); i++) {
                    ApplicationExitInfo info = reasons.get(i);
                    byte[] summary = info.getProcessStateSummary();
                    int thisIndex = -1;
                    if (summary != null) {
                        // The summary is read as a decimal number written by an earlier run; if
                        // parsing fails, thisIndex stays -1 in the report.
                        String summaryStr = new String(summary);
                        try {
                            thisIndex = Integer.parseInt(summaryStr);
                            XesLog.dt(TAG, "getHistoricalProcessExit:i=" + i + ",index=" + thisIndex);
                            // index keeps the highest value seen; e.g. summaries 4 and 5 leave it
                            // at 5.
                            if (thisIndex > index) {
                                index = thisIndex;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // If this file exists, the exit with this timestamp was already logged by an
                    // earlier launch.
                    File file = new File(exit, "" + info.getTimestamp());
                    XesLog.dt(TAG, "getHistoricalProcessExit:i=" + i + ",exit=" + file.exists() + ",info=" + info);
                    if (!file.exists()) {
                        Map<String, String> map = new HashMap<>();
                        int reason = info.getReason();
                        if (reason == ApplicationExitInfo.REASON_ANR) {
                            map.put("logtype", "anr");
                        } else if (reason == ApplicationExitInfo.REASON_USER_REQUESTED) {
                            map.put("logtype", "user");
                        } else {
                            map.put("logtype", "crash");
                        }
                        map.put("reason", "" + reason);
                        map.put("thisindex", "" + thisIndex);
                        map.put("exitInfo", "" + info);
                        UmsAgentManager.systemLog(BaseApplication.getContext(), EVENT_ID, map);
                    }
                    // Created after logging so the record is skipped next time; an existing file
                    // is left as it is.
                    file.createNewFile();
                }
                // With the example above this writes "6"; with no readable summary and index still
                // 0 it writes "1". index is static, so another call in the same process adds one
                // more.
                activityManager.setProcessStateSummary(("" + (++index)).getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
