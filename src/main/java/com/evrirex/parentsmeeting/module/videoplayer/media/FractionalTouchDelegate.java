package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Widens a small view's touch area inside its parent. The area is given in multiples of the view's
 * own size around its centre: left, top, right, bottom of 1 keep that side, 1.2 moves it out by a
 * tenth of the view's size.
 */
public class FractionalTouchDelegate {

    public static void setupDelegate(final View parent, final View delegate, final RectF fraction) {
        if (parent == null || delegate == null || fraction == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect hit = new Rect();
                delegate.getHitRect(hit);
                float cx = hit.exactCenterX(), cy = hit.exactCenterY();
                float w = hit.width(), h = hit.height();
                Rect area = new Rect((int) (cx - w * fraction.left / 2), (int) (cy - h * fraction.top / 2),
                        (int) (cx + w * fraction.right / 2), (int) (cy + h * fraction.bottom / 2));
                parent.setTouchDelegate(new TouchDelegate(area, delegate));
            }
        });
    }
}
