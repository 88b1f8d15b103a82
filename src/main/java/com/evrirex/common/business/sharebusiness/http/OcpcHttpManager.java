/*
 * Reports OCPC conversion data to an endpoint under AppConfig.HTTP_HOST_OCPX. The caller's channel
 * code, data and type are posted together with the device IMEI and a report timestamp added here.
 */
package com.evrirex.common.business.sharebusiness.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.frameutils.time.XesTimerUtils;

public class OcpcHttpManager extends BaseHttpBusiness {

    /**
     * The URL is built once, when the class initializes, from the host constant.
     */
    public static final String URL_OCPC_REPORT_DATA = AppConfig.HTTP_HOST_OCPX + "/api/ocpc/reportData";

    public OcpcHttpManager(Context context) {
        super(context);
    }

    /**
     * 上报OCPC相关数据接口
     * @param channelCode 监测链接码
     * @param data 转换数据字段（用户注册时上报data仅包括该数据；用户激活时上报data为注册与激活数据集合）
     * @param type 转换类型 0激活 1注册
     */
    public void apiOcpcReportData(String channelCode,
                                       String data,
                                       String type,
                                       HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("channel_code", channelCode);
        httpRequestParams.addBodyParam("data", data);
        // The device id sent here is the IMEI from DeviceInfo, not the device id that
        // AppHttpManager sends.
        httpRequestParams.addBodyParam("device_id", DeviceInfo.getDeviceIMEI());
        httpRequestParams.addBodyParam("type", type);  // 转换类型 0激活 1注册
        // The timestamp is taken when the call is made and formatted with XesTimerUtils'
        // dateFormatyyyyMMddHHmmss pattern.
        httpRequestParams.addBodyParam("report_at",
                XesTimerUtils.long2String(System.currentTimeMillis(), XesTimerUtils.dateFormatyyyyMMddHHmmss)); // 上报时间
        sendPost(URL_OCPC_REPORT_DATA, httpRequestParams, callBack);
    }
}
