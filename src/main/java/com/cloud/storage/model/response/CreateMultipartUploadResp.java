/*
 * Describes a started multipart upload: the target bucket and key and the upload id the response
 * carries. Each field sits behind a plain getter and setter.
 */
package com.cloud.storage.model.response;

import java.io.Serializable;

/**
 * 分段上传任务
 */
public class CreateMultipartUploadResp implements Serializable {

    private String bucket;
    private String key;
    /**
     * The underscore in the name carries into getUpload_id and setUpload_id.
     */
    private String upload_id;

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

    public String getUpload_id() {
        return upload_id;
    }

    public void setUpload_id(String upload_id) {
        this.upload_id = upload_id;
    }

}
