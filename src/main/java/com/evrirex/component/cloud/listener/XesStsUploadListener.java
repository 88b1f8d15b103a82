package com.evrirex.component.cloud.listener;

import com.evrirex.component.cloud.entity.XesCloudResult;

/**
 * 上传回调
 */
public interface XesStsUploadListener {


    /**
     * 上传进度回调
     */
    void onProgress(XesCloudResult xesCloudResult, int percent);

    /**
     * 上传成功回调
     */
    void onSuccess(XesCloudResult xesCloudResult);

    /**
     * 上传失败回调
     */
    void onError(XesCloudResult xesCloudResult);
}
