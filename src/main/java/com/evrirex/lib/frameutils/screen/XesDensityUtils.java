/*
 * Converts between dp and pixels using the app's display density, or the system's when
 * FrameUtilsContext has no context.
 */
package com.evrirex.lib.frameutils.screen;

import android.content.res.Resources;

import com.evrirex.lib.frameutils.FrameUtilsContext;

/**
 * dp与px转换
 */
public class XesDensityUtils {

    private static float density() {
        if (FrameUtilsContext.getContext() != null) {
            return FrameUtilsContext.getContext().getResources().getDisplayMetrics().density;
        }
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dpValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: at density 2.75,
        // 10 dp is 27.5 + 0.5, giving 28.
        return (int) (dpValue * density() + 0.5f);
    }

    public static int dp2px(int dpValue) {
        return dp2px((float) dpValue);
    }

    public static int px2dp(int pxValue) {
        // At density 2.75, 100 px is 36.36 + 0.5, giving 36 dp.
        return (int) (pxValue / density() + 0.5f);
    }
}
