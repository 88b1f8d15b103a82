/*
 * Stores per-user, per-day log files under the app's external cache directory and uploads them
 * when a remote check asks for them. writeLog writes content to
 * unifylog/pull/<logName>/<userId>_<date>. checkPull posts the user and device ids to the check
 * URL; for each task in a whitelisted reply, doPullTask uploads that day's art log and
 * uploadResult reports the returned path, the file size and the task id. The static http field
 * must be set before checkPull or doPullTask runs. The first checkPull also starts a background
 * sweep that deletes files older than seven days.
 */
package com.evrirex.lib.unifylog.pull;

import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.unifylog.UnifyLogUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnifyPullLog {
    /**
     * getPath and the cleanup task both fill this lazily with the same value.
     */
    private static String dir; // 每次使用都检查一下;
    public static UnifyLogHttp http;

    /**
     * 3600*1000*24*7 = 604,800,000 ms, which is seven days and still fits in an int, so the
     * multiplication does not overflow.
     */
    private static long fileSaveTime = 3600 * 1000 * 24 * 7;
    static String checkUrl = "https://api.logservice.example/huatuo/api/1.0/logcat/task/check";
    static String resUrl = "https://api.logservice.example/huatuo/api/1.0/logcat/task/compleInfo";

    public static void writeLog(String content, String logName, String userId) {
        // clearOldFile parses the text after the first underscore as yyyy-MM-dd, so this date
        // format must match for old files to be removed.
        String path = getPath(logName, UnifyLogUtil.getFormatDate(System.currentTimeMillis()), userId);
        if (path == null) {
            UnifyLog.simpleSysLog("pullLogError", UnifyLogUtil.buildMap("msg", "pathNull"));
            return;
        }
        UnifyLogUtil.writeTxtToFile(content, path);
    }

    /**
     * Set once the first checkPull has submitted the old-file sweep, so later calls skip it.
     */
    private static boolean hasCleared = false;

    /**
     * Returns the path only if the file already exists; it returns null when the path is rejected
     * or nothing was written for that user and date.
     */
    public static String getLogFile(String logName, String date, String userId) {
        String path = getPath(logName, date, userId);
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                return path;
            }
        }
        return null;
    }

    public static void checkPull(final String userId) {
        if (!hasCleared) {
            clearOldFile();
            hasCleared = true;
        }
        Map<String, String> map = new HashMap<>();
        // The platform and app id are fixed values, and the result post repeats them.
        map.put("htPlatform", "8");
        map.put("htAppId", "wx");
        map.put("htUserId", userId);
        map.put("htDeviceId", UnifyLog.getSyslog().clientIdentifier);
        http.post(checkUrl, map, new UnifyLogHttp.CallBack() {
            @Override
            public void onFail(String s) {

            }

            @Override
            public void onSucess(String s) {
                // Uploads happen only when the device is on the whitelist and the task list is
                // non-empty; each task names one log date.
                UnifyPullEntity unifyPullEntity = JsonUtil.jsonToObject(s, UnifyPullEntity.class);
                if (unifyPullEntity.isWhiteListHit()) {
                    if (unifyPullEntity.getTaskList() != null && unifyPullEntity.getTaskList().size() > 0) {
                        for (UnifyPullEntity.TaskListBean bean : unifyPullEntity.getTaskList()) {
                            doPullTask(userId, bean.getTaskId(), bean.getTargetLogDate());
                        }
                    }
                }
            }
        });
    }

    public static void doPullTask(final String userId, final String taskId, final String date) {
        // Only the art log is uploaded. If no file exists for that date, nothing is sent and no
        // result is reported.
        final String file = getLogFile("art", date, userId);
        if (file != null) {
            http.upload(file, new UnifyLogHttp.CallBack() {
                @Override
                public void onFail(String s) {
                }

                @Override
                public void onSucess(String s) {
                    // The upload's response string is reported as the stored file path, and the
                    // size is read from disk when the callback runs.
                    uploadResult(userId, date, UnifyLog.getSyslog().clientIdentifier, s, "" + new File(file).length(), taskId);
                }
            });
        }

    }

    /**
     * Reports a finished task together with the app version from the syslog config; the server's
     * reply is not used.
     */
    private static void uploadResult(String userId, String date, String deviceId, String ossPath, String length, String taskId) {
        Map<String, String> map = new HashMap<>();
        map.put("htPlatform", "8");
        map.put("htAppId", "wx");
        map.put("htUserId", userId);
        map.put("htDeviceId", deviceId);
        map.put("htLogFilePath", ossPath);
        map.put("htLogFileAmount", length);
        map.put("htLogDate", date);
        map.put("htAppVersion", UnifyLog.getSyslog().ver);
        map.put("htTaskId", taskId);
        http.post(resUrl, map, new UnifyLogHttp.CallBack() {
            @Override
            public void onFail(String s) {
            }

            @Override
            public void onSucess(String s) {

            }
        });

    }

    private static String getPath(String logName, String logDate, String userId) {
        if (dir == null) {
            dir = ContextManager.getApplication().getExternalCacheDir() + "/unifylog/pull/";
        }
        // createOrExistsDir creates the logName folder on first use, so lookups through getLogFile
        // create it too.
        File targetDir = new File(dir + logName);
        if (XesFileUtils.createOrExistsDir(targetDir)) {
            // For example, userId "42" with logDate "D" gives <dir>art/42_D.
            File target = new File(targetDir, userId + "_" + logDate);
            // userId and logDate come from callers, so a value containing ../ could point outside
            // the folder; the canonical-path check rejects such targets.
            if (!isInsideDir(targetDir, target)) {
                return null;
            }
            return target.getPath();
        } else {
            return null;
        }
    }

    private static boolean isInsideDir(File base, File file) {
        try {
            // Appending the separator keeps a sibling folder such as art2 from matching the prefix
            // of art.
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            // If the path cannot be resolved, the file is treated as lying outside the directory.
            return false;
        }
    }

    private static void clearOldFile() {
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (dir == null) {
                    dir = ContextManager.getApplication().getExternalCacheDir() + "/unifylog/pull/";
                }
                List<File> list = new ArrayList<>();
                File file = new File(dir);
                searchFile(list, file);
                // The cutoff is now minus seven days; any file dated before it is deleted.
                long curr = System.currentTimeMillis() - fileSaveTime;
                for (File f : list) {
                    try {
                        // A name with no underscore, or whose second underscore-separated part is
                        // not a date, throws here and the file is kept.
                        long fTime = new SimpleDateFormat("yyyy-MM-dd").parse(f.getName().split("_")[1]).getTime();
                        if (fTime < curr) {
                            f.delete();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Collects every regular file below parent, recursing into subdirectories; a missing or
     * unlistable directory adds nothing.
     */
    private static void searchFile(List<File> files, File parent) {
        if (parent == null) {
            return;
        }
        File[] childs = parent.listFiles();
        if (childs == null) {
            return;
        }
        for (File child : childs) {
            if (child.isDirectory()) {
                searchFile(files, child);
            } else {
                files.add(child);
            }
        }
    }


}
