/*
 * Fetches a download configuration on a background thread and starts the single file it describes.
 * intialize starts one MeatUnityThread, which posts to the detail URL, retrying until a JSON body
 * arrives or it is cancelled. It then reads data.SpringFestival for a URL and MD5 and passes a
 * MetaUnityTask to the inherited addTask2Download. onRelease cancels that thread and clears the
 * reference, so a later intialize starts a fresh one.
 */
package com.evrirex.common.download.inits;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.business.MetaUnityBusiness;
import com.evrirex.common.download.task.DownloadTask;
import com.evrirex.common.download.task.MetaUnityTask;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MetaUnityInit extends DownloadInit {
    private MeatUnityThread initThread;

    public MetaUnityInit(Context context) {
        super(context);
    }

    @Override
    public void intialize() {
        // The null check stops repeated calls from starting a second thread. This name replaces
        // the one set in the thread's constructor.
        if (initThread == null) {
            initThread = new MeatUnityThread();
            initThread.setName("InitThread_InService");
            initThread.start();
        }
    }

    @Override
    public void onRelease() {
        if (initThread != null) {
            initThread.cancle();
            initThread = null;
        }
    }

    private class MeatUnityThread extends Thread {
        private volatile boolean cancled = false;
        private final int delayed;
        private MetaUnityBusiness metaUnityBusiness;

        public MeatUnityThread() {
            this.delayed = 3000;
            setName("SpringFestival");
        }

        public void cancle() {
            // The flag and the interrupt are checked only after each attempt in getUnityConfig.
            // SystemClock.sleep does not end early on interrupt, so a cancel during the wait lets
            // the sleep finish and one more attempt start before the loop stops.
            cancled = true;
            interrupt();
        }

        @Override
        public void run() {
            super.run();
            // A null result, as after cancellation, skips parsing; the config is expected under a
            // data object.
            JSONObject json = getUnityConfig();
            if (json != null) {
                parserUnityConfig(json.optJSONObject("data"));
            }
        }

        // Retries every 3 seconds until a config is received or the thread is cancelled
        public JSONObject getUnityConfig() {
            JSONObject json = null;
            for (int i = 0; json == null; i++) {
                String url = getDetailUrl();
                try {
                    String result = MetaUnityInit.this.urlRequestPost(url, false);
                    if (!TextUtils.isEmpty(result)) {
                        json = new JSONObject(result);
                    }
                } catch (Exception e) {
                    DownloadLogger.debug_resInitFatal(e, url, i);
                }
                if (cancled || isInterrupted() || json != null) {
                    break;
                }
                SystemClock.sleep(3000);
                DownloadLogger.debug_resInitRetry(url, i);
            }
            return json;
        }

        /**
         * Alternative fetch through MetaUnityBusiness that parses the callback's JSON object
         * directly, without unwrapping data. Failures and errors fall through to the HttpCallBack
         * defaults.
         */
        public void getDetail() {
            String url = getDetailUrl();
            metaUnityBusiness = new MetaUnityBusiness(context);
            metaUnityBusiness.getSpringFestival(url, new HttpCallBack() {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    JSONObject json = (JSONObject) responseEntity.getJsonObject();
                    parserUnityConfig(json);
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                }
            });
        }

        /**
         * Does nothing unless data has a SpringFestival object. Otherwise its url and md5, empty
         * when absent, become one task with priority 20, which is stored as this init's downloads
         * and started under the class name MetaUnityTask.
         */
        private void parserUnityConfig(JSONObject data) {
            if (data != null) {
                JSONObject ary = data.optJSONObject("SpringFestival");
                if (ary != null) {
                    MetaUnityTask metaUnityTask = new MetaUnityTask();
                    metaUnityTask.setUrl(ary.optString("url"));
                    metaUnityTask.setMd5(ary.optString("md5"));
                    metaUnityTask.setPriority(20);
                    List<DownloadTask> downloads = new ArrayList<>();
                    downloads.add(metaUnityTask);
                    MetaUnityInit.this.setDownloads(downloads);
                    MetaUnityInit.this.addTask2Download(downloads, "MetaUnityTask");
                }
            }
        }

        public String getDetailUrl() {
            return AppConfig.NEXT_HOST + "/next-api/v1/app/hot/download";
        }
    }
}
