/*
 * Fetches a JSON manifest of module files on a background thread and turns each top-level entry
 * into a ConfigureTask, which it registers with setDownloads and queues with addTask2Download.
 * Attempts alternate between two hosts and repeat every 6 seconds until one parses or the thread
 * is cancelled. Entries for reactlibs and reactbundle are keyed by app version code, and the best
 * matching sub-object is chosen first. intialize starts at most one thread; onRelease cancels it
 * and clears the field, so a later intialize starts a fresh one.
 */
package com.evrirex.common.download.inits;

import android.content.Context;
import android.os.SystemClock;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.DownloadUtils;
import com.evrirex.common.download.business.ModuleConfig;
import com.evrirex.common.download.task.ConfigureTask;
import com.evrirex.common.download.task.DownloadTask;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigureInit extends DownloadInit {

    private InitThread initThread;

    public ConfigureInit(Context context) {
        super(context);
    }

    @Override
    public void intialize() {
        // Guards against starting a second fetch while one thread is still held.
        if (null == initThread) {
            initThread = new InitThread();
            initThread.setName("ConfigureInit_InService");
            initThread.start();
        }
    }

    @Override
    public void onRelease() {
        if (null != initThread) {
            initThread.cancle();
            initThread = null;
        }
    }

    protected class InitThread extends Thread {

        /**
         * Volatile because cancle runs on the caller's thread while getConfig reads the flag on
         * the worker thread.
         */
        private volatile boolean cancled = false;

        public void cancle() {
            cancled = true;
            // SystemClock.sleep doesn't return early on interrupt, so a cancel that lands during
            // the pause is seen only after the pause and one more attempt.
            interrupt();
        }

        @Override
        public void run() {
            // Null here means the retry loop was cancelled before any manifest parsed, so nothing
            // gets registered.
            JSONObject jsonObject = getConfig();
            if (null == jsonObject) {
                return;
            }
            JSONArray jsonArray = jsonObject.names();
            // names() returns null for an empty object; count then stays 0 and an empty list is
            // still registered and queued.
            int count = null != jsonArray ? jsonArray.length() : 0;
            List<DownloadTask> downloadTasks = new ArrayList<>();
            for (int index = 0; index < count; index++) {
                String fileName = jsonArray.optString(index);
                JSONObject configureObject = jsonObject.optJSONObject(fileName);
                int nCurVersionCode = AppUtils
                        .getAppVersionCode(ContextManager.getApplication());

                ConfigureTask configureTask = null;
                // These entries hold one sub-object per version code, for example
                // {"120":{...},"150":{...}}, instead of the download fields themselves.
                if (fileName.equals(ModuleConfig.reactlibs)
                        || fileName.equals(ModuleConfig.reactbundle)) {
                    String key = getTargetVersionKey(configureObject, nCurVersionCode);
                    // When no version key fits, the outer versioned object is passed on unchanged,
                    // so the task reads its fields from that top level.
                    if (!XesStringUtils.isEmpty(key)) {
                        configureObject = configureObject.optJSONObject(key);
                    }
                    configureTask = createConfigureTask(fileName, configureObject);
                } else {
                    configureTask = createConfigureTask(fileName, configureObject);
                }

                if (null != configureTask) {
                    downloadTasks.add(configureTask);
                }
            }
            setDownloads(downloadTasks);

            addTask2Download(downloadTasks, "Configure");
        }

        public JSONObject getConfig() {
            JSONObject jsonObject = null;
            int count = 0;
            do {
                // Even attempts use the OSS host and odd ones the mirror: attempt 0 goes to OSS, 1
                // to the mirror, 2 back to OSS.
                String path = getModuleUrl(count % 2 == 0);
                try {
                    String result = urlRequest(path, false);
                    // A body that isn't valid JSON throws here and is logged and retried just like
                    // a network failure.
                    jsonObject = new JSONObject(result);
                } catch (Exception e) {
                    DownloadLogger.debug_configureFatal(e, path, count);
                }

                // The check runs after each attempt, so a successful fetch exits at once without
                // sleeping.
                if (cancled || isInterrupted() || null != jsonObject) {
                    break;
                }
                count++;
                // There is no cap on the number of attempts; only success, cancel or interrupt end
                // the loop.
                SystemClock.sleep(6000);
            } while (true);

            return jsonObject;
        }
    }

    /**
     * Missing keys yield "" for the strings and 0 for the length, because the opt* getters are
     * used.
     */
    private ConfigureTask createConfigureTask(String fileName, JSONObject jsonObject) {
        String ossUrl = jsonObject.optString("ossurl");
        String xesUrl = jsonObject.optString("xesurl");
        String fileMd5 = jsonObject.optString("filemd5");
        long fileLen = jsonObject.optLong("filelen");

        return new ConfigureTask(fileName, ossUrl, xesUrl, fileMd5, fileLen);
    }

    public static String getModuleUrl(boolean isOss) {
        // AppConfig.isPulish selects the release manifest; otherwise the debug manifest is
        // requested from the same two hosts.
        if (AppConfig.isPulish) {
            return getPublishUrl(isOss);
        } else {
            return getDevelopUrl(isOss);
        }
    }

    private static String getPublishUrl(boolean isOss) {
        String configureName = "business/modules.json";
        String path = null;
        if (isOss) {
            path = "https://oss.cdn.example/files/resource/release/" + configureName;
        } else {
            path = "https://mirror.cdn.example/android-res/resources/" + configureName;
        }
        // The hour-resolution stamp yyyyMMddHH changes the query string once an hour, so requests
        // within one hour share a URL.
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
        String date = s.format(new Date(System.currentTimeMillis()));
        path += "?t=" + date;
        return path;
    }

    public static String getDevelopUrl(boolean isOss) {
        String configureName = "business_debug/modules.debug.json";
        String path = null;
        if (isOss) {
            path = "https://oss.cdn.example/files/resource/release/" + configureName;
        } else {
            path = "https://mirror.cdn.example/android-res/resources/" + configureName;
        }
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
        String date = s.format(new Date(System.currentTimeMillis()));
        path += "?t=" + date;

        return path;
    }

    /**
     * Returns the current version code as a string if the object has a non-empty value for it;
     * otherwise the largest numeric key not above that code. Example: keys 100, 120 and 150 with
     * code 130 sort to [100, 120, 150], the scan from the end skips 150 and returns "120". If
     * every key is above the code, or none is numeric, the result is "".
     */
    private String getTargetVersionKey(JSONObject jsonObject, int nCurVersionCode) {
        String targetKey = "";

        String key = String.valueOf(nCurVersionCode);
        String value = jsonObject.optString(key);
        if (!XesStringUtils.isEmpty(value)) {
            targetKey = key;
        } else {
            List<Integer> listVersionCode = new ArrayList<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                key = iterator.next();
                // Non-numeric keys are skipped, so Integer.parseInt below only sees keys that
                // isNumeric accepted.
                if (!DownloadUtils.isNumeric(key)) {
                    continue;
                }

                int keyVersion = Integer.parseInt(key);
                listVersionCode.add(keyVersion);
            }

            int size = listVersionCode.size();
            if (size > 0) {
                Collections.sort(listVersionCode);
                for (int index = size - 1; index >= 0; index--) {
                    if (listVersionCode.get(index) <= nCurVersionCode) {
                        targetKey = listVersionCode.get(index).toString();
                        break;
                    }
                }
            }
        }

        return targetKey;
    }
}
