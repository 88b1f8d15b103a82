/*
 * Builds the PUT request that creates a bucket and sends the requested ACL in the x-tss-acl
 * header. The Builder collects bucket and acl, and the constructor fixes the method, header, URI
 * and URL at build time with an empty query string.
 */
package com.cloud.storage.model.req;

import com.cloud.storage.http.request.StorageHttpRequest;

import java.util.TreeMap;

/**
 * 创建bucket请求
 */
public class CreateBucketReq extends StorageHttpRequest {
    /**
     * bucket名
     */
    private String bucket;

    /**
     * 读写权限，如 "public-read-write"、"public-read"、"private"，通过 x-tss-acl 请求头发送
     */
    private String acl;

    /**
     * For bucket "b" the URI is "/v3/b" and the URL has no query part. An unset acl is still put
     * into the header map as a null value, which TreeMap allows.
     */
    public CreateBucketReq(CreateBucketReq.Builder builder) {
        this.bucket = builder.bucket;
        this.acl = builder.acl;

        this.setMethod("PUT");
        TreeMap<String, String> headers = new TreeMap<>();
        headers.put("x-tss-acl", acl);
        this.setHeaders(headers);
        this.setUri("/v3/" + bucket);
        this.setHttpUrl("https://upload.storage.example" + this.getUri());
        this.setQueryParam("");
    }

    public static CreateBucketReq.Builder builder() {
        return new CreateBucketReq.Builder();
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getAcl() {
        return acl;
    }

    public void setAcl(String acl) {
        this.acl = acl;
    }

    public static class Builder {

        private String bucket;
        private String acl;

        public Builder bucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public Builder acl(String acl) {
            this.acl = acl;
            return this;
        }

        public CreateBucketReq build() {
            return new CreateBucketReq(this);
        }
    }
}
