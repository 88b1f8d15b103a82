/*
 * Rewrites request hosts so that old API domains point to the current environment's domain.
 * getMainDomain and getHttpMainDomain pick that environment's domain or host, and published builds
 * always take the production values. getReplaceHost and getReplaceHostUrl apply the mapping to a
 * bare host or to a URL string. intercept rewrites each OkHttp request through buildRequest before
 * passing it on.
 */
package com.evrirex.common.http;

import android.text.TextUtils;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.xesdebug.asprofiler.no.op.AsProfilerManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 替换域名
 */
public class DomainReplaceInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = buildRequest(chain);
        return chain.proceed(request);
    }

    /**
     * pre pro online 测试的环境域名
     */
    public static String getMainDomain() {
        if (AppConfig.isPulish) {
            return AppConfig.NEXT_DOMAIN;
        }
        // Any environment string other than ENV_TEST or ENV_UAT, including ENV_PRO, falls through
        // to the production domain.
        String env = AsProfilerManager.getInstance().getEnv();
        switch (env) {
            case "ENV_TEST":
                return AppConfig.NEXT_TEST_DOMAIN;
            case "ENV_UAT":
                return AppConfig.NEXT_PRE_DOMAIN;
            case "ENV_PRO":
            default:
                break;
        }
        return AppConfig.NEXT_DOMAIN;
    }

    /**
     * pre pro online 测试的环境域名 http带协议头
     */
    public static String getHttpMainDomain() {
        if (AppConfig.isPulish) {
            return AppConfig.NEXT_HOST;
        }
        String env = AsProfilerManager.getInstance().getEnv();
        switch (env) {
            case "ENV_TEST":
                return AppConfig.NEXT_TEST_HOST;
            case "ENV_UAT":
                return AppConfig.NEXT_PRE_HOST;
            case "ENV_PRO":
            default:
                break;
        }
        return AppConfig.NEXT_HOST;
    }

    /**
     * 获取当前系统的域名
     */
    public static String getReplaceHost(String oldhost) {
        // Only these five exact host names are mapped; any other host, including their subdomains,
        // is returned unchanged.
        switch (oldhost) {
            case "app-test.lesson-site.example":
            case "api.tutor-one.example":
            case "api.edu-group.example":
            case "test-api.edu-group.example":
            case "app.lesson-site.example":
                return getMainDomain();
        }

        return oldhost;
    }

    /**
     * 获取当前系统的域名
     */
    public static String getReplaceHostUrl(String url) {
        try {
            URL url1 = new URL(url);
            String host = url1.getHost();
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(host)) {
                String replaceHost = getReplaceHost(host);
                return url.replaceFirst(host, replaceHost);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return url;
    }

    public Request buildRequest(Chain chain) {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();

        // This host list differs from getReplaceHost: it includes api-test.tutor-one.example but
        // none of the lesson-site hosts. Only the host changes; newBuilder keeps the scheme, port,
        // path and query.
        if (!getMainDomain().isEmpty()) {
            switch (httpUrl.host()) {
                case "api.tutor-one.example":
                case "api.edu-group.example":
                case "test-api.edu-group.example":
                case "api-test.tutor-one.example":
                    //替换为当前环境的主域名
                    HttpUrl newUrl = httpUrl.newBuilder()
                            .host(getMainDomain())
                            .build();
                    Request.Builder newRequestBuilder = request.newBuilder();
                    newRequestBuilder.url(newUrl);
                    request = newRequestBuilder.build();
                    break;

            }
        }
        return request;
    }
}
