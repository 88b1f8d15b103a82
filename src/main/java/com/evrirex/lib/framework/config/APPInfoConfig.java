/*
 * Business-line ids that the AppBaseInfo is*App checks compare against SDKInfo.businessLineId.
 */
package com.evrirex.lib.framework.config;

/**
 * 业务线id
 */
public class APPInfoConfig {
    public static final String WX_APPID = "1";
    public static final String SUBJECT_APPID = "2";
    public static final String HIGH_SCHOOL_APPID = "3";
}
