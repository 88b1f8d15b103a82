/*
 * Posts a share event, made of an item id and a channel sent as body parameters, to a collect
 * endpoint under AppConfig.HTTP_GALAXY, and leaves transport and callback dispatch to
 * BaseHttpBusiness.sendPost.
 */
package com.evrirex.common.share.network;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

public class ShareHttpManager extends BaseHttpBusiness {
    public String DEFAULT_MAIN_PAGE_URL;

    public ShareHttpManager(Context context) {
        super(context);
         // The URL is built per instance, so it holds HTTP_GALAXY's value as of construction.
         DEFAULT_MAIN_PAGE_URL = AppConfig.HTTP_GALAXY + "/share/share/collect";
    }

    public void sendShareEvent(String itemId, String channel, HttpCallBack callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("itemId", itemId);
        params.addBodyParam("channel", channel);
        sendPost(DEFAULT_MAIN_PAGE_URL, params, callback);
    }
}
