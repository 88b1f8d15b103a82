/*
 * Holds one lazily created BaseHttpBusiness, shared process-wide, and forwards POST and GET
 * requests to it unchanged. Results reach the caller only through its HttpCallBack.
 */
package com.evrirex.common.widget.personheart;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.framework.are.ContextManager;

/**
 * @description 红心点赞http
 */
public class PerHeartHttpManager {
    /**
     * 单例
     */
    private static volatile PerHeartHttpManager mInstance = null;
    /**
     * 网络交互类
     */
    private BaseHttpBusiness mHttpManager = null;

    /**
     * 获取单例对象
     *
     * @return
     */
    public static PerHeartHttpManager getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from creating two instances, and volatile makes the constructed
        // object visible to other threads.
        if (mInstance == null) {
            synchronized (PerHeartHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new PerHeartHttpManager();
                }
            }
        }
        return mInstance;
    }

    private PerHeartHttpManager() {
        // Built once here, so every sendPost and sendGet call goes through the same
        // BaseHttpBusiness.
        mHttpManager = new BaseHttpBusiness(ContextManager.getContext());
    }

    /**
     * post请求
     *
     * @param url
     * @param requestParams
     * @param httpCallBack
     */
    public void sendPost(String url, HttpRequestParams requestParams, HttpCallBack httpCallBack) {
        mHttpManager.sendPost(url, requestParams, httpCallBack);
    }

    /**
     * get请求
     *
     * @param url
     * @param requestParams
     * @param httpCallBack
     */
    public void sendGet(String url, HttpRequestParams requestParams, HttpCallBack httpCallBack) {
        mHttpManager.sendGet(url, requestParams, httpCallBack);
    }
}
