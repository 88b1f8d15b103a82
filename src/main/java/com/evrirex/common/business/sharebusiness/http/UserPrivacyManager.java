/*
 * Reads and updates a privacy switch on the account host. getPrivacyStatus posts an empty body,
 * and updatePrivacyStatus posts a fixed type of "1" with the caller's status unchanged.
 */
package com.evrirex.common.business.sharebusiness.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

public class UserPrivacyManager extends BaseHttpBusiness {

    public UserPrivacyManager(Context context) {
        super(context);
    }


    public void getPrivacyStatus(HttpCallBack callback) {
        // The full URL is built on every call by appending the path to HTTP_HOST_ACCOUNT.
        sendPost(AppConfig.HTTP_HOST_ACCOUNT + "/Apps/switchStatus", new HttpRequestParams(), callback);
    }

    public void updatePrivacyStatus(String status, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("type", "1");
        params.addBodyParam("status", status);
        sendPost(AppConfig.HTTP_HOST_ACCOUNT + "/Apps/updateSwitch", params, callback);
    }
}
