/*
 * Downloads a URL to a file through one shared instance and reports start, progress, success and
 * failure to an optional listener. Each download builds its own OkHttp client with 300-second
 * connect and read timeouts and the logging interceptor. The Call is registered in a map keyed by
 * URL, and remove(url) uses that map to cancel it. Every exit path of the callback removes the map
 * entry. Everything after onDownloadStart runs on OkHttp's callback thread, not the caller's.
 */
package com.garrora.evrirex.hybrid.download.okhttp;

import com.garrora.evrirex.hybrid.log.HybridLogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件
 */
public class HybridOkDownload {
    /**
     * The holder class is initialised on the first get(), and the JVM runs class initialisation
     * once, so every caller receives the same instance.
     */
    private static class HOLDER {
        private final static HybridOkDownload INSTANCE = new HybridOkDownload();
    }

    public static HybridOkDownload get() {
        return HOLDER.INSTANCE;
    }

    /**
     * Maps URL to in-flight Call. Starting a second download of the same URL overwrites the first
     * entry, so remove(url) can then cancel only the latest call.
     */
    private Map<String, Call> mPool;

    private HybridOkDownload() {
    }


    /**
     * @param targetFilePath 目标文案保存路径
     * @param fileName       文件名包含后缀
     */
    public void download(final String url, final String targetFilePath, final String fileName, final HybridOnOkDownloadListener downloadListener) {
        HybridLogManager.d("HybridOkDownload start: " + url);
        if (downloadListener != null) {
            // onDownloadStart fires on the caller's thread before anything is enqueued.
            downloadListener.onDownloadStart(url);
        }
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = newClient();
        Call call = client.newCall(request);
        // The call is stored before enqueue so that remove(url) can cancel it even before the
        // request starts.
        getPool().put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HybridLogManager.e("HybridOkDownload Failure : " + e.getMessage());
                getPool().remove(url);
                if (downloadListener != null) {
                   downloadListener.onDownloadFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response and reports a generic RuntimeException,
                // without touching the target file.
                if(!response.isSuccessful()){
                    getPool().remove(url);
                    response.close();
                    if (downloadListener != null) {
                        downloadListener.onDownloadFailed(new RuntimeException("connect error"));
                    }
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    ResponseBody body = response.body();
                    is = body.byteStream();
                    // OkHttp returns -1 when the length is unknown, so the total passed to
                    // onDownloading can be -1.
                    long total = body.contentLength();
                    File file = new File(targetFilePath, fileName);
                    if (!file.exists()) {
                        // Missing parent folders are created. An existing file is truncated,
                        // because the stream below is opened without append.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    // Progress is reported after every chunk. If each read fills the 2048-byte
                    // buffer, a 5000-byte body reports sums of 2048, 4096 and 5000.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (downloadListener != null) {
                            downloadListener.onDownloading(sum,total);
                        }
                    }
                    fos.flush();
                    // An exception thrown by the listener's success handler is caught and logged
                    // here, so it cannot reach the outer catch and also trigger onDownloadFailed.
                    try {
                        if (downloadListener != null) {
                            downloadListener.onDownloadSuccess();
                        }
                    } catch (Exception e) {
                        HybridLogManager.e("HybridOkDownload error1: " + e.getMessage());
                        e.printStackTrace();
                    }
                    HybridLogManager.d("HybridOkDownload success: " + url);
                } catch (Exception e) {
                    // Failures while streaming or writing, including a cancel in mid-read, reach
                    // the listener through this path.
                    if (downloadListener != null) {
                        downloadListener.onDownloadFailed(e);
                    }
                    HybridLogManager.i("HybridOkDownload error: " + url + "\n" + e.getLocalizedMessage());
                } finally {
                    // Removal in finally clears the map entry on both the success and the error
                    // path.
                    getPool().remove(url);
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        HybridLogManager.e("HybridOkDownload error2: " + e.getMessage());
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        HybridLogManager.e("HybridOkDownload error3: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Synchronised so that two threads calling at once cannot each create a separate map.
     */
    private synchronized Map<String, Call> getPool() {
        if (mPool == null) {
            mPool = Collections.synchronizedMap(new HashMap<String, Call>());
        }
        return mPool;
    }

    /**
     * Cancelling does not remove the entry itself. The cancelled call then fails in onFailure or
     * during a read, and that path removes it.
     */
    public void remove(String url) {
        if (getPool().containsKey(url)) {
            Call call = getPool().get(url);
            if (call != null) {
                call.cancel();
            }
        }
    }

    private OkHttpClient newClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .addInterceptor(new HybridDownloadLogInterceptor())
                .build();
        return client;
    }

}
