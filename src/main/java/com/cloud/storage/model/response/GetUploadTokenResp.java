/*
 * Temporary credentials for an upload: an access key id, a secret key and a session token, their
 * expiration, and the bucket and key that come with them. Getters return the values as stored.
 */
package com.cloud.storage.model.response;

import java.io.Serializable;

/**
 * 上传临时凭证
 */
public class GetUploadTokenResp implements Serializable {

    private String access_key_id;
    /**
     * Held in plain form, and the class is Serializable, so a serialized copy carries the secret
     * too.
     */
    private String secret_access_key;
    private String session_token;
    /**
     * Kept as the string received; no expiry check is made here.
     */
    private String expiration;
    private String bucket;
    private String key;

    public String getAccess_key_id() {
        return access_key_id;
    }

    public void setAccess_key_id(String access_key_id) {
        this.access_key_id = access_key_id;
    }

    public String getSecret_access_key() {
        return secret_access_key;
    }

    public void setSecret_access_key(String secret_access_key) {
        this.secret_access_key = secret_access_key;
    }

    public String getSession_token() {
        return session_token;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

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

}
