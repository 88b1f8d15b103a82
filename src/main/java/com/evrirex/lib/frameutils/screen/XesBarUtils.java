/*
 * Sizes and styles the status and navigation bars. Bar heights come from framework dimension
 * resources, and styling goes through window flags and the decor view's system UI visibility bits.
 * setTransparentForImageView combines setFullStatusBar with a top padding shift for a view that
 * would otherwise sit under the status bar.
 */
package com.evrirex.lib.frameutils.screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏、导航栏工具
 */
public class XesBarUtils {

    public static boolean supportStatusBar() {
        // API 23 is where the light status bar flag used by setLightStatusBar is available.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static int dimen(Context context, String name) {
        if (context == null) {
            return 0;
        }
        // Looks up the framework's own dimension by name; 0 for a null context or for a name the
        // system does not define.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent status bar ignores the set color, so that flag is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The window must draw system bar backgrounds for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light bit changes and the other visibility flags are kept; a light status bar
        // shows dark icons.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarLight(Activity activity) {
        setLightStatusBar(activity, true);
    }

    /**
     * 内容延伸到状态栏下，状态栏透明
     */
    public static void setFullStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // Lays content out behind the status bar; LAYOUT_STABLE keeps the insets the same when
        // bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 隐藏状态栏的全屏，sticky时滑出后自动隐藏
     */
    public static void setFullNoStatusBar(Activity activity, boolean stickyImmersive) {
        View decor = activity.getWindow().getDecorView();
        // Replaces all existing visibility flags, so a light status bar set earlier is cleared.
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // With IMMERSIVE a swipe brings the bars back until the flags are set again; with
        // IMMERSIVE_STICKY they show briefly and hide again.
        flags |= stickyImmersive ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_IMMERSIVE;
        decor.setSystemUiVisibility(flags);
    }

    public static void hideStatusBar(Activity activity) {
        // The second argument is the mask, so only the fullscreen window flag changes.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 透明状态栏，needOffsetView非空时下移状态栏高度
     */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        setFullStatusBar(activity);
        if (needOffsetView != null) {
            // Adds to the current padding on each call: a 10 px top padding with a 72 px bar
            // becomes 82, and a second call makes 154.
            needOffsetView.setPadding(needOffsetView.getPaddingLeft(),
                    needOffsetView.getPaddingTop() + getStatusBarHeight(activity),
                    needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
        }
    }
}
