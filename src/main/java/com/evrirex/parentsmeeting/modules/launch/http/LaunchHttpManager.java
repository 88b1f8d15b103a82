/*
 * Sends launch-module requests through BaseHttpBusiness. Its single request posts a pop-up type
 * and a status as a JSON body to Constant.SET_DIALOG_INFOMATION and reports the outcome through
 * the caller's HttpCallBack.
 */
package com.evrirex.parentsmeeting.modules.launch.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

public class LaunchHttpManager extends BaseHttpBusiness {

    public LaunchHttpManager(Context context) {
        super(context);
    }

    /**
     * Exposes the context held by the base class.
     */
    public Context getContext(){
        return this.mContext;
    }

    /**
     * 设置体验弹窗状态.
     */
    public void setExperienceQuestionnaire(int popType,int status,HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("popType", popType);
        httpRequestParams.addBodyParam("status", status);
        // Both ints go as JSON body fields; success or failure arrives only through httpCallBack.
        sendJsonPost(Constant.SET_DIALOG_INFOMATION, httpRequestParams, httpCallBack);
    }
}
