/*
 * Captures request and response details for each call into the AppMonitorNetworkEntity held by
 * HttpLogCache, the same record that HttpEventListener timestamps and writes out when the call
 * ends. intercept first stores the method, URL, traceId and headers, then summarizes the request
 * body, proceeds down the chain, and finally copies small plaintext response bodies, the response
 * headers and the status code. A port-out-of-range IllegalArgumentException becomes an empty 404
 * response and is reported through UmsAgentManager; other failures are recorded and rethrown.
 */
package com.evrirex.common.logerhelper.network;

import com.evrirex.common.logerhelper.DebugLog;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.monitor.entity.AppMonitorNetworkEntity;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 自定义拦截器 记录http请求的过程
 */
public final class LogMonitorInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        DebugLog.log("LogMonitorInterceptor intercept " + chain.request().url());
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(chain.call());
        if (entity == null) {
            entity = new AppMonitorNetworkEntity();
            HttpLogCache.getInstance().put(chain.call(), entity);
        }
        Request request = chain.request();

        //请求拦截器
        processLogBefore(chain, request);

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        // A null body, an encoding other than identity or gzip, or a declared length over 10,000
        // bytes each get a fixed label. Anything else, including an unknown length of -1, is
        // written to a separate buffer and stored as text when it looks like plaintext.
        if (!hasRequestBody) {
            entity.requestBodyInfo = "(No request body)";
        } else if (bodyHasUnknownEncoding(request.headers())) {
            entity.requestBodyInfo = "(Unknown encoding request body)";
        } else if (requestBody.contentLength() > 10 * 1000) {
            entity.requestBodyInfo = "(is upload file)";
        } else {
            Buffer requestBuffer = new Buffer();
            requestBody.writeTo(requestBuffer);
            MediaType contentType = requestBody.contentType();
            // contentType.charset(UTF8) returns the declared charset or UTF-8; the null check
            // covers a missing content type.
            Charset charset = contentType != null ? contentType.charset(UTF8) : null;
            if (charset == null) {
                charset = UTF8;
            }
            if (isPlaintext(requestBuffer)) {
                entity.requestBodyInfo = requestBuffer.readString(charset) + "\n" + "(" + requestBody.contentLength() + "-byte request body)";
            } else {
                entity.requestBodyInfo = "(binary " + requestBody.contentLength() + "-byte request body)";
            }
        }
        Response response;
        // Exception is caught so that unchecked errors are recorded too; requestStatus gets the
        // code from LogUtils.getNetErrorMessage and netMessage gets the message.
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            DebugLog.log("LogMonitorInterceptor Exception " + request.url());
            entity.requestStatus = LogUtils.getNetErrorMessage(e);
            entity.netMessage = e.getMessage();

            if (e instanceof IllegalArgumentException && e.getMessage().contains("port out of range")) {

                // The synthetic response gives the caller a 404 with an empty body instead of the
                // exception; processLog later overwrites requestStatus with 0 because the code is
                // not 200.
                response = new Response.Builder().code(404).message("Response.error()").protocol(Protocol.HTTP_1_1).request(request).body(ResponseBody.create(null, "")).build();

                Map<String, String> map = new HashMap<>();
                map.put("url", String.valueOf(request.url()));
                map.put("message", e.getMessage());
                UmsAgentManager.systemLog(ContextManager.getContext(), "OKhttpCrash", map);
            } else {
                // Rethrowing a caught Exception compiles because the try block can only throw
                // IOException or unchecked exceptions, which matches the throws clause.
                throw e;
            }
        }

        try {
            ResponseBody responseBody = response.body();
            long contentLength = responseBody.contentLength();

            //紧接着获取响应的信息
            if (HttpHeaders.hasBody(response) && !bodyEncoded(response.headers())) {
                // An unknown content length of -1 is excluded, so only small known bodies get
                // buffered.
                if (contentLength >= 0 && contentLength < 10000) {
                    BufferedSource source = responseBody.source();
                    // request(Long.MAX_VALUE) loads the whole body into the source's buffer
                    // without consuming it, and the clone read below works on a copy, so the
                    // caller still receives the full body.
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    Buffer buffer = source.buffer();

                    Charset charset = UTF8;
                    MediaType contentType = responseBody.contentType();
                    if (contentType != null) {
                        try {
                            charset = contentType.charset(UTF8);
                        } catch (UnsupportedCharsetException e) {
                            // An unsupported charset or a binary prefix still records headers and
                            // status through processLog but leaves responseBodyInfo unset.
                            processLog(chain, response);
                            return response;
                        }
                    }
                    if (!isPlaintext(buffer)) {
                        processLog(chain, response);
                        return response;
                    }
                    // A zero-length body leaves responseBodyInfo untouched.
                    if (contentLength != 0) {
                        entity.responseBodyInfo = buffer.clone().readString(charset);
                    }
                }
            }
        } catch (Exception e) {
            // A failure while reading the body is stored only as netMessage; the response is still
            // returned after processLog.
            setMonitorMsg(e.getMessage(), chain);
        }

        processLog(chain, response);
        return response;
    }

    /**
     * Stores msg as netMessage and creates and caches the entity if the call has none yet.
     */
    private void setMonitorMsg(String msg, Chain chain) {
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(chain.call());
        if (entity == null) {
            entity = new AppMonitorNetworkEntity();
            HttpLogCache.getInstance().put(chain.call(), entity);
        }
        entity.netMessage = msg;
    }

    /**
     * For responses, any Content-Encoding other than identity, gzip included, counts as encoded
     * and the body is not read; the request check in bodyHasUnknownEncoding also accepts gzip.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * A newly created entity is cached only when the header reads succeed; intercept has already
     * cached one, so this normally updates it in place.
     */
    private void processLogBefore(Interceptor.Chain chain, Request request) {
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(chain.call());
        if (entity == null) {
            entity = new AppMonitorNetworkEntity();
        }
        try {
            entity.httpType = request.method();
            entity.requestUrl = String.valueOf(request.url());
            Headers headers = request.headers();
            entity.traceId = headers.get("traceId");
            entity.requestHeaderInfo = headers.toString();
            HttpLogCache.getInstance().put(chain.call(), entity);
        } catch (Exception e) {
            setMonitorMsg(e.getMessage(), chain);
        }
    }

    /**
     * requestStatus is 1 only for status 200; any other code, such as 204 or 304, gives 0.
     */
    private void processLog(Chain chain, Response response) {
        AppMonitorNetworkEntity entity = HttpLogCache.getInstance().get(chain.call());
        if (entity == null) {
            entity = new AppMonitorNetworkEntity();
            HttpLogCache.getInstance().put(chain.call(), entity);
        }
        try {
            Headers headers = response.headers();
            if (headers != null) {
                entity.responseHeaderInfo = headers.toString();
            }
            entity.httpCode = response.code();
            if (entity.httpCode == 200) {
                entity.requestStatus = 1;
            } else {
                entity.requestStatus = 0;
            }
        } catch (Exception e) {
            setMonitorMsg(e.getMessage(), chain);
        }
    }

    /**
     * Counts as text when the first 16 code points, taken from at most 64 bytes, contain no
     * control characters other than whitespace. A JSON body with newlines passes, a body starting
     * with a NUL byte fails, and an empty buffer counts as text.
     */
    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Returns true if the body in the request still has unknown encoding even after gzip decoding.
     */
    private static boolean bodyHasUnknownEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity")
                && !contentEncoding.equalsIgnoreCase("gzip");
    }

}
