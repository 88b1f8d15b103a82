/*
 * Zips OOM heap dumps on a background thread and sends the archive through an IZipLogUpload, then
 * reports the returned URL. With no path, it scans xesoom/hprof in the external cache directory
 * and zips that directory only if it contains a .hprof file. With a path, it zips that path and
 * deletes it before uploading. After a successful upload, the second mode also moves the remaining
 * .hprof files into xesoomback. start only schedules the thread, which actually begins two seconds
 * later from the main looper.
 */
package com.evrirex.common.ziplog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrirex.common.util.zip.ZipUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ZipAndUpOOMTask extends Thread {
    private IZipLogUpload uploadImpl;
    /**
     * The compression level passed to ZipUtils for every archive.
     */
    private static final int ZIP_COMPRESSLEVEL = 9;

    public static final String TAG = "ZipAndUpOOMTask";
    /**
     * The path of a single dump to archive. If it is null or empty, run uses the launch-scan mode.
     */
    private String patch;

    public ZipAndUpOOMTask(IZipLogUpload uploadImpl) {
        this.uploadImpl = uploadImpl;
    }

    public ZipAndUpOOMTask(IZipLogUpload uploadImpl, String patch) {
        this.uploadImpl = uploadImpl;
        this.patch = patch;
    }


    @Override
    public void run() {
        final Context context = ContextManager.getContext();

        // If there is no context, or getExternalCacheDir returns null (for example when external
        // storage is unavailable), the task ends without doing anything.
        if (context == null) {
            return;
        }
        File cacheDir = context.getExternalCacheDir();

        if (cacheDir == null) {
            return;
        }

        if (TextUtils.isEmpty(patch)) {
            final String xesLogPatch = cacheDir.getAbsolutePath() + "/xesoom/hprof/";
            final String backpatch = cacheDir.getAbsolutePath() + "/xesoomback/";
            File descZip = context.getExternalCacheDir();
            // Both modes write the same archive path, so a later run overwrites an earlier
            // archive.
            final File descZipDir = new File(descZip, "/oomLog.zip");
            // If the directory is missing or holds no .hprof file, nothing is zipped or uploaded.
            if (checkHaveLog(xesLogPatch)) {
                ZipUtils.ZipFiles(new File(xesLogPatch), descZipDir, ZIP_COMPRESSLEVEL);
                // With no upload implementation, the archive stays on disk and the dumps are kept.
                if (uploadImpl != null) {
                    uploadImpl.upload(descZipDir.getAbsolutePath(), new IZipLogUpload.Callback() {

                        @Override
                        public void onSuccess(String url) {
                            XesLog.dt(TAG, "\u538b\u7f29OOM\u6587\u4ef6\u4e0a\u4f20\u6210\u529f url:" + url);
                            logs(context, url);
                            // Source dumps are removed only after a successful upload; after a
                            // failed one the next launch scan finds them again.
                            XesFileUtils.deleteFile(xesLogPatch);
                            //上传成功后删除压缩包
                            XesFileUtils.deleteFile(descZipDir);
                        }
                    });
                }
            }
        } else {
            File descZip = context.getExternalCacheDir();
            final File descZipDir = new File(descZip, "/oomLog.zip");
            // The source is deleted right after zipping, so if the upload fails only the archive
            // remains.
            ZipUtils.ZipFiles(new File(patch), descZipDir, ZIP_COMPRESSLEVEL);
            XesFileUtils.deleteFile(patch);
            final String xesLogPatch = cacheDir.getAbsolutePath() + "/xesoom/hprof/";
            final String backpatch = cacheDir.getAbsolutePath() + "/xesoomback/";
            if (uploadImpl != null) {
                uploadImpl.upload(descZipDir.getAbsolutePath(), new IZipLogUpload.Callback() {
                    @Override
                    public void onSuccess(String url) {
                        // Moves the .hprof files left in the scan directory into the backup
                        // directory, so the launch scan will not upload them again.
                        backuplog(xesLogPatch, backpatch);
                        XesLog.dt(TAG, "\u538b\u7f29OOM\u6587\u4ef6\u4e0a\u4f20\u6210\u529f url:" + url);
                        logs(context, url);
                        //上传成功后删除压缩包
                        XesFileUtils.deleteFile(descZipDir);
                    }
                });
            }
        }
    }

    /**
     * Reports the uploaded file URL under the event OOMDumpHprof, with a fixed log type and isNew
     * set to "true". It goes to both the analytics agent and the unified system log.
     */
    private void logs(Context context, String url) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("logtype", "OOMLog");
        requestParams.put("eventid", "OOMDumpHprof");
        requestParams.put("FileUrl", url);
        requestParams.put("isNew", "true");
        UmsAgentManager.umsAgentDebug(context, "OOMDumpHprof", requestParams);
        UnifyLog.simpleSysLog("OOMDumpHprof", requestParams);
    }

    /**
     * Creates the backup directory if needed and moves only the files whose names end in .hprof.
     * Each file keeps its name: a.hprof becomes xesoomback/a.hprof, which works because backpatch
     * ends with a slash.
     */
    private void backuplog(String xesLogPatch, String backpatch) {
        File xesLogfiles = new File(xesLogPatch);
        File backfiles = new File(backpatch);
        if (!backfiles.exists()) {
            backfiles.mkdirs();
        }
        if (xesLogfiles.exists()) {
            File[] files = xesLogfiles.listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    XesLog.dt(TAG, name);
                    if (name.endsWith(".hprof")) {
                        XesFileUtils.moveFile(file.getAbsolutePath(), backpatch + file.getName());
                    }

                }
            }
        }
    }

    /**
     * 检查是否有可用得hprof文件
     *
     * @param xesLogPatch hprof文件目录
     */
    private boolean checkHaveLog(String xesLogPatch) {
        File file = new File(xesLogPatch);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                // Returns true at the first .hprof match. A missing or unlistable directory gives
                // false.
                for (File file1 : files) {
                    String name = file1.getName();
                    XesLog.dt(TAG, name);
                    if (name.endsWith(".hprof")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Returns at once. Thread.start is posted to the main looper with a 2000 ms delay, so a Looper
     * must exist. A second call still reaches Thread.start, and Thread.start accepts only one call
     * per thread.
     */
    @Override
    public synchronized void start() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ZipAndUpOOMTask.this.onStart();
            }
        }, 2000);
    }

    /**
     * The only route to Thread.start. The overridden start cannot call it directly from inside the
     * Runnable.
     */
    private void onStart() {
        super.start();
    }
}
