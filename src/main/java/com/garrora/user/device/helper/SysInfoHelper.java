/*
 * Gathers OS, build, locale, time zone, battery and boot-time values into a string map, one helper
 * per Application. The battery fields stay -1 until getSystemBatteryChanged runs, so it must be
 * called before getSysInfo to report real values. getSysVersion caches the release string in the
 * device SDK store on first read and returns the stored value afterwards.
 */
package com.garrora.user.device.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.garrora.user.device.utils.TalDeviceStoreUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * System facts for the device report. One instance per Application.
 */
public class SysInfoHelper {
    private static Map<Application, SysInfoHelper> instances = new HashMap<>();
    private Application mApplication;
    /**
     * -1 means not read yet or unreadable. getSysInfo reports both fields as they stand.
     */
    private int batteryLevel = -1;
    private int batteryStatus = -1;

    private SysInfoHelper(Application application) {
        mApplication = application;
    }

    public static SysInfoHelper getInstance(Application application) {
        if (instances.containsKey(application)) {
            return instances.get(application);
        }
        SysInfoHelper instance = new SysInfoHelper(application);
        instances.put(application, instance);
        return instance;
    }

    /**
     * Reads the sticky battery broadcast once; the level is a percentage, -1 when unknown.
     */
    public void getSystemBatteryChanged() {
        try {
            // A null receiver just returns the current sticky battery intent without registering
            // anything, so nothing needs unregistering.
            Intent intent = mApplication.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (intent != null) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // The level is scaled to a whole percentage, e.g. level 45 of scale 50 gives 90
                // and 1 of 3 truncates to 33. A negative level or a non-positive scale gives -1.
                batteryLevel = level >= 0 && scale > 0 ? level * 100 / scale : -1;
                batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            }
        } catch (Exception e) {
            // Only the level is reset on failure; the status keeps its earlier value.
            batteryLevel = -1;
        }
    }

    /**
     * The Android release, cached under tal_system_device_rease_version_key.
     */
    public String getSysVersion() {
        // An empty stored value counts as missing, so the release is read from Build and saved for
        // later calls.
        String version = TalDeviceStoreUtil.getSharedPrefUtil(mApplication).getValue("tal_system_device_rease_version_key", "");
        if (version == null || version.isEmpty()) {
            version = Build.VERSION.RELEASE;
            TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_system_device_rease_version_key", version);
        }
        return version;
    }

    public Map<String, String> getSysInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("os_version", getSysVersion());
        map.put("api_level", String.valueOf(Build.VERSION.SDK_INT));
        map.put("board", Build.BOARD);
        map.put("user", Build.USER);
        // The first entry of SUPPORTED_ABIS is the preferred ABI; an empty array gives an empty
        // string.
        map.put("cpu_abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        map.put("language", Locale.getDefault().toString());
        map.put("timezone", TimeZone.getDefault().getID());
        map.put("battery_level", String.valueOf(batteryLevel));
        map.put("battery_status", String.valueOf(batteryStatus));
        // Boot time in epoch millis is the wall clock minus the time since boot, e.g. 1,000,000
        // minus 400,000 gives 600,000. Changing the wall clock shifts the result.
        map.put("boot_time", String.valueOf(System.currentTimeMillis() - android.os.SystemClock.elapsedRealtime()));
        return map;
    }
}
