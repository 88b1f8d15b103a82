/*
 * Writes one info-log line per HTTP exchange made by the download client. It records the request
 * line and headers, then the status, elapsed time and response headers, all joined with " | ". The
 * client registers this through addInterceptor, so it runs as an application interceptor: it sees
 * the request before OkHttp adds its own headers and the response after redirects.
 */
package com.garrora.evrirex.hybrid.download.okhttp;

import com.garrora.evrirex.hybrid.log.HybridLogManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HybridDownloadLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 打印请求信息
        StringBuilder sb = new StringBuilder();

        Request request = chain.request();
        Connection connection = chain.connection();
        // For application interceptors chain.connection() is null, so this segment usually ends in
        // a bare " | " with no protocol.
        sb.append("--> " + request.method() + ' ' + request.url() + (connection != null ? " | " + connection.protocol() : " | "));
        Headers headers = request.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            // Content-Type and Content-Length are left out of the log.
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                sb.append(name).append(": ").append(headers.value(i)).append(" | ");
            }
        }
        sb.append("--> END " + request.method() + " | ");

        long startTime = System.nanoTime();
        Response response;
        try {
            // A failure is appended to sb and then rethrown, which leaves the method before the
            // log call, so failed calls write nothing here.
            response = chain.proceed(request);
        } catch (Exception e) {
            sb.append("<-- HTTP FAILED: " + e + " | ");
            throw e;
        }
        // Only the time spent inside proceed is counted, not the time spent building the log text.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);

        sb.append("<-- " + response.code()
                + (response.message().isEmpty() ? "" : ' ' + response.message()) + ' '
                + response.request().url()
                + " (" + tookMs + "ms) | ");
        headers = response.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
            sb.append(headers.name(i)).append(": ").append(headers.value(i)).append(" | ");
        }
        sb.append("<-- END HTTP");

        HybridLogManager.i("HybridOkDownload response" + sb.toString());
        return response;
    }
}
