/*
 * Reports the device's current connection, taken from the active NetworkInfo of
 * ConnectivityManager, either as one of four int codes or as a generation label. Both paths go
 * through activeInfo, and both treat a null Context, a missing service, no active network or a
 * network that is not connected as no network. getNetworkTypeWIFI2G3G is getNetworkType in lower
 * case.
 */
package com.evrirex.lib.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态：0无网络，1 wifi，2移动网络，3其他
 */
public class NetWorkHelper {

    public static final int NO_NETWORK = 0;
    public static final int WIFI_STATE = 1;
    public static final int MOBILE_STATE = 2;
    public static final int OTHER_STATE = 3;

    /**
     * Returns null when the Context is null or the system service is not available, so callers
     * only need to check the result for null.
     */
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static int getNetWorkState(Context context) {
        return getNetWorkState(context, null);
    }

    /**
     * log非空时追加判断过程，便于排查
     */
    public static int getNetWorkState(Context context, StringBuilder log) {
        NetworkInfo info = activeInfo(context);
        if (log != null) {
            // Writes text such as "active:WIFI/CONNECTED" or "active:null". It is appended before
            // the connected check, so a network that is not connected is still logged.
            log.append("active:").append(info == null ? "null" : info.getTypeName() + "/" + info.getState());
        }
        if (info == null || !info.isConnected()) {
            return NO_NETWORK;
        }
        // Only TYPE_WIFI and TYPE_MOBILE get their own codes; any other connected type, such as
        // ethernet, returns OTHER_STATE.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI_STATE;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return MOBILE_STATE;
        }
        return OTHER_STATE;
    }

    /**
     * "wifi"、"2G"、"3G"、"4G"、"5G"，无网络返回"none"，未知移动网络返回"mobile"
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Connected networks that are neither wifi nor mobile return "other", so only mobile
        // connections reach the subtype switch.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "other";
        }
        // The subtype is the radio technology of the mobile connection. For example, LTE gives
        // "4G" and NETWORK_TYPE_HSPAP gives "3G", while any subtype not listed, including
        // NETWORK_TYPE_UNKNOWN, gives "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "mobile";
        }
    }

    /**
     * 小写形式："wifi"、"2g"…
     */
    public static String getNetworkTypeWIFI2G3G(Context context) {
        // For example, "4G" becomes "4g"; "none", "wifi", "other" and "mobile" are unchanged.
        return getNetworkType(context).toLowerCase();
    }
}
