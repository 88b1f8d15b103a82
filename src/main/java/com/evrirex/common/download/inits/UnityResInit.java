/*
 * Checks whether the locally stored Unity bundle and package archives match the versions published
 * in a remote md5.json, then unpacks them or schedules new downloads. intialize deletes the old
 * md5.json and downloads a fresh one to the same path; all further work happens in the completion
 * callback. There the first line is parsed as JSON and each archive's MD5 is compared with the
 * published value. Matching archives are unzipped into their own folder, while mismatching ones
 * are deleted and replaced by a UnityBundleTask or UnityPackageTask. The resulting list, possibly
 * empty, is registered and queued under "UnityRes", and progress goes to the analytics log.
 */
package com.evrirex.common.download.inits;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.download.task.DownloadTask;
import com.evrirex.common.download.task.UnityBundleTask;
import com.evrirex.common.download.task.UnityPackageTask;
import com.evrirex.common.util.UnityUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载当前最新版本Unity资源信息状态
 */
public class UnityResInit extends DownloadInit {

    /**
     * Hash list fetched on every intialize; the callback reads its "unityBundleMD5" and
     * "unityPackageMD5" fields.
     */
    private static final String MD5_URL = "https://res-a.example/Unity/Android/StudyRoom/md5.json";

    public UnityResInit(Context context) {
        super(context);
    }

    @Override
    public void intialize() {
        //download md5.json
        File file = DownloadFiler.getUnityBundleFile("md5.json");
        File bundleFile = DownloadFiler.getUnityBundleFile("UnityBundle.zip");
        File packageFile = DownloadFiler.getUnityPackageFile("Packages.zip");
        // Removes the previous md5.json before the new one is written to the same path.
        XesFileUtils.deleteFile(file);
        final long startTime = SystemClock.elapsedRealtime();
        Downloader.creator(this)
                .load(MD5_URL)
                .addListener(new SimpleTaskListener(){
                    @Override
                    public void onTaskComplete(AbsTask task) {
                        // Time from the start of the request to completion, in milliseconds on the
                        // elapsed-realtime clock, which wall-clock changes do not affect.
                        long spend = SystemClock.elapsedRealtime() - startTime;
                        log("下载 [md5.json] 耗时 = " + spend);
                        String path = task.getFilePath();
                        BufferedReader br = null;
                        try {
                            br = new BufferedReader(new FileReader(path));
                            // Only the first line is read, so the JSON must sit on one line; an
                            // empty file gives null, turned into "", which the JSONObject
                            // constructor rejects, ending in the catch with no tasks queued.
                            String content = br.readLine();
                            JSONObject obj = new JSONObject(content == null ? "" : content);
                            String bundleNewMD5 = obj.optString("unityBundleMD5");
                            String packageNewMD5 = obj.optString("unityPackageMD5");
                            String bundleMd5 = XesFileUtils.getFileMD5ToString(bundleFile);
                            String packageMd5 = XesFileUtils.getFileMD5ToString(packageFile);
                            List<DownloadTask> tasks = new ArrayList<>();
                            // A missing cloud hash counts as up to date, and the comparison
                            // ignores letter case; the local archive is then extracted beside
                            // itself, e.g. UnityBundle.zip into its parent folder path plus "/".
                            if (TextUtils.isEmpty(bundleNewMD5) || bundleNewMD5.equalsIgnoreCase(bundleMd5)) {
                                UnityUtil.unpackZip(bundleFile.getAbsolutePath(), bundleFile.getParentFile().getAbsolutePath() + "/");
                            } else {
                                // The stale archive is removed, and the new task carries the
                                // expected hash.
                                XesFileUtils.deleteFile(bundleFile);
                                tasks.add(new UnityBundleTask(bundleNewMD5));
                            }
                            if (TextUtils.isEmpty(packageNewMD5) || packageNewMD5.equalsIgnoreCase(packageMd5)) {
                                UnityUtil.unpackZip(packageFile.getAbsolutePath(), packageFile.getParentFile().getAbsolutePath() + "/");
                            } else {
                                XesFileUtils.deleteFile(packageFile);
                                tasks.add(new UnityPackageTask(packageNewMD5));
                            }
                            log("Unity资源预加载，云bundle MD5 = " + bundleNewMD5 + " , 本地bundle MD5 = " + bundleMd5 +
                                    " , 云package MD5 = " + packageNewMD5 + " , 本地package MD5 = " + packageMd5);
                            // Runs even with an empty list when both archives are current.
                            setDownloads(tasks);
                            addTask2Download(tasks, "UnityRes");
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            DownloadLogger.debugDownloads("UnityResInit init Failed! " + Log.getStackTraceString(e));
                        } finally {
                            CloseUtils.closeIO(br);
                        }
                    }
                })
                .setFilePath(file.getAbsolutePath())
                .start();
    }

    /**
     * Sends the message to the analytics agent as the debug event "MajorTeacherLog" under the key
     * "msg".
     */
    private void log(String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("msg", msg);
        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "MajorTeacherLog", map);
    }

    /**
     * No cleanup; an md5.json download that has already started is not cancelled here.
     */
    @Override
    public void onRelease() {

    }

}
