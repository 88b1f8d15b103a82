/*
 * Holds compile-time defaults shared by the video pipeline: the main and secondary encoder stream
 * types, the frame cache size, the camera id and rotation, thread wait times, the software and
 * hardware encoder kinds, log flag bits and stall-reason codes. The two log flags are single bits
 * (1 and 2), so they can be combined with bitwise OR. The stall reasons are chained by adding one
 * each time, which gives 1 to 4 for external input, encode, decode and render.
 */
package com.bribetix.library.video;

/**
 * 视频相关的默认常量值.
 */
public class VideoConstants {

    /** 主流编码类型 */
    public static final int VIDEO_ENCODER_MAIN_TYPE = 1;

    /**
     * Secondary-stream encoder type, one above the main type, so the two stream types are 1 and 2.
     */
    public static final int VIDEO_ENCODER_DUAL_TYPE = 2;
    /** 默认最大帧缓存数据 */
    public static final int VIDEO_FRAME_CACHE_MAX_SIZE = 30;
    /** 默认摄像头ID */
    public static final int DEFAULT_CAMERA_ID = 1;
    /** 默认摄像头旋转角度 */
    public static final int DEFAULT_CAMERA_ROTATE = 90;
    /** 线程等待时间 */
    public static final int THREAD_WAIT_TIME = 5;
    /** 线程最长等待时间 */
    public static final int THREAD_MAX_WAIT_LONG_TIME = 2000;
    /** 轮询下一帧数据线程等待时间 */
    public static final int THREAD_WAIT_TIME_FOR_NEXT_POLL = 15;

    /** 默认软编 */
    public static final int ENCODER_TYPE_SOFTWARE = 0;
    /** 硬编 */
    public static final int ENCODER_TYPE_HARDWARE = 2;
    /** 默认编码时是否水平镜像 */
    public static final boolean DEFAULT_LOCAL_ENCODE_HOR_MIRROR = false;

    //-------------------log--------------------上行
    public static final int LOG_FLAG_VIDEO_LOCAL = 0x00000001;

    //------------------log---------------------下行
    public static final int LOG_FLAG_VIDEO_REMOTE = 0x00000001 << 1;


    //------------------卡顿原因-------------------
    //----------------------上行-----------------
    /** 外部数据输入。 */
    public static final int CATON_VIDEO_UPSTREAM_EXTERNAL_INPUT = 1;
    /** 编码。 */
    public static final int CATON_VIDEO_UPSTREAM_ENCODE = CATON_VIDEO_UPSTREAM_EXTERNAL_INPUT + 1;

    //----------------------下行------------------
    /** 本地解码播放。 */
    public static final int CATON_VIDEO_DOWNSTREAM_DECODE = CATON_VIDEO_UPSTREAM_ENCODE + 1;
    /** 视频显示渲染。 */
    public static final int CATON_VIDEO_DOWNSTREAM_RENDER = CATON_VIDEO_DOWNSTREAM_DECODE + 1;
    /** 卡顿检测间隔。 */
    public static final int CATON_CHECK_ELAPSED = 500;

    /** OpenGL报错最长等待时间。 */
    public static final int OPENGL_ERROR_MAX_WAIT_TIME = 3000;

}
