/*
 * Builds a PUT request that sends one stream to a bucket and key, with a part number and an upload
 * id carried as query parameters. The constructor copies the builder's values. It then sets the
 * body stream, an empty header map, the URI, the query map, the query string and the full URL on
 * the StorageHttpRequest base.
 */
package com.cloud.storage.model.req;

import com.cloud.storage.http.request.StorageHttpRequest;
import com.cloud.storage.http.utils.WebUtils;

import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

public class UploadPartReq extends StorageHttpRequest {

    private String key;
    private String bucket;
    private String uploadId;
    private int partNumber;
    private InputStream inputStream;

    public static Builder builder() {
        return new Builder();
    }

    public UploadPartReq(Builder builder) {

        this.key = builder.key;
        this.bucket = builder.bucket;
        this.inputStream = builder.inputStream;
        this.uploadId = builder.uploadId;
        // partNumber is an int, so a builder with no partNumber() call sends 0; an unset uploadId
        // is put into the map as null.
        this.partNumber = builder.partNumber;

        setMethod("PUT");
        setResource(this.inputStream);
        setHeaders(new TreeMap<String, String>());
        // Unlike PutObjectReq, this inserts a slash and uses the key as given, without
        // KeyUtils.unicodeKey: bucket "b" and key "x.bin" give "/v3/b/x.bin".
        setUri("/v3/" + bucket + "/" + key);

        // A TreeMap orders the parameters by name, so part_number always comes before upload_id in
        // both the query string and the URL.
        Map<String, Object> params = new TreeMap<>();
        params.put("part_number", this.partNumber);
        params.put("upload_id", this.uploadId);

        setQueryMap(params);
        setQueryParam(WebUtils.httpBuildQuery(params));

        setHttpUrl("https://upload.cloudstorage.example" + getUri() + "?" + WebUtils.httpBuildQuery(params));
    }

    /**
     * Updates only the field; the URI and URL built in the constructor keep the old key.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return this.bucket;
    }

    public static class Builder {
        private String key;
        private String bucket;
        private String uploadId;
        private int partNumber;
        private InputStream inputStream;

        public Builder() {
        }

        public Builder key(String key) {
            this.key = key;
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

        public Builder inputStream(InputStream inputStream) {
            this.inputStream = inputStream;
            return this;
        }

        public Builder partNumber(int partNumber) {
            this.partNumber = partNumber;
            return this;
        }

        public UploadPartReq build() {
            return new UploadPartReq(this);
        }
    }

}
