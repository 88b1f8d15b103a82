/*
 * Sends an HTTP POST with empty request parameters to a caller-supplied URL through
 * `BaseHttpBusiness`, reporting the result to the given callback.
 */
package com.evrirex.common.download.business;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

public class MetaUnityBusiness extends BaseHttpBusiness {

    public MetaUnityBusiness(Context context) {
        super(context);
    }

    public void getSpringFestival(String url,HttpCallBack pluginHttpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        sendPost(url, httpRequestParams, pluginHttpCallBack);
    }

}
