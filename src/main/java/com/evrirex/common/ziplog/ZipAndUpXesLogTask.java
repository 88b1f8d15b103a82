/*
 * Runs as a background thread in one of two modes fixed by the constructor. In crash mode it looks
 * for a crash text file under the external cache's xeslog folder and parses it with
 * TombstoneParser. It then moves that file into a crash backup folder, zips the whole XesLog
 * directory, uploads it, and reports the parsed crash fields together with the returned URL. With
 * no crash file, it uploads the same archive only from the main process and only for students
 * listed in the remote "uploadLogUserIds" setting. In recycle mode it gathers UmsDebugLog lines
 * and IRC logs for the requested dates into a pulllog folder, zips it to dstPath and reports
 * through ZipLogCallback.
 */
package com.evrirex.common.ziplog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.tasks.PullLogTask;
import com.evrirex.common.util.zip.ZipUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xcrash.TombstoneParser;

public class ZipAndUpXesLogTask extends Thread {

    /**
     * Highest deflate level, passed to every ZipUtils.ZipFiles call in this class.
     */
    private static final int ZIP_COMPRESSLEVEL = 9;
    public static final String TAG = "ZipAndUpXesLogTask";

    /**
     * Decides which branch run() takes; each constructor sets it once.
     */
    private static final int TASK_TYPE_CRASH = 1;
    private static final int TASK_TYPE_RECYCLE = 2;

    /**
     * Set only by the recycle constructor, so it is null in crash mode.
     */
    private ZipLogCallback mCallback;

    /**
     * Used as substrings of log file names; the IRC filter also strips hyphens from each one
     * before matching.
     */
    private String[] dates;
    private String dstPath;

    /**
     * Set only by the crash constructor; the recycle branch of run() never calls it.
     */
    private IZipLogUpload uploadImpl;

    int type;

    /**
     * Crash-mode constructor; callback, dates and dstPath stay null.
     */
    public ZipAndUpXesLogTask(IZipLogUpload uploadImpl) {
        this.uploadImpl = uploadImpl;
        type = TASK_TYPE_CRASH;
        setName(TAG);
    }

    /**
     * 共公模块供回收日志用的构造方法
     *
     * @param dstPath 输出压缩文件路径
     */

    public ZipAndUpXesLogTask(ZipLogCallback callback, String[] dates, String dstPath) {
        // Recycle-mode constructor; uploadImpl stays null because this mode writes to dstPath
        // instead of uploading.
        type = TASK_TYPE_RECYCLE;
        mCallback = callback;
        this.dates = dates;
        this.dstPath = dstPath;
        setName(TAG);
    }

    @Override
    public void run() {
        // Both early returns exit quietly, so in recycle mode the callback is never called when
        // there is no context or no external cache.
        final Context context = ContextManager.getContext();
        if (context == null) {
            return;
        }
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return;
        }
        String crashCacheDir = cacheDir.getAbsolutePath() + "/xeslog/";

        if (type == TASK_TYPE_CRASH) {

            // Null means no crash file was found, which sends control to the gray-list upload
            // branch.
            File xesCrashLogFile = checkHaveCrash(context, crashCacheDir);
            if (xesCrashLogFile != null && xesCrashLogFile.exists()) {
                XesLog.dt(TAG, "找到crash文件开始解析：" + xesCrashLogFile.getAbsolutePath());
                final Map<String, String> crashInfoMap = new HashMap<>();
                try {
                    // On IOException the map stays empty, but the file is still backed up and the
                    // logs are still uploaded.
                    Map<String, String> map = TombstoneParser.parse(xesCrashLogFile.getAbsolutePath(), null);
                    if (map != null) {
                        String crashType = map.get("Crash type");
                        // A "native" type keeps signal, code, backtrace and abort message; any
                        // other type, null included, keeps only the Java stack trace.
                        if ("native".equals(crashType)) {
                            crashInfoMap.put("crashType", crashType);
                            crashInfoMap.put("signal", map.get("signal"));
                            crashInfoMap.put("code", map.get("code"));
                            crashInfoMap.put("backtrace", map.get("backtrace"));
                            crashInfoMap.put("abortMessage", map.get("Abort message"));
                        } else {
                            crashInfoMap.put("crashType", crashType);
                            crashInfoMap.put("javaStacktrace", map.get("java stacktrace"));
                        }
                        // These custom fields lose their newlines and default to "" when missing;
                        // the fields below are copied as they are and may be null.
                        crashInfoMap.put("planId", map.get("planId") == null ? "" : map.get("planId").replace("\n", ""));
                        crashInfoMap.put("couserId", map.get("couserId") == null ? "" : map.get("couserId").replace("\n", ""));
                        crashInfoMap.put("studioId", map.get("studioId") == null ? "" : map.get("studioId").replace("\n", ""));
                        crashInfoMap.put("pattern", map.get("pattern") == null ? "" : map.get("pattern").replace("\n", ""));
                        crashInfoMap.put("lastIrc", map.get("lastIrc") == null ? "" : map.get("lastIrc").replace("\n", ""));
                        crashInfoMap.put("useMem", map.get("useMem") == null ? "" : map.get("useMem").replace("\n", ""));
                        crashInfoMap.put("maxMem", map.get("maxMem") == null ? "" : map.get("maxMem").replace("\n", ""));
                        crashInfoMap.put("lastLottieView", map.get("lastLottieView") == null ? "" : map.get("lastLottieView").replace("\n", ""));
                        crashInfoMap.put("pageName", map.get("ActivityName"));
                        crashInfoMap.put("crashTime", map.get("Crash time"));
                        crashInfoMap.put("xrsProcessName", map.get("pname"));
                        crashInfoMap.put("foreground", map.get("foreground"));
                        crashInfoMap.put("crashVersion", map.get("App version"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //移动到备份目录
                backLog(xesCrashLogFile, crashCacheDir);

                // Sent before zipping, so the crash is recorded even if the upload never succeeds.
                logHaveCrash(context);
                cacheDir = context.getExternalCacheDir();

                // Any earlier zipLog.zip is removed so the archive is rebuilt from the current log
                // directory.
                File zipFile = new File(cacheDir, "/zipLog.zip");
                if (zipFile.exists()) {
                    zipFile.delete();
                }

                ZipUtils.ZipFiles(new File(XesLog.getLogFilePath()), zipFile,
                        ZIP_COMPRESSLEVEL);

                XesLog.dt(TAG, "日志文件压缩完成压缩完成");

                // The upload is asynchronous and only onSuccess is handled, so the crashLogFile
                // event is sent only after a successful upload.
                uploadImpl.upload(zipFile.getAbsolutePath(), new IZipLogUpload.Callback() {
                    @Override
                    public void onSuccess(String url) {
                        XesLog.dt(TAG, "压缩日志文件上传成功 url:" + url);
                        logs(context, url, crashInfoMap);
                    }
                });
            } else {
                // Restricted to the main process, so other processes of the app skip the gray-list
                // upload.
                if (!Utils.isMainProcess(context)) {
                    return;
                }
                // Expected to be a JSON array of student ids; a parse error or missing user info
                // lands in the catch below and is only logged.
                String uploadLogUserIds = PzcenterBll.getInstance().getConfigure("uploadLogUserIds");
                try {
                    List<String> uploadLogUsers = JSONObject.parseArray(uploadLogUserIds, String.class);
                    String stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();// 用户ID
                    if (uploadLogUsers != null && uploadLogUsers.contains(stuId)) {
                        XesLog.dt(TAG, "当前用户id：" + stuId + "：需要上传文件");
                        cacheDir = context.getExternalCacheDir();
                        File zipFile = new File(cacheDir, "/zipLog.zip");
                        if (zipFile.exists()) {
                            zipFile.delete();
                        }
                        ZipUtils.ZipFiles(new File(XesLog.getLogFilePath()), zipFile, ZIP_COMPRESSLEVEL);
                        XesLog.dt(TAG, "日志文件压缩完成压缩完成");
                        uploadImpl.upload(zipFile.getAbsolutePath(), new IZipLogUpload.Callback() {
                            @Override
                            public void onSuccess(String url) {
                                XesLog.dt(TAG, "回捞日志文件上传成功 url:" + url);
                                uploadLogs(context, url);
                            }
                        });
                    }
                } catch (Exception e) {
                    XesLog.et(TAG, e.getMessage());
                }
            }
        } else if (type == TASK_TYPE_RECYCLE) {
            // The date files are written first; copyIrcLog then adds an irc subfolder inside the
            // same pulllog directory.
            String pullLogoutDir = copyLibArtsLog(dates);
            File pullLogFile = new File(pullLogoutDir);
            copyIrcLog(pullLogFile, dates);
            // An irc subfolder counts as an entry, so if any IRC log exists the zip is made even
            // when no date matched.
            if (pullLogFile.exists() && pullLogFile.list() != null && pullLogFile.list().length > 0) {
                File dstFile = new File(dstPath);
                XesFileUtils.createFileByDeleteOldFile(dstFile);
                ZipUtils.ZipFiles(pullLogFile, dstFile, ZIP_COMPRESSLEVEL);
                // Removing the pulllog folder after zipping means the next recycle run starts from
                // an empty folder.
                XesFileUtils.deleteDir(pullLogFile);
                if (mCallback != null) {
                    mCallback.onZipSuccess(dstFile);
                }
            } else if (mCallback != null) {
                mCallback.onError("no file");
            }
        }
    }

    /**
     * For each date, joins every log file whose name contains that date into pulllog/<date>.txt,
     * keeping only UmsDebugLog lines. Returns the folder path even when nothing was written.
     */
    private String copyLibArtsLog(final String[] dates) {
        String pullLogDir = ContextManager.getApplication().getExternalCacheDir() + "/pulllog/";
        for (final String date : dates) {
            File[] fileArr = new File(XesLog.getLogFilePath()).listFiles(new FileFilter() {

                @Override
                public boolean accept(File pathname) {
                    if (pathname.getName().contains(date)) {
                        return true;
                    }
                    return false;
                }
            });
            if (fileArr != null && fileArr.length > 0) {
                String dstFilePath = pullLogDir + date + ".txt";
                // Recreated for each date, so a date repeated in the array overwrites its earlier
                // output.
                XesFileUtils.createFileByDeleteOldFile(dstFilePath);
                File dstFile = new File(dstFilePath);

                for (File srcFile : fileArr) {
                    XesLog.it(PullLogTask.TAG, String.format("copy %s %s", srcFile.getPath(), dstFile.getPath()));
                    // Each source file is appended by seeking to the current length of the target;
                    // "rwd" mode writes file content through to storage synchronously.
                    try (
                            RandomAccessFile raf = new RandomAccessFile(dstFile, "rwd");
                            InputStream is = new FileInputStream(srcFile);
                            InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
                            BufferedReader reader = new BufferedReader(inputStreamReader)
                    ) {
                        // 追加到目标文件末尾
                        raf.seek(dstFile.length());
                        String content;
                        while ((content = reader.readLine()) != null) {
                            if (content.contains("UmsDebugLogContent")) {
                                // Keeps the text after the 11-character ": content :" marker, e.g.
                                // "x: content :{a}" gives "{a}". If the marker is missing, indexOf
                                // returns -1, so the cut starts at index 10.
                                int start = content.indexOf(": content :") + 11;
                                raf.write(content.substring(start).getBytes("utf-8"));
                                raf.writeByte('\n');
                            } else if (content.contains("UmsDebugLog")) {
                                raf.write(content.getBytes("utf-8"));
                                raf.writeByte('\n');
                            }
                        }
                    } catch (Exception e) {
                        // A source file that fails is skipped, and the remaining files are still
                        // copied.
                        e.printStackTrace();
                    }

                }
            }
        }

        return pullLogDir;
    }

    /**
     * Returns the first ".txt" entry in listFiles order, which File does not define, or null if
     * there is none.
     */
    private File checkHaveCrash(Context context, String crashCacheDir) {
        if (context != null && !TextUtils.isEmpty(crashCacheDir)) {
            File xesCrashLogDir = new File(crashCacheDir);
            if (xesCrashLogDir.exists()) {
                File[] fileArr = xesCrashLogDir.listFiles();
                if (fileArr != null) {
                    for (File logFile : fileArr) {
                        String logFileName = logFile.getName();
                        XesLog.dt(TAG, logFileName);
                        if (logFileName.endsWith(".txt")) {
                            return logFile;
                        }
                    }
                }
            }
        }
        return null;
    }

    private boolean backLog(File logFile, String crashCacheDir) {
        // Returns false without deleting when the move fails, so the crash file stays where it
        // was.
        if (XesFileUtils.moveFile(logFile.getAbsolutePath(), crashCacheDir + "/crash/" + logFile.getName())) {
            logFile.delete();
            return true;
        }
        return false;
    }

    private void logHaveCrash(Context context) {
        Map<String, String> logMap = new HashMap<>();
        logMap.put("logtype", "crashLog");
        logMap.put("eventid", "crashLog");
        UmsAgentManager.umsAgentDebug(context, "haveCrash", logMap);
        UnifyLog.simpleSysLog("haveCrash", logMap);
    }

    private void logs(Context context, String url, Map<String, String> crashInfoMap) {
        Map<String, String> logMap = new HashMap<>();
        logMap.put("logtype", "crashLog");
        logMap.put("eventid", "crashLog");
        logMap.put("logFileUrl", url);
        logMap.put("isNewLive", "yes");
        // The parsed crash fields are merged into the fixed event fields; none of their keys
        // clash.
        logMap.putAll(crashInfoMap);
        UmsAgentManager.umsAgentDebug(context, "crashLogFile", logMap);
        UnifyLog.simpleSysLog("crashLogFile", logMap);

    }

    private void uploadLogs(Context context, String url) {
        Map<String, String> logMap = new HashMap<>();
        logMap.put("logtype", "uploadLog");
        logMap.put("eventid", "uploadLog");
        logMap.put("logFileUrl", url);
        UmsAgentManager.umsAgentDebug(context, "uploadLog", logMap);
        UnifyLog.simpleSysLog("uploadLog", logMap);

    }

    /**
     * Starts the thread 5000 ms later from the main looper. Calling this twice schedules two
     * super.start() calls, and Thread throws IllegalThreadStateException on the second.
     */
    @Override
    public synchronized void start() {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ZipAndUpXesLogTask.this.onStart();
            }
        }, 5 * 1000);

    }

    /**
     * Calls Thread.start directly, because the overridden start() would only schedule the start
     * again.
     */
    private void onStart() {
        super.start();
    }


    /**
     * Copies IRC logs whose names contain any requested date with its hyphens removed, e.g.
     * "01-02" matches "0102", into pullDir/irc. Does nothing when getIrcLog finds no logs.
     */
    private void copyIrcLog(final File pullDir, final String[] dates) {
        final File ircLogDir = getIrcLog();
        if (ircLogDir != null) {
            File ircOutDir = new File(pullDir + "/irc");
            try {
                XesFileUtils.createOrExistsDir(ircOutDir);
                String[] ircList = ircLogDir.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        for (String date : dates) {
                            if (name.contains(date.replace("-", ""))) {
                                return true;
                            }
                        }
                        return false;
                    }
                });
                if (ircList != null && ircList.length > 0) {
                    for (String ircListLog : ircList) {
                        XesFileUtils.copyFiletoDir(ircLogDir + "/" + ircListLog, ircOutDir.getPath());
                    }
                }
            } catch (Exception e) {
                // Errors are only logged, so zipping continues with whatever was copied.
                e.printStackTrace();
                XesLog.it(PullLogTask.TAG, e.toString());
            }
        }
    }

    /**
     * Returns the SDK log folder under the internal cache, or null when it is missing or empty.
     */
    private File getIrcLog() {
        String cacheDir = ContextManager.getApplication().getCacheDir().getAbsolutePath();
        File ircLogDir = new File(cacheDir + File.separator + FileConfig.ircPassWayDir + "/TalMsgSDKDir/" + "TalMsgSDKLogDir");
        if (ircLogDir.exists() && ircLogDir.list() != null && ircLogDir.list().length > 0) {
            return ircLogDir;
        }
        return null;
    }
}
