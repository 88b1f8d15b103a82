/*
 * Static helpers that gather device fields for analytics reports: OS version, manufacturer and
 * model from Build, a per-install UUID kept in SharedPreferences, network type, screen size,
 * language and local time. Methods that need a Context read the application context stored by init
 * and return an empty string until init has run.
 */
package com.evrirex.lib.analytics.umsagent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.evrirex.lib.framework.utils.NetWorkHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 统计用的设备信息，使用前需init
 */
public class DeviceInfo {

    private static Context sContext;

    public static void init(Context context) {
        // Keeping the application context rather than the caller's avoids holding an Activity in a
        // static field.
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /**
     * 厂商
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /**
     * 型号
     */
    public static String getDeviceProduct() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * 本应用生成并保存的设备标识（UUID）
     */
    public static synchronized String getDeviceId() {
        if (sContext == null) {
            return "";
        }
        SharedPreferences sp = sContext.getSharedPreferences("ums_device_info", Context.MODE_PRIVATE);
        // synchronized so two first calls cannot each generate and save a different UUID; the id
        // then persists until the app's data is cleared.
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /**
     * 系统不再向应用提供IMEI/IMSI，返回空串
     */
    public static String getDeviceIMEI() {
        return "";
    }

    public static String getIMSI() {
        return "";
    }

    public static String getNetworkTypeWIFI2G3G() {
        return sContext == null ? "" : NetWorkHelper.getNetworkTypeWIFI2G3G(sContext);
    }

    /**
     * 分辨率，如"1080x1920"
     */
    public static String getReasolution() {
        if (sContext == null) {
            return "";
        }
        DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceTime() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // time uses the device's default zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
