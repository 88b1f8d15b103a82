/*
 * Posts a configuration request. requestConfigure puts the app id, app version, last data version
 * and the fixed system name android into the body, then sends it to AppConfig.NEXT_PZCENTER_URL
 * through the inherited sendPost, which reports the outcome to the given callback.
 */
package com.evrirex.common.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;

/**
 * @Description:获取阿里云域名地址
 */
public class AlHttpDnsHttp extends BaseHttpBusiness {

    public AlHttpDnsHttp(Context context) {
        super(context);
    }

    public void requestConfigure(String appid, String appVersionNumber, String lastDataVersion, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("appid", appid);
        httpRequestParams.addBodyParam("lastDataVersion", lastDataVersion);
        httpRequestParams.addBodyParam("appVersionNumber", appVersionNumber);
        httpRequestParams.addBodyParam("systemName", "android");
        sendPost(AppConfig.NEXT_PZCENTER_URL, httpRequestParams, httpCallBack);
    }
}
