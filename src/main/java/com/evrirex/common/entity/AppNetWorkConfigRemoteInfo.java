/*
 * Network settings whose timeouts are boxed Integers, so parsed config can leave them null. Each
 * getter turns null back into its default; for example, a null readTimeout reads as 15. The
 * backup-IP fields are plain public values that callers read directly.
 */
package com.evrirex.common.entity;

/**
 * 网络请求配置：超时（秒）、是否启用备用 IP 方案及其参数。远程配置下发的值覆盖默认值，未下发的项为 null 时取默认。
 */
public class AppNetWorkConfigRemoteInfo {

    private static final int DEFAULT_CONNECT_TIME = 10;
    private static final int DEFAULT_READ_TIMEOUT = 15;
    private static final int DEFAULT_WRITE_TIMEOUT = 15;

    /**
     * Read these through the getters, since the public fields may be null.
     */
    public Integer connectTime = DEFAULT_CONNECT_TIME;
    public Integer readTimeout = DEFAULT_READ_TIMEOUT;
    public Integer writeTimeout = DEFAULT_WRITE_TIMEOUT;
    public boolean enableBackUpIp = false;
    /** 备用 IP，没有下发时为空 */
    public String defaultIP;
    /** 解析失败或超时次数超过此值时切换到备用方案 */
    public int failedCountLimit = 3;
    /** 备用方案持续多久（毫秒）后切回系统 DNS */
    public long maxBackUpIpTime = 5 * 60 * 1000L;

    public int getConnectTime() {
        return connectTime == null ? DEFAULT_CONNECT_TIME : connectTime;
    }

    public int getReadTimeout() {
        return readTimeout == null ? DEFAULT_READ_TIMEOUT : readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout == null ? DEFAULT_WRITE_TIMEOUT : writeTimeout;
    }
}
