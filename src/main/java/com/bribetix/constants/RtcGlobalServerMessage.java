/*
 * Lists the kinds of events reported to the application: network state and quality, channel
 * errors, media relay state and events, audio buffer state, remote first frames and video state,
 * local capture size, and snapshots.
 */
package com.bribetix.constants;

public enum RtcGlobalServerMessage {


    /**
     * 网络链接状态改变回调
     *
     */
    NETWORK_CONNECT_STATE_CHANGED,

    /**
     * 网络质量回调
     *
     */
    NETWORK_QUALITY,

    /**
     * 错误码
     */
    CHANNEL_ON_ERROR,


    /**
     * This constant has ordinal 3; because ordinals follow declaration order, inserting a constant
     * above it shifts the ordinal of this and every later constant.
     */
    CHANNEL_MEDIA_RELAY_STATE_CHANGED,

    /**
     * 中继事件
     */
    CHANNEL_MEDIA_RELAY_EVENT,

    /**
     * @hide 音频发送状态改变通知
     *
     */
    AUDIO_BUFFER_STATE_CHANGED,

    /**
     * 远端视频首帧到达回调，通知给应用层相关视频信息。
     */
    VIDEO_REMOTE_FIRST_FRAME_DECODED,

    /**
     * 远端视频首帧绘制回调。
     */
    VIDEO_REMOTE_FIRST_FRAME_DRAN,

    /**
     * @hide 远程视频码率和帧率通知
     *
     */
    VIDEO_REMOTE_STATE_CHANGED,

    /**
     * @hide 本地视频上行视频等参数下发
     *
     */
    VIDEO_LOCAL_CAP_SIZE_CHANGED,
    /**
     * @hide 实时视频抓拍
     */
    VIDEO_REMOTE_TAKE_SNAPSHOT,
}
