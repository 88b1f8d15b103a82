/*
 * Pairs a course state number with the URL to open for it.
 */
package com.evrirex.common.resident.entity;

/**
 * 类说明: 直播课跳转UIBean对象, 操作提示数据bean
 *
 */
public class NotificationJumpEntity {
    public int courseStat;
    public String jumpUrl;
}
