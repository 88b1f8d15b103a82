/*
 * Integer command codes for video features, laid out so that every constant has a distinct value.
 * Most are literals, while the camera, Unity and enabled families are written as a base plus a
 * small offset, so moving a base moves its whole family.
 */
package com.bribetix.wstechapi.constants;

public class OmniModuleConstants {
    public static final int SEI_GET_PACKET_SIZE = 21;
    public static final int SEI_FILL_PACKET = 22;
    public static final int VIDEO_CHECK_FRAME = 23;
    public static final int VIDEO_BEAUTFY_ADJUST = 26;
    public static final int VIDEO_LOCAL_MIRROR = 27;
    public static final int VIDEO_REMOTE_MIRROR = 28;
    public static final int VIDEO_ENCODER_BITRATE_MODE = 29;
    public static final int VIDEO_AV_SOURCE_SYNC = 30;

    /**
     * Camera codes run from 150 to 156, with the end marker at 160. For example,
     * VIDEO_CAMERA_PREVIEW_RESOLUTION is 150 + 6 = 156.
     */
    public static final int VIDEO_CAMERA = 150;
    public static final int VIDEO_CAMERA_SWITCH = VIDEO_CAMERA + 1;
    public static final int VIDEO_CAMERA_FUNC_CHECK = VIDEO_CAMERA + 2;
    public static final int VIDEO_CAMERA_TORCH_ENABLE = VIDEO_CAMERA + 3;
    public static final int VIDEO_CAMERA_ZOOM_ENABLE = VIDEO_CAMERA + 4;
    public static final int VIDEO_CAMERA_GET_MAX_ZOOM = VIDEO_CAMERA + 5;
    public static final int VIDEO_CAMERA_PREVIEW_RESOLUTION = VIDEO_CAMERA + 6;
    public static final int VIDEO_CAMERA_END = VIDEO_CAMERA + 10;

    /**
     * Unity codes occupy 41 to 46 above the base 40. That leaves 47 to 49 free below the marker at
     * 50 without touching any other code.
     */
    public static final int VIDEO_UNITY = 40;
    public static final int VIDEO_UNITY_REMOTE_BUFFER = VIDEO_UNITY + 1;
    public static final int VIDEO_UNITY_GET_REMOTE_WIDTH = VIDEO_UNITY + 2;
    public static final int VIDEO_UNITY_GET_REMOTE_HEIGHT = VIDEO_UNITY + 3;
    public static final int VIDEO_UNITY_GET_LOCAL_WIDTH = VIDEO_UNITY + 4;
    public static final int VIDEO_UNITY_GET_LOCAL_HEIGHT = VIDEO_UNITY + 5;
    public static final int VIDEO_UNITY_GET_LOCAL_BUFFER = VIDEO_UNITY + 6;

    public static final int VIDEO_UNITY_END = VIDEO_UNITY + 10;

    /**
     * Enabled codes run from 142 to 147. A family member at offset 8 would reach 150 and collide
     * with VIDEO_CAMERA.
     */
    public static final int VIDEO_ENABLED = 142;
    public static final int VIDEO_LOCAL_ENABLED = VIDEO_ENABLED + 1;
    public static final int VIDEO_LOCAL_STREAM_ENABLED = VIDEO_ENABLED + 2;
    public static final int VIDEO_LOCAL_RENDER_MIRROR = VIDEO_ENABLED + 3;
    public static final int VIDEO_LOCAL_DUAL_ENCODER_PARAMS = VIDEO_ENABLED + 4;
    public static final int VIDEO_LOCAL_CAMERA_ID = VIDEO_ENABLED + 5;

    public static final int VIDEO_RTMP_INIT = 20;

    public static final int VIDEO_MIXER_OPEN = 25;

    public static final int VIDEO_INSERT_SEI = 15;
    public static final int VIDEO_EXTERNAL_VIDEO_CONTROL = 16;
    public static final int VIDEO_EXTERNAL_PROFILE_CUSTOM = 17;
    public static final int VIDEO_EXTERNAL_VIDEO_FRAME = 18;

    public static final int VIDEO_PROFILE_CUSTOM = 11;
    public static final int VIDEO_CONFIG_CUSTOM = 12;
    public static final int VIDEO_PROFILE = 10;

    /**
     * Lifecycle and adjustment codes take the lowest values, 0 to 3, and 4 to 6 and 9 are not
     * assigned in this class.
     */
    public static final int VIDEO_INIT = 0;
    public static final int VIDEO_DESTORY = 1;
    public static final int VIDEO_SENDER_ADJUST = 2;
    public static final int VIDEO_PREVIEW_ADJUST = 3;

    public static final int VIDEO_OPEN_LOCAL = 7;
    public static final int VIDEO_OPEN_REMOTE = 8;
}
