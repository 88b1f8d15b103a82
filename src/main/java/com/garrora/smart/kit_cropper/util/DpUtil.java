package com.garrora.smart.kit_cropper.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class DpUtil {

    /**
     * Pixels for dp at the system display density, truncated.
     */
    public static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
