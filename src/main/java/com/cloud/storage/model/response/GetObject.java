/*
 * Describes one object: its bucket and key, plus a url and the object's bytes in streamToByte.
 * Each field has a plain getter and setter.
 */
package com.cloud.storage.model.response;

import java.io.Serializable;

/**
 * 对象: 上传后的位置或下载到内存的内容
 */
public class GetObject implements Serializable {

    private String bucket;
    private String key;
    private String url;
    /**
     * The whole content sits in memory, so a large object takes as much heap as its size.
     */
    private byte[] streamToByte;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getStreamToByte() {
        return streamToByte;
    }

    public void setStreamToByte(byte[] streamToByte) {
        this.streamToByte = streamToByte;
    }

}
