/*
 * Thin request layer for guardian mode: each method puts its arguments into an HttpRequestParams
 * body and sends a POST to one AppConfig URL through sendPost, handing the callback on unchanged.
 * It parses nothing itself; response handling is left to the callback.
 */
package com.evrirex.common.manager.guardian;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

public class GuardianHttpManager extends BaseHttpBusiness {



    public GuardianHttpManager(Context context) {
        super(context);
    }

    /**
     * 家长守护模式 设置新密码或修改密码
     */
    public void apiGuardianReportSetPassword(String password,String type,HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("password",password);
        httpRequestParams.addBodyParam("type",type);
        // password and type are sent as given, with no check of their values.
        sendPost(AppConfig.URL_GUARDIAN_SET_PASSWORD, httpRequestParams, callBack);

    }

    /**
     * 家长守护模式 密码检验
     */
    public void apiGuardianReportCheckPassword(String password,String type,HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("password",password);
        httpRequestParams.addBodyParam("type",type);
        sendPost(AppConfig.URL_GUARDIAN_CHECK_PASSWORD, httpRequestParams, callBack);

    }

    /**
     * 家长守护模式 获取守护窗口内容
     */
    public void apiGuardianReportGetContent(HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The body is left empty; only the URL selects what is returned.
        sendPost(AppConfig.URL_GUARDIAN_GET_CONTENT, httpRequestParams, callBack);

    }


    /**
     * 家长守护模式 锁屏状态修改
     */
    public void apiGuardianReportUpstateStatus(String locked,HttpCallBack callBack) {
        // The locked argument is added to the body.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("locked",locked);
        sendPost(AppConfig.URL_GUARDIAN_UPDATE_STATUS, httpRequestParams, callBack);

    }

    /**
     * 家长守护模式 获取验证码
     */
    public void apiGuardianReportSendAutoCode(HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        sendPost(AppConfig.URL_GUARDIAN_SEND_CODE, httpRequestParams, callBack);

    }

    /**
     * 家长守护模式 校验验证码
     */
    public void apiGuardianReportVerifyAutoCode(String code,HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("code",code);
        // The code is sent as given, with no format check.
        sendPost(AppConfig.URL_GUARDIAN_CHECK_CODE, httpRequestParams, callBack);

    }

    /**
     * 家长守护模式 家长守护模式设置锁屏
     */
    public void apiGuardianReportSettingTime(String lockStatus,int time,HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("lockStatus",lockStatus);
        // The int is sent as its decimal text, so 30 becomes "30".
        httpRequestParams.addBodyParam("time",time+"");
        sendPost(AppConfig.URL_GUARDIAN_LOCK, httpRequestParams, callBack);

    }
    /**
     * 家长守护模式 家长守护模式设置锁屏
     */
    public void apiGuardianReportSettingTime(String lockStatus,HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("lockStatus",lockStatus);
        // Same URL as the timed overload; leaving out time is the only difference in the request.
        sendPost(AppConfig.URL_GUARDIAN_LOCK, httpRequestParams, callBack);

    }
    /**
     * 家长守护模式 家长守护模式屏幕锁定时间
     */
    public void apiGuardianGetSettingTime(HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        sendPost(AppConfig.URL_GUARDIAN_LOCKTIME, httpRequestParams, callBack);

    }
}
