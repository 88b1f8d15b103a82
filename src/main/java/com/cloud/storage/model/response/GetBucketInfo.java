/*
 * Information about one bucket: its name, its access setting, its creation time and its object
 * count, each behind a plain getter and setter.
 */
package com.cloud.storage.model.response;

import java.io.Serializable;

/**
 * 桶信息
 */
public class GetBucketInfo implements Serializable {

    private String bucket;
    private String acl;
    /**
     * Kept as the string received; nothing here parses it into a date.
     */
    private String created_at;
    /**
     * A long, so counts past the int range fit.
     */
    private long object_count;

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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public long getObject_count() {
        return object_count;
    }

    public void setObject_count(long object_count) {
        this.object_count = object_count;
    }

}
