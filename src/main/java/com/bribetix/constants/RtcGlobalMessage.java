/*
 * Defines integer message codes for engine, remote video, local capture and local encoding events,
 * grouped by numeric range: single digits for engine events, 1000s for remote video, 3000 to 3002
 * for capture, and 3050 to 3054 for encoding. Every value in the class is distinct, so one switch
 * can handle all of them.
 */
package com.bribetix.constants;

/**
 * @hide
 */
public class RtcGlobalMessage {
    public static final int RTCENGINE_RESPONSE_JOIN_CHANNEL = 1;
    public static final int RTCENGINE_SEI_CONTENT_INSERT = 2;
    public static final int RTCENGINE_SCREEN_ROTATE = 3;
    public static final int RTCENGINE_SCREEN_CONFIG_CHANGED = 4;

    public static final int VIDEO_REMOTE_STOP_PLAY = 1000;
    public static final int VIDEO_REMOTE_STOP_ALL_PLAY = 1002;
    public static final int VIDEO_REMOTE_SET_RENDER_MODE = 1003;
    public static final int VIDEO_REMOTE_VIDEO_SIZE_CHANGED = 1004;
    public static final int VIDEO_REMOTE_REQUEST_RENDER = 1005;
    public static final int VIDEO_REMOTE_SURFACE_TEXTURE_UPDATE = 1011;
    public static final int VIDEO_REMOTE_SURFACE_TEXTURE_UPDATE_OVER = 1012;
    public static final int VIDEO_REMOTE_SET_RENDER_MIRROR = 1014;

    /**
     * The value 1013 fills the gap between 1012 and 1014 in the remote range; the free values left
     * in that range are 1001 and 1006 to 1010.
     */
    public static final int VIDEO_CHANNEL_REMOTE_TAKE_SNAPSHOT = 1013;


    public static final int VIDEO_LOCAL_CAMERA_SWITCH_OVER = 3000;
    public static final int VIDEO_LOCAL_CAP_PARAMS_ADJUST = 3002;
    /**
     * The value 500 lies outside the 3000 range of the constants around it.
     */
    public static final int CHANNEL_JOIN_CHANNEL_SUCCESS_FIRST = 500;


    public static final int VIDEO_LOCAL_CAP_START = 3001;

    public static final int VIDEO_LOCAL_ENC_START = 3050;
    public static final int VIDEO_LOCAL_ENC_STOP = 3051;
    public static final int VIDEO_LOCAL_ENC_DYNAMIC_BITRATE = 3052;
    public static final int VIDEO_LOCAL_ENC_MODE = 3053;
    public static final int VIDEO_LOCAL_ENC_REQUEST_KEY_FRAME = 3054;


    /**
     * These values, 20 and 5, sit outside every range above and still differ from every other code
     * in the class.
     */
    public static final int RTCENGINE_ACTIVITY_TOP = 20;
    public static final int RTCENGINE_INTER_CORRECTION = 5;


}
