/*
 * Runs one file's upload on a pool thread and relays its progress, success and error to the
 * listener it was given. When XesCloudConfig.cloudEntity2 is set, the upload goes through AliCloud
 * configured with that entity's ali settings; otherwise it goes straight through XesUpload. Errors
 * whose cloud type is not 3 are retried through XesUpload with the same result object, so only a
 * type-3 error reaches the caller.
 */
package com.evrirex.component.cloud.upload2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrirex.component.cloud.config.XesCloudConfig;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.http.XesCloudHttp;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.component.cloud.upload.AliCloud;
import com.evrirex.component.cloud.upload.XesUpload;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;

import java.util.UUID;

public class XesUploadTask2 implements Runnable{
    Context mContext;
    XesCloudHttp xesCloudHttp;
    XesCloudResult xesCloudResult;
    private int count=0;
    AliCloud aliCloud;
    XesUpload xesUpload;
    XesStsUploadListener uploadListener;
    public XesUploadTask2(Context context, XesCloudResult callBack, XesStsUploadListener uploadListener) {
        this.mContext = context;
        xesCloudHttp = new XesCloudHttp(mContext);
        this.uploadListener = uploadListener;
        aliCloud=new AliCloud(context);
        xesUpload=new XesUpload(mContext,1);
        // Every upload attempt receives this same result object, so retries reuse its cloud path
        // and task id.
        xesCloudResult = callBack;
    }
    String taskId;
    public void setTaskId(){
        UUID uuid= UUID.randomUUID();
        taskId = uuid.toString();
    }
    private void uploadFile() {
        if(xesCloudResult==null){
            return;
        }
        if (XesCloudConfig.cloudEntity2 == null) {
            asyncXesUpload();
        } else {
            aliCloud.setAliEntity(XesCloudConfig.cloudEntity2.getAliEntity());
            aliCloud.asyncUpload(xesCloudResult,xesStsUploadListener);
        }
    }

    XesStsUploadListener xesStsUploadListener=new XesStsUploadListener() {
        @Override
        public void onProgress(XesCloudResult xesCloudResult, int progress) {
            uploadListener.onProgress(xesCloudResult,progress);
        }

        @Override
        public void onSuccess(XesCloudResult xesCloudResult) {
            uploadListener.onSuccess(xesCloudResult);
            UmsAgentManager.umsAgentDebug(mContext,"TEST_CLOUD","task_success"+JSON.toJSONString(xesCloudResult));
        }

        @Override
        public void onError(XesCloudResult xesCloudResult) {
            // A type-3 error ends the attempt and gets a default message when it has none; any
            // other error starts another XesUpload attempt, which repeats as long as the reported
            // type is not 3.
            if(xesCloudResult.getCloudType() == 3) {
                if(TextUtils.isEmpty(xesCloudResult.getErrorMsg())){
                    xesCloudResult.setErrorMsg("上传文件错误");
                }
                UmsAgentManager.umsAgentDebug(mContext,"TEST_CLOUD","task_end"+JSON.toJSONString(xesCloudResult));
                uploadListener.onError(xesCloudResult);
            }else {
                UmsAgentManager.umsAgentDebug(mContext,"TEST_CLOUD","task_xes"+JSON.toJSONString(xesCloudResult));
                xesUpload.asyncUpload(xesCloudResult,xesStsUploadListener);
            }

        }
    };
    private void asyncXesUpload(){
        xesUpload.asyncUpload(xesCloudResult,xesStsUploadListener);
    }
    @Override
    public void run() {
        uploadFile();
    }
}
