package com.evrirex.parentsmeeting.module.play.entity;

/**
 * Fields are static but not final, so any code can reassign them at runtime.
 */
public class NetConstant {
    /**
     * 播放视频 无网
     */
    public static int VIDEO_PLAYER_NET_NO_NET = 0;
    /**
     * 播放视频 使用WIFI 网络
     */
    public static int VIDEO_PLAYER_NET_WIFI = 2;
    /**
     * 播放视频 使用移动 网络
     */
    public static int VIDEO_PLAYER_NET_MOBILE = 1;
    /**
     * 播放视频 开始
     */
    public static int VIDEO_PLAYER_NET_START = 0x10;
    /**
     * 播放视频 中间 没有解析到网络状态的,显示正在加载
     */
    public static int VIDEO_PLAYER_NET_MIDDLE = 0x20;
    /**
     * 播放视频,移动网络状态 需要手动再次确认播放
     */
    public static int VIDEO_PLAYER_NET_NOWIFI = 0x40;

    /**
     * 播放视频阶段 缓冲中
     */
    public static int VIDEO_PLAYER_BUFFER_START = 0;

    /**
     * 播放视频阶段 缓冲结束
     */
    public static int VIDEO_PLAYER_BUFFER_END = 1;
}
