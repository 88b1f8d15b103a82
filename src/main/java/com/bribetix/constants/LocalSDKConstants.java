/*
 * Holds the SDK's shared integer and string constants: API return codes, volume caps, network and
 * carrier types, log levels, pixel formats, rotation angles, parameter keys, relay operations and
 * permission states. Return codes use 0 for success and negative values from -1 to -7 for
 * failures. Most fields are final compile-time constants, which the compiler inlines into calling
 * classes. The network, carrier, branch, decimal, broadcast and permission fields are plain static
 * ints or strings, so any code can reassign them at run time.
 */
package com.bribetix.constants;

public class LocalSDKConstants {
    /**
     * FUNCTION_SUCCESS and ERROR_FUNCTION_STATED both equal 0, so a result compared against either
     * name gives the same answer; the two cannot be told apart by value.
     */
    public static final int FUNCTION_SUCCESS = 0;

    /**
     * API调用成功 - 该功能已执行
     */
    public static final int ERROR_FUNCTION_STATED = 0;

    /**
     * API调用失败 - 发现空指针
     */
    public static final int ERROR_FUNCTION_ERROR_EMPTY_VALUE = -1;

    /**
     * Per the code list further down, -2 means the requested state is already in effect;
     * ERROR_CHANNEL_PUSH_REPEAT reuses this value, so a repeated push reports the same code as a
     * busy call.
     */
    public static final int ERROR_FUNCTION_BUSY = -2;

    public static final int ERROR_FUNCTION_INVOKE_ERROR = -3;

    public static final int ERROR_NOT_SUPPORTED = -4;

    public static final int ERROR_FUNCTION_ERROR_ARGS = -5;

    public static final int ERROR_FUNCTION_ERROR_FAILED = -6;

    /**
     * The failure codes run without gaps from -1 down to -7, and -2 is the only one shared by two
     * names.
     */
    public static final int ERROR_FUNCTION_RTC_ENGINE_EMPTY = -7;

    /**
     * @hide 普通推流重复
     */
    public static final int ERROR_CHANNEL_PUSH_REPEAT = ERROR_FUNCTION_BUSY;

    /**
     * @hide 音频播放音量现在最大值
     */
    public static final int MAX_AUDIO_PLAYBACK_SIGNAL_VOLUME = 400;

    /**
     * @hide 音频录制音量现在最大值
     */
    public static final int MAX_AUDIO_RECORD_SIGNAL_VOLUME = 500;

    /**
     * @hide 混音音量现在最大值
     */
    public static final int MAX_AUDIO_MIXING_VOLUME = 100;

    /**
     * @hide 打开以及处理线程等待时间
     */
    public static final int GET_LOCK_WAIT_TIME = 2000;

    /**
     * @hide 没有网络连接
     */
    public static int PHONE_NETWORK_NO_CONNECT = 0;

    /**
     * @hide 网络类型未知
     */
    public static int PHONE_NETWORK_NULL = -1;

    /**
     * @hide wifi网络接入
     */
    public static int PHONE_NETWORK_WIFI = 1;

    /**
     * @hide 2G网络接入
     */
    public static int PHONE_NETWORK_2G = 2;

    /**
     * @hide 3G网络接入
     */
    public static int PHONE_NETWORK_3G = 3;

    /**
     * @hide 4G网络接入
     */
    public static int PHONE_NETWORK_4G = 4;

    /**
     * @hide 5G网络接入
     */
    public static int PHONE_NETWORK_5G = 5;
    /**
     * @hide 未知运营商
     */
    public static int PHONE_SERVER_NULL = -1;
    /**
     * @hide 移动
     */
    public static int PHONE_SERVER_YD = 1;
    /**
     * @hide 联通
     */
    public static int PHONE_SERVER_LT = 2;
    /**
     * @hide 电信
     */
    public static int PHONE_SERVER_DX = 3;

    /**
     * @hide
     */
    public static final int OPTION_FOR_ALL = -200;

    /**
     * @hide
     */
    public static final String OPTION_FOR_ALL_STRING = "OPTION_FOR_ALL_STRING";

    /**
     * 获取CPU总信息
     */
    public static final int CPU_INFO_TYPE_NUM = 1;
    /**
     * 获取实际可用CPU核数
     */
    public static final int CPU_INFO_TYPE_AVAILABLE_NUM = 2;

    /**
     * 设置日志等级无
     */
    public static final int LEVEL_LOG_NULL = 0;

    /**
     * 设置日志等级
     */
    public static final int LEVEL_LOG_FATAL = 1;
    /**
     * 设置日志等级
     */
    public static final int LEVEL_LOG_ERROR = 2;
    /**
     * 设置日志等级
     */
    public static final int LEVEL_LOG_WARNING = 3;
    /**
     * 设置日志等级
     */
    public static final int LEVEL_LOG_INFO = 4;
    /**
     * 设置日志等级
     */
    public static final int LEVEL_LOG_DEBUG = 5;
    /**
     * 设置日志等级
     */
    public static final int LEVEL_LOG_DEBUGEXT = 6;

    /**
     * @hide 视频默认的手机角度，即视频是竖屏
     */
    public static final int PHONE_DEFAULT_ORIENTATION = 1;

    /**
     * @hide 服务器请求加入频道，这里包含了服务器自动进入，或者调用enterchannel进入
     */
    public static final int REQUEST_SERVER_JOIN_ROOM = 501;

    /**
     * @hide LOG打印间隔，用于打印心跳，和丢包率
     */
    public static final int LOG_INTERVAL_HEARTBEAT = 2000;

    /**
     * @hide 数据流，最大缓存的数据
     */
    public static final int DATA_STREAM_MAX_SIZE_PER_CHANNEL = 5;

    /**
     * @hide 硬编码等待次数
     */
    public static final int VIDEO_ENCODER_HARDWARE_TRY_NUM = 100000;

    /**
     * 本地视频帧使用SurfaveView渲染
     */
    public static final int VIDEO_ENCODE_TYPE_SURFACE_VIEW = 2;

    /**
     * The box type (1) and the surface view type (2) are told apart only by their values.
     */
    public static final int VIDEO_ENCODE_TYPE_BOX = 1;

    /**
     * @hide 中断退出普通频道的推流等待时间
     */
    public static final int SLEEP_TIME_FOR_QUIT_THREAD = 2000;

    /**
     * @hide 原始数据保存根目录
     */
    public static final String VIDEO_RAW_DATA_SAVE_ROOT_DIR = "OmniRawData";

    /**
     * @hide 音频数据保存目录
     */
    public static final String VIDEO_RAW_DATA_SAVE_AUDIO_DIR = "AudioDataSave";

    /**
     * @hide 网络速度计算类型-帧率
     */
    public static final int SPEED_CALC_TYPE_FRAME = 200;
    /**
     * @hide 网络速度计算类型-码率
     */
    public static final int SPEED_CALC_TYPE_BITRATE = 201;

    /**
     * @hide YV12格式相当于I420，其中YU反转一下就变成了NV21格式
     */
    public static final int OMNI_FOURCC_I420 = 5;

    /**
     * @hide BRIBETIX_FOURCC_NV12 / nv21 用于兼容老项目，只支持纯色，
     * 如果要实现其他颜色，建议使用WUSHUANGTECH_FOURCC_ARGB格式，可以支持多种颜色
     */
    public static final int OMNI_FOURCC_NV21 = 1;

    /**
     * @hide YV12格式，其中YU反转一下就变成了NV21格式，用于兼容老项目
     */
    public static final int OMNI_FOURCC_NV12 = 2;

    /**
     * @hide OMNI_FOURCC_RGBA 用纯色填充，兼容老模式，只支持纯色实现
     */
    public static final int OMNI_FOURCC_RGBA = 3;

    /**
     * @hide OMNI_FOURCC_ABGR 用纯色填充，兼容老模式，只支持纯色实现
     */
    public static final int OMNI_FOURCC_ABGR = 4;

    /**
     * @hide 参数格式
     */
    public static final int OMNI_FOURCC_ARGB = 6;

    /**
     * Rotations are stored as degrees in steps of 90, so a value is the angle itself, for example
     * 270 rather than an index of 3.
     */
    public static final int SCREEN_ROTATE_0 = 0;
    public static final int SCREEN_ROTATE_90 = 90;
    public static final int SCREEN_ROTATE_180 = 180;
    public static final int SCREEN_ROTATE_270 = 270;

    /**
     * Each prefix ends in "::", so appending a member name yields a qualified label such as
     * "RtcEngine::" followed by that name.
     */
    public static final String USER_ACTION_PREFIX_ENGINE = "RtcEngine::";
    public static final String USER_ACTION_PREFIX_CHANNEL = "RtcChannel::";
    public static final String USER_ACTION_PREFIX_RELAY = "RtcMediaRelayChannel::";

    /**
     * @hide 默认token
     */
    public static final String OMNI_DEFAULT_TOKEN = "VGhpcyBpcyBhbiBpbnZhbGlkIHRva2Vu77yB";

    /**
     * @hide 读取像素方式-FBO
     */
    public static final int VIDEO_READ_PIXEL_FBO = 1;
    /**
     * @hide 读取像素方式-PBO
     */
    public static final int VIDEO_READ_PIXEL_PBO = 2;

    /**
     * Unlike most constants here, the branch identifiers are not final; their values are distinct
     * and run from 15498 to 15602 with gaps.
     */
    public static int BRANCH_CLIENT_STAND = 15498;//标准版
    public static int BRANCH_CLIENT_KLKJ = 15501;
    public static int BRANCH_CLIENT_HZ = 15503;
    public static int BRANCH_CLIENT_TY = 15504;
    public static int BRANCH_CLIENT_JYKT = 15505;
    public static int BRANCH_CLIENT_DJ = 15506;
    public static int BRANCH_CLIENT_MIAOMIAO = 15507;
    public static int BRANCH_CLIENT_JIUJIU = 15509;
    public static int BRANCH_CLIENT_YQ = 15510;
    public static int BRANCH_CLIENT_TC = 15511;
    public static int BRANCH_CLIENT_XIAOYUN = 15512;
    public static int BRANCH_CLIENT_CQYL = 15513;
    public static int BRANCH_CLIENT_MOMO = 15600;
    public static int BRANCH_CLIENT_QUANMIN = 15601;
    public static int BRANCH_CLIENT_NEW = 15602;//新客户解决方案


    /**
     * Every parameter key shares the same "ComLatSdk" prefix, followed by the name of the setting.
     */
    public static final String PARAMETERS_BRANCH = "ComLatSdkBranch";
    public static final String PARAMETERS_SIGNAL_TIMEOUT = "ComLatSdkSetSignalTimeout";
    public static final String PARAMETERS_APP_BACKGROUND = "ComLatSdkAppBackgroundState";
    public static final String PARAMETERS_IMAGE_REPORT = "ComLatSdkSetImgReportApi";
    public static final String PARAMETERS_VIDEO_LOCAL_RAWDATA_REPLACE = "ComLatSdkVideoLocalRawDataReplace";

    /**
     * Although it ends in "L" like a Java long literal, this is a string and the L is part of its
     * text, so Long.parseLong on it throws NumberFormatException.
     */
    public static final String ENGINE_CHANNEL_ID = "99887712637421859L";

    /**
     * Relay operations are numbered consecutively from 1 to 5: start, stop, update, pause, resume.
     */
    public static final int CHANNEL_MEDIA_RELAY_START = 1;
    public static final int CHANNEL_MEDIA_RELAY_STOP = 2;
    public static final int CHANNEL_MEDIA_RELAY_UPDATE = 3;
    public static final int CHANNEL_MEDIA_RELAY_PAUSE = 4;
    public static final int CHANNEL_MEDIA_RELAY_RESUME = 5;

    /**
     * This is a plain static int initialised to 2, so a change made at run time applies to every
     * later reader.
     */
    public static int LEFT_DECIMAL_NUM = 2;

//错误码：
// -7 表示RTCEngine对象为空
// -6 表示启动失败，先填写错误描述，
// -5 表示参数错误，
// -4 表示暂不支持此功能，
// -3 表示API调用失败，
// -2 表示当前已在相应状态，无需再次设置，
// -1 表示API调用失败（发现空指针）
// 0 表示API调用成功（该功能已执行）

    public static String INTER_TEST_BROADCAST_CATEGORY = "omni.test.interface";
    /**
     * The action string is the category string followed by ".string", so it always begins with the
     * category text.
     */
    public static String INTER_TEST_BROADCAST_ACTION = "omni.test.interface.string";

    /**
     * Permission states start at 1, so an int left at its default of 0 matches none of them.
     */
    public static int PERMISSION_LOW_VERSION = 1;//低版本
    public static int PERMISSION_DENIED = 2;//拒绝
    public static int PERMISSION_GRANTED = 3;//允许

}
