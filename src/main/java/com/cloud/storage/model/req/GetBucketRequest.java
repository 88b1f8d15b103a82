/*
 * Builds the GET request that reads a bucket's information, addressed as "/v3/{bucket}" with the
 * single empty-valued query key info.
 */
package com.cloud.storage.model.req;

import com.cloud.storage.http.request.StorageHttpRequest;
import com.cloud.storage.http.utils.WebUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取bucket信息
 */
public class GetBucketRequest extends StorageHttpRequest {
    /**
     * 名称
     */
    private String bucket;

    public GetBucketRequest(String bucket) {
        this.bucket = bucket;

        // A HashMap is used here rather than a TreeMap, but with only one key the iteration order
        // cannot vary.
        Map<String, Object> uriMap = new HashMap<>();
        uriMap.put("info", "");
        this.setQueryMap(uriMap);

        this.setHeaders(new TreeMap<>());
        this.setMethod("GET");
        this.setUri("/v3/" + bucket);
        String urlParam = WebUtils.httpBuildQuery(uriMap);
        this.setQueryParam(urlParam);
        this.setHttpUrl("https://upload.storage.example" + this.getUri() + "?" +  WebUtils.httpBuildQuery(uriMap));
    }

    public String getBucket() {
        return bucket;
    }

    /**
     * This only changes the field; the URI and URL built in the constructor keep the earlier
     * bucket.
     */
    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
