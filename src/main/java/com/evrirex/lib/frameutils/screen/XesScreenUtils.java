/*
 * Reports screen size, density, orientation and tablet class. The methods without arguments read
 * FrameUtilsContext's resources, or the system's when it has no context. The others use the given
 * context, and getRealScreenDisplayMetrics asks the display for its full size.
 */
package com.evrirex.lib.frameutils.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evrirex.lib.frameutils.FrameUtilsContext;

/**
 * 屏幕尺寸相关
 */
public class XesScreenUtils {

    private static Resources res() {
        Context context = FrameUtilsContext.getContext();
        // Resources.getSystem() reflects the device's system configuration rather than the app's.
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int getScreenWidth() {
        return res().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return res().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity() {
        return res().getDisplayMetrics().density;
    }

    public static boolean isLandscape() {
        return res().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout; large and xlarge screens both count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 当前窗口可用宽度，取不到窗口时用屏幕宽度
     */
    public static int getSuggestWidth(Context context) {
        // The decor width is 0 until the window has been laid out, so before that the resource
        // width is used.
        if (context instanceof Activity && ((Activity) context).getWindow() != null
                && ((Activity) context).getWindow().getDecorView().getWidth() > 0) {
            return ((Activity) context).getWindow().getDecorView().getWidth();
        }
        // A null context falls back to the FrameUtilsContext-based width.
        return context != null ? context.getResources().getDisplayMetrics().widthPixels : getScreenWidth();
    }

    public static DisplayMetrics getScreenDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getRealScreenDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // Without a WindowManager this copies the resource metrics, which may leave out the
            // system bars.
            metrics.setTo(context.getResources().getDisplayMetrics());
        } else {
            // getRealMetrics reports the whole display, including areas taken by the system bars.
            wm.getDefaultDisplay().getRealMetrics(metrics);
        }
        return metrics;
    }

    public static int[] getRealScreenWidth(Context context) {
        DisplayMetrics metrics = getRealScreenDisplayMetrics(context);
        // Returns the width at index 0 and the height at index 1.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The same resource metrics as getScreenDisplayMetrics, given as a Point of width and
        // height.
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
