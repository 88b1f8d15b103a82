/*
 * Gson-mapped holder for the speech recognizer's credentials; with no setters, its fields are
 * filled only by deserialization.
 */
package com.elbevio.ubiqask.modules.basechat.config;

import com.google.gson.annotations.SerializedName;

/**
 * 语音识别服务的临时凭证：appKey、token 及其过期时间（秒）
 */
public class AliAsrConfigBean {

    @SerializedName("appKey")
    private String appKey;

    @SerializedName("token")
    private String token;

    @SerializedName("expireTime")
    private long expireTime;

    public String getAppKey() {
        return appKey;
    }

    public String getToken() {
        return token;
    }

    public long getExpireTime() {
        return expireTime;
    }

    @Override
    public String toString() {
        // Leaves the token out, so logging the bean prints only appKey and expireTime.
        return "AliAsrConfigBean{appKey=" + appKey + ", expireTime=" + expireTime + "}";
    }
}
