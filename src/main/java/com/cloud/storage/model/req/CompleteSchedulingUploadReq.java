/*
 * Builds the POST request that completes a scheduling upload for a single object. The Builder
 * collects key, bucket, uploadId and a caller-supplied body string. The constructor sets a JSON
 * content-type header, the URI, the scheduling and upload_id query, the URL and the body once at
 * build time. RequestBody holds a response's body, HTTP status and headers.
 */
package com.cloud.storage.model.req;

import com.cloud.storage.http.request.StorageHttpRequest;
import com.cloud.storage.http.utils.WebUtils;

import java.util.Map;
import java.util.TreeMap;

public class CompleteSchedulingUploadReq extends StorageHttpRequest {

    public static Object RequestBody;

    private String key;

    private String bucket;

    private String body;

    private String uploadId;

    public static CompleteSchedulingUploadReq.Builder builder() {
        return new CompleteSchedulingUploadReq.Builder();
    }

    /**
     * With bucket "b", key "f" and uploadId "u", the URI is "/v3/b/f". The query map holds
     * scheduling with an empty value and upload_id "u", and the TreeMap iterates them in that
     * sorted order.
     */
    public CompleteSchedulingUploadReq(CompleteSchedulingUploadReq.Builder builder) {
        this.key = builder.key;
        this.bucket = builder.bucket;
        this.body = builder.body;
        this.uploadId = builder.uploadId;
        this.setMethod("POST");
        TreeMap<String, String> headers = new TreeMap<>();
        headers.put("content-type", "application/json");
        this.setHeaders(headers);
        this.setUri("/v3/" + this.bucket + "/" + this.key);

        Map<String, Object> params = new TreeMap();
        params.put("scheduling", "");
        params.put("upload_id", uploadId);
        this.setQueryMap(params);
        String queryParam = WebUtils.httpBuildQuery(params);
        this.setQueryParam(queryParam);
        this.setHttpUrl("https://upload.storage.example" + this.getUri() + "?" + WebUtils.httpBuildQuery(params));
        // The body string is passed through unchanged, and the content-type header above labels it
        // as JSON whatever text the caller supplied.
        this.setBody(body);
    }

    /**
     * Setting key or bucket afterwards changes only the field, not the URI or URL already built.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() { return bucket; }

    public static class Builder {

        private String key;
        private String bucket;
        private String body;
        private String uploadId;

        public Builder key(String key) {
            this.key  = key;
            return this;
        }

        public Builder bucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public Builder uploadId(String uploadId) {
            this.uploadId = uploadId;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public CompleteSchedulingUploadReq build() {
            return new CompleteSchedulingUploadReq(this);
        }
    }

    /**
     * Response record with the body text, http_status and response_headers, with the headers kept
     * in a sorted TreeMap.
     */
    public static class RequestBody {
        private String body;
        private int http_status;
        private TreeMap<String, String> response_headers;

        public void setHttp_status(int http_status) {
            this.http_status = http_status;
        }

        public int getHttp_status() {
            return http_status;
        }

        public void setResponse_headers(TreeMap<String, String> response_headers) {
            this.response_headers = response_headers;
        }

        public TreeMap<String, String> getResponse_headers() {
            return response_headers;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
