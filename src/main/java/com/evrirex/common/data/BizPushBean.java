/*
 * Read-only holder for a push message envelope: routing fields such as type, target user, trace id
 * and device, plus version and cool-time values and the message body in data. There are no
 * setters, so values come only from whatever fills the private fields, and unset fields read as
 * null.
 */
package com.evrirex.common.data;

/**
 * 推送消息bizPushBean
 */
public class BizPushBean {

    private String appVersion;
    private String appVersionNumber;
    private String type;                    // 消息类型
    private String userId;                  // 发送消息目标用户
    private String traceId;                 // 发送消息跟踪id
    /**
     * Integer rather than int, so a missing value reads as null; callers that unbox it must check
     * for null first.
     */
    private Integer versionNum;             // 版本号
    private String device;                  // 设备
    private Integer coolTime;               // 冷静时间
    private String userVersion;             // 用户版本（A/B）
    /**
     * The body is kept as a raw string, and its structure is left to the consumer.
     */
    private String data;                  // 消息体

    /**
     * 消息类型
     */
    public String getType() {
        return type;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppVersionNumber() {
        return appVersionNumber;
    }

    public Integer getCoolTime() {
        return coolTime;
    }

    public String getDevice() {
        return device;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserVersion() {
        return userVersion;
    }

    public Integer getVersionNum() {
        return versionNum;
    }

    public String getData() {
        return data;
    }
}
