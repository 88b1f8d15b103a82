/*
 * OkHttp interceptor that rewrites plain-http request URLs to https before passing the request
 * down the chain.
 */
package com.evrirex.common.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把 http 请求升级为 https。以 IP 地址或 localhost 访问的请求没有可校验的证书，保持原样。
 */
public class HttpToHttpsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (!url.isHttps() && !isAddressHost(url.host())) {
            HttpUrl httpsUrl = url.newBuilder().scheme("https")
                    .port(url.port() == 80 ? 443 : url.port()).build();
            request = request.newBuilder().url(httpsUrl).build();
        }
        return chain.proceed(request);
    }

    private static boolean isAddressHost(String host) {
        // A host made only of digits and dots counts as IPv4, and any colon marks an IPv6 literal,
        // since HttpUrl.host() returns IPv6 without brackets.
        return "localhost".equals(host) || host.matches("[0-9.]+") || host.contains(":");
    }
}
