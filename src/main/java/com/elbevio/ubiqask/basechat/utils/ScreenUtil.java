/*
 * Caches the display width and height in pixels in a lazily created, process-wide singleton. The
 * values are read once from the default display of the WindowManager on the first getInstance
 * call. Since the fields are final and later calls ignore their context, the sizes never change
 * after rotation or resizing.
 */
package com.elbevio.ubiqask.basechat.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * <pre>
 *     desc   : 屏幕相关的单例管理器
 * </pre>
 */
public class ScreenUtil {
    private static ScreenUtil mInstance;

    private final int mWidth, mHeight;

    /**
     * Only the first call's context is used.
     */
    public static ScreenUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ScreenUtil.class) {
                if (mInstance == null) {
                    mInstance = new ScreenUtil(context);
                }
            }
        }
        return mInstance;
    }

    private ScreenUtil(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
