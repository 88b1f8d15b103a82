package com.bribetix.library;

import com.bribetix.utils.OmniLog;

/**
 * Receives what the SDK collected about the device and writes it to the log.
 */
public class GlobalHolder {
    private static final GlobalHolder INSTANCE = new GlobalHolder();

    public static GlobalHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void reportRtcDeviceAnalyzeInfo(RtcDeviceAnalyzer.RtcDeviceAnalyzeInfoBean info) {
        OmniLog.i("GlobalHolder", "device analyze: " + info.mRtcDeviceShellTopInfoBean + ", " + info.mRtcDeviceProcFileBean);
    }
}
