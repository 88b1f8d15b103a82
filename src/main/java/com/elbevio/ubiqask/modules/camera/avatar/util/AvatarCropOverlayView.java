/*
 * Squares every window set on the overlay and squares it again after each drag the base view
 * handles.
 */
package com.elbevio.ubiqask.modules.camera.avatar.util;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garrora.smart.kit_cropper.CropOverlayView;

/**
 * 头像裁剪框：始终是正方形，拖动边角时以框中心为准取短边。
 */
public class AvatarCropOverlayView extends CropOverlayView {

    public AvatarCropOverlayView(Context context) {
        super(context);
    }

    public AvatarCropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCropWindow(RectF window) {
        // Keeps the centre and takes the shorter side. Example: a 300×200 window centred at
        // (150,100) becomes 200×200, from (50,0) to (250,200).
        float half = Math.min(window.width(), window.height()) / 2f;
        float cx = window.centerX(), cy = window.centerY();
        super.setCropWindow(new RectF(cx - half, cy - half, cx + half, cy + half));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (handled && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Feeds the window the base view just moved back through the override above; moves the
            // base view did not handle stay untouched.
            setCropWindow(getCropWindow());
        }
        return handled;
    }
}
