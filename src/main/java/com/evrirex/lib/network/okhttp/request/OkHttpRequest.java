/*
 * Base for building OkHttp requests. The constructor fills a per-instance Request.Builder with the
 * URL, tag and headers. generateRequest then asks the subclass for a body and hands it to
 * buildRequest, which finishes that same builder.
 */
package com.evrirex.lib.network.okhttp.request;

import com.evrirex.lib.network.okhttp.utils.Exceptions;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求基类：url、tag、参数、请求头，子类决定请求方法与请求体
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
        // The fields are assigned before this check, and the check runs before the builder uses
        // url.
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        builder.url(url).tag(tag);
        // A null map adds no headers. params is only stored here, for subclasses to use when
        // building the body.
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.addHeader(e.getKey(), e.getValue());
            }
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    /**
     * The call order is fixed: the body is built first, then the request. Repeated calls reuse the
     * same builder.
     */
    public Request generateRequest() {
        return buildRequest(buildRequestBody());
    }
}
