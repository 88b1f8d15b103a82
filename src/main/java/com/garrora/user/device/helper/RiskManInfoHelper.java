/*
 * Builds a string map of the app's identity (package, label, version) and of environment checks:
 * the debuggable flag, an emulator guess, whether an su binary is present and whether ADB is on.
 * One helper is cached per Application in a static map, and each call rereads every value.
 */
package com.garrora.user.device.helper;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;

import com.garrora.user.device.utils.TalDeviceSDKUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Risk-management facts about the app and its environment, sent as "applicationInfo".
 */
public class RiskManInfoHelper {
    private static Map<Application, RiskManInfoHelper> instances = new HashMap<>();
    private Application mApplication;

    private RiskManInfoHelper(Application application) {
        mApplication = application;
    }

    public static RiskManInfoHelper getInstance(Application application) {
        if (instances.containsKey(application)) {
            return instances.get(application);
        }
        RiskManInfoHelper instance = new RiskManInfoHelper(application);
        instances.put(application, instance);
        return instance;
    }

    public Map<String, String> getRiskManagementInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("package_name", TalDeviceSDKUtils.getPackageName(mApplication));
        map.put("app_name", TalDeviceSDKUtils.getAppName(mApplication));
        map.put("app_version", TalDeviceSDKUtils.getVersionName(mApplication));
        map.put("debuggable", String.valueOf((mApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
        // The emulator guess is true only for a fingerprint starting with generic or hardware
        // containing ranchu; any other emulator reads false.
        map.put("emulator", String.valueOf(Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("ranchu")));
        // Root is judged only by whether an su file exists at one of two fixed system paths.
        map.put("root", String.valueOf(new File("/system/xbin/su").exists() || new File("/system/bin/su").exists()));
        int adb = 0;
        try {
            // ADB_ENABLED is 1 when USB debugging is on. A missing setting reads as the default 0,
            // and an exception also leaves 0, giving false.
            adb = Settings.Global.getInt(mApplication.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        } catch (Exception e) {
            adb = 0;
        }
        map.put("adb", String.valueOf(adb == 1));
        return map;
    }
}
