/*
 * Holds the views added to the app's windows in one shared list and applies an eye-protection tint
 * to them. A view added while the mode is on is tinted before it is stored.
 * notifyEyeProtectSetChanged sets the flag and then applies or removes the tint on every stored
 * view. Panel, sub-panel, toast and attached-dialog windows get a hardware layer drawn with a warm
 * colour filter; other windows get a translucent foreground.
 */
package com.evrirex.common.business;

import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * 以List<View>的形式保存窗口中的View，
 * 外部统一调用notifyEyeProtectSetChanged方法
 */
public class WindowMangerViewWrapper extends ArrayList<View> {
    private static final String TAG = "WindowMangerViewWrapper";
    private Paint paint;

    private boolean isEyeProtectEnable;

    private boolean isPadAdapterEnable;


    private WindowMangerViewWrapper() {
    }

    public static WindowMangerViewWrapper getInstance() {
        return WindowMangerViewWrapperHolder.INSTANCE;
    }

    private Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            // The matrix scales red, green and blue and keeps alpha, so white (255,255,255)
            // becomes about (216,205,186), a warmer and dimmer tone. The paint is built once and
            // reused.
            float r = 0.84679997f;
            float g = 0.80300003f;
            float b = 0.73f;
            r = Math.min(r, 1.0f);
            g = Math.min(g, 1.0f);
            b = Math.min(b, 1.0f);
            paint.setColorFilter(new ColorMatrixColorFilter(new float[]{
                    r, 0, 0, 0, 0,
                    0, g, 0, 0, 0,
                    0, 0, b, 0, 0,
                    0, 0, 0, 1, 0}));
        }
        return paint;
    }


    private Drawable getColorDrawable() {
        // The string is in #AARRGGBB form, so alpha 0x43 is about 26% opacity. A new drawable is
        // made for each view.
        return new ColorDrawable(Color.parseColor("#43775110"));
    }

    @Override
    public boolean add(View o) {
        if (isEyeProtectEnable) {
            // Only views added while the mode is on are tinted here; turning the mode on later
            // reaches them through notifyEyeProtectSetChanged.
            setEyeProtect(o, true);
        }
        return super.add(o);
    }


    private void setEyeProtect(View view, boolean isEnable) {
        try {
            // For a view whose params are not WindowManager.LayoutParams, this cast throws, and
            // the empty catch then leaves the view untouched.
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
            // 1005: TYPE_APPLICATION_ABOVE_SUB_PANEL, not public in the SDK
            if (layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG ||
                    layoutParams.type == WindowManager.LayoutParams.TYPE_TOAST ||
                    layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL ||
                    layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL ||
                    layoutParams.type == 1005) {
                if (isEnable) {
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, getPaint());
                } else {
                    // Turning the tint off keeps the current layer type and only drops the filter
                    // paint.
                    view.setLayerType(view.getLayerType(), null);
                }
            } else {

                if (isEnable) {
                    view.setForeground(getColorDrawable());
                } else {
                    view.setForeground(null);
                }

            }
        } catch (Exception e) {
        }
    }


    /**
     * 外部通知是否开启护眼。 wapper容器中的view逐一操作，开启护眼
     */
    public void notifyEyeProtectSetChanged(boolean isEyeProtectEnable) {
        setEyeProtectEnable(isEyeProtectEnable);
        for (int i = 0; i < this.size(); i++) {
            View item = this.get(i);
            setEyeProtect(item, isEyeProtectEnable);
        }
    }

    public void setEyeProtectEnable(boolean eyeProtectEnable) {
        this.isEyeProtectEnable = eyeProtectEnable;
    }


    public void setPadAdapterEnable(boolean padAdapterEnable) {
        this.isPadAdapterEnable = padAdapterEnable;
    }


    public void notifyPadAdapteSetChanged(boolean isPadAdapterEnable) {
    }


    private static class WindowMangerViewWrapperHolder {
        private static final WindowMangerViewWrapper INSTANCE = new WindowMangerViewWrapper();
    }
}
