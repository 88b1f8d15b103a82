package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the Aliyun number-auth SDK's reporter (the vendor AAR is not served): only keeps
 * whether logging is on.
 */
public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    public boolean isLoggerEnable() {
        return loggerEnable;
    }
}
