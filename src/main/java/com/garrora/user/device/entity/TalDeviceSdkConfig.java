/*
 * Mutable holder for the debug flag and business type, whose setters return this so calls chain,
 * for example setDebug(true).setBusinessType(TALAccSDKCompanyTypeVdyoo).
 */
package com.garrora.user.device.entity;

public class TalDeviceSdkConfig {

    public static final int TALAccSDKCompanyTypeTal = 0;
    public static final int TALAccSDKCompanyTypeVdyoo = 1;
    private boolean isDebug;
    /**
     * Left unset, this stays 0, which equals TALAccSDKCompanyTypeTal.
     */
    private int businessType;

    public boolean isDebug() {
        return isDebug;
    }

    public TalDeviceSdkConfig setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    public int getBusinessType() {
        return businessType;
    }

    public TalDeviceSdkConfig setBusinessType(int businessType) {
        this.businessType = businessType;
        return this;
    }
}
