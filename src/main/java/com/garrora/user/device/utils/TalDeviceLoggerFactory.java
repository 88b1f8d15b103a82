/*
 * Caches one TalDeviceLogger per tag in a concurrent map, and an empty or null tag becomes
 * TalDevice. Each logger checks the SDK debug flag on every call, so switching debug on or off
 * takes effect without making new loggers.
 */
package com.garrora.user.device.utils;

import android.text.TextUtils;
import android.util.Log;

import com.garrora.user.device.openapi.TalDeviceSdk;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One logger per tag; loggers print only while the device SDK is in debug mode.
 */
public class TalDeviceLoggerFactory {
    private static ConcurrentHashMap<String, TalDeviceLogger> mMap = new ConcurrentHashMap<>();

    public static TalDeviceLogger getLogger(String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = "TalDevice";
        }
        TalDeviceLogger logger = mMap.get(tag);
        // Two threads racing here may each create a logger; the later put replaces the earlier
        // one, and both log under the same tag.
        if (logger == null) {
            logger = new TalDeviceLogger(tag);
            mMap.put(tag, logger);
        }
        return logger;
    }

    public static class TalDeviceLogger {
        private final String tag;

        TalDeviceLogger(String tag) {
            this.tag = tag;
        }

        public void i(Object msg) {
            if (TalDeviceSdk.getInstance().isDebug()) {
                // String.valueOf turns a null message into the text null.
                Log.i(tag, String.valueOf(msg));
            }
        }

        public void d(Object msg) {
            if (TalDeviceSdk.getInstance().isDebug()) {
                Log.d(tag, String.valueOf(msg));
            }
        }

        public void e(Object msg) {
            if (TalDeviceSdk.getInstance().isDebug()) {
                Log.e(tag, String.valueOf(msg));
            }
        }
    }
}
