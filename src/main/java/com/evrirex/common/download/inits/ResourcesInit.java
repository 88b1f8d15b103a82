/*
 * Loads the resource descriptions on a background thread and turns them into download tasks. The
 * thread first fetches a per-project file list ("detail") and then a per-project "config"
 * document. It retries each every two seconds, switching between the two hosts built by
 * getDetailUrl and getConfigUrl, until a parse succeeds or the thread is cancelled. Once both are
 * present, each project from ModuleConfig that has a config entry becomes one ResourceTask
 * carrying its base archive, upgrades and file/MD5 pairs. The list is registered, set to priority
 * 20 and queued. intialize starts at most one thread per instance; onRelease cancels it and allows
 * a later restart.
 */
package com.evrirex.common.download.inits;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;

import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.download.business.ModuleConfig;
import com.evrirex.common.download.task.DownloadTask;
import com.evrirex.common.download.task.ResourceTask;
import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.lib.framework.config.AppSDkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourcesInit extends DownloadInit {
    /**
     * Set by intialize and cleared by onRelease; while it is non-null, further intialize calls
     * start nothing, even after the thread has finished its work.
     */
    private InitThread initThread;

    public ResourcesInit(Context context) {
        super(context);
    }

    @Override
    public void intialize() {
        if (initThread == null) {
            initThread = new InitThread();
            // Replaces the name given in the constructor, so the running thread reports as
            // "InitThread_InService".
            initThread.setName(InitThread.class.getSimpleName() + "_InService");
            initThread.start();
        }
    }

    @Override
    public void onRelease() {
        if (initThread != null) {
            // Cancelling only raises a flag and interrupts; the fetch loops check it after each
            // attempt, so a request already underway still runs to its end.
            initThread.cancle();
            initThread = null;
        }
    }

    private class InitThread extends Thread {
        /**
         * Pause between failed attempts, in milliseconds (2 × 1000 = 2000).
         */
        private final int delayed = 1000 * 2;
        /**
         * Written by the thread calling onRelease and read by this thread, hence volatile.
         */
        private volatile boolean cancled = false;

        public InitThread() {
            super();
            setName(InitThread.class.getSimpleName());
        }

        public void cancle() {
            cancled = true;
            interrupt();
        }

        @Override
        public void run() {
            // When cancelled, each fetch returns after its current attempt with whatever that
            // attempt produced, so tasks are built only if both documents were parsed.
            JSONObject detail = getDetail();
            JSONObject config = getConfig();
            if (detail != null && config != null) {
                long start = AnimationUtils.currentAnimationTimeMillis();
                final String[] projects = ModuleConfig.getAllProjects();
                final int size = projects.length;
                List<DownloadTask> tasks = new ArrayList<>();
                String project;
                for (int i = 0; i < size; i++) {
                    project = projects[i];
                    JSONArray detailObject = detail.optJSONArray(project);
                    JSONObject configObject = config.optJSONObject(project);
                    // Projects missing from config get no task; a project missing from detail
                    // still gets a task, with empty file arrays.
                    if (configObject != null) {
                        String baseurl = configObject.optString("baseurl");
                        String xesurl = configObject.optString("xes_url");
                        String basemd5 = configObject.optString("basemd5");
                        long baselen = configObject.optLong("baselen");
                        JSONObject upgradesObject = configObject.optJSONObject("upgrades");
                        // A project without an "upgrades" entry gets an empty upgrades array.
                        JSONArray upgradeNames = upgradesObject != null ? upgradesObject.names() : null;
                        int upgradesSize = 0;
                        if (upgradeNames != null) {
                            upgradesSize = upgradeNames.length();
                        }
                        ResourceTask.Upgrade[] upgrades = new ResourceTask.Upgrade[upgradesSize];
                        for (int j = 0; j < upgradesSize; j++) {
                            String upgradeName = upgradeNames.optString(j);
                            JSONObject upgradeObject = upgradesObject.optJSONObject(upgradeName);
                            // Only the text "true" counts; a JSON boolean true also reads as
                            // "true" through optString, while any other value or a missing key
                            // gives false.
                            boolean isequal = upgradeObject.optString("isequal").equals("true");
                            String fileurl = upgradeObject.optString("fileurl");
                            String xesurl2 = upgradeObject.optString("xes_url");
                            String filemd5 = upgradeObject.optString("filemd5");
                            long filelen = upgradeObject.optLong("filelen");
                            upgrades[j] = new ResourceTask.Upgrade(upgradeName, isequal, fileurl, xesurl2, filemd5, filelen);
                        }
                        int len = 0;
                        if (detailObject != null) {
                            len = detailObject.length();
                        }
                        // files[j] and filesMd5[j] stay paired: entry j of the project's detail
                        // array supplies its "f" path and its "m" MD5.
                        String[] files = new String[len];
                        String[] filesMd5 = new String[len];
                        for (int j = 0; j < len; j++) {
                            JSONObject json = detailObject.optJSONObject(j);
                            files[j] = json.optString("f");
                            filesMd5[j] = json.optString("m");
                        }
                        tasks.add(new ResourceTask(project, baseurl, xesurl, basemd5, baselen, upgrades, files, filesMd5));
                    }
                }
                final long end = AnimationUtils.currentAnimationTimeMillis();
                // Parsing time in milliseconds, measured on the animation clock.
                ResourcesPrinter.print("parse spend is " + (end - start));
                // 将Tasks添加到Downloads中
                setDownloads(tasks);
                for (int i = 0; i < tasks.size(); i++) {
                    DownloadTask task = (DownloadTask) tasks.get(i);
                    task.setPriority(20);
                }
                addTask2Download(tasks, "Resource");
            }
        }

        public JSONObject getDetail() {
            Exception exception = null;
            JSONObject result = null;
            // Attempts are unbounded: even attempts (0, 2, 4, ...) use the first host and odd ones
            // the second, so a failing host is swapped for the other every two seconds.
            for (int i = 0; ; i++) {
                boolean wxapp = (i % 2) == 0;
                // Re-read on every attempt: while isGzipError() is false the compact
                // "detail.gzip.txt" is requested and the same flag goes to urlRequest; after a
                // gzip error the plain "detail.txt" is used.
                boolean lessJson = !isGzipError();
                String path = ResourcesInit.getDetailUrl(wxapp, lessJson);
                try {
                    String text = urlRequest(path, lessJson);
                    // An empty response leaves result null and counts as a failed attempt, just
                    // like a thrown exception.
                    if (!TextUtils.isEmpty(text)) {
                        result = new JSONObject(text);
                    }
                } catch (Exception ex) {
                    exception = ex;
                    DownloadLogger.debug_resInitFatal(exception, path, i);
                }

                // Checked before result, so a cancel returns whatever this attempt produced,
                // possibly null.
                if (cancled || isInterrupted()) {
                    break;
                }
                if (result != null) {
                    break;
                }
                // Retry waited
                SystemClock.sleep(delayed);
                // Logs the attempt that just failed, after the pause.
                DownloadLogger.debug_resInitRetry(path, i);
            }
            return result;
        }

        public JSONObject getConfig() {
            Exception exception = null;
            JSONObject result = null;
            for (int i = 0; ; i++) {
                boolean wxapp = (i % 2) == 0;
                String path = ResourcesInit.getConfigUrl(wxapp);
                try {
                    // Unlike getDetail, there is no gzip variant and no empty-text check: an empty
                    // body throws from the JSONObject constructor and is retried like any other
                    // exception.
                    String text = urlRequest(path, false);
                    result = new JSONObject(text);
                } catch (Exception ex) {
                    exception = ex;
                    DownloadLogger.debug_resInitFatal(exception, path, i);
                }

                if (cancled || isInterrupted()) {
                    break;
                }
                if (result != null) {
                    break;
                }
                // Retry waited
                SystemClock.sleep(delayed);
            }
            return result;
        }
    }

    /**
     * Builds host + "release" + getShenDunId() + "/" + app version + "/config.txt", then appends
     * "?t=" with the current local time as yyyyMMddHH; at 14:30 the value ends in "14", so the URL
     * changes once per hour.
     */
    public static String getConfigUrl(boolean wxapp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        StringBuilder sb = new StringBuilder();
        String string = "release" + AppSDkInfo.getShenDunId() + "/";
        if (wxapp) {
            sb.append("https://res-a.example/files/resource/");
        } else {
            sb.append("https://res-b.example/android-res/");
        }
        sb.append(string);
        sb.append(DownloadFiler.getAppVersion());
        sb.append("/");
        sb.append("config.txt");
        String resUrl = sb.toString();
        String timeStr = format.format(curDate);
        sb = new StringBuilder();
        sb.append(resUrl).append("?").append("t=").append(timeStr);
        return sb.toString();
    }

    /**
     * Same layout as getConfigUrl, with the file name chosen by lessJson.
     */
    public static String getDetailUrl(boolean wxapp, boolean lessJson) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        StringBuilder sb = new StringBuilder();
        String str = "release" + AppSDkInfo.getShenDunId() + "/";
        if (wxapp) {
            sb.append("https://res-a.example/files/resource/");
        } else {
            sb.append("https://res-b.example/android-res/");
        }
        sb.append(str);
        sb.append(DownloadFiler.getAppVersion());
        sb.append("/");
        if (lessJson) {
            sb.append("detail.gzip.txt");
        } else {
            sb.append("detail.txt");
        }
        String resUrl = sb.toString();
        String timeStr = format.format(curDate);
        sb = new StringBuilder();
        sb.append(resUrl).append("?").append("t=").append(timeStr);
        return sb.toString();
    }

}
