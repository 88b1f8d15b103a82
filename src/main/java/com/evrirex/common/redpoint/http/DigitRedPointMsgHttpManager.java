/*
 * Builds and posts the red-point HTTP requests through BaseHttpBusiness.sendPost, one method per
 * endpoint defined in DigitRedPointMsgConfig. Results go only to the caller's HttpCallBack;
 * nothing is parsed or stored here. The fetch and status-sync calls attach the student id when
 * user info exists, while the badge reset and client sync calls send an empty body and return
 * early when no user is logged in.
 */
package com.evrirex.common.redpoint.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

public class DigitRedPointMsgHttpManager extends BaseHttpBusiness {
    public DigitRedPointMsgHttpManager(Context context) {
        super(context);
    }

    /**
     * 获取红点信息
     *
     * @param httpCallBack object jsonObject
     */
    public void getDigitRedPointMsgInfo(HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Without user info the request is still sent, just with no userId field.
        if (UserBll.getInstance().getMyUserInfoEntity() != null) {
            httpRequestParams.addBodyParam("userId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        }
        sendPost(DigitRedPointMsgConfig.URL_DIGIT_REDPOINT_MSG, httpRequestParams, httpCallBack);
    }

    /**
     * 同步红点消息状态
     *
     * @param functionId  入口ID
     * @param touchBizId  触达业务ID
     * @param msgId       消息ID
     * @param consumeType 消息消费状态
     * @param httpCallBack 回调
     */
    public void syncDigitRedPointStaus(String functionId, String touchBizId, String msgId, String consumeType, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        if (UserBll.getInstance().getMyUserInfoEntity() != null) {
            httpRequestParams.addBodyParam("userId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        }
        httpRequestParams.addBodyParam("functionId", functionId);
        // TextUtils.isEmpty covers both null and "", so such ids are left out rather than sent
        // blank.
        if (!TextUtils.isEmpty(touchBizId)){
            httpRequestParams.addBodyParam("touchBizId", touchBizId);
        }
        if (!TextUtils.isEmpty(msgId)){
            httpRequestParams.addBodyParam("msgId", msgId);
        }
        // Unlike the two ids above, consumeType is added unconditionally, whatever its value.
        httpRequestParams.addBodyParam("consumeType", consumeType);
        sendPost(DigitRedPointMsgConfig.URL_DIGIT_REDPOINT_SYNCHRONIZEMSGSTATUS, httpRequestParams, httpCallBack);
    }

    public void resetUserBadageNum(HttpCallBack httpCallBack) {
        // Returning here means no request is made and httpCallBack is never invoked while logged
        // out, so callers cannot wait on it in that state.
        if (!AppBll.getInstance().isAlreadyLogin()) {
            return;
        }
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(DigitRedPointMsgConfig.URL_PUSH_RESETUSERBADAGENUM, requestParams, httpCallBack);
    }
    
    public void syncClient(HttpCallBack httpCallBack) {
        if (!AppBll.getInstance().isAlreadyLogin()) {
            return;
        }
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(DigitRedPointMsgConfig.URL_PUSH_SYNCCLIENT, requestParams, httpCallBack);
    }
}
