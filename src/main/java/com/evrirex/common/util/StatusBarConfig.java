/*
 * Holds status bar settings as a plain mutable bean with no logic: whether a status bar is added
 * (off by default), full-screen and stable full-screen flags, whether the screen starts
 * full-screen, a color, and whether the bar is light (on by default).
 */
package com.evrirex.common.util;

import android.os.Build;

import com.evrirex.parentsmeeting.base.R;

public class StatusBarConfig {

    /**
     * Returns true for every brand.
     */
    public boolean filterBrand(){

        String brand = Build.BRAND;
        return true;
    }

    /**
     * 默认：不使能状态栏添加
     */
    private boolean enableStatusBar = false;

    /**
     * 是否全屏
     */
    private boolean fullScreen;

    /**
     * 是否稳定的全屏
     */
    private boolean fullScreenStable;

    /**
     * 是否初始化的时候是全屏的(是否默认全屏样式)
     */
    private boolean init;

    /**
     * 状态栏颜色
     */
    private int statusBarColor = R.color.COLOR_FDFDFF;

    /**
     * 状态栏是否为亮色
     */
    private boolean statusBarLight = true;

    public boolean isEnableStatusBar() {
        return enableStatusBar;
    }

    public void setEnableStatusBar(boolean enableStatusBar) {
        this.enableStatusBar = enableStatusBar;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreenStable() {
        return fullScreenStable;
    }

    public void setFullScreenStable(boolean fullScreenStable) {
        this.fullScreenStable = fullScreenStable;
    }

    /**
     * Returns a color resource id, by default R.color.COLOR_FDFDFF, not a packed ARGB value;
     * resolve it through resources before drawing.
     */
    public int getStatusBarColor() {
        return statusBarColor;
    }

    /**
     * Expects a color resource id, matching the default, not an ARGB value.
     */
    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public boolean isStatusBarLight() {
        return statusBarLight;
    }

    public void setStatusBarLight(boolean statusBarLight) {
        this.statusBarLight = statusBarLight;
    }

    /**
     * Stays false until setInit is called.
     */
    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }
}
