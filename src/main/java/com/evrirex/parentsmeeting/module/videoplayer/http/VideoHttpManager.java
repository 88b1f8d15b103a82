/*
 * Builds and sends the video module's reporting requests. The device IMEI and IMSI are read once
 * at construction and sent as headers on each visit-time report. Progress reports go through a
 * JSON post without those headers.
 */
package com.evrirex.parentsmeeting.module.videoplayer.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.parentsmeeting.module.videoplayer.config.VideoPlayerConfig;

/**
 * 视频播放统一管理类
 *
 */
public class VideoHttpManager extends BaseHttpBusiness {

    private String imei;
    private String imsi;

    public VideoHttpManager(Context context) {
        super(context);
        imei = DeviceInfo.getDeviceIMEI();
        imsi = DeviceInfo.getIMSI();
    }

    /**
     * 播放类统一调用接口
     */
    public void sendVisitTime(String enstuId, String stucouId, String tradeid, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("enstuId", enstuId);
        httpRequestParams.addBodyParam("stuCouId", stucouId);
        httpRequestParams.addBodyParam("tradeId", tradeid);
        httpRequestParams.addBodyParam("fromType", "4");
        httpRequestParams.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        httpRequestParams.addHeaderParam("imei", this.imei);    //手机唯一标识码
        httpRequestParams.addHeaderParam("imsi", imsi);    //SIM卡唯一标识码
        sendPost(VideoPlayerConfig.URL_STUDY_SEND_VISIT_TIME, httpRequestParams, callBack);
    }

    /**
     * 播放进度
     */
    public void videoProgressReport(boolean bizType, String resourceId, float videoProgress, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // bizType is sent as 1 only when true; when false the field is left out rather than sent
        // as 0.
        if (bizType) {
            httpRequestParams.addBodyParam("bizType", 1);
        }
        httpRequestParams.addBodyParam("resourceId", resourceId);
        // The float is sent in its Java string form, e.g. 0.5f becomes "0.5".
        httpRequestParams.addBodyParam("videoProgress", videoProgress + "");
        sendJsonPost(VideoPlayerConfig.VIDEO_PROGRESS_REPORT, httpRequestParams, callBack);
    }

    /**
     * 播放进度
     */
    public void videoProgressReport(boolean bizType, String resourceId, String taskId, float videoProgress, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        if (bizType) {
            httpRequestParams.addBodyParam("bizType", 1);
        }
        httpRequestParams.addBodyParam("resourceId", resourceId);
        httpRequestParams.addBodyParam("taskId", taskId);
        httpRequestParams.addBodyParam("videoProgress", videoProgress + "");
        sendJsonPost(VideoPlayerConfig.VIDEO_PROGRESS_REPORT, httpRequestParams, callBack);
    }
}
