/*
 * Classifies the active connection into numeric network types, maps a bytes-per-second rate onto a
 * 0 to 100 scale made of ten bands, and splits a rate into a number and a unit string.
 * getNetWorkType asks ConnectivityManager for the active network, and for mobile links it checks
 * for a system proxy and then calls isFastMobileNetwork; isWifi is built on it. All members are
 * static and hold no state, and formatSpeed is also used by the speed manager to label each sample
 * and the average.
 */
package com.evrirex.parentsmeeting.taldownload.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;

import java.text.DecimalFormat;

public class NetUtils {

    /**
     * NONE = 0 <br>
     * NETWORK_TYPE_WAP = 1; <br>
     * WIFI = 4;<br>
     * GPRS 3G = 3<br>
     */
    public static final int NETWORK_TYPE_INVALID = 0; //无网络
    public static final int NETWORK_TYPE_WAP = 1; // wap网络
    public static final int NETWORK_TYPE_2G = 2; //2G网络
    public static final int NETWORK_TYPE_3G = 3; //3G网络
    public static final int NETWORK_TYPE_WIFI = 4; //Wifi网络

    /**
     * Ignores its context and returns DownloadConfig's connectivity flag instead of querying
     * ConnectivityManager the way getNetWorkType does.
     */
    public static boolean isConnected(Context paramContext) {
        return DownloadConfig.getInstance().isConnectedNet();
    }

    public static boolean isWifi(Context paramContext) {
        return getNetWorkType(paramContext) == NETWORK_TYPE_WIFI;
    }

    /**
     * 获取网络类型类型
     */
    public static int getNetWorkType(Context paramContext) {
        // A null context is reported the same as having no connection.
        if (paramContext == null) {
            return NETWORK_TYPE_INVALID;
        }
        ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
        // A missing or not-yet-connected network falls through to NETWORK_TYPE_INVALID at the end.
        if (localNetworkInfo != null && localNetworkInfo.isConnected()) {
            String typeName = localNetworkInfo.getTypeName();
            if (typeName.equalsIgnoreCase("WIFI")) {
                return NETWORK_TYPE_WIFI;
            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                // A mobile link with a non-empty system default proxy host counts as WAP, and this
                // is checked before the link speed.
                String proxyHost = Proxy.getDefaultHost();
                if (!TextUtils.isEmpty(proxyHost)) {
                    return NETWORK_TYPE_WAP;
                }
                return isFastMobileNetwork(paramContext) ? NETWORK_TYPE_3G : NETWORK_TYPE_2G;
            } else {
                // Connected types other than WIFI and MOBILE return -1, which matches none of the
                // named constants, so callers see neither invalid nor any known type.
                return -1;
            }
        }
        return NETWORK_TYPE_INVALID;
    }

    public static boolean isFastMobileNetwork(Context paramContext) {
        if (paramContext == null) {
            return false;
        }
        TelephonyManager telephonyManager = (TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType;
        // Any Throwable while reading the data network type, including a null TelephonyManager, is
        // treated as a slow network.
        try {
            networkType = telephonyManager.getDataNetworkType();
        } catch (Throwable e) {
            return false;
        }
        // 2G-era types and UNKNOWN give false; UMTS, EVDO, the HSPA family, LTE, EHRPD and NR give
        // true; any value not listed here gives false.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_NR:
                return true;
            default:
                return false;
        }
    }

    //一倍（128k/s）-十倍 下载速度
    private static final long ONE_128KB = 128 * 1024;
    private static final long TWO_256KB = 256 * 1024;
    private static final long THREE_512KB = 512 * 1024;
    //第四阶梯  1M/s = 1024kb/s =1024*1024b/s
    private static final long FOUR_1MB = 1024 * 1024;
    private static final long FIVE_2MB = 2 * 1024 * 1024;
    //第六阶梯
    private static final long SIX_5MB = 5 * 1024 * 1024;
    private static final long SEVEN_10MB = 10 * 1024 * 1024;
    //第八阶梯
    private static final long EIGHT_20MB = 20 * 1024 * 1024;
    private static final long NINE_50MB = 50 * 1024 * 1024;
    /**
     * Band bounds are in bytes per second, and each band adds ten points. TEN_100MB only caps the
     * top band.
     */
    private static final long TEN_100MB = 100 * 1024 * 1024;

    //获取相对网络速度百分比
    public static int getSpeedPercent(long paramLong) {
        int result;
        if (paramLong >= 0 && paramLong < ONE_128KB) {
            // First band worked example: 64 KB/s = 65536, and 65536*10/131072 = 5, so the result
            // is 5 (range 0 to 9).
            result = convert(paramLong * 10 / ONE_128KB);
        } else if (paramLong >= ONE_128KB && paramLong < TWO_256KB) {
            // Later bands divide by their own upper bound, so the added part stays about 4 to 9.
            // For example, 200 KB/s = 204800 gives 10*204800/262144 = 7, so the result is 17.
            result = 10 + convert(10 * paramLong / TWO_256KB);
        } else if (paramLong >= TWO_256KB && paramLong < THREE_512KB) {
            result = 20 + convert(10 * paramLong / THREE_512KB);
        } else if (paramLong >= THREE_512KB && paramLong < FOUR_1MB) {
            result = 30 + convert(10 * paramLong / FOUR_1MB);
        } else if (paramLong >= FOUR_1MB && paramLong < FIVE_2MB) {
            result = 40 + convert(10 * paramLong / FIVE_2MB);
        } else if (paramLong >= FIVE_2MB && paramLong < SIX_5MB) {
            result = 50 + convert(10 * paramLong / SIX_5MB);
        } else if (paramLong >= SIX_5MB && paramLong < SEVEN_10MB) {
            result = 60 + convert(10 * paramLong / SEVEN_10MB);
        } else if (paramLong >= SEVEN_10MB && paramLong < EIGHT_20MB) {
            result = 70 + convert(10 * paramLong / EIGHT_20MB);
        } else if (paramLong >= EIGHT_20MB && paramLong < NINE_50MB) {
            result = 80 + convert(10 * paramLong / NINE_50MB);
        } else if (paramLong < 0) {
            result = 0;
        } else {
            //paramLong >= NINE_50MB
            result = 90 + convert(10 * Math.min(paramLong, TEN_100MB) / TEN_100MB);
        }
        return result;
    }

    private static int convert(long value) {
        // The value is already a whole quotient, so formatting with no decimals and parsing it
        // back returns the same number as an int.
        DecimalFormat format = new DecimalFormat("0");
        return Integer.parseInt(format.format(value));
    }

    /**
     * 根据网络大小获取对应的网速描述
     */
    public static String[] formatSpeed(long bit) {
        long temp = bit;
        int increaseCount = 0;
        long saveBit = 0;
        // Divides by 1024 until the next quotient would be 0, counting the steps. temp ends as the
        // whole part in the chosen unit. For example, 3000000 becomes 2929, then 2, so the count
        // is 2 and temp is 2.
        while (true) {
            saveBit = temp / 1024;
            if (saveBit <= 0) {
                break;
            }
            increaseCount += 1;
            temp = saveBit;
        }
        switch (increaseCount) {
            case 0:
                // Values below 1024, including zero and every negative, come back unscaled with
                // "b/s".
                return new String[]{bit + "", "b/s"};
            case 1:
                // The remainder is scaled to hundredths and truncated, then padded to two digits.
                // For example, 1034 gives 10*100/1024 = 0, so the result is "1.00".
                long kb = bit % 1024 * 100 / 1024;
                String kbStr = (kb < 10 ? "0" : "") + kb;
                String subStr = kbStr;
                if (subStr.length() >= 2) {
                    subStr = subStr.substring(0, 2);
                }
                return new String[]{temp + "." + subStr, "kb/s"};
            case 2:
                // Continuing the example, (3000000 % 1048576) * 100 / 1048576 = 86, so the result
                // is "2.86" and "mb/s".
                long mb = bit % (1024 * 1024) * 100 / (1024 * 1024);
                String mbStr = (mb < 10 ? "0" : "") + mb;
                String subStr1 = mbStr;
                if (subStr1.length() >= 2) {
                    subStr1 = subStr1.substring(0, 2);
                }
                return new String[]{temp + "." + subStr1, "mb/s"};
            case 3:
                long gb = bit % (1024 * 1024 * 1024) * 100 / (1024 * 1024 * 1024);
                String gbStr = (gb < 10 ? "0" : "") + gb;
                String subStr2 = gbStr;
                if (subStr2.length() >= 2) {
                    subStr2 = subStr2.substring(0, 2);
                }
                return new String[]{temp + "." + subStr2, "gb/s"};
            default:
                break;
        }
        // Four or more steps (1024^4 and above) drop out of the switch and report "0" "b/s".
        return new String[]{"0", "b/s"};
    }
}
