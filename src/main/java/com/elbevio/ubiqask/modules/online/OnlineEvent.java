/*
 * Carries which online-time limit was reached, TYPE_TIRED_TIME or TYPE_TEEN_TIME, in its public
 * type field.
 */
package com.elbevio.ubiqask.modules.online;

/**
 * 在线时长监听事件
 *
 */
public class OnlineEvent {

    /**
     * 防疲劳提醒时长，一小时
     */
    public static final int TYPE_TIRED_TIME = 1;
    /**
     * 青少年防沉迷时长限制，40分钟
     */
    public static final int TYPE_TEEN_TIME = 2;

    public int type;

    public OnlineEvent(int type) {
        this.type = type;
    }
}
