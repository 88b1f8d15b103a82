/*
 * Logs each HTTP exchange that passes through it as an OkHttp network interceptor. intercept
 * renders the request, including a POST body, and logs it; it then forwards the call, logs any
 * failure before rethrowing it, and peeks at the response body. It hands the response to
 * logForResponse, which logs status, headers and timing. For text-like bodies, logForResponse
 * buffers the whole body and returns a response rebuilt from the same bytes; isPlaintext decides
 * which bodies are printed, and handlerFormat renders request headers as one bracketed line.
 */
package com.garrora.evrirex.hybrid.net.okhttp;

import com.garrora.evrirex.hybrid.log.HybridLogManager;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Description: 网络日志拦截类
 */

class HybridLoggingInterceptor implements Interceptor {
    /**
     * Fallback charset for request bodies whose content type is missing or names no charset.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");


    /**
     * Only POST bodies are rendered. A FormBody becomes its encoded pairs joined by commas, so
     * fields a=1 and b=2 log as "a=1,b=2". Any other body is written into a separate Buffer and
     * decoded with its content-type charset, falling back to UTF-8.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder postData = new StringBuilder();
        String method = request.method();
        if ("POST".equals(method)) {
            RequestBody requestBody = request.body();
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                for (int i = 0; i < formBody.size(); i++) {
                    postData.append(formBody.encodedName(i) + "=" + formBody.encodedValue(i) + ",");
                }
                // Drops the trailing comma; an empty form leaves the builder empty, so nothing is
                // deleted.
                if (postData.length() > 0) {
                    postData.delete(postData.length() - 1, postData.length());
                }
            } else if (requestBody != null) {
                Buffer requestbuffer = new Buffer();
                requestBody.writeTo(requestbuffer);
                Charset requestCharset = UTF8;
                MediaType requestContentType = requestBody.contentType();
                if (requestContentType != null) {
                    requestCharset = requestContentType.charset(UTF8);
                }
                postData.append(requestbuffer.readString(requestCharset));
            }
        }
        // Timing starts after the request is logged, so tookMs covers the network exchange plus
        // the response peek below.
        long startNs = System.nanoTime();


        HybridLogManager.i(String.format("http NetworkRequest," +
                        "发送请求:url: %s body: %s,method:%s, headers:%s"
                , request.url(), postData.toString(),
                method, handlerFormat(request.headers())));

        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // The failure is logged with the URL and rethrown unchanged, so the caller's callback
            // still receives the original exception.
            HybridLogManager.e("http NetworkError," +
                    "<-- HTTP FAILED: " + request.url().toString() + "::" + e);
            throw e;
        }
        // peekBody copies at most 1048576 bytes without consuming the body, so the response can
        // still be read downstream; larger bodies are cut at that size in this log line only.
        HybridLogManager.d("http NetworkResponse," + String.format("okHttp %s", response.peekBody(1048576L).string()));
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        return logForResponse(response, tookMs);

    }

    /**
     * Builds a summary of code, message, URL, elapsed time and headers; the finally block logs it
     * on every path, including the early returns. A response without a body is returned as it came
     * in.
     */
    private Response logForResponse(Response response, long tookMs) {
        Response.Builder builder = response.newBuilder();
        Response clone = builder.build();
        ResponseBody responseBody = clone.body();
        StringBuilder responseData = new StringBuilder();
        try {
            responseData.append("<-- ").append(clone.code()).append(' ')
                    .append(clone.message()).append(' ')
                    .append(clone.request().url()).append(" (").append(tookMs).append("ms）");
            Headers headers = clone.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                responseData.append("\t").append(headers.name(i)).append(": ").append(headers.value(i));
            }
            responseData.append(" ");
            if (!HttpHeaders.hasBody(clone)) {
                return response;
            } else if (responseBody != null && isPlaintext(responseBody.contentType())) {
                // The body is buffered and copied without being consumed, so a failed read leaves
                // the original body to report the error; it is rebuilt from the same bytes below.
                BufferedSource source = responseBody.source();
                // Loads the entire body into the source's buffer; the clone below reads those
                // bytes without draining that buffer.
                source.request(Long.MAX_VALUE);
                byte[] resultByte = source.buffer().clone().readByteArray();
                // The bytes are decoded here with the platform default charset, not the
                // content-type charset.
                responseData.append("\tbody:").append(new String(resultByte));
                // The rebuilt body keeps the original content type and the same bytes, so callers
                // read exactly what the server sent.
                responseBody = ResponseBody.create(responseBody.contentType(), resultByte);

                return response.newBuilder().body(responseBody).build();
            } else {
                // In this branch the body is not printed, and the original response is returned
                // after the finally block.
                responseData.append("\tbody: maybe [file part] , too large too printLog , ignored!");
            }
        } catch (Exception e) {
            // A failure while building the log is printed and swallowed; the original response is
            // still returned.
            e.printStackTrace();
        } finally {
            HybridLogManager.i("http NetworkResponse，" + "网络请求收到:" +
                    responseData.append("<-- END HTTP").toString());
        }

        return response;
    }

    /**
     * Null gives false and type "text" gives true. Otherwise the lowercased subtype must contain
     * form, json, xml or html, so "application/json; charset=utf-8" gives true and "image/png"
     * gives false. The type comparison is case-sensitive.
     */
    private static boolean isPlaintext(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        if (mediaType.type().equals("text")) {
            return true;
        }
        String subtype = mediaType.subtype();
        subtype = subtype.toLowerCase();
        return subtype.contains("x-www-form-urlencoded") ||
                subtype.contains("json") ||
                subtype.contains("xml") ||
                subtype.contains("html");
    }

    /**
     * Renders headers as "[Name:value, Name2:value2]", or "[]" when there are none. Values come
     * from Headers.get, which returns the last value for a name, so a header repeated with values
     * a and b prints as "Accept:b, Accept:b".
     */
    private static String handlerFormat(Headers headers) {
        if (headers.size() == 0) return "[]";
        StringBuilder ret = new StringBuilder();
        ret.append("[");
        String header = "";
        for (int i = 0; i < headers.size(); i++) {
            header = headers.name(i);
            ret.append(header).append(":");
            ret.append(headers.get(header)).append(", ");
        }
        try {
            // Removes the final ", " separator, which is present because at least one header was
            // appended.
            ret.delete(ret.lastIndexOf(", "), ret.length());
        } catch (Exception e) {
        }
        return ret.append("]").toString();
    }
}
