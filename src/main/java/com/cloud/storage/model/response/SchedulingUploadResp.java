/*
 * Result of sending a whole upload to its scheduled location: its etag and its size as a long.
 */
package com.cloud.storage.model.response;

import java.io.Serializable;

/**
 * 上传到调度地址的结果
 */
public class SchedulingUploadResp implements Serializable {

    private String etag;
    private long size;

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
