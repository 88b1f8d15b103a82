/*
 * Fallback upload that posts the file as a multipart request to XesCloudConfig.URL_UPLOAD_POST_APP
 * through BaseHttpBusiness.upload, signed with a token from XesCloudHttp.getSign. asyncUpload
 * marks the result as cloud type 3, fetches a new sign on each call and reports to the listener.
 * It reports success only when the response JSON holds a non-empty filePath; every other outcome
 * calls onError with code "2". Every outcome also logs a stat with upload type 3 and the version
 * given to the constructor.
 */
package com.evrirex.component.cloud.upload;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ProgressCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.config.XesCloudConfig;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.http.XesCloudHttp;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XesUpload extends BaseHttpBusiness {
    Context mContext;
    String signToken;
    XesCloudHttp xesCloudHttp;
    /**
     * Sent as "ver" in every stat; it stays 0 unless the two-argument constructor is used.
     */
    int verSion = 0;

    public XesUpload(Context context) {
        super(context);
        this.mContext = context;
        this.xesCloudHttp = new XesCloudHttp(mContext);
    }

    public XesUpload(Context context, int version) {
        super(context);
        this.verSion = version;
        this.mContext = context;
        this.xesCloudHttp = new XesCloudHttp(mContext);
    }

    /**
     * Only refreshes signToken from XesCloudHttp; asyncUpload calls it at the start of each
     * upload.
     */
    public void initOssClient() {
        signToken = this.xesCloudHttp.getSign();
    }

    public void asyncUpload(XesCloudResult xesCloudResult, XesStsUploadListener xesStsUploadListener) {
        // Type 3 marks the last resort: XesUploadTask reports errors of this type to its caller
        // instead of trying another path.
        xesCloudResult.setCloudType(3);
        initOssClient();
        HttpRequestParams params = new HttpRequestParams();
        params.setWriteAndreadTimeOut(30);
        params.addBodyParam("sign", signToken);
        params.addBodyParam("dstPath", xesCloudResult.getCloudFilePath());
        params.addBodyParam("appid", "1000044");
        params.addFileParam("file", new File(xesCloudResult.getUploadFilePath()));

        umsUpload(3, "0", "", xesCloudResult.getCloudDir()); //开始上传
        upload(XesCloudConfig.URL_UPLOAD_POST_APP, params, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // An empty or missing path counts as a failure, even though the HTTP call itself
                // succeeded.
                String filePath = parseFilePath(responseEntity);
                if (TextUtils.isEmpty(filePath)) {
                    xesCloudResult.setErrorMsg("返回文件路径为空");
                    onError(xesCloudResult, xesStsUploadListener);
                    umsUpload(3, "2", "返回文件路径为空", xesCloudResult.getCloudDir()); //上传失败
                } else {
                    xesCloudResult.setHttpPath(filePath);
                    xesStsUploadListener.onSuccess(xesCloudResult);
                    // The completion stat is logged only when a file path was returned.
                    umsUpload(3, "1", "", xesCloudResult.getCloudDir()); //上传完成
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                xesCloudResult.setErrorMsg(msg);
                onError(xesCloudResult, xesStsUploadListener);
                Loger.d(mContext,"XesUpload", "onPmFailure" + msg, false);
                Map<String, String> logMap = new HashMap<>();
                logMap.put("cloud_xes", "onPmFailure:" + msg + " " + error.toString());
                setXesErrorLog(logMap);
                umsUpload(3, "2", msg, xesCloudResult.getCloudDir()); //上传失败
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                xesCloudResult.setErrorMsg(responseEntity.getErrorMsg());
                onError(xesCloudResult, xesStsUploadListener);
                Map<String, String> logMap = new HashMap<>();
                logMap.put("cloud_xes", "onPmError:" + responseEntity.getErrorMsg());
                setXesErrorLog(logMap);
                umsUpload(3, "2", responseEntity.getErrorMsg(), xesCloudResult.getCloudDir()); //上传失败
            }
        }, new ProgressCallBack() {
            // The listener receives bytesWritten itself, cast to int; totalSize and isUploading
            // are not used.
            @Override
            public void onProgressing(long bytesWritten, long totalSize, boolean isUploading) {
                // This passes a percentage, as AliCloud reports.
                xesStsUploadListener.onProgress(xesCloudResult, (int) bytesWritten);
            }
        });
    }

    private void onError(XesCloudResult xesCloudResult, XesStsUploadListener xesStsUploadListener) {
        xesCloudResult.setErrorCode("2");
        xesStsUploadListener.onError(xesCloudResult);
    }

    /**
     * Returns "" when the response has no JSON object; optString also returns "" when the filePath
     * key is absent.
     */
    private String parseFilePath(ResponseEntity responseEntity) {
        String filePath = "";
        JSONObject jsonObject;
        if ((jsonObject = (JSONObject) responseEntity.getJsonObject()) != null) {
            filePath = jsonObject.optString("filePath");
        }
        return filePath;
    }


    private void setXesErrorLog(Map<String, String> map) {
        UmsAgentManager.umsAgentDebug(mContext, "app_android_cloud_upload_file_error", map);
    }

    /**
     * Same fields as AliCloud's stat, plus "ver" from verSion.
     */
    private void umsUpload(int upType, String upFlag, String msg, String bus) {
        Map upUmsV5 = new HashMap();
        upUmsV5.put("uploadType", upType);
        upUmsV5.put("upFlag", upFlag);
        upUmsV5.put("bus", bus);
        upUmsV5.put("msg", msg);
        upUmsV5.put("ver", verSion);
        UmsAgentManager.systemLog(ContextManager.getContext(), "xes_cloud_statistics", upUmsV5);
    }
}
