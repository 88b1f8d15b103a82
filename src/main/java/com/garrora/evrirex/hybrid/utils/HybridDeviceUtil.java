/*
 * Formats timestamps and supplies a per-install device identifier that is generated once and then
 * kept through HybridSPUtil under a fixed key.
 */
package com.garrora.evrirex.hybrid.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.UUID;

public class HybridDeviceUtil {
    private static final String DEVICE_ID = "sp_hybrid_device_id";

    public static String formatTime(long time) {
        // Each call gets its own formatter, so no instance is shared between threads. It uses the
        // default locale and time zone and puts milliseconds after a dash.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss-SSS");
        return format.format(time);
    }

    /**
     * The first call stores a generated ID. Later calls return that same ID for as long as the
     * stored value stays non-empty.
     */
    public static String getDeviceId(Context context) {
        String deviceId = HybridSPUtil.getString(context, DEVICE_ID);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = generateDeviceId(context);
        HybridSPUtil.putString(context, DEVICE_ID, deviceId);
        return deviceId;
    }

    private static String generateDeviceId(Context context) {
        // The ID is a fixed prefix plus the upper-cased HybridMD5Util digest of a random UUID, so
        // it is not derived from the hardware.
        return "TAL2200" + HybridMD5Util.digest(getUUID()).toUpperCase();
    }

    private static String getUUID() {
        return UUID.randomUUID().toString();
    }

}
