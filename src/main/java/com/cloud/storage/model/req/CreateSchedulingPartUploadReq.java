/*
 * Builds the POST request for one part within a scheduling multipart upload. The Builder collects
 * key, bucket, idc, uploadId and partNumber. The constructor puts idc in the x-tss-idc header and
 * key and bucket in the URI, and the query carries scheduling_uploads, part_number and upload_id,
 * so each part needs its own request object.
 */
package com.cloud.storage.model.req;

import com.cloud.storage.http.request.StorageHttpRequest;
import com.cloud.storage.http.utils.WebUtils;

import java.util.Map;
import java.util.TreeMap;

public class CreateSchedulingPartUploadReq extends StorageHttpRequest {

    private String key;

    private String bucket;

    private String idc;

    private String uploadId;

    private int partNumber;

    public static CreateSchedulingPartUploadReq.Builder builder() {
        return new CreateSchedulingPartUploadReq.Builder();
    }

    /**
     * For bucket "b", key "k", uploadId "u" and partNumber 3, the URI is "/v3/b/k". The query map
     * holds part_number 3, an empty scheduling_uploads and upload_id "u".
     */
    public CreateSchedulingPartUploadReq(CreateSchedulingPartUploadReq.Builder builder) {
        this.key = builder.key;
        this.bucket = builder.bucket;
        this.idc = builder.idc;
        this.uploadId = builder.uploadId;
        this.partNumber = builder.partNumber;

        this.setMethod("POST");
        TreeMap<String, String> headers = new TreeMap<>();
        headers.put("x-tss-idc", idc);
        this.setHeaders(headers);
        this.setUri("/v3/" + bucket + "/" + key);

        // TreeMap sorts the keys, so the map iterates part_number, scheduling_uploads, upload_id.
        // partNumber goes in as an Integer, and it is 0 if the builder never set it, because int
        // fields default to zero.
        Map<String, Object> params = new TreeMap();
        params.put("scheduling_uploads", "");
        params.put("part_number", partNumber);
        params.put("upload_id", uploadId);
        this.setQueryMap(params);
        String queryParam = WebUtils.httpBuildQuery(params);
        this.setQueryParam(queryParam);

        this.setHttpUrl("https://upload.storage.example" + this.getUri() + "?" + WebUtils.httpBuildQuery(params));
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
        private String idc;
        private String uploadId;
        private int partNumber;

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

        public Builder uploadId(String uploadId) {
            this.uploadId = uploadId;
            return this;
        }

        public Builder partNumber(int partNumber) {
            this.partNumber = partNumber;
            return this;
        }

        public CreateSchedulingPartUploadReq build() {
            return new CreateSchedulingPartUploadReq(this);
        }
    }
}
