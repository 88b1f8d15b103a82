/*
 * Makes a dialog window cover the full screen with no dim, with its content laid out under a
 * transparent status bar.
 */
package com.evrirex.lib.frameutils.view;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class XesDialogUtils {
    /**
     * Dialog显示全屏
     */
    public static void setFullScreen(Window window) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setDimAmount(0f);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置使窗口扩展到StatusBar下
        window.getDecorView().setSystemUiVisibility(
                window.getDecorView().getSystemUiVisibility() | View
                        .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The window must draw system bar backgrounds, with translucent status cleared, for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
