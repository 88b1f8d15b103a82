package com.bribetix.constants;

/**
 * @hide 底层回调函数名
 */
public class RtcNativeCallBackFun {

    /**
     * @hide 媒体地址返回
     *
     */
    public static final String CHANNEL_AV_MEDIA_ADDRESS = "OnReportMediaAddr";

    /**
     * @hide 加入频道成功
     *
     */
    public static final String CHANNEL_JOINED = "OnRoomEnter";

    /**
     * @hide 用户加入频道
     *
     */
    public static final String CHANNEL_USER_JOINED = "OnRoomMemberEnter";

    /**
     * @hide 用户离开频道
     *
     */
    public static final String CHANNEL_USER_OFFLINE = "OnRoomMemberExit";

    /**
     * @hide 连接失效
     *
     */
    public static final String CHANNEL_CONNECT_LOST = "OnRoomDisconnected";

    /**
     * @hide 重连失败
     *
     */
    public static final String CHANNEL_RECONNECT_FAILED = "OnReconnectTimeout";

    /**
     * @hide 重连成功
     *
     */
    public static final String CHANNEL_RECONNECT_SUCCESS = "OnRoomConnectSuccess";

    /**
     * @hide 全局的sessionId
     *
     */
    public static final String CHANNEL_SESSION_ID = "OnGlobalSessionId";


    /**
     * @hide 加入频道超时
     *
     */
    public static final String CHANNEL_JOIN_TIMEOUT = "OnEnterTimeout";

}
