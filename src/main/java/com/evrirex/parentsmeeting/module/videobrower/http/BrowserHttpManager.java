/*
 * Sends the voice-comment check request. It POSTs to the comment API on the configured app host,
 * sending the course id as resourceId and the type as origin, and the caller's callback receives
 * the result.
 */
package com.evrirex.parentsmeeting.module.videobrower.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

public class BrowserHttpManager extends BaseHttpBusiness {

    public BrowserHttpManager(Context mContext) {
        super(mContext);
    }

    /**
     * 检查语音评论
     */
    public void checkVoiceComment(String courseId, int type, HttpCallBack callBack) {
        String httpUrl = AppConfig.HTTP_HOST_APP + "/commentapi/api/v1/comment/checkVoiceComment";
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("resourceId", courseId);
        // The body params are strings, so the int type is sent as its decimal text; for example, 2
        // becomes "2".
        requestParams.addBodyParam("origin", "" + type);
        sendPost(httpUrl, requestParams, callBack);
    }
}
