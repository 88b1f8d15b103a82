/*
 * Base class for download initialisers. A subclass implements intialize and onRelease, fetches its
 * configuration over HTTP with urlRequest or urlRequestPost, builds DownloadTask objects and hands
 * them to addTask2Download to be started. The HTTP helpers make the call synchronously on the
 * calling thread and return null on any failure. They can gunzip the body through zipContent,
 * which records a failure in a gzipError flag. The context is kept for subclasses, and the task
 * list is stored through setDownloads.
 */
package com.evrirex.common.download.inits;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.download.task.DownloadTask;
import com.evrirex.common.download.task.ResourceTask;
import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.framework.utils.network.OkHttpClientHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class DownloadInit {
    private static final int BUFF_SIZE = 8192;
    private List<DownloadTask> downloads;
    /**
     * Set when zipContent fails and never cleared afterwards, so it reports whether any gunzip by
     * this instance has failed.
     */
    private boolean gzipError;
    protected Context context;

    public DownloadInit(Context context) {
        this.context = context;
        this.gzipError = false;
    }

    public abstract void intialize();

    public abstract void onRelease();

    public final void setDownloads(List<DownloadTask> downloads) {
        this.downloads = downloads;
    }

    public final List<DownloadTask> getDownloads() {
        return this.downloads;
    }

    public boolean isGzipError() {
        return this.gzipError;
    }

    /**
     * Inflates the whole stream into memory in 8192-byte reads and converts it with the platform
     * default charset. On failure the flag is set and null is returned, because unzipContent is
     * assigned only after the loop completes. Both streams are closed either way.
     */
    public String zipContent(InputStream gzippedStream) {
        GZIPInputStream zipStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        String unzipContent = null;
        try {
            zipStream = new GZIPInputStream(gzippedStream);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] temp = new byte[BUFF_SIZE];
            int size = 0;
            while ((size = zipStream.read(temp)) > 0) {
                byteArrayOutputStream.write(temp, 0, size);
            }
            unzipContent = byteArrayOutputStream.toString();
        } catch (Exception e) {
            e.printStackTrace();
            this.gzipError = true;
        }
        CloseUtils.closeIO(byteArrayOutputStream, zipStream);
        return unzipContent;
    }

    /**
     * Blocking GET through the shared OkHttp client, so it must run off the Android main thread. A
     * non-2xx status is turned into an IOException and, like any other failure, yields null. With
     * zip true the body is read as a gzip stream; the response is closed on every path.
     */
    public String urlRequest(String url, boolean zip) {
        Response response = null;
        String result = null;
        try {
            ResourcesPrinter.print("urlRequest : " + url);
            Request request = new Request.Builder().url(url).build();
            response = OkHttpClientHelper.getOkHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("response error " + response.code());
            }
            result = zip ? zipContent(response.body().byteStream()) : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CloseUtils.closeIO(response);
        return result;
    }

    /**
     * Same as urlRequest, but sends a POST with an empty body typed as UTF-8 JSON.
     */
    public String urlRequestPost(String url, boolean zip) {
        Response response = null;
        String result = null;
        try {
            ResourcesPrinter.print("urlRequest : " + url);
            Request.Builder builder = new Request.Builder().url(url);
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            String requestBody = "";
            RequestBody body = RequestBody.create(mediaType, requestBody);
            builder.post(body);
            Request request = builder.build();
            response = OkHttpClientHelper.getOkHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("response error " + response.code());
            }
            result = zip ? zipContent(response.body().byteStream()) : response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CloseUtils.closeIO(response);
        return result;
    }

    /**
     * Sorts the given list in place by ascending taskOrder, so tasks start in that order; for
     * example, orders 5, 1 and 3 become 1, 3 and 5. Null and empty lists are ignored, and null
     * entries are skipped.
     */
    public final void addTask2Download(List<DownloadTask> downloads, String classname) {
        if (downloads == null || downloads.size() == 0) {
            return;
        }
        Collections.sort(downloads, new Comparator<DownloadTask>() {
            @Override
            public int compare(DownloadTask first, DownloadTask second) {
                return first.getTaskOrder() - second.getTaskOrder();
            }
        });
        StringBuilder wxDemandPreloadBids = new StringBuilder();
        StringBuilder wxDemandPreloadUrls = new StringBuilder();
        for (int i = 0; i < downloads.size(); i++) {
            DownloadTask task = downloads.get(i);
            if (task != null) {
                // A task already downloaded is not started. It is marked fully received and
                // successful, and the file from getDownFile is deleted if it exists.
                if (task.downloaded()) {
                    task.setReceived(task.getFileSize());
                    File file = task.getDownFile();
                    if (file.exists()) {
                        file.delete();
                    }
                    task.setSuccess(true);
                } else {
                    // Only tasks actually started are reported. For ResourceTask entries, names
                    // and URLs are joined with commas; for example, tasks a and b give bids "a,b".
                    task.startTask(isWifiDownLoad(), classname);
                    if (task instanceof ResourceTask) {
                        if (!TextUtils.isEmpty(wxDemandPreloadBids)) {
                            wxDemandPreloadBids.append(",");
                        }
                        wxDemandPreloadBids.append(task.getTaskName());
                        if (!TextUtils.isEmpty(wxDemandPreloadUrls)) {
                            wxDemandPreloadUrls.append(",");
                        }
                        wxDemandPreloadUrls.append(task.getFileUrl());
                    }
                }
            }
        }
        wxDemandPreload(wxDemandPreloadBids.toString(), wxDemandPreloadUrls.toString());
    }

    /**
     * Logs the analytics event only when both strings are non-empty, so a call in which no
     * ResourceTask started sends nothing.
     */
    private void wxDemandPreload(String wxDemandPreloadBids, String wxDemandPreloadUrls) {
        if (!TextUtils.isEmpty(wxDemandPreloadBids) && !TextUtils.isEmpty(wxDemandPreloadUrls)) {
            HashMap<String, String> cpmap_preloadurl = new HashMap<>();
            cpmap_preloadurl.put("bids", wxDemandPreloadBids);
            cpmap_preloadurl.put("urls", wxDemandPreloadUrls);
            UmsAgentManager.systemLog(ContextManager.getContext(), "WXDemand_Preload_URL", cpmap_preloadurl);
        }
    }

    /**
     * Subclasses may override this; the value is passed to each started task's startTask.
     */
    protected boolean isWifiDownLoad() {
        return false;
    }
}
