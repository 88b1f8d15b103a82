/*
 * Wraps two server calls of the upload flow as form POSTs: getStsToken sends an app id and
 * signature to the STS endpoint, and postCallBack sends a string to the callback endpoint, with
 * replies going to the given HttpCallBack.
 */
package com.evrirex.component.cloud.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.component.cloud.config.XesCloudConfig;

public class XesCloudStsHttp extends BaseHttpBusiness {

    public XesCloudStsHttp(Context context) {
        super(context);
    }

    public void getStsToken(String appid, String sign, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("appid", appid);
        httpRequestParams.addBodyParam("sign", sign);
        sendPost(XesCloudConfig.URL_CLOUD_STS, httpRequestParams, httpCallBack);
    }

    public void postCallBack(String source, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // method is fixed to A; asurl carries the Base64 text built by XesCloudHttp.postCallBack.
        httpRequestParams.addBodyParam("method", "A");
        httpRequestParams.addBodyParam("asurl", source);
        sendPost(XesCloudConfig.URL_CLOUD_CALL_BACK, httpRequestParams, httpCallBack);
    }
}
