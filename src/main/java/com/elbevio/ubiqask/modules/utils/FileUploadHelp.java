/*
 * Uploads one file to object storage with StorageClient. Bucket, keys, endpoint and CDN hosts come
 * from a TssConfigBean that is read again on every call. uploadFileAsync posts onUploadStarted to
 * the main thread and runs upload on a shared cached thread pool. It then posts onUploadCompleted
 * with the URL, or onUploadFailed with the error text, back to the main thread. The URL is a
 * configured CDN host joined with the object key when there is one, otherwise a URL from the
 * storage response or the request. timeDeviation, set by the caller, is copied when an upload
 * starts and shifts the request's header time.
 */
package com.elbevio.ubiqask.modules.utils;

import android.text.TextUtils;

import com.cloud.storage.StorageClient;
import com.cloud.storage.model.req.PutObjectReq;
import com.cloud.storage.model.req.StorageCredentials;
import com.cloud.storage.model.response.BaseResponse;
import com.cloud.storage.model.response.GetObject;
import com.elbevio.ubiqask.basechat.config.bean.ConfigEntity;
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig;
import com.evrirex.common.config.NewAskAppConfig;
import com.evrirex.common.config.NewConfigEntity;
import com.evrirex.common.entity.TextBookBean.TssConfigBean;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单个文件上传到对象存储（配置中心 oss_config 给出桶、凭证和 CDN：问答配置里的，没有时学生端配置里的），结果回调在主线程
 */
public class FileUploadHelp {

    private static final String TAG = "FileUploadHelp";

    public static final String PATH_IMAGE = "images";
    public static final String PATH_AUDIO = "audio";

    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent uploads do not
     * wait for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * 服务器时间与本地时间之差（毫秒），非 0 时用于校正签名时间
     */
    private long timeDeviation;

    public long getTimeDeviation() {
        return timeDeviation;
    }

    public void setTimeDeviation(long timeDeviation) {
        this.timeDeviation = timeDeviation;
    }

    /**
     * key 对应的 CDN 地址；没有 CDN 配置时返回空串
     */
    public String getOssUrl(String key) {
        TssConfigBean config = getTssConfig();
        List<String> cdn = config == null ? null : config.getCdn();
        // Only the first CDN host is used. An empty first host or a null key gives "", the same as
        // a missing config.
        if (cdn == null || cdn.isEmpty() || TextUtils.isEmpty(cdn.get(0)) || key == null) {
            return "";
        }
        String host = cdn.get(0);
        // Drops one trailing slash from the host and adds a leading slash to the key when missing;
        // e.g. host "h/" with key "a.jpg" or "/a.jpg" both give "h/a.jpg".
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return key.startsWith("/") ? host + key : host + "/" + key;
    }

    public void uploadFileAsync(File file, String key, UploadCallback callback) {
        AppMainHandler.post(() -> {
            if (callback != null) {
                callback.onUploadStarted();
            }
        });
        // Read once on the calling thread, so a later setTimeDeviation does not affect an upload
        // already queued.
        final long deviation = timeDeviation;
        EXECUTOR.execute(() -> {
            String url = null;
            String error;
            try {
                url = upload(file, key, deviation);
                error = null;
            } catch (Exception e) {
                // Every exception from upload, the validation ones included, becomes the failure
                // text; one with a null message falls back to its toString.
                error = e.getMessage() == null ? e.toString() : e.getMessage();
            }
            Loger.d(TAG, "upload " + key + " url=" + url + " error=" + error);
            final String resultUrl = url;
            final String resultError = error;
            AppMainHandler.post(() -> {
                // With a null callback the upload still runs and only the result is dropped.
                if (callback == null) {
                    return;
                }
                if (resultError == null) {
                    callback.onUploadCompleted(resultUrl);
                } else {
                    callback.onUploadFailed(resultError);
                }
            });
        });
    }

    private String upload(File file, String key, long deviation) {
        TssConfigBean config = getTssConfig();
        // Checked before the file and the key, so with no config the error is "oss_config missing"
        // even when the file is also bad.
        if (config == null || TextUtils.isEmpty(config.getBucket())
                || TextUtils.isEmpty(config.getAccessKey()) || TextUtils.isEmpty(config.getAccessSecret())) {
            throw new IllegalStateException("oss_config missing");
        }
        if (file == null || !file.isFile()) {
            throw new IllegalArgumentException("file not found: " + file);
        }
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("empty key");
        }
        // The key is given a leading slash, and this same key is used both for the request and for
        // the CDN URL.
        String objectKey = key.startsWith("/") ? key : "/" + key;
        PutObjectReq req = PutObjectReq.builder().bucket(config.getBucket()).key(objectKey).file(file).build();
        // Zero means no correction and setHeaderTime is skipped. Otherwise the time is the local
        // clock plus the deviation; e.g. local 1000 ms with deviation 250 gives 1250.
        if (deviation != 0) {
            req.setHeaderTime(System.currentTimeMillis() + deviation);
        }
        StorageCredentials credentials = new StorageCredentials(config.getAccessKey(), config.getAccessSecret(), config.getEndpoint());
        BaseResponse response = new StorageClient(credentials).putObject(req);
        // Only code "0" counts as success. Anything else, or no response, throws with the code and
        // the message.
        if (response == null || !"0".equals(response.getCode())) {
            throw new IllegalStateException(response == null ? "no response" : response.getCode() + " " + response.getMessage());
        }
        // A configured CDN host takes precedence over any URL the storage service returns.
        String cdnUrl = getOssUrl(objectKey);
        if (!TextUtils.isEmpty(cdnUrl)) {
            return cdnUrl;
        }
        Object data = response.getData();
        // Without a CDN, the URL comes from a GetObject payload when the response carries one,
        // else from the request.
        return data instanceof GetObject ? ((GetObject) data).getUrl() : req.getHttpUrl();
    }

    private static TssConfigBean getTssConfig() {
        ConfigEntity entity = AskAppConfig.getInstance().getConfigEntity();
        NewConfigEntity claw = NewAskAppConfig.getInstance().getNewConfigEntity();
        TssConfigBean ask = entity == null ? null : entity.getTssConfig();
        // Prefers the ask config's TssConfigBean. The other entity's config is used only when that
        // one is null and the other entity exists; with both missing the result is null.
        return ask != null || claw == null ? ask : claw.getTssConfig();
    }

    public interface UploadCallback {
        void onUploadStarted();

        void onUploadCompleted(String url);

        void onUploadFailed(String errorMsg);
    }
}
