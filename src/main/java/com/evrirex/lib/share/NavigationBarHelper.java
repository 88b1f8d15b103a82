/*
 * Changes the window's navigation bar colour and, when used from a Fragment, restores the old
 * colour on detach. attach stores the Activity, decides once whether colour changes are allowed,
 * and saves the current colour. Setting and restoring both do nothing unless that decision was
 * true and an Activity is still attached. Call attach, attachFragment or attachAndChangeColor
 * before setNavigationBarColor, and call detach last.
 */
package com.evrirex.lib.share;

import android.app.Activity;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

/**
 * 修改底部虚拟导航栏背景色。{@link #attachAndChangeColor} 修改颜色，
 * 在Fragment中使用时 {@link #detach} 恢复原有颜色
 */
public class NavigationBarHelper {

    private final Logger logger = LoggerFactory.getLogger("NavigationBarHelper");

    private Activity activity;
    // 是否在Fragment中（使用Fragment有恢复颜色的需求）
    private boolean isInFragment;

    /**
     * Decided once per attach and checked by both setting and restoring, so a tall bar is never
     * recoloured or restored.
     */
    private boolean shouldUpdateColor;

    /**
     * Read during attach; this is the value detach writes back for Fragments.
     */
    private int lastNavigationBarColor;

    public void attach(Activity activity) {
        this.activity = activity;
        shouldUpdateColor = shouldUpdateNavigationBarColor();
        // 获取原有颜色
        getLastNavigationBarColor();
    }

    public void attachFragment(Fragment fragment) {
        attach(fragment.getActivity());
        // Set after attach so that detach knows to restore; attach itself never clears this flag.
        isInFragment = true;
    }

    public void attachAndChangeColor(Activity activity, int colorId) {
        attach(activity);
        setNavigationBarColor(colorId);
    }

    public void attachAndChangeColor(Fragment fragment, int colorId) {
        attachFragment(fragment);
        setNavigationBarColor(colorId);
    }

    public void detach() {
        if(isInFragment){
            // 恢复原有颜色
            restoreNavigationBarColor();
        }
        // Without an Activity, later set and restore calls do nothing until the next attach.
        activity = null;
    }

    public void setNavigationBarColor(int colorId) {
        if (activity != null && shouldUpdateColor) {
            try {
                // colorId goes straight to the window as a colour value; it is not resolved as a
                // resource.
                activity.getWindow().setNavigationBarColor(colorId);
            } catch (Exception e) {
                logger.e(e);
            }
        }
    }

    private void getLastNavigationBarColor() {
        if (activity != null) {
            try {
                lastNavigationBarColor = activity.getWindow().getNavigationBarColor();
            } catch (Exception e) {
                logger.e(e);
            }
        }

    }

    private void restoreNavigationBarColor() {
        if (activity != null && shouldUpdateColor) {
            try {
                activity.getWindow().setNavigationBarColor(lastNavigationBarColor);
            } catch (Exception e) {
                logger.e(e);
            }
        }
    }

    /**
     * 检查是否需要修改虚拟按钮背景色
     * @return 导航栏高度小于48像素时返回true
     */
    private boolean shouldUpdateNavigationBarColor() {
        int navigationBarHeight = getNavigationBarHeight();

        // For example, a result of 0 px, from a missing dimension or a caught exception, gives
        // true, while a 126 px bar gives false.
        return navigationBarHeight < 48;
    }

    /**
     * 获取底部导航栏高度
     * @return px
     */
    private int getNavigationBarHeight() {
        int result = 0;
        try {
            Resources resources = activity.getResources();
            // getIdentifier returns 0 when the framework has no such dimension, which leaves the
            // result at 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            logger.e(e);
        }

        return result;
    }
}
