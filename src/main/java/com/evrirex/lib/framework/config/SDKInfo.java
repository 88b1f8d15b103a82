/*
 * Mutable build and app metadata shared as statics; string fields default to empty and numeric
 * ones to zero until assigned, and the other config classes read them on each call.
 */
package com.evrirex.lib.framework.config;

/**
 * 应用构建信息，由Application构造时写入
 */
public class SDKInfo {
    public static boolean isDebug = false;
    public static String businessLineId = "";
    public static String appName = "";
    public static long buildTime;
    public static int APK_TYPE;
    public static String APPLICATION_ID = "";
    public static String VERSION_NAME = "";
    public static String SUB_VERSION_NAME = "";
    public static String appChannel = "";
}
