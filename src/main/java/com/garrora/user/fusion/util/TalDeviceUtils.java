/*
 * Static helpers for device and app facts: ids, names, version, process, carrier, sizes and the
 * status bar. Each method is independent. The id helpers depend on the device SDK and the account
 * SDK, and getOldDeviceId also writes to the account store.
 */
package com.garrora.user.fusion.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import com.garrora.user.device.openapi.TalDeviceSdk;
import com.garrora.user.fusion.manager.TalAccSdk;

import java.util.List;

public class TalDeviceUtils {

    public static int Dp2Px(Context context, float dp) {
        // The pixel value is truncated, not rounded: 10.5dp at density 2.75 gives 28.875, which
        // becomes 28.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The device id of the device SDK, "" while that SDK is not initialized.
     */
    public static String getOnlyDeviceId() {
        // The check comes first so the device SDK is never asked for an id before it is ready.
        if (!TalDeviceSdk.getInstance().isInitialized()) {
            return "";
        }
        return TalDeviceSdk.getInstance().getTalDeviceId();
    }

    /**
     * The id of the earlier scheme: md5 of the Android id, kept once made.
     */
    public static String getOldDeviceId() {
        Application app = TalAccSdk.getInstance().getApplication();
        if (app == null) {
            return "";
        }
        // A stored value is reused, so the md5 is worked out only once per install.
        String old = TalAccStoreUtil.getSharedPrefUtil(app).getValue("sp_tal_old_device_id", "");
        if (TextUtils.isEmpty(old)) {
            String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            // With no Android id, nothing is stored and "" is returned, so a later call tries
            // again.
            if (!TextUtils.isEmpty(androidId)) {
                old = MD5Utils.disgest(androidId);
                TalAccStoreUtil.getSharedPrefUtil(app).setValue("sp_tal_old_device_id", old);
            }
        }
        // Covers a store that hands back null instead of the default.
        return old == null ? "" : old;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getAppName(Context context) {
        try {
            // String.valueOf keeps a null label from breaking the call; a null label becomes
            // "null".
            return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing version name and a failed lookup both give "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCurProcessName(Context context) {
        // From API 28 on, the process name comes straight from the framework. Older versions scan
        // the running processes for this pid and return "" if it is not found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /**
     * "mobile", "unicom" or "telecom" from the SIM operator code; "" when unknown.
     */
    public static String getCarrierTypeAsFarAsPossible(Context context) {
        String operator = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Both a null service and an exception leave operator empty, which gives "".
            operator = tm == null ? "" : tm.getSimOperator();
        } catch (Exception e) {
            operator = "";
        }
        if (TextUtils.isEmpty(operator)) {
            return "";
        }
        // Only the codes listed map to a name; any other code, for example "12345", falls to
        // default and gives "".
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "mobile";
            case "46001":
            case "46006":
            case "46009":
                return "unicom";
            case "46003":
            case "46005":
            case "46011":
                return "telecom";
            default:
                return "";
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the platform dimension is not found, 24dp is used, for example 72px at density 3.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : Dp2Px(context, 24);
    }

    /**
     * Dark status bar icons when light is true.
     */
    public static void setLightStatusBar(Window window, boolean light) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared; every other flag already set on the
        // decor view is kept.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
