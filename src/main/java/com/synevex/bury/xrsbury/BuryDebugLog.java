/*
 * Sends debug messages to logcat under the bury_debug tag and to one optional static callback, but
 * only while XrsBury.isDebug is set.
 */
package com.synevex.bury.xrsbury;

import android.util.Log;

public class BuryDebugLog {
    private static BuryCallback buryCallback;

    public static BuryCallback getBuryCallback() {
        return buryCallback;
    }

    public static void setBuryCallback(BuryCallback buryCallback) {
        BuryDebugLog.buryCallback = buryCallback;
    }

    public static void d(String info) {
        if (XrsBury.isDebug) {
            Log.d("bury_debug", info);
            // Copying the field to a local lets the null check and the call see the same callback,
            // even if setBuryCallback runs in between.
            BuryCallback buryCallback = BuryDebugLog.buryCallback;
            if (buryCallback != null) {
                buryCallback.callback(info);
            }
        }
    }

    public static interface BuryCallback {
        void callback(String message);
    }

}
