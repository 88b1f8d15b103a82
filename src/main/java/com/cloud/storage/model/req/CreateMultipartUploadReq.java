/*
 * Builds the POST request that starts a multipart upload for one object. The Builder supplies key
 * and bucket. The constructor sets an empty header map, the URI "/v3/{bucket}/{key}", a query map
 * whose only key is uploads with an empty value, the query string and the URL.
 */
package com.cloud.storage.model.req;

import com.cloud.storage.http.request.StorageHttpRequest;
import com.cloud.storage.http.utils.WebUtils;

import java.util.Map;
import java.util.TreeMap;

public class CreateMultipartUploadReq extends StorageHttpRequest {

    private String key;

    private String bucket;

    public static CreateMultipartUploadReq.Builder builder() {
        return new CreateMultipartUploadReq.Builder();
    }

    /**
     * Every request value is derived here once; setKey and setBucket later change only the fields,
     * so a request for a different object needs a new build.
     */
    public CreateMultipartUploadReq(CreateMultipartUploadReq.Builder builder) {
        this.key = builder.key;
        this.bucket = builder.bucket;

        this.setMethod("POST");
        this.setHeaders(new TreeMap<>());
        this.setUri("/v3/" + this.bucket + "/" + this.key);

        // uploads is stored with an empty string as its value rather than null, so the entry has a
        // name and no content.
        Map<String, Object> uriMap = new TreeMap<>();
        uriMap.put("uploads", "");
        this.setQueryMap(uriMap);

        String urlParam = WebUtils.httpBuildQuery(uriMap);
        this.setQueryParam(urlParam);
        this.setHttpUrl("https://upload.storage.example" + this.getUri() + "?" + WebUtils.httpBuildQuery(uriMap));
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    public static class Builder {

        private String key;
        private String bucket;

        public Builder key(String key) {
            this.key  = key;
            return this;
        }

        public Builder bucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public CreateMultipartUploadReq build() {
            return new CreateMultipartUploadReq(this);
        }
    }
}
