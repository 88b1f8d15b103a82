/*
 * Writes camera init failures, empty preview frames and torch events to KLog under one tag, at
 * error, warn and info level respectively.
 */
package com.garrora.smart.lib.utils;

import com.garrora.smart.lib.outer.KLog;

/**
 * Camera events of the photo-search kit, written to the kit log.
 */
public class PsLogUtil {

    private static final String TAG = "PsLogUtil";

    public static void cameraInitError(String errMsg, int retryTimes) {
        KLog.e(TAG, "cameraInitError retryTimes:" + retryTimes + " errMsg:" + errMsg);
    }

    public static void previewDataNull() {
        KLog.w(TAG, "previewDataNull");
    }

    public static void lightEvent(boolean lightOn, boolean success, String msg) {
        KLog.i(TAG, "lightEvent on:" + lightOn + " success:" + success + " msg:" + msg);
    }
}
