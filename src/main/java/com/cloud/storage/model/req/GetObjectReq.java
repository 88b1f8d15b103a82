/*
 * Builds the GET request that downloads one object and marks it to be saved to a local path. The
 * Builder collects key, savePath and bucket. The constructor converts the key with
 * KeyUtils.unicodeKey, passes savePath to the base class's save settings, and fixes the URI and
 * URL.
 */
package com.cloud.storage.model.req;

import com.cloud.storage.http.request.StorageHttpRequest;
import com.cloud.storage.utils.KeyUtils;

import java.util.TreeMap;

public class GetObjectReq extends StorageHttpRequest {

    private String key;
    private String savePath;
    private String bucket;

    public static GetObjectReq.Builder builder() {
        return new GetObjectReq.Builder();
    }

    public GetObjectReq(GetObjectReq.Builder builder) {
        this.key = KeyUtils.unicodeKey(builder.key);
        this.savePath = builder.savePath;
        this.bucket = builder.bucket;
        this.setSaveAs(savePath);
        this.setSave(true);

        this.setHeaders(new TreeMap<>());
        this.setMethod("GET");
        // No slash is inserted between bucket and key, so any separator must come from the value
        // unicodeKey returns; if it returns "/a.txt" and bucket is "b", the URI is "/v3/b/a.txt".
        this.setUri("/v3/" + this.bucket + key);
        this.setHttpUrl("https://upload.storage.example" + this.getUri());
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public static class Builder {

        private String key;
        private String savePath;
        private String bucket;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder savePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder bucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public GetObjectReq build() {
            return new GetObjectReq(this);
        }
    }
}
