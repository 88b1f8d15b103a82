/*
 * Uploads one local file to an OSS bucket using temporary STS credentials held in a CloudEntity,
 * and reports progress, success and failure through an XesStsUploadListener and analytics logs.
 * setAliEntity must be called first. asyncUpload then copies the credentials, builds the OSS
 * client once and sends an asynchronous put request. Its completion callback fills either the HTTP
 * path or an error code on the shared XesCloudResult. The codes are 1 for a signature mismatch, 2
 * for missing credentials, a failed client setup or any other service error, and 3 for a
 * client-side exception.
 */
package com.evrirex.component.cloud.upload2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.evrirex.component.cloud.entity.CloudEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;

import java.util.HashMap;
import java.util.Map;

public class AliCloud2 {

    /**
     * Every initOssClient call refreshes these from aliEntity, but only the provider built
     * together with the client reads them.
     */
    String secretId;
    String secretKey;
    String token;
    private String endpoint = "https://oss-cn-beijing.aliyuncs.com";

    Context mContext;

    public AliCloud2(Context context) {
        mContext = context;
    }


    private OSSCredentialProvider mCredentialProvider;
    private OSS oss;

    /**
     * Rebuilds the provider and client only when either is missing. Once they are built, later
     * calls change the credential fields but keep the existing client and its provider. When
     * aliEntity is null the fields keep their previous values.
     */
    public void initOssClient() {
        if (aliEntity != null) {
            secretId = aliEntity.getAccessKeyId();
            secretKey = aliEntity.getSecretKeyId();
            token = aliEntity.getSecurityToken();
        }
        if (mCredentialProvider == null || oss == null) {
            mCredentialProvider = new OSSStsTokenCredentialProvider(secretId, secretKey, token);

            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(30 * 1000);
            conf.setSocketTimeout(30 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);

            // oss为全局变量，endpoint是一个OSS区域地址
            oss = new OSSClient(mContext, endpoint, mCredentialProvider, conf);
        }
    }


    /**
     * Supplies the credentials, bucket and hosts for uploads. It is null until setAliEntity is
     * called, and while it is null asyncUpload fails with code 2 before any network work.
     */
    CloudEntity aliEntity;

    public void asyncUpload(XesCloudResult xesCloudResult, final XesStsUploadListener uploadListener) {

        UmsAgentManager.warningLog("TEST_CLOUD_stat", "AliCloud asyncUpload " + xesCloudResult);
        // The result is marked as type 1 even when the upload then fails.
        xesCloudResult.setCloudType(1);

        if (aliEntity == null) {
            xesCloudResult.setErrorCode("2");
            xesCloudResult.setErrorMsg("鉴权错误ali");
            uploadListener.onError(xesCloudResult);
            return;
        }


        // Public URL made of the image or video host plus the object key; for example, host h and
        // key a/b.mp4 give h/a/b.mp4.
        final String asurl = getHttpHost(xesCloudResult) + "/" + xesCloudResult.getCloudFilePath();
        initOssClient();
        if (oss == null) {
            xesCloudResult.setErrorCode("2");
            xesCloudResult.setErrorMsg("初始化错误ali");
            uploadListener.onError(xesCloudResult);
            return;
        }
        ObjectMetadata metadata = null;
        metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        try {
            // If reading or hashing the file throws, the exception is only printed and the upload
            // goes on without a Content-MD5 header.
            String contentMD5 = BinaryUtil.calculateBase64Md5(xesCloudResult.getUploadFilePath());
            metadata.setContentMD5(contentMD5);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(aliEntity.getBucket(), xesCloudResult.getCloudFilePath(),
                xesCloudResult.getUploadFilePath(), metadata);

        // Inside this anonymous HashMap subclass, put calls HashMap.put, not the PutObjectRequest
        // variable named put. These entries ask the OSS service, once the object is stored, to
        // send callbackBody (a JSON object holding method and asurl) to callbackUrl.
        HashMap<String, String> callParam = new HashMap<String, String>() {
            {
                put("callbackUrl", "upload.example/sync");
                put("callbackBodyType", "application/json");
                put("callbackBody", "{\"method\":\"T\",\"asurl\":\"" + asurl + "\"}");
            }
        };
        // 设置回调参数。
        put.setCallbackParam(callParam);

// 异步上传时可以设置进度回调。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // The multiplication is done in double so it cannot overflow a long, and the
                // result is truncated; 512 of 2048 bytes gives 25.
                int progress = (int) (currentSize * 100.0 / totalSize);
                uploadListener.onProgress(xesCloudResult, progress);
            }
        });

        // Stage 0 is logged before the request is handed to the client; stages 1 and 2 are logged
        // from the callback.
        umsUpload(1, "0", "", xesCloudResult.getCloudDir());
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // getObjectKey returns the cloudFilePath given to the request, so this value
                // equals asurl.
                xesCloudResult.setHttpPath(getHttpHost(xesCloudResult) + "/" + request.getObjectKey());
                uploadListener.onSuccess(xesCloudResult);
                Loger.d("cloud_test20_ai", xesCloudResult.getHttpPath());
                umsUpload(1, "1", "", xesCloudResult.getCloudDir());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Map<String, String> umsExtras = new HashMap<>();

                umsExtras.put("cloud_ali", "onFailure");
                if (request.getMetadata() != null) {
                    umsExtras.put("md5", request.getMetadata().getContentMD5());
                } else {
                    umsExtras.put("md5", "error");
                }
                String msg = "";
                // Each non-null exception notifies the listener separately. When both are present,
                // onError runs twice and the service code replaces 3. When both are null the
                // listener is not called, but the failure is still logged.
                if (clientException != null) {
                    clientException.printStackTrace();
                    xesCloudResult.setErrorCode("3");
                    uploadListener.onError(xesCloudResult);
                    umsExtras.put("clientExc", JSON.toJSONString(clientException));
                }
                if (serviceException != null) {
                    onError(serviceException.getErrorCode(), xesCloudResult, uploadListener);
                    // 服务异常。
                    umsExtras.put("ErrorCode", "serviceException:" + serviceException.getErrorCode());
                    umsExtras.put("ReqId", "serviceException:" + serviceException.getRequestId());
                    umsExtras.put("HostId", "serviceException:" + serviceException.getHostId());
                    umsExtras.put("RawMessage", "serviceException:" + serviceException.getRawMessage());
                    // Only service errors fill msg; client-side failures log an empty msg.
                    msg = "sv:" + serviceException.getRawMessage();
                }
                setAliErrorLog(umsExtras);
                umsUpload(1, "2", msg, xesCloudResult.getCloudDir());
            }
        });
    }

    public void setAliEntity(CloudEntity aliEntity) {
        this.aliEntity = aliEntity;
    }

    private void onError(String error_code, XesCloudResult xesCloudResult, XesStsUploadListener uploadListener) {
        // Only SignatureDoesNotMatch maps to code 1; every other service error code maps to 2.
        if ("SignatureDoesNotMatch".equals(error_code)) {
            //签名不匹配
            xesCloudResult.setErrorCode("1");
            uploadListener.onError(xesCloudResult);
        } else {
            xesCloudResult.setErrorCode("2");
            uploadListener.onError(xesCloudResult);
        }

    }

    /**
     * File type 1 selects the image host and any other value selects the video host. aliEntity
     * must be non-null; asyncUpload checks this before the first call.
     */
    private String getHttpHost(XesCloudResult xesCloudResult) {
        if (xesCloudResult.getFileType() == 1) {
            return aliEntity.getImgHost();
        } else {
            return aliEntity.getVideoHost();
        }
    }

    private void setAliErrorLog(Map<String, String> umeventMap) {
        UmsAgentManager.umsAgentDebug(mContext, "app_android_cloud_upload_file_error", umeventMap);
    }

    /**
     * Sends one analytics event per upload stage: upFlag 0 means sent, 1 success and 2 failure,
     * and bus carries the cloud directory. The context comes from ContextManager, not from
     * mContext.
     */
    private void umsUpload(int uploadType, String upFlag, String msg, String bus) {
        Map<String, String> umsExtra = new HashMap();
        umsExtra.put("uploadType", String.valueOf(uploadType));
        umsExtra.put("upFlag", upFlag);
        umsExtra.put("msg", msg);
        umsExtra.put("bus", bus);

        UmsAgentManager.systemLog(ContextManager.getContext(),"xes_uplaod2",umsExtra);
    }
}
