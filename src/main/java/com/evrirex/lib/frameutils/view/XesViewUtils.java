/*
 * Tests whether a point in screen coordinates lies inside a view's on-screen bounds.
 */
package com.evrirex.lib.frameutils.view;

import android.view.View;

/**
 * View相关
 */
public class XesViewUtils {

    /**
     * 屏幕坐标(x, y)是否落在view内
     */
    public static boolean isTouchPointInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Both edges are inclusive: a 100-pixel-wide view at left 20 accepts x from 20 to 120.
        return x >= left && x <= left + view.getWidth() && y >= top && y <= top + view.getHeight();
    }
}
