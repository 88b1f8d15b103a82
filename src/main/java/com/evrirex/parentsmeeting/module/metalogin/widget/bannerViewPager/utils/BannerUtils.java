/*
 * Static helpers for the banner pager: a debug flag that gates logging, dp-to-pixel conversion,
 * and mapping between a looping page index and the real item count.
 */
package com.evrirex.parentsmeeting.module.metalogin.widget.bannerViewPager.utils;

import android.content.res.Resources;
import android.util.Log;

public class BannerUtils {

    private static final String TAG = "BVP";

    public static void setDebugMode(final boolean debugMode) {
        BannerUtils.debugMode = debugMode;
    }

    private static boolean debugMode = false;

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static int dp2px(float value) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int)(value * scale + 0.5f);
    }

    public static void log(String tag, String msg) {
        if (isDebugMode()) {
            // Messages are written at error level, and only while debug mode is on.
            Log.e(tag, msg);
        }
    }

    public static void log(String msg) {
        if (isDebugMode()) {
            log(TAG, msg);
        }
    }

    public static int getRealPosition(int position, int realCount) {
        if (realCount == 0) {
            return 0;
        }
        // Adding realCount first maps -1 to the last item (-1 with 5 gives 4), but positions below
        // -realCount still give a negative result.
        return (position + realCount) % realCount;
    }

    public static int getOriginalPosition(int realCount) {
        // Picks a start near 500 that maps to item 0. With realCount 3, this is 500 - 2 = 498. A
        // realCount of 0 throws ArithmeticException.
        return 500 - (500 % realCount);
    }
}
