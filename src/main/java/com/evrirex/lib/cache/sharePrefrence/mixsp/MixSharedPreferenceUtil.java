/*
 * Clears the world-readable and world-writeable bits from a SharedPreferences mode and keeps the
 * rest; for example, mode 3, with both bits set, becomes 0, which is MODE_PRIVATE.
 */
package com.evrirex.lib.cache.sharePrefrence.mixsp;

import android.content.Context;

/**
 * 系统SharedPreferences可用的模式：去掉N以上不再支持的全局读写位
 */
public class MixSharedPreferenceUtil {

    @SuppressWarnings("deprecation")
    public static int getRealSpModel(int mode) {
        return mode & ~(Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE);
    }
}
