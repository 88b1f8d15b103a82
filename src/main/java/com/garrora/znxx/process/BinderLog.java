package com.garrora.znxx.process;

import android.util.Log;

/**
 * Debug log of the binder client.
 */
public class BinderLog {

    public static final String TAG = "BinderLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
