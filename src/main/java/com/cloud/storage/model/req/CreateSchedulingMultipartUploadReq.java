/*
 * Builds the POST request that starts a scheduling multipart upload and sends an IDC value in the
 * x-tss-idc header. The Builder collects key, bucket and idc. The constructor sets that header,
 * the URI, a query with the single empty-valued key scheduling_uploads, and the URL, all at build
 * time.
 */
package com.cloud.storage.model.req;

import com.cloud.storage.http.request.StorageHttpRequest;
import com.cloud.storage.http.utils.WebUtils;

import java.util.Map;
import java.util.TreeMap;

public class CreateSchedulingMultipartUploadReq extends StorageHttpRequest {

    private String key;

    private String bucket;

    private String idc;

    public static CreateSchedulingMultipartUploadReq.Builder builder() {
        return new CreateSchedulingMultipartUploadReq.Builder();
    }

    /**
     * With bucket "b", key "k" and idc "IDC_SJHL", the URI is "/v3/b/k" and the x-tss-idc header
     * is IDC_SJHL. idc is a free string here and is not checked against the EIdcEnum values.
     */
    public CreateSchedulingMultipartUploadReq(CreateSchedulingMultipartUploadReq.Builder builder) {
        this.key = builder.key;
        this.bucket = builder.bucket;
        this.idc = builder.idc;

        this.setMethod("POST");
        TreeMap<String, String> headers = new TreeMap<>();
        headers.put("x-tss-idc", idc);
        this.setHeaders(headers);
        this.setUri("/v3/" + this.bucket + "/" + this.key);

        Map<String, Object> uriMap = new TreeMap<>();
        uriMap.put("scheduling_uploads", "");
        this.setQueryMap(uriMap);

        String urlParam = WebUtils.httpBuildQuery(uriMap);
        this.setQueryParam(urlParam);
        this.setHttpUrl("https://upload.storage.example" + this.getUri() + "?" + WebUtils.httpBuildQuery(uriMap));
    }

    /**
     * This changes only the field; the header, URI and URL keep the values set during
     * construction.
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

        public CreateSchedulingMultipartUploadReq build() {
            return new CreateSchedulingMultipartUploadReq(this);
        }
    }
}
