/*
 * Sends push-related POST requests through BaseHttpBusiness.sendPost. One binds the push client ID
 * and device details to a student account; the other reports a push action for statistics. Results
 * reach the caller only through the HttpCallBack passed in.
 */
package com.evrirex.common.push.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.push.config.PushConfig;

public class PushHttpManager extends BaseHttpBusiness {

    public PushHttpManager(Context context) {
        super(context);
    }

    /**
     * Server field names differ from the parameter names: ua goes to "device", version to "os",
     * and appId to "deviceId".
     */
    public void pushClientInfo(String clientID, String enStuId, String userName, String ua, String version,
                               String appVersion, String appId, String pushLogin, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("enstuId", enStuId);
        httpRequestParams.addBodyParam("userName", userName);
        httpRequestParams.addBodyParam("device", ua);
        httpRequestParams.addBodyParam("clientId", clientID);
        httpRequestParams.addBodyParam("appVersion",appVersion);
        httpRequestParams.addBodyParam("os", version);
        httpRequestParams.addBodyParam("deviceId",appId);
        httpRequestParams.addBodyParam("login", pushLogin);
        // A fixed list of notice types is sent on every bind, whatever the arguments are.
        httpRequestParams.addBodyParam("noticeTypes", "1,2,3,4,5");
        sendPost(PushConfig.URL_PUSH_CLIENT_INFO, httpRequestParams, callBack);
    }

    /**
     * The action ID is sent under the server field "taskId".
     */
    public void pushClientStatistics(String stuId, String actionId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("enstuId", stuId);
        httpRequestParams.addBodyParam("taskId", actionId);
        sendPost(PushConfig.URL_PUSH_CLIENT_STATISTICS, httpRequestParams, httpCallBack);

    }
}
