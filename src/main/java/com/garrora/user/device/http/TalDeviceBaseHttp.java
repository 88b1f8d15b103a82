/*
 * Posts form-encoded key=value pairs over HttpURLConnection and returns the status code with the
 * response text. sendPost encodes the body from the params and writes it. It then reads either the
 * normal stream or the error stream through read. The connection is disconnected on every path,
 * and network or I/O failures propagate to the caller as exceptions.
 */
package com.garrora.user.device.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form-encoded POST over HttpURLConnection for the device SDK.
 */
public class TalDeviceBaseHttp {
    private static final int CONNECT_TIME = 10 * 1000;
    private static final int READ_TIME = 10 * 1000;

    /**
     * Sends the body as key=value pairs; the caller's headers are set before the content type.
     * A non-200 status is returned with the error body (or the status message) as result.
     */
    public TalHttpResponse sendPost(String strUrl, TalHttpRequestParams params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Keys are appended unencoded and values URL-encoded, joined with &. Order follows the
        // HashMap, e.g. a=1 and b=x y give a=1&b=x+y in either order.
        for (Map.Entry<String, String> entry : params.getBodyParam().entrySet()) {
            if (body.length() > 0) {
                body.append("&");
            }
            // A null value is sent as an empty value, as key=.
            String value = entry.getValue() == null ? "" : entry.getValue();
            body.append(entry.getKey()).append("=").append(URLEncoder.encode(value, "UTF-8"));
        }
        byte[] data = body.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIME);
            conn.setReadTimeout(READ_TIME);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            for (Map.Entry<String, String> entry : params.getHeaderParam().entrySet()) {
                if (entry.getValue() != null) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // This is set after the caller's headers, so a caller-supplied Content-Type is
            // replaced.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.flush();
            int code = conn.getResponseCode();
            // Only status 200 reads the normal stream. Any other code, including other 2xx codes,
            // reads the error stream, which can be null.
            InputStream in = code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
            // With no stream to read, the status message, such as Not Found, becomes the result.
            String result = in == null ? conn.getResponseMessage() : read(in);
            return new TalHttpResponse(code, result);
        } finally {
            conn.disconnect();
        }
    }

    private String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        in.close();
        // All bytes are collected before decoding, so a UTF-8 character split across two 1024-byte
        // reads still decodes correctly.
        return new String(bos.toByteArray(), "UTF-8");
    }
}
