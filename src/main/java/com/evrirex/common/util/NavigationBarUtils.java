/*
 * Lets content lay out under the navigation bar, paints the bar in a given color and picks light
 * or dark bar buttons.
 */
package com.evrirex.common.util;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class NavigationBarUtils {

    public static void transparentNavigationBar(Window window, int navigationColor,
                                                boolean isNeedLightBtnColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later this turns off the contrast scrim the system would add, so a
            // transparent or light color shows as given.
            window.setNavigationBarContrastEnforced(false);
        }
        //由应用自己绘制导航栏背景
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // setNavigationBarColor only takes effect with this flag set and the translucent flag
        // cleared, so both steps must come first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int vis = window.getDecorView()
                .getSystemUiVisibility();
        // OR-ing keeps the visibility bits already set while letting content extend under the bar.
        vis |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        window.getDecorView()
                .setSystemUiVisibility(vis);
        window.setNavigationBarColor(navigationColor);
        setNavigationBarBtnColor(window, isNeedLightBtnColor);
    }

    private static void setNavigationBarBtnColor(Window window, boolean isNeedBlackBtn) {
        //0x10：浅色导航栏（深色按钮）
        int light = window.getDecorView()
                .getSystemUiVisibility();
        // true clears the light-bar flag so the system draws light buttons; false sets it for dark
        // buttons.
        if (isNeedBlackBtn) {
            light = light & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            light |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView()
                .setSystemUiVisibility(light);
    }
}
