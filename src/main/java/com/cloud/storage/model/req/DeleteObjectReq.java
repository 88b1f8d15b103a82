/*
 * Builds an HTTP DELETE request for one object. The builder collects bucket and key. The
 * constructor passes the key through KeyUtils.unicodeKey, then sets the method, an empty sorted
 * header map, the path, the full URL and an empty query string.
 */
package com.cloud.storage.model.req;

import com.cloud.storage.http.request.StorageHttpRequest;
import com.cloud.storage.utils.KeyUtils;

import java.util.TreeMap;

/**
 * 删除对象
 */
public class DeleteObjectReq extends StorageHttpRequest {

    private String key;
    private String bucket;

    public static DeleteObjectReq.Builder builder() {
        return new DeleteObjectReq.Builder();
    }

    public DeleteObjectReq(DeleteObjectReq.Builder builder) {
        this.key = KeyUtils.unicodeKey(builder.key);
        this.bucket = builder.bucket;

        // A TreeMap keeps the headers ordered by name.
        this.setHeaders(new TreeMap<>());
        this.setMethod("DELETE");
        // Same layout as GetObjectReq: the key carries its own leading "/".
        this.setUri("/v3/" + this.bucket + key);
        // The URL is the fixed host plus the URI set just above, so the URI must be assigned
        // first; bucket "b" and key "/a.txt" give path "/v3/b/a.txt".
        this.setHttpUrl("https://upload.storage.example" + this.getUri());
        this.setQueryParam("");
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public static class Builder {

        private String key;
        private String bucket;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder bucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        /**
         * Each call builds a separate request from the builder's current values.
         */
        public DeleteObjectReq build() {
            return new DeleteObjectReq(this);
        }
    }
}
