/*
 * Checks device traits for HarmonyOS: one method reads a version out of Build.FINGERPRINT, and the
 * other asks a Huawei system class for its OS brand by reflection.
 */
package com.evrirex.common.util;

import android.os.Build;

import com.evrirex.lib.log.Loger;

import java.lang.reflect.Method;

public class HarmonyUtils {

    private static final String TAG = "HarmonyUtils";

    /**
     * 根据系统指纹中的版本号判断是否拦截获取应用列表（3.1.0 或 4.0.0）
     *
     * @return 是否拦截获取应用列表
     */
    public static boolean isBlockGetApplicationList() {
        String deviceInfo = Build.FINGERPRINT;
        Loger.i(TAG, "deviceInfo: " + deviceInfo);
        String[] deviceInfoTargetArray = deviceInfo.split("/");
        // Takes the second-to-last slash-separated field of the fingerprint, so the fingerprint
        // must contain at least two fields for this index to be valid.
        int index = deviceInfoTargetArray.length - 2;
        String deviceInfoTarget = deviceInfoTargetArray[index];
        Loger.i(TAG, "deviceVersion: " + deviceInfoTarget);
        return deviceInfoTarget.contains("3.1.0") || deviceInfoTarget.contains("4.0.0");
    }

    /**
     * 是否是鸿蒙
     */
    public static boolean isHarmonyOs() {
        boolean result = false;
        try {
            // If the class or method is missing, or the call fails, the Throwable catch yields
            // false.
            Class clz = Class.forName("com.huawei.system.BuildEx");
            Method method = clz.getMethod("getOsBrand");
            result = "Harmony".equalsIgnoreCase(method.invoke(clz).toString());
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }
}
