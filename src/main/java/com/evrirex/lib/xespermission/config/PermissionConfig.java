/*
 * Shared permission constants: integer codes 201 to 210 for camera, microphone, phone state,
 * location, storage, notification and photo-album permissions, plus Chinese text that tells the
 * user why each permission is asked for.
 */
package com.evrirex.lib.xespermission.config;

/**
 * @describe 权限配置
 */
public class PermissionConfig {

    /**
     * Every code is a different int, so comparing a code for equality picks out exactly one
     * permission.
     */
    public static final int PERMISSION_CODE_CAMERA = 201;//相机权限
    public static final int PERMISSION_CODE_AUDIO = 202;//麦克风权限
    public static final int PERMISSION_CODE_PHONE_STATE = 203;//手机信息权限
    public static final int PERMISSION_CODE_LOCATION = 204;//定位权限
    public static final int PERMISSION_CODE_STORAGE = 205;//存储权限
    public static final int PERMISSION_CODE_NOTICE = 207;//消息通知权限
    public static final int PERMISSION_CODE_IMAGE = 210;//相册权限

    public static final String PERMISSION_DES_CAMERA = "正常拍摄照片";
    public static final String PERMISSION_DES_PHONE_STATE = "获取手机IMEI，IMSI,防止被盗";
    public static final String PERMISSION_DES_LOCATION = "更好推荐课程";
    public static final String PERMISSION_DES_STORAGE = "降低流量消耗、缓存图片和视频";
    public static final String PERMISSION_DES_NOTICE = "及时收到优惠信息";
    /**
     * PERMISSION_TYPE_NOTICE and LOG_PERM_ERROR are identifier strings, not user-facing text, and
     * unlike the other constants LOG_PERM_ERROR is not final.
     */
    public static final String PERMISSION_TYPE_NOTICE = "xes_type_notice";
    public static String LOG_PERM_ERROR = "xes_perm_error";

    /**
     * The COMPLETE_DES strings are full-sentence explanations that pair with the short DES strings
     * for storage, camera and, below, audio.
     */
    public static final String PERMISSION_COMPLETE_DES_STORAGE = "如需存取图片，请开启存储权限";
    public static final String PERMISSION_COMPLETE_DES_CAMERA = "九章随时问一键拍照答疑功能，需开启相机权限";

    public static final String PERMISSION_DES_AUDIO = "录制音频";
    public static final String PERMISSION_COMPLETE_DES_AUDIO = "是否允许访问您的麦克风，用于语音识别。如果您拒绝将无法使用上述与之对应的功能，但不影响您使用其他功能。";


}
