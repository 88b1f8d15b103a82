package com.evrirex.common.config;

/**
 * 文件目录名（相对目录，调用方拼在缓存目录或外部存储根目录之后）
 */
public class FileConfig {

    /** 图片保存目录 */
    public static final String savePathImageDir = "meta/image";
    /** 语音缓存目录 */
    public static final String savePathVoiceDir = "meta/voice";
    /** 长连接 SDK 工作目录 */
    public static final String ircPassWayDir = "meta/irc";
}
