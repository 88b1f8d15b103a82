/*
 * Builds the POST request that starts a scheduling upload of a single object and sends the IDC
 * value in the x-tss-idc header. The Builder collects key, bucket and idc. The constructor sets
 * the header, the URI "/v3/{bucket}/{key}", a query whose only entry is scheduling with an empty
 * value, and the URL, all at build time.
 */
package com.cloud.storage.model.req;

import com.cloud.storage.http.request.StorageHttpRequest;
import com.cloud.storage.http.utils.WebUtils;

import java.util.Map;
import java.util.TreeMap;

public class CreateSchedulingUploadReq extends StorageHttpRequest {

    private String key;

    private String bucket;

    private String idc;

    public static CreateSchedulingUploadReq.Builder builder() {
        return new CreateSchedulingUploadReq.Builder();
    }

    /**
     * This differs from the multipart start request only in its query key, scheduling instead of
     * scheduling_uploads; with bucket "b" and key "k" the URI is "/v3/b/k".
     */
    public CreateSchedulingUploadReq(CreateSchedulingUploadReq.Builder builder) {
        this.key = builder.key;
        this.bucket = builder.bucket;
        this.idc = builder.idc;
        this.setMethod("POST");
        TreeMap<String, String> headers = new TreeMap<>();
        headers.put("x-tss-idc", idc);
        this.setHeaders(headers);
        this.setUri("/v3/" + this.bucket + "/" + this.key);

        Map<String, Object> uriMap = new TreeMap<>();
        uriMap.put("scheduling", "");
        this.setQueryMap(uriMap);
        String urlParam = WebUtils.httpBuildQuery(uriMap);
        this.setQueryParam(urlParam);
        this.setHttpUrl("https://upload.storage.example" + this.getUri() + "?" + WebUtils.httpBuildQuery(uriMap));
    }

    /**
     * Only the field changes; the header, URI and URL stay as they were built.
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

    public String getBucket() {
        return bucket;
    }

    public static class Builder {

        private String key;
        private String bucket;
        private String idc;

        public Builder key(String key) {
            this.key  = key;
            return this;
        }

        public Builder bucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public Builder idc(String idc) {
            this.idc = idc;
            return this;
        }

        public CreateSchedulingUploadReq build() {
            return new CreateSchedulingUploadReq(this);
        }
    }
}
