/*
 * Gathers device fields for monitor reports: Android ID, brand, model, OS version, language, root
 * check, screen size and network type. One shared instance holds the application context, and the
 * Android ID is cached after its first read.
 */
package com.evrirex.lib.monitor;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.evrirex.lib.framework.utils.NetWorkHelper;

import java.io.File;
import java.util.Locale;

/**
 * 监控公共参数里的设备信息
 */
public class MonitorDeviceInfo {

    private static MonitorDeviceInfo sInstance;

    private final Context mContext;
    private String mAndroidId;

    private MonitorDeviceInfo(Context context) {
        // The application context is kept when one exists, so the shared instance does not hold an
        // Activity alive.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * The context is used only on the first call; later calls ignore it.
     */
    public static synchronized MonitorDeviceInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MonitorDeviceInfo(context);
        }
        return sInstance;
    }

    public String getAndroidId() {
        // A missing ID is cached as "", so the settings lookup happens only once; the check is not
        // synchronized, so two threads may both do the lookup.
        if (mAndroidId == null) {
            String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            mAndroidId = id == null ? "" : id;
        }
        return mAndroidId;
    }

    public String getBuildBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public String getMod() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 常见路径下存在su即视为已root
     */
    public boolean isRoot() {
        // A root check that only looks for an su file at these fixed paths.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su"};
        for (String p : paths) {
            if (new File(p).exists()) {
                return true;
            }
        }
        return false;
    }

    public String getResolution() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Uses the current display metrics, e.g. "1080*2340", so the result can change with screen
        // rotation.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 网络类型：wifi、mobile、none、other
     */
    public String getNetworkType() {
        // Any state other than Wi-Fi, mobile or no network is reported as "other".
        switch (NetWorkHelper.getNetWorkState(mContext)) {
            case NetWorkHelper.WIFI_STATE:
                return "wifi";
            case NetWorkHelper.MOBILE_STATE:
                return "mobile";
            case NetWorkHelper.NO_NETWORK:
                return "none";
            default:
                return "other";
        }
    }
}
