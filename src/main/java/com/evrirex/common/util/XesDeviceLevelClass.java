/*
 * Computes and caches a device performance level and an optional screen scale from remote
 * configuration. A VR device gets level 6. Otherwise the device year gives 1, 2 or 3, and a
 * "devicePriorities" JSON map keyed by brand and model with spaces removed may override it.
 * getDeviceLevel is synchronized and caches its result in level. getRemoteSetScreenScale caches
 * through its own flag and returns null whenever a remote level was applied.
 */
package com.evrirex.common.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.os.XesDeviceYearClass;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;

import java.util.Map;

public class XesDeviceLevelClass {

    /**
     * Sentinel meaning the level has not been computed yet.
     */
    private static int DEFAULT_LEVEL = Integer.MIN_VALUE;

    private static final String TAG = "XesDeviceLevelClass";

    private static int level = Integer.MIN_VALUE;

    /**
     * -10000 means the remote map has not been consulted. After the lookup it holds the resulting
     * level, so while that level is non-negative the lookup never repeats.
     */
    private static int remoteSetLevel = -10000; // 是否进行自定义规格设置(后台配置).

    private static boolean hasApplyPrefQualitySetted = false; // 是否已经应用了remote的配置

    private static String remoteSetScreenScale = null; // 后台配置的分辨率
    private static boolean hasApplyScreenScaleSetted = false;

    public static synchronized int getDeviceLevel(Context context) {
        // A cached level is returned at once; the VR path caches 6 without consulting the remote
        // map.
        if (level != DEFAULT_LEVEL) {
            return level;
        }
        if (XesDeviceInfoUtils.isVRDevice()) {
            return level = 6;
        }
        int year = XesDeviceYearClass.getYear(BaseApplication.getContext());
        // Example: year 2016 gives 1, 2018 gives 2, and 2020 gives 3.
        if (year <= 2017) {
            level = 1;
        } else if (year <= 2018) {
            level = 2;
        } else {
            level = 3;
        }

        // 如果设备列表里面有该设备,则按照后台配置的分级进行设置.
        if (remoteSetLevel < 0) {
            String devicePriorities = PzcenterBll.getInstance().getConfigure("devicePriorities");
            if (!TextUtils.isEmpty(devicePriorities)) {
                try {
                    // Example: brand "Foo" with model "Bar X" gives the key "Foo_BarX" once spaces
                    // are removed.
                    String deviceModel = Build.BRAND + "_" + DeviceUtils.getModel();
                    if (!TextUtils.isEmpty(deviceModel)) {
                        deviceModel = deviceModel.replace(" ", "");
                    }
                    Loger.d(TAG, "DeviceModel:" + deviceModel);

                    final Map<String, Integer> maps = (Map<String, Integer>) GsonUtils.fromJson(devicePriorities, new TypeToken<Map<String, Integer>>() {
                    }.getType());
                    if (maps != null) {
                        if (maps.containsKey(deviceModel)) {
                            hasApplyPrefQualitySetted = true;

                            // The remote value replaces the year-based level; the flag set above
                            // later makes getRemoteSetScreenScale return null.
                            remoteSetLevel = maps.get(deviceModel);
                            Loger.d(TAG, "自定义设备分级:" + remoteSetLevel);
                            level = remoteSetLevel;
                        } else {
                            Loger.d(TAG, "列表中不包含此设备.");
                        }
                    }
                } catch (Exception e) {
                    // A parse failure leaves the year-based level in place.
                    Loger.e(TAG, e);
                }
            } else {
                Loger.d(TAG, "未配置白名单列表");
            }

            remoteSetLevel = level;
        }

        XesLog.d("xiaoming XesDeviceLevelClass year = level =", year + " ---- " + level + " " + remoteSetLevel + " " + hasApplyPrefQualitySetted + " " + hasApplyScreenScaleSetted);
        return level;
    }

    /**
     * A device with a remotely configured level gets no screen scale.
     */
    public static String getRemoteSetScreenScale() {
        if (hasApplyPrefQualitySetted) {
            return null;
        }
        // Returns the cached result, which is null when an earlier lookup found no entry.
        if (hasApplyScreenScaleSetted) {
            XesLog.d("hasApplyScreenScaleSetted , remoteSetScreenScale:" + remoteSetScreenScale);
            return remoteSetScreenScale;
        }

        // 如果设备列表里面有该设备,则按照后台配置的分辨率进行设置.
        String screenScaleConf = PzcenterBll.getInstance().getConfigure("screenScale");
        if (!TextUtils.isEmpty(screenScaleConf)) {
            try {
                String deviceModel = Build.BRAND + "_" + DeviceUtils.getModel();
                if (!TextUtils.isEmpty(deviceModel)) {
                    deviceModel = deviceModel.replace(" ", "");
                }
                final Map<String, String> maps = (Map<String, String>) GsonUtils.fromJson(screenScaleConf, new TypeToken<Map<String, String>>() {
                }.getType());
                if (maps != null) {
                    if (maps.containsKey(deviceModel)) {
                        remoteSetScreenScale = maps.get(deviceModel);
                        XesLog.d("remote , remoteSetScreenScale:" + remoteSetScreenScale);

                        hasApplyScreenScaleSetted = true;
                        return remoteSetScreenScale;
                    } else {
                        Loger.d(TAG, "screenScale列表中不包含此设备." + deviceModel);
                    }
                }
            } catch (Exception e) {
                Loger.e(TAG, e);
            }
        } else {
            Loger.d(TAG, "screenScale未配置白名单列表");
        }
        // Marks the lookup as done even after a miss or an error, so later calls return null
        // without reading the configuration again.
        hasApplyScreenScaleSetted = true;
        return null;
    }
}
