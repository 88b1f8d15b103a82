/*
 * Defines the int codes placed in EventMessage.what for player events, numbered consecutively from
 * 4871 through 4877.
 */
package com.evrirex.parentsmeeting.module.play.entity;

public class EventMgr {

    /**
     * 播放
     */
    public static final int EVENT_MSG_VIDEO_PLAY = 4871;
    /**
     * 暂停
     */
    public static final int EVENT_MSG_VIDEO_PAUSE = 4872;
    /**
     * 下一个
     */
    public static final int EVENT_MSG_VIDEO_NEXT = 4873;

    /**
     * 直播时的下一个 后面要播放
     */
    public static final int EVENT_MSG_VIDEO_NEXT_PLAN = 4874;

    /**
     * 直播重试
     */
    public static final int EVENT_MSG_VIDEO_RETRY = 4875;
    /**
     * 直播报错
     */
    public static final int EVENT_MSG_VIDEO_ERROR = 4876;
    public static final int EVENT_MSG_VIDEO_OPEN = 4877;



}
