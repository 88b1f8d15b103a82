/*
 * Timer data: delay in seconds, refresh type and course id.
 */
package com.evrirex.common.resident.entity;

/**
 * 类说明: 定时器bean
 *
 */
public class NotifyDelayEntity {
    public long delaySecond;
    public int refreshType;
    public String courseId;
}
