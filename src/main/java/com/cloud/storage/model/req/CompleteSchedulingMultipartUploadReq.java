/*
 * Builds the POST request that completes a scheduling multipart upload, taking a ready-made body
 * string instead of serializing one. The Builder collects key, bucket, body and uploadId. The
 * constructor sets the method, an empty header map, the URI, the scheduling_uploads and upload_id
 * query, the URL and the body, all once at build time. UploadPartResult pairs a part number with a
 * RequestBody, which holds a response's body, HTTP status and headers.
 */
package com.cloud.storage.model.req;

import com.cloud.storage.http.request.StorageHttpRequest;
import com.cloud.storage.http.utils.WebUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class CompleteSchedulingMultipartUploadReq extends StorageHttpRequest {

    public static Object RequestBody;

    private String key;

    private String bucket;

    private String body;

    private String uploadId;

    public static CompleteSchedulingMultipartUploadReq.Builder builder() {
        return new CompleteSchedulingMultipartUploadReq.Builder();
    }

    /**
     * Unlike the JSON completion request, no content-type header is added here; the header map
     * stays empty, and the body goes out exactly as the caller passed it to the builder.
     */
    public CompleteSchedulingMultipartUploadReq(CompleteSchedulingMultipartUploadReq.Builder builder) {
        this.key = builder.key;
        this.bucket = builder.bucket;
        this.body = builder.body;
        this.uploadId = builder.uploadId;

        this.setMethod("POST");
        TreeMap<String, String> headers = new TreeMap<>();
        this.setHeaders(headers);
        this.setUri("/v3/" + this.bucket + "/" + this.key);

        // TreeMap orders keys alphabetically, so the map iterates scheduling_uploads then
        // upload_id. scheduling_uploads carries an empty value, and an unset uploadId is stored as
        // a null value, which TreeMap accepts.
        Map<String, Object> params = new TreeMap();
        params.put("scheduling_uploads", "");
        params.put("upload_id", uploadId);
        this.setQueryMap(params);
        String queryParam = WebUtils.httpBuildQuery(params);
        this.setQueryParam(queryParam);

        this.setHttpUrl("https://upload.storage.example" + this.getUri() + "?" + WebUtils.httpBuildQuery(params));
        this.setBody(this.body);
    }

    /**
     * This only assigns the field, and setBucket behaves the same way; the URI and URL set in the
     * constructor are not rebuilt.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() { return key; }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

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

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder uploadId(String uploadId) {
            this.uploadId = uploadId;
            return this;
        }

        public CompleteSchedulingMultipartUploadReq build() {
            return new CompleteSchedulingMultipartUploadReq(this);
        }
    }

    /**
     * Result for one part: the part_number it applies to and the response recorded for it as a
     * RequestBody.
     */
    public static class UploadPartResult implements Serializable {

        private CompleteSchedulingMultipartUploadReq.RequestBody response;
        private int part_number;

        public void setResponse(CompleteSchedulingMultipartUploadReq.RequestBody response) {
            this.response = response;
        }

        public CompleteSchedulingMultipartUploadReq.RequestBody getResponse() {
            return response;
        }

        public void setPart_number(int part_number) {
            this.part_number = part_number;
        }

        public int getPart_number() {
            return part_number;
        }
    }

    /**
     * Response record with the raw body text, an integer http_status and response_headers in a
     * TreeMap, so header names iterate in sorted order.
     */
    public static class RequestBody implements Serializable {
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
