/*
 * Carries the start-up settings for the account SDK: debug and log switches, an integer business
 * type and an optional server host. Setters return the same instance for chaining and do no
 * checking, so unset fields stay false, 0 and null. The four public constants name company types
 * by the integers 0 to 3.
 */
package com.garrora.user.fusion.config;

public class TalAccSdkConfig {

    public static final int TALAccSDKCompanyTypeTal = 0;
    public static final int TALAccSDKCompanyTypeVdyoo = 1;
    public static final int TALAccSDKCompanyTypeOverseas = 2;
    public static final int TALAccSDKCompanyTypeDomestic = 3;

    private boolean isDebug;
    private boolean isLog;
    private int businessType;
    /**
     * Account server base url ("http://host:port"); when set it replaces the built-in hosts.
     */
    private String host;

    public boolean isDebug() {
        return isDebug;
    }

    public TalAccSdkConfig setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    public boolean isLog() {
        return isLog;
    }

    public TalAccSdkConfig setLog(boolean log) {
        isLog = log;
        return this;
    }

    public int getBusinessType() {
        return businessType;
    }

    /**
     * Any int is accepted; nothing in this class ties it to the company-type constants above.
     */
    public TalAccSdkConfig setBusinessType(int businessType) {
        this.businessType = businessType;
        return this;
    }

    public String getHost() {
        return host;
    }

    public TalAccSdkConfig setHost(String host) {
        this.host = host;
        return this;
    }
}
