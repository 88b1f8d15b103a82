/*
 * Issues the request for the space-flight skin resource list by posting to a fixed endpoint built
 * from the configured API host. The response goes to the caller's callback.
 */
package com.evrirex.common.business.spaceflight;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

/**
 * 太空飞格业务类
 */
public class SpaceFlightBusiness extends BaseHttpBusiness {

    /** 获取太空飞格皮肤资源列表的url地址 */
    public static final String URL_GET_CLASS_SPACE_RESOURCE = AppConfig.HTTP_HOST_API + "/classchatapi/classroom/spaceResource";

    public SpaceFlightBusiness(Context context) {
        super(context);
    }

    /**
     * 获取太空飞格皮肤资源列表
     */
    public void getClassRoomSpaceResource(HttpCallBack callBack) {
        // No request-specific parameters are added.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        sendPost(URL_GET_CLASS_SPACE_RESOURCE, httpRequestParams, callBack);
    }

}
