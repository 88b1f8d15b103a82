/*
 * Uploads one file to an OSS bucket with the STS credentials of the CloudEntity given to
 * setAliEntity, and reports through an XesStsUploadListener. asyncUpload builds the public address
 * from the image or video host, reapplies the current credentials to the client, adds a Base64 MD5
 * and a server callback body, then puts the object asynchronously. Outcomes become error codes on
 * the XesCloudResult: "1" for a signature mismatch, "2" for a missing entity, a null client or
 * other service errors, and "3" for client exceptions. Progress is sent as a percentage, and each
 * attempt that reaches the put logs start and outcome stats with upload type 1.
 */
package com.evrirex.component.cloud.upload;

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

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper around the OSS client. The client is built once; its credentials follow the current
 * aliEntity.
 */
public class AliCloud {
    Context mContext;
    /**
     * Fixed endpoint, used only when the client is first built; it is not read from the entity.
     */
    private String endpoint = "https://oss-cn-beijing.aliyuncs.com";
    private OSS oss;
    /**
     * Copied from aliEntity on each initOssClient call; they keep their previous values when
     * aliEntity is null.
     */
    String secretId, secretKey, token;
    CloudEntity aliEntity;

    /**
     * 使用STS签发的token
     */
    private OSSCredentialProvider mCredentialProvider;


    public AliCloud(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Needs setAliEntity to have been called for new credentials to take effect. asyncUpload calls
     * this on every upload, so each upload builds a fresh credential provider from the current
     * entity.
     */
    public void initOssClient() {
        if (aliEntity != null) {
            secretId = aliEntity.getAccessKeyId();
            secretKey = aliEntity.getSecretKeyId();
            token = aliEntity.getSecurityToken();
        }
        // The client is built only once. Later credentials read from aliEntity replace the
        // provider of the existing client.
        if (mCredentialProvider == null || oss == null) {
            mCredentialProvider = new OSSStsTokenCredentialProvider(secretId, secretKey, token);

            // Both timeouts are given in milliseconds, so 30 * 1000 is 30 seconds.
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(30 * 1000); // 连接超时
            conf.setSocketTimeout(30 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数
            oss = new OSSClient(mContext, endpoint, mCredentialProvider, conf);
        } else {
            mCredentialProvider = new OSSStsTokenCredentialProvider(secretId, secretKey, token);
            oss.updateCredentialProvider(mCredentialProvider);
        }
    }

    public void asyncUpload(XesCloudResult xesCloudResult, XesStsUploadListener xesStsUploadListener) {
        UmsAgentManager.warningLog("cloud_upload_stat", "AliCloud asyncUpload " + xesCloudResult);
        // Type 1 marks this as an Ali attempt; XesUploadTask sends errors of any type other than 3
        // to the fallback.
        xesCloudResult.setCloudType(1);
        // Without an entity the listener's onError runs at once, on the calling thread, with code
        // "2".
        if (aliEntity == null) {
            xesCloudResult.setErrorCode("2");
            xesCloudResult.setErrorMsg("鉴权错误ali");
            xesStsUploadListener.onError(xesCloudResult);
            return;
        }
        // asurl is computed before the client is set up. getHttpHost picks the image host for
        // fileType 1 and the video host otherwise.
        String asurl = getHttpHost(xesCloudResult) + "/" + xesCloudResult.getCloudFilePath();
        initOssClient();
        if (oss == null) {
            xesCloudResult.setErrorCode("2");
            xesCloudResult.setErrorMsg("初始化错误ali");
            xesStsUploadListener.onError(xesCloudResult);
            return;
        }
        ObjectMetadata metadata = new ObjectMetadata();
        // If the MD5 cannot be computed, the exception is printed and the upload goes ahead with
        // only the content type set.
        try {
            metadata.setContentType("application/octet-stream");
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(xesCloudResult.getUploadFilePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PutObjectRequest put = new PutObjectRequest(aliEntity.getBucket(),
                xesCloudResult.getCloudFilePath(), xesCloudResult.getUploadFilePath(), metadata);
        // The server callback body is a JSON string with method "T" and asurl, the public address
        // of the object after upload.
        put.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", "upload.example/sync");
                put("callbackBodyType", "application/json");
                put("callbackBody", "{\"method\":\"T\",\"asurl\":\"" + asurl + "\"}");
            }
        }); // 回调请求的参数
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // For example, 512 bytes sent of 2048 gives (int)(512 * 100.0 / 2048) = 25.
                xesStsUploadListener.onProgress(xesCloudResult, (int) (currentSize * 100.0 / totalSize));
            }
        });
        umsUpload(1, "0", "", xesCloudResult.getCloudDir()); //开始上传
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Built the same way as asurl: host, a slash, then the object key.
                xesCloudResult.setHttpPath(getHttpHost(xesCloudResult) + "/" + request.getObjectKey());
                xesStsUploadListener.onSuccess(xesCloudResult);
                umsUpload(1, "1", "", xesCloudResult.getCloudDir()); //上传成功
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExc, ServiceException serviceException) {
                String ossErrorMsg = "";
                Map<String, String> logMap = new HashMap<>();
                logMap.put("cloud_ali", "onFailure");
                if (request.getMetadata() != null) {
                    logMap.put("md5", request.getMetadata().getContentMD5());
                } else {
                    logMap.put("md5", "error");
                }
                // 请求异常
                if (clientExc != null) {
                    // 客户端异常，如网络异常等
                    clientExc.printStackTrace();
                    xesCloudResult.setErrorCode("3");
                    xesStsUploadListener.onError(xesCloudResult);
                    logMap.put("clientExc", JSON.toJSONString(clientExc));
                }

                // onError turns the service error code into result code "1" or "2".
                if (serviceException != null) {
                    // 服务异常
                    onError(serviceException.getErrorCode(), xesCloudResult, xesStsUploadListener);
                    logMap.put("ErrorCode", "serviceException:" + serviceException.getErrorCode());
                    logMap.put("ReqId", "serviceException:" + serviceException.getRequestId());
                    logMap.put("HostId", "serviceException:" + serviceException.getHostId());
                    logMap.put("RawMessage", "serviceException:" + serviceException.getRawMessage());
                    ossErrorMsg = "sv:" + serviceException.getRawMessage();
                }
                // The failure stat carries "sv:" plus the raw service message, or "" when there
                // was only a client exception.
                setAliErrorLog(logMap);
                umsUpload(1, "2", ossErrorMsg, xesCloudResult.getCloudDir()); //上传失败
            }
        });
    }

    public void setAliEntity(CloudEntity aliEntity) {
        this.aliEntity = aliEntity;
    }

    /**
     * Only the exact code "SignatureDoesNotMatch" gives "1", which XesUploadTask treats as an
     * expired token and refetches; every other code gives "2".
     */
    private void onError(String errorCode, XesCloudResult xesCloudResult, XesStsUploadListener xesStsUploadListener) {
        if ("SignatureDoesNotMatch".equals(errorCode)) {
            //过期
            xesCloudResult.setErrorCode("1");
            xesStsUploadListener.onError(xesCloudResult);
        } else {
            xesCloudResult.setErrorCode("2");
            xesStsUploadListener.onError(xesCloudResult);
        }
    }

    /**
     * Needs aliEntity to be non-null; asyncUpload checks this before the first call.
     */
    private String getHttpHost(XesCloudResult xesCloudResult) {
        if (xesCloudResult.getFileType() == 1) {
            return aliEntity.getImgHost();
        } else {
            return aliEntity.getVideoHost();
        }
    }

    private void setAliErrorLog(Map<String, String> map) {
        UmsAgentManager.umsAgentDebug(mContext, "app_android_cloud_upload_file_error", map);
    }

    /**
     * upFlag is "0" for start, "1" for success and "2" for failure. The stat is sent with the
     * context from ContextManager, not with mContext.
     */
    private void umsUpload(int upType, String upFlag, String msg, String bus) {
        Map upUmsV5 = new HashMap();
        upUmsV5.put("uploadType", upType);
        upUmsV5.put("upFlag", upFlag);
        upUmsV5.put("msg", msg);
        upUmsV5.put("bus", bus);
        UmsAgentManager.systemLog(ContextManager.getContext(), "xes_cloud_statistics", upUmsV5);
    }

}
