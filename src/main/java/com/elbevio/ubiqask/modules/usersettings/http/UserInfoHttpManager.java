/*
 * Turns each request into one call on BaseHttpBusiness. A method builds HttpRequestParams and
 * passes it, with a fixed endpoint constant and the caller's HttpCallBack, to sendJsonPost or
 * sendGet, so the reply reaches the caller only through that callback. Five calls are JSON POSTs
 * to AskBusinessConfig endpoints and two are GETs to BusinessConfig endpoints. The class adds no
 * fields of its own, so the calls need no particular order.
 */
package com.elbevio.ubiqask.modules.usersettings.http;

import android.content.Context;
import android.text.TextUtils;

import com.elbevio.ubiqask.modules.AskBusinessConfig;
import com.elbevio.ubiqask.modules.BusinessConfig;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

/**
 * 用户信息相关请求
 */
public class UserInfoHttpManager extends BaseHttpBusiness {

    public UserInfoHttpManager(Context context) {
        super(context);
    }

    public void requestUserInfo(HttpCallBack callBack) {
        sendJsonPost(AskBusinessConfig.USERINFO_GET, new HttpRequestParams(), callBack);
    }

    /**
     * 修改昵称、性别、年级；空值不上传
     */
    public void requestUpdateUserinfo(String nickName, String sex, String gradeId, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // A field goes into the body only when non-empty, so null and "" are both left out. With
        // all three empty the POST is still sent, with no body params.
        if (!TextUtils.isEmpty(nickName)) {
            requestParams.addBodyParam("nickname", nickName);
        }
        if (!TextUtils.isEmpty(sex)) {
            requestParams.addBodyParam("sex", sex);
        }
        if (!TextUtils.isEmpty(gradeId)) {
            requestParams.addBodyParam("grade_id", gradeId);
        }
        sendJsonPost(AskBusinessConfig.USERINFO_UPDATE, requestParams, callBack);
    }

    public void requestGradeList(HttpCallBack callBack) {
        sendJsonPost(AskBusinessConfig.GRADE_LIST, new HttpRequestParams(), callBack);
    }

    public void requestAppIntentList(HttpCallBack callBack) {
        sendGet(BusinessConfig.APP_INTENT_LIST, new HttpRequestParams(), callBack);
    }

    public void requestBusinessConfig(HttpCallBack callBack) {
        sendGet(BusinessConfig.APP_BUSINESS_CONFIG, new HttpRequestParams(), callBack);
    }

    public void requestMesssageNum(HttpCallBack callBack) {
        sendJsonPost(AskBusinessConfig.MESSAGE_COUNT, new HttpRequestParams(), callBack);
    }

    /**
     * 活动弹窗信息
     * @param location 弹窗位置
     */
    public void getActivityPopUpInfo(String location, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // Added even when null or empty, unlike the fields of requestUpdateUserinfo.
        requestParams.addBodyParam("location", location);
        sendJsonPost(AskBusinessConfig.ACTIVITY_POPUP_UP_INFO, requestParams, callBack);
    }
}
