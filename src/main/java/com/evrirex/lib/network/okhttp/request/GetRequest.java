/*
 * Builds a plain HTTP GET request. No body is created, and buildRequest ignores its body argument
 * and calls get() on the builder inherited from OkHttpRequest.
 */
package com.evrirex.lib.network.okhttp.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends OkHttpRequest
{
    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                      int id)
    {
        super(url, tag, params, headers, id);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody)
    {
        return builder.get().build();
    }

    @Override
    protected RequestBody buildRequestBody()
    {
        return null;
    }
}
