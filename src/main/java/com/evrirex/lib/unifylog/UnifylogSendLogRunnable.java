/*
 * Reads a log file line by line, routes each JSON line by its "f" type into one of four temp files
 * under tmpLogPath, and, when openHttp is set, posts each non-empty temp file to its endpoint with
 * signed headers, deleting it when the result is non-zero. sendLog drives the flow: getFileContent
 * splits the lines, doSendFileByAction uploads, finish() from XslogSendLogRunnable runs, and a
 * fully read source file is then deleted. After that deletion, any ".copy" sibling older than ten
 * minutes is sent by a recursive call. Each line read is reported to UnifyLog.recordLogCount with
 * action 2, and each successful upload with action 3.
 */
package com.evrirex.lib.unifylog;

import android.text.TextUtils;

import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.string.MD5Utils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.XesLog;
import com.evrirex.xslog.XslogSendLogRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnifylogSendLogRunnable extends XslogSendLogRunnable {
    /**
     * When false, lines are still split into the temp files, but nothing is posted and the temp
     * files stay in place.
     */
    public boolean openHttp = false;
    /**
     * The temp file names are appended straight to tmpLogPath with no separator added, so a
     * directory path must already end with one.
     */
    private String TMP_PATH_MONITOR = "15.txt";
    private String TMP_PATH = "-1.txt";
    private String TMP_PATH_PERFORM = "6.txt";
    private String TMP_PATH_LIVEAPM = "13.txt";

    private String tmpLogPath;
    long lastindex = 0;

    @Override
    public synchronized void sendLog(File lastLog, File sendFile) {
        try {
            XesLog.it("demo_unifylog", "sendLog:" + sendFile.getName() + "  size:" + sendFile.length());
            // This is true only if the file was read to the end; errors on single lines do not
            // make it false.
            boolean contentFile = getFileContent(sendFile);
            doSendFileByAction();
            // finish() runs after the uploads whether or not the read succeeded.
            finish();
            if (contentFile) {
                File toPlace = sendFile.getParentFile();
                // The source is deleted only after a complete read, and ".copy" siblings are
                // scanned only if that delete succeeds.
                boolean delete = sendFile.delete();
                XesLog.it("demo_unifylog", "delete:" + sendFile.getName());
                if (delete) {
                    if (toPlace != null) {
                        File[] copys = toPlace.listFiles(new FileFilter() {
                            @Override
                            public boolean accept(File file) {
                                //加复制文件没读的情况
                                if (!file.getName().equals(sendFile.getName())) {
                                    if (file.getName().endsWith(".copy")) {
                                        // The copy's name, with lastLog's name and ".copy"
                                        // removed, is parsed as a millisecond time; for example
                                        // lastLog "a.txt" and copy "a.txt5000.copy" give 5000. If
                                        // parsing fails the default is now, so the gap is 0 and
                                        // the copy is skipped.
                                        long time = XesConvertUtils.tryParseLong(file.getName().replace(lastLog.getName(),
                                                "").replace(".copy", ""), System.currentTimeMillis());
                                        // 600000 ms is ten minutes; newer copies are left for a
                                        // later run.
                                        if (System.currentTimeMillis() - time > 600000L) {
                                            return true;
                                        }
                                        XesLog.it("demo_unifylog", "gap:" + (System.currentTimeMillis() - time));
                                    }
                                }
                                return false;
                            }
                        });
                        if (copys != null && copys.length > 0) {
                            UnifyLog.simpleSysLog("log_front_loss", UnifyLogUtil.buildMap("msg",
                                    "unread copy file"));
                            for (File copy : copys) {
                                // Each old copy goes through the full read, upload and delete path
                                // with the same lastLog.
                                sendLog(lastLog, copy);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Errors are logged and reported, not thrown, so the caller never sees them.
            XesLog.it("demo_unifylog", e.toString());
            Map<String, String> map = new HashMap<>();
            map.put("exception", e.toString());
            UnifyLog.simpleSysLog("unify_log_error", map);
        }
    }

    public void setTmpLogPath(String tmpLogPath) {
        this.tmpLogPath = tmpLogPath;
    }

    public void setOpenHttp(boolean openHttp) {
        this.openHttp = openHttp;
    }

    private void deleteLogFile(File filePath, File file) {
        file.delete();
    }


    /**
     * The sign is the MD5 digest of appId, "&", the time and appKey, with nothing between the time
     * and the key; appId "A", time 1000 and key "K" give the digest of "A&1000K". The
     * X-Log-TimeStamp header carries the same time used in the signature.
     */
    public static HashMap<String, String> getActionHeader(String mAppId, String mAppKey) {
        HashMap<String, String> actionHeaderMap = new HashMap<>();
        actionHeaderMap.put("Content-Type", "text/plain;charset=UTF-8");
        actionHeaderMap.put("Accept-Charset", "utf-8");
        actionHeaderMap.put("client", "android");
        long currentTime = System.currentTimeMillis();
        String sign = MD5Utils.disgest(mAppId + "&" + currentTime + mAppKey);
        actionHeaderMap.put("X-Log-TimeStamp", currentTime + "");
        actionHeaderMap.put("X-Log-Sign", sign);
        actionHeaderMap.put("X-Log-Appid", mAppId);
        return actionHeaderMap;
    }

    /**
     * 联网
     * 执行网络请求
     */
    private void doSendFileByAction() {
        if (!openHttp) {//  控制是否打开上传逻辑
            return;
        }
        // uploadUnify and uploadPerform have no catch of their own, so an exception in either
        // reaches sendLog's handler and skips the later uploads and finish() for that call.
        uploadMonitor();
        uploadUnify();
        uploadPerform();
        uploadLiveApm();
    }

    private synchronized void uploadMonitor() {
        try {
            String monitor = tmpLogPath + TMP_PATH_MONITOR;
            File file_monitor = new File(monitor);
            if (file_monitor.exists() && file_monitor.length() > 0) {
                // A non-zero result is passed on as the uploaded count, and the temp file is
                // deleted; a zero result keeps the file for the next send.
                int result = UnifyLogNetWork.doXrsPostRequest(UnifyLogConstants.URL_MONITOR, file_monitor, getActionHeader(UnifyLogConstants.monitorAppid, UnifyLogConstants.monitorAppkey), true);
                if (result != 0) {
                    UnifyLog.recordLogCount(5, 3, result);
                    new File(monitor).delete();
                } else {
                    LoggerFactory.getLogger("UnifyLog").i("upload monitor fail");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void uploadUnify() {
        String tmp = tmpLogPath + TMP_PATH;
        File file_tmp = new File(tmp);
        if (file_tmp.exists() && file_tmp.length() > 0) {
            int result = UnifyLogNetWork.doXrsPostRequest(UnifyLogConstants.URL_UNIFY, file_tmp, getActionHeader(UnifyLogConstants
                    .unifyAppid, UnifyLogConstants.unifyAppkey), true);
            if (result != 0) {
                // This is recorded under type 11, the same type uploadLiveApm records under.
                UnifyLog.recordLogCount(11, 3, result);
                new File(tmp).delete();
            } else {
                LoggerFactory.getLogger("UnifyLog").i("upload log fail");
            }
        }
    }

    private synchronized void uploadPerform() {
        String tmp_perform = tmpLogPath + TMP_PATH_PERFORM;
        File file_perform = new File(tmp_perform);
        if (file_perform.exists() && file_perform.length() > 0) {
            int result = UnifyLogNetWork.doXrsPostRequest(UnifyLogConstants.URL_PERFROM, file_perform,
                    getActionHeader(UnifyLogConstants.performAppSubmitid, UnifyLogConstants.perfromAppkey), true);
            if (result != 0) {
                // This is recorded under type 6, which recordLogCount counts under the keys for
                // types other than 5 and -1.
                UnifyLog.recordLogCount(6, 3, result);
                new File(tmp_perform).delete();
            } else {
                LoggerFactory.getLogger("UnifyLog").i("upload log fail");
            }
        }
    }

    private void uploadLiveApm() {
        try {
            String liveapm = tmpLogPath + TMP_PATH_LIVEAPM;
            File live_apm = new File(liveapm);
            if (live_apm.exists() && live_apm.length() > 0) {
                int result = UnifyLogNetWork.doXrsPostRequest(UnifyLogConstants.URL_LIVE_APM, live_apm,
                        getActionHeader(UnifyLogConstants.liveApmAppid, UnifyLogConstants.liveApmAppkey), true);
                if (result != 0) {
                    UnifyLog.recordLogCount(11, 3, result);
                    new File(liveapm).delete();
                } else {
                    LoggerFactory.getLogger("UnifyLog").i("upload log fail");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This returns true only when the file was opened and read to the end, so directories and
     * names ending neither in "txt" nor ".copy" return false and sendLog does not delete them.
     */
    private synchronized boolean getFileContent(File filePath) {
        if (filePath.isDirectory()) {
            return false;
        }
        if (filePath.getName().endsWith("txt") || filePath.getName().endsWith(".copy")) {
            FileInputStream fis = null;
            InputStreamReader read = null;
            BufferedReader buffReader = null;
            try {
                fis = new FileInputStream(filePath);
                read = new InputStreamReader(fis, "UTF-8");
                buffReader = new BufferedReader(read);
                String lineLog = null;
                while ((lineLog = buffReader.readLine()) != null) {
                    try {
                        swichLineLogToLogFile(lineLog);
                    } catch (Exception e) {
                        // A line that is itself such an error report is not reported again, so
                        // re-reading it does not create another report.
                        if (!lineLog.contains("unify_log_error")) {
                            // The failed line is counted as a read under the error type -1.
                            UnifyLog.recordLogCount(-1, 2, 1);
                            Map<String, String> map = new HashMap<>();
                            map.put("exception", JsonUtil.toJson(e.toString()));
                            UnifyLog.simpleSysLog("unify_log_error", map);
                        }
                        e.printStackTrace();
                    }
                }
                return true;
            } catch (Exception e) {
                LoggerFactory.getLogger("UnifyLog").e(e);
            } finally {
                CloseUtils.closeIO(read, fis, buffReader);
            }
        }

        return false;
    }

    /**
     * 根据日志文件类型，储存到对应的文件中
     *
     * @param lineLog 每行日志内容
     * @throws Exception
     */
    private void swichLineLogToLogFile(String lineLog) throws Exception {
        // Empty lines are skipped and not counted.
        if (TextUtils.isEmpty(lineLog)) {
            return;
        }
        try {
            JSONObject logJsonObj = new JSONObject(lineLog);
            // optInt gives 0 when "f" is missing, which matches no branch below, but the line is
            // still counted as read under type 0.
            int type = logJsonObj.optInt("f");
            String content = logJsonObj.optString("c");
            // The count comes before routing, so lines of types that are not written anywhere
            // still count as read.
            UnifyLog.recordLogCount(type, 2, 1);
            if (type == 5) {
                // Monitor lines keep the whole JSON line; the other types keep only the "c" field.
                UnifyLogUtil.writeTxtToFile(lineLog, tmpLogPath, TMP_PATH_MONITOR);
            } else if (type == 13) {
                UnifyLogUtil.writeTxtToFile(content, tmpLogPath, TMP_PATH_LIVEAPM);
            } else if (type == 6) {
                UnifyLogUtil.writeTxtToFile(content, tmpLogPath, TMP_PATH_PERFORM);
            } else if (type == 11 || type == 12 || type == 14) {
                UnifyLogUtil.writeTxtToFile(content, tmpLogPath, TMP_PATH);
            }
        } catch (Exception e) {
            XesLog.dt("unify_log_error", lineLog);
            // This bounds the exception message: lines over 10000 chars lose every run of three
            // backslashes, and if they are still too long they are replaced by a placeholder.
            if (lineLog.length() > 10000) {
                lineLog = lineLog.replace("\\\\\\", "");
                if (lineLog.length() > 10000) {
                    lineLog = "log too long";
                }
            }
            throw new Exception("Exception lineLog:" + lineLog, e);
        }
    }
}
