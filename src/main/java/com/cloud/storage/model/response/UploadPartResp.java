/*
 * Serializable holder for one uploaded part's result, its part number and ETag, read and written
 * through plain getters and setters with no checks.
 */
package com.cloud.storage.model.response;

import java.io.Serializable;

/**
 * 分段上传结果 (ETag 在响应头中)
 */
public class UploadPartResp implements Serializable {

    /**
     * Stays 0 until a setter or deserializer assigns it.
     */
    private int part_number;
    private String etag;

    public int getPart_number() {
        return part_number;
    }

    public void setPart_number(int part_number) {
        this.part_number = part_number;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

}
