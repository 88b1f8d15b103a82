/*
 * Builds a GET request for an upload token at /sts/upload_token, with the policy and duration as
 * sorted query parameters and a full URL made from them.
 */
package com.cloud.storage.http.request;

import com.cloud.storage.http.utils.WebUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取上传token请求
 *
 */
public class GetUploadTokenHttpReq extends StorageHttpRequest {

    public GetUploadTokenHttpReq(String policy, String durationSeconds) {
        Map<String, Object> queryMap = new TreeMap<>();
        queryMap.put("policy", policy);
        queryMap.put("duration_seconds", durationSeconds);
        this.setMethod("GET");
        // Passing a fresh map makes setHeaders add the host and x-tss-date headers to it.
        this.setHeaders(new TreeMap<>());
        this.setUri("/sts/upload_token");
        this.setQueryMap(queryMap);
        // The string is built once, so the stored queryParam and the URL match. A null policy or
        // duration makes httpBuildQuery throw a NullPointerException.
        String queryStr = WebUtils.httpBuildQuery(queryMap);
        this.setQueryParam(queryStr);
        this.setHttpUrl("https://upload.storage.example" + this.getUri() + "?" + queryStr);
    }
}
