/*
 * Sends asynchronous HTTP requests with OkHttp: every method builds a Request, creates a fresh
 * OkHttpClient and enqueues the call, returning at once while the caller's Callback receives the
 * outcome later. POST, PUT and PATCH share getRequestBody, which turns the parameter map into a
 * form or JSON body according to the content type string.
 */
package com.evrirex.common.ailab.util;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtil {

    /**
     * Sends params as form fields or a Gson JSON body, by contentType; hc gets the response or
     * failure later on an OkHttp thread, not the caller's.
     */
    public static void post(String url, Map<String, Object> params, String contentType, Callback hc) throws Exception {
        RequestBody body = getRequestBody(params, contentType);
        Request request = new Request.Builder().post(body).url(url).build();
        // A new client per call means no connection pool or client settings are shared between
        // requests.
        OkHttpClient okh = new OkHttpClient();
        okh.newCall(request).enqueue(hc);
    }

    public static void get(String url, Callback hc) {
        Request request = new Request.Builder().url(url)
                .get()
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(hc);
    }

    public static void delete(String url, Callback hc) {
        Request request = new Request.Builder().url(url).delete().build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(hc);
    }

    public static void put(String url, Map<String, Object> params, String contentType, Callback hc) throws Exception {
        RequestBody body = getRequestBody(params, contentType);
        Request request = new Request.Builder().put(body).url(url).build();
        OkHttpClient okh = new OkHttpClient();
        okh.newCall(request).enqueue(hc);
    }

    public static void patch(String url, Map<String, Object> params, String contentType, Callback hc) throws Exception {
        RequestBody body = getRequestBody(params, contentType);
        Request request = new Request.Builder().patch(body).url(url).build();
        OkHttpClient okh = new OkHttpClient();
        okh.newCall(request).enqueue(hc);
    }

    /**
     * A form-urlencoded type sends the map as form fields; any other type only labels the body,
     * and the whole map is serialized with Gson.
     */
    private static RequestBody getRequestBody(Map<String, Object> paramMap, String contentType) throws Exception {
        // MediaType.parse returns null for a malformed string; only the JSON branch below uses
        // this value.
        MediaType jsonBData = MediaType.parse(contentType);
        // The match is exact, so a value such as "application/x-www-form-urlencoded;
        // charset=utf-8" falls through to the JSON branch.
        if (APPLICATION_X_WWW_FORM_URLENCODED.equals(contentType)) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                // Each value is stringified, so a null value is sent as the text "null" and a
                // number 5 as "5".
                formBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return formBuilder.build();
        }
        // A null map serializes to the JSON text null here, while the form branch above would
        // throw on it.
        return RequestBody.create(jsonBData, new Gson().toJson(paramMap));
    }

    private static Request.Builder addHeaders() {
        return new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("platform", "2")
                .addHeader("appVersion", "3.2.0")
                ;
    }


    public static final String INPUT_STREAM_ENTITY = "inputStreamEntity";
    public static final String MULTIPART_BODY = "multipartBody";
    public static final String BINARY = "application/octet-stream";

    /**
     * Content type strings; only the form-urlencoded one selects a different body in
     * getRequestBody.
     */
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";

    public static final String APPLICATION_JSON = "application/json";

    public static final String APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";

}
