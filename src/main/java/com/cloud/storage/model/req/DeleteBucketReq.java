/*
 * Builds the DELETE request for a bucket directly from its name, with no builder, an empty header
 * map and an empty query string; bucket "b" gives the URI "/v3/b".
 */
package com.cloud.storage.model.req;

import com.cloud.storage.http.request.StorageHttpRequest;

import java.util.TreeMap;

/**
 * 删除bucket
 */
public class DeleteBucketReq extends StorageHttpRequest {

    /**
     * bucket名
     */
    private String bucket;

    public DeleteBucketReq(String bucket) {
        this.bucket  = bucket;

        this.setMethod("DELETE");
        this.setHeaders(new TreeMap<>());
        this.setUri("/v3/" + this.bucket );
        this.setHttpUrl("https://upload.storage.example" + this.getUri());
        this.setQueryParam("");
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
