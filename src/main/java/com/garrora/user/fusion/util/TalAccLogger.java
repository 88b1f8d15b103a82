/*
 * Logger bound to one tag that writes to Android Log only while the SDK config has logging on,
 * checked on every call.
 */
package com.garrora.user.fusion.util;

import android.text.TextUtils;
import android.util.Log;

import com.garrora.user.fusion.manager.TalAccSdk;

/**
 * Description:log打印
 */
public class TalAccLogger {

    private String key = null;

    public TalAccLogger(String key) {
        // An empty or null key falls back to the "TalFusion" tag; null messages print as "null".
        this.key = TextUtils.isEmpty(key) ? "TalFusion" : key;
    }

    public void e(Object msg) {
        if (TalAccSdk.getInstance().getConfig().isLog()) {
            Log.e(key, msg == null ? "null" : msg.toString());
        }
    }

    public void i(Object msg) {
        if (TalAccSdk.getInstance().getConfig().isLog()) {
            Log.i(key, msg == null ? "null" : msg.toString());
        }
    }

    public void d(Object msg) {
        if (TalAccSdk.getInstance().getConfig().isLog()) {
            Log.d(key, msg == null ? "null" : msg.toString());
        }
    }
}
