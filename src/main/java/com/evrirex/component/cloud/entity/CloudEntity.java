/*
 * Mutable holder for one set of cloud storage STS credentials: an int cloud type, the bucket, the
 * temporary access key id, secret and security token, an int expiration, and the hosts used for
 * image and video addresses.
 */
package com.evrirex.component.cloud.entity;

/**
 * 一家云存储的 STS 凭证：云类型（1 阿里，2 腾讯）、桶、临时密钥、过期时长，以及图片/视频访问域名
 */
public class CloudEntity {

    private int cloudType;
    private String bucket;
    private String accessKeyId;
    /**
     * Holds the temporary secret. toString is not overridden, so the default object string does
     * not print it.
     */
    private String secretKeyId;
    private String securityToken;
    /**
     * Stored as given; nothing in this class compares it with the clock, so expiry must be checked
     * by the code that uses the credential.
     */
    private int expiration;
    private String imgHost;
    private String videoHost;

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getSecretKeyId() {
        return secretKeyId;
    }

    public void setSecretKeyId(String secretKeyId) {
        this.secretKeyId = secretKeyId;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public int getExpiration() {
        return expiration;
    }

    public void setExpiration(int expiration) {
        this.expiration = expiration;
    }

    public String getImgHost() {
        return imgHost;
    }

    public void setImgHost(String imgHost) {
        this.imgHost = imgHost;
    }

    public String getVideoHost() {
        return videoHost;
    }

    public void setVideoHost(String videoHost) {
        this.videoHost = videoHost;
    }
}
