/*
 * Defines the integer error codes the video layer reports, grouped by area: encoder start, camera
 * capture and preview, render start, EGL rendering, and capture texture, parameter, permission and
 * busy states. Each entry is a plain constant with no behaviour.
 */
package com.bribetix.library.video;

/**
 * 视频错误定义
 */
public class VideoErrorConstants {
    public static final int ERROR_VIDEO_ENCODER_START_FAILED = 500;// 视频编码器启动失败

    /**
     * Derived from the encoder start code, so it equals 501, and changing that base shifts this
     * value as well.
     */
    public static final int ERROR_VIDEO_ENCODER_DUAL_START_FAILED = ERROR_VIDEO_ENCODER_START_FAILED + 1;//视频辅流编码器启动失败

    public static final int VIDEO_CAP_ERROR_CAMERA_INIT_FAILED = 500; //摄像头初始化失败

    public static final int VIDEO_CAP_ERROR_CAMERA_CONFIG_PARAMETER_FAILED = 501; //设置Camera参数失败

    public static final int VIDEO_CAP_ERROR_CAMERA_OPEN_FAILED = 502; //摄像头打开失败

    /**
     * Preview errors sit in the 560 range, apart from the 500s used for camera setup.
     */
    public static final int VIDEO_CAP_ERROR_CAMERA_PREVIEW_FAILED = 560;//视频预览失败

    public static final int VIDEO_CAP_ERROR_CAMERA_PREVIEW_START_FAILED = 561; //视频预览启动失败

    /**
     * The EGL render codes below start at 1000 and 1500, separate from this render start code.
     */
    public static final int VIDEO_RENDER_START_FAILED = 10050; //渲染启动失败
    /*视频渲染失败*/

    /** 绑定egl环境异常 */
    public static final int RENDER_EGL_ERROR_BIND_FAILED = 1000;
    /** 添加显示Surface失败 */
    public static final int RENDER_EGL_DISPLAY_ADD_SURFACE_FAILED = 1500;
    /** 显示Surface异常 */
    public static final int RENDER_EGL_DISPLAY_SURFACE_FAILED = 1501;
    /** 编码Surface异常 */
    public static final int RENDER_EGL_ENCODE_SURFACE_FAILED = 1502;
    /** 渲染失败*/
    public static final int RENDER_DRAW_FAILED = 1503;

    /** 视频纹理为空*/
    public static final int VIDEO_CAP_ERROR_TEXTURE_GET_NULL = 600;
    /** 视频获取预览参数为空*/
    public static final int VIDEO_CAP_ERROR_PREVIEW_PARAMS_GET_NULL = 601;
    /** 设备未授权*/
    public static final int VIDEO_CAP_ERROR_NO_PERMISSION = 602;
    /** 设备占用*/
    public static final int VIDEO_CAP_ERROR_BUSY = 603;

}
