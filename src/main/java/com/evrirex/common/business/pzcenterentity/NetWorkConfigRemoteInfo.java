/*
 * Plain holder for network settings such as timeouts, retry count, failure limits and a default
 * IP, with a getter and setter per field and a toString that prints them all. Every field is a
 * boxed type, so any value never set stays null rather than 0 or false.
 */
package com.evrirex.common.business.pzcenterentity;

public class NetWorkConfigRemoteInfo {

    /**
     * Null means the value was not supplied. Check for null before reading one of these Integers
     * into an int, because unboxing null throws NullPointerException.
     */
    private Integer connectTime;
    private String defaultIP;
    private Boolean enableBackUpIp;
    private Integer failedCountLimit;
    private Integer failedCountTimeWindow;
    private Integer firstuseTimeWindow;
    private Boolean forceUseIP;
    private Integer globalTimeout;
    private Integer readTimeout;
    private Integer retryNum;
    private Integer writeTimeout;

    public Integer getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(Integer connectTime) {
        this.connectTime = connectTime;
    }

    public String getDefaultIP() {
        return defaultIP;
    }

    public void setDefaultIP(String defaultIP) {
        this.defaultIP = defaultIP;
    }

    /**
     * Returns Boolean despite the is prefix, so using it directly as an if condition throws
     * NullPointerException when the flag was never set.
     */
    public Boolean isEnableBackUpIp() {
        return enableBackUpIp;
    }

    public void setEnableBackUpIp(Boolean enableBackUpIp) {
        this.enableBackUpIp = enableBackUpIp;
    }

    public Integer getFailedCountLimit() {
        return failedCountLimit;
    }

    public void setFailedCountLimit(Integer failedCountLimit) {
        this.failedCountLimit = failedCountLimit;
    }

    public Integer getFailedCountTimeWindow() {
        return failedCountTimeWindow;
    }

    public void setFailedCountTimeWindow(Integer failedCountTimeWindow) {
        this.failedCountTimeWindow = failedCountTimeWindow;
    }

    public Integer getFirstuseTimeWindow() {
        return firstuseTimeWindow;
    }

    public void setFirstuseTimeWindow(Integer firstuseTimeWindow) {
        this.firstuseTimeWindow = firstuseTimeWindow;
    }

    /**
     * Same null rule as isEnableBackUpIp; Boolean.TRUE.equals on the result treats an unset flag
     * as false.
     */
    public Boolean isForceUseIP() {
        return forceUseIP;
    }

    public void setForceUseIP(Boolean forceUseIP) {
        this.forceUseIP = forceUseIP;
    }

    public Integer getGlobalTimeout() {
        return globalTimeout;
    }

    public void setGlobalTimeout(Integer globalTimeout) {
        this.globalTimeout = globalTimeout;
    }

    public Integer getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(Integer readTimeout) {
        this.readTimeout = readTimeout;
    }

    public Integer getRetryNum() {
        return retryNum;
    }

    public void setRetryNum(Integer retryNum) {
        this.retryNum = retryNum;
    }

    public Integer getWriteTimeout() {
        return writeTimeout;
    }

    public void setWriteTimeout(Integer writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    @Override
    public String toString() {
        // Only defaultIP is wrapped in quotes, and unset fields print as null, for example
        // connectTime=null.
        return "NetWorkConfigRemoteInfo{" +
                "connectTime=" + connectTime +
                ", defaultIP='" + defaultIP + '\'' +
                ", enableBackUpIp=" + enableBackUpIp +
                ", failedCountLimit=" + failedCountLimit +
                ", failedCountTimeWindow=" + failedCountTimeWindow +
                ", firstuseTimeWindow=" + firstuseTimeWindow +
                ", forceUseIP=" + forceUseIP +
                ", globalTimeout=" + globalTimeout +
                ", readTimeout=" + readTimeout +
                ", retryNum=" + retryNum +
                ", writeTimeout=" + writeTimeout +
                '}';
    }
}
