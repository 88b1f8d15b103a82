/*
 * Builds teen-mode password requests and posts them through the inherited sendPost, all to the
 * same endpoint, BusinessConfig.TEEN_MODE_PASSWORD_CREATE. Only the body fields tell the calls
 * apart: operate_type is "1" for both create and close, "2" for verify and "3" for update, and the
 * open flag separates create ("1") from close ("0"). Each method returns at once, and the result
 * reaches the caller through its HttpCallBack.
 */
package com.elbevio.ubiqask.modules.teenmode.http;

import android.content.Context;

import com.elbevio.ubiqask.modules.BusinessConfig;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

public class TeenModeHttpManager extends BaseHttpBusiness {

    public TeenModeHttpManager(Context mContext) {
        super(mContext);
    }

    /**
     * 密码编辑（创建密码）
     *
     * @param pwd
     * @param httpCallBack
     */
    public void createPassword(String pwd, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("pwd", pwd);
        // With operate_type "1" also used by closeTeenMode, this open value is what separates
        // creating a password from closing the mode.
        params.addBodyParam("open", "1");
        params.addBodyParam("operate_type", "1");
        sendPost(BusinessConfig.TEEN_MODE_PASSWORD_CREATE, params, httpCallBack);
    }

    /**
     * 关闭少儿模式
     *
     * @param currentPwd
     * @param httpCallBack
     */
    public void closeTeenMode(String currentPwd, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        // Closing sends the existing password under current_pwd, not pwd as createPassword does.
        params.addBodyParam("current_pwd", currentPwd);
        params.addBodyParam("open", "0");
        params.addBodyParam("operate_type", "1");
        sendPost(BusinessConfig.TEEN_MODE_PASSWORD_CREATE, params, httpCallBack);
    }

    /**
     * 密码验证
     *
     * @param pwd
     * @param httpCallBack
     */
    public void verifyPassword(String pwd, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("current_pwd", pwd);
        // Verification sends no open field, only the password and operate_type "2".
        params.addBodyParam("operate_type", "2");
        sendPost(BusinessConfig.TEEN_MODE_PASSWORD_CREATE, params, httpCallBack);
    }


    /**
     * 密码修改
     *
     * @param current_pwd
     * @param pwd
     * @param httpCallBack
     */
    public void updatePassword(String current_pwd, String pwd, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        // The old and new passwords go in one request: current_pwd carries the old one and pwd the
        // new one.
        params.addBodyParam("current_pwd", current_pwd);
        params.addBodyParam("pwd", pwd);
        params.addBodyParam("operate_type", "3");
        sendPost(BusinessConfig.TEEN_MODE_PASSWORD_CREATE, params, httpCallBack);
    }


}
