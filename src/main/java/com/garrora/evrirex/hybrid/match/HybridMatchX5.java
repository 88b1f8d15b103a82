/*
 * Same adapter as the platform version, but it builds the WebResourceResponse type from the X5
 * WebView library in com.tencent.smtt.
 */
package com.garrora.evrirex.hybrid.match;

import android.text.TextUtils;

import com.garrora.evrirex.hybrid.bean.HybridResponseBean;
import com.garrora.evrirex.hybrid.webkit.IHybridPageState;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class HybridMatchX5 extends HybridMatchCommon {

    public HybridMatchX5(IHybridPageState pageState) {
        super(pageState);
    }

    /**
     * Returns null unless there is a result with both a stream and a MIME type, so the X5 WebView
     * loads the URL itself.
     */
    public WebResourceResponse shouldInterceptRequest(String url) {
        HybridResponseBean responseBean = interceptRequest(url);
        if (responseBean != null && responseBean.inputStream != null && !TextUtils.isEmpty(responseBean.mimeType)) {
            return getWebResourceResponse(responseBean.inputStream, responseBean.mimeType);
        } else {
            return null;
        }
    }

    private WebResourceResponse getWebResourceResponse(InputStream inputStream, String mimeType) {
        /**
         * 设置Access-Control-Allow-Origin响应头,用来解决JS跨域问题
         * 当请求的资源存在异源的服务器上时,浏览器会出于安全考虑,不允许跨域请求,所以需要设置该响应头以允许浏览器跨域请求
         */
        Map<String, String> headers = new HashMap<String, String>(2);
        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("Access-Control-Allow-Headers", "Content-Type");
        // Every hit, binary files included, is labelled UTF-8 and returned with status 200 and
        // reason "ok".
        return new WebResourceResponse(mimeType, "UTF-8", 200, "ok", headers, inputStream);
    }
}
