/*
 * Result of completing a multipart upload: the bucket and key of the new object, its etag and its
 * size. Each field has a plain getter and setter with no checks.
 */
package com.cloud.storage.model.response;

import java.io.Serializable;

/**
 * 分段上传完成后的对象
 */
public class CompleteMultipartUploadResp implements Serializable {

    private String bucket;
    private String key;
    private String etag;
    /**
     * A long, so sizes past the int range fit.
     */
    private long size;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

}
