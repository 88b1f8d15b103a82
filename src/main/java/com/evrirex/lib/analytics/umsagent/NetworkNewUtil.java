/*
 * Minimal HttpURLConnection helpers for analytics uploads. Both POST entry points send raw bytes
 * with optional headers and report true only on HTTP 200. get appends URL-encoded query parameters
 * and returns the UTF-8 body, or an empty string. Every path uses 15-second connect and read
 * timeouts, catches all exceptions into a debug log, and disconnects in finally.
 */
package com.evrirex.lib.analytics.umsagent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 统计上报用的简单HTTP请求：返回200视为成功
 */
public class NetworkNewUtil {

    private static final int TIMEOUT = 15000;

    private static HttpURLConnection open(String url, String method, Map<String, String> headers) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        return conn;
    }

    private static boolean post(String url, byte[] body, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, "POST", headers);
            // doOutput must be set before getOutputStream, or the connection refuses to hand out a
            // body stream.
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();
            // Any status other than 200, including 201 or 204, counts as failure.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            UmsDebugLog.log("post " + url + " failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static boolean sendPostRequest(String url, String body, Map<String, String> headers) {
        // A null body is sent as zero bytes instead of failing.
        return post(url, body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8), headers);
    }

    public static boolean postLiberal(String url, byte[] data, Map<String, String> headers) {
        return post(url, data == null ? new byte[0] : data, headers);
    }

    /**
     * GET请求，参数拼到地址后；失败返回空串
     */
    public static String get(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder sb = new StringBuilder(url);
            if (params != null && !params.isEmpty()) {
                // Example: url a?x=1 with params {k: "v w"} becomes a?x=1&k=v+w, since URLEncoder
                // turns spaces into plus signs.
                sb.append(url.contains("?") ? '&' : '?');
                boolean first = true;
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (!first) {
                        sb.append('&');
                    }
                    first = false;
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            }
            conn = open(sb.toString(), "GET", null);
            // Non-200 replies return empty without reading the body, so callers cannot tell an
            // error status from a network failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            // The whole body is buffered in memory and decoded as UTF-8, whatever charset the
            // server declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            UmsDebugLog.log("get " + url + " failed: " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
