/*
 * Runs one file upload as a Runnable. run calls uploadFile, which first adopts a newer shared
 * token entity. If the entity is missing or within 60 s of expiry, uploadFile fetches a new STS
 * token through XesCloudHttp; otherwise it hands the file to AliCloud. Results come back through
 * xesStsUploadListener, which forwards progress and success to the caller's listener, refetches
 * the token on error code "1", and otherwise falls back to XesUpload. The fields count,
 * uploadAction and isXesUpload are shared by these callbacks and allow at most five token fetches,
 * one Ali attempt and one fallback call per task.
 */
package com.evrirex.component.cloud.thread;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.config.AppConfig;
import com.evrirex.component.cloud.config.XesCloudConfig;
import com.evrirex.component.cloud.entity.XesCloudEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.http.XesCloudHttp;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.component.cloud.upload.AliCloud;
import com.evrirex.component.cloud.upload.XesUpload;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;

import java.util.UUID;

public class XesUploadTask implements Runnable {
    Context mContext;
    /**
     * Incremented on every initSts call; the sixth and later calls stop fetching tokens and go to
     * the fallback instead.
     */
    private int count = 0;
    XesCloudHttp xesCloudHttp;
    XesStsUploadListener uploadListener;
    AliCloud aliCloud;
    XesCloudEntity xesCloudEntity;
    XesUpload xesUpload;
    String taskId;
    XesCloudResult xesCloudResult;
    /**
     * Set by asyncXesUpload so the fallback upload starts at most once per task, whichever path
     * reaches it first.
     */
    boolean isXesUpload = false;
    /**
     * Set just before the first Ali upload, so any later pass through uploadFile (for example
     * after a token refresh) goes straight to the fallback.
     */
    boolean uploadAction = false;

    public XesUploadTask(Context mContext, XesCloudEntity xesCloudEntity, XesCloudResult xesCloudResult, XesStsUploadListener uploadListener) {
        this.mContext = mContext;
        this.xesCloudHttp = new XesCloudHttp(this.mContext);
        this.uploadListener = uploadListener;
        this.xesCloudEntity = xesCloudEntity;
        this.aliCloud = new AliCloud(mContext);
        this.xesUpload = new XesUpload(this.mContext);
        this.xesCloudResult = xesCloudResult;
    }

    /**
     * Each call replaces taskId with a new random UUID string; until it is called, taskId stays
     * null.
     */
    public void setTaskId() {
        this.taskId = UUID.randomUUID().toString();
    }

    /**
     * For example, calls 1 to 5 request a token, passing isFail on to getStsToken. Call 6 instead
     * starts the fallback and logs a warning with the entity JSON and "count:6" followed by the
     * cloud directory.
     */
    private void initSts(boolean isFail) {
        count++;
        Log.d("TEST_CLOUD_initSts1", count + "");
        if (count > 5) {
            asyncXesUpload(xesCloudResult);
            String resultJson = "";
            String entityJson = "";
            if (xesCloudEntity != null) {
                entityJson = JSON.toJSONString(xesCloudEntity);
            }
            UmsAgentManager.warningLog("cloud_upload_statv2",
                    entityJson, "count:" + count + xesCloudResult.getCloudDir());

            // The debug log carries the full result JSON, which stays "" when xesCloudResult is
            // null.
            if (AppConfig.DEBUG) {
                if (xesCloudResult != null) {
                    resultJson = JSON.toJSONString(xesCloudResult);
                }
                UmsAgentManager.umsAgentDebug(mContext, "cloud_upload_statv2count" + count, resultJson);
            }
        } else {
            xesCloudHttp.getStsToken(httpCallBack, isFail);
        }
    }

    /**
     * On success the first callback argument replaces xesCloudEntity, and uploadFile runs again on
     * ThreadPoolManager, so the new token passes through updateStats and checkSts once more. A
     * null entity or a failed request goes to the fallback.
     */
    AbstractBusinessDataCallBack httpCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objData) {
            xesCloudEntity = (XesCloudEntity) objData[0];
            if (xesCloudEntity != null) {
                aliCloud.setAliEntity(xesCloudEntity.getAliEntity());
                // 上传放到线程池异步执行
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        uploadFile();
                    }
                });

            } else {
                asyncXesUpload(xesCloudResult);
            }
        }

        @Override
        public void onDataFail(int i, String s) {
            super.onDataFail(i, s);
            asyncXesUpload(xesCloudResult);
        }
    };

    /*
     * 校验sts是否过期
     * */
    private boolean checkSts() {
        // cd is the number of whole seconds since the token was posted. For example, with a
        // duration of 900 and a post 850 s ago, 850 + 60 = 910 > 900, so the token counts as
        // expired. A zero postTime or duration never counts as expired.
        long postTime = xesCloudEntity.getPostTime();
        long cd = (System.currentTimeMillis() - postTime) / 1000;
        if (postTime != 0 && xesCloudEntity.getDuration() != 0 && (cd + 60) > xesCloudEntity.getDuration()) {
            Log.d("TEST_CLOUD_checkStsbt=", cd + ":" + xesCloudEntity.getDuration());
            return true;
        }
        return false;
    }

    /*
     * 上传
     * */

    private void uploadFile() {
        // Runs first so that a newer entity stored in XesCloudConfig wins over the one this task
        // holds.
        updateStats();
        if (xesCloudEntity == null || checkSts()) {
            //重新拉sts
            initSts(true);
        } else {

            // A null result ends the attempt without any listener call.
            if (xesCloudResult == null) {
                return;
            }

            Log.d("TEST_CLOUD_uploadFile=", "ali" + xesCloudResult.getCloudFilePath());
            // Only the first upload attempt is allowed past this point. A later retry after a
            // token refresh is handed to the fallback here, so later work goes only through it.
            if (uploadAction) {
                asyncXesUpload(xesCloudResult);
                return;
            }
            uploadAction = true;
            // Without an Ali entity the file goes to the fallback rather than to AliCloud.
            if (xesCloudEntity.getAliEntity() != null && uploadAction) {
                aliCloud.setAliEntity(xesCloudEntity.getAliEntity());
                aliCloud.asyncUpload(xesCloudResult, xesStsUploadListener);
            } else {
                asyncXesUpload(xesCloudResult);
            }
        }
    }

    /**
     * For example, a shared postTime of 2000 against a held 1000 swaps in the shared entity.
     * Nothing changes if either entity is null, so a null held entity stays null and uploadFile
     * refetches the token.
     */
    private void updateStats() {
        if (XesCloudConfig.cloudEntity != null && xesCloudEntity != null) {
            if (XesCloudConfig.cloudEntity.getPostTime() > xesCloudEntity.getPostTime()) {
                xesCloudEntity = XesCloudConfig.cloudEntity;
            }
        }
    }

    /**
     * This one listener is passed to both AliCloud and XesUpload, so it sees results from either
     * path.
     */
    XesStsUploadListener xesStsUploadListener = new XesStsUploadListener() {
        @Override
        public void onProgress(XesCloudResult filePath, int currentSize) {
            uploadListener.onProgress(filePath, currentSize);
        }

        @Override
        public void onSuccess(XesCloudResult filePath) {
            uploadListener.onSuccess(filePath);
            UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag", "task_success" + JSON.toJSONString(filePath));
        }

        @Override
        public void onError(XesCloudResult result) {
            // AliCloud sets code "1" for a signature mismatch. A refetch counts toward the
            // five-fetch limit, and because uploadAction is already true, the retried uploadFile
            // goes to the fallback.
            if ("1".equals(result.getErrorCode())) {
                //过期
                initSts(true);
                UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag", "task_sign" + JSON.toJSONString(result));
            } else {
                // XesUpload sets type 3, so a fallback failure ends the task with the caller's
                // onError and a default message when it is empty. Any other type goes to the
                // fallback, which isXesUpload limits to one call.
                if (3 == result.getCloudType()) {
                    if (TextUtils.isEmpty(result.getErrorMsg())) {
                        result.setErrorMsg("上传文件错误");
                    }
                    UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag", "task_end" + JSON.toJSONString(result));
                    uploadListener.onError(result);
                } else {
                    UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag", "task_xes" + JSON.toJSONString(result));
                    asyncXesUpload(result);
                }
            }

        }
    };

    @Override
    public void run() {
        uploadFile();
    }

    private void asyncXesUpload(XesCloudResult xesCloudResult) {
        if (isXesUpload) {
            return;
        }
        isXesUpload = true;
        xesUpload.asyncUpload(xesCloudResult, xesStsUploadListener);
    }


}
