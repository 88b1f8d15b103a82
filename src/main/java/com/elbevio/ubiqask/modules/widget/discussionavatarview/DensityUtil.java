/*
 * Converts dp to whole pixels using the display density, rounding half up for positive values;
 * e.g. 10 dp at density 2.75 gives 28 px.
 */
package com.elbevio.ubiqask.modules.widget.discussionavatarview;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
