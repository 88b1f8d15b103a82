/*
 * Jump target for a course item: link, jump type, text and key.
 */
package com.evrirex.common.resident.entity;

/**
 * 类说明: 跳转bean
 */
public class NotificationJumpInfo {

    public String href;
    public int jumpType;
    public String txt;
    public String jumpKey;

}
