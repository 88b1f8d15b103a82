package com.evrirex.common.config;

/**
 * 性能监控配置
 */
public class AppMonitorConfig {

    /** 监控日志（含崩溃文件）上传地址 */
    public static final String log_up_url = AppConfig.HTTP_HOST_API + "/monitor/v1/log/upload";
}
