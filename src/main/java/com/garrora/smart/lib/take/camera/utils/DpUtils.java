/*
 * Converts dp to pixels at the system display density and reads screen width and height from the
 * given context's display metrics.
 */
package com.garrora.smart.lib.take.camera.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DpUtils {

    /**
     * The float result is truncated, not rounded; e.g. 25 dp at density 2.75 gives 68.75, returned
     * as 68.
     */
    public static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
