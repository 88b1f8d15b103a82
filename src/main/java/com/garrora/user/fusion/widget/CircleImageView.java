/*
 * Shows its image clipped to an oval. An outline provider traces the view's bounds, and clipping
 * to that outline removes the corners.
 */
package com.garrora.user.fusion.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view clipped to a circle.
 */
public class CircleImageView extends AppCompatImageView {
    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval spans the whole view: a square view gives a circle, while a 200 by 100
                // view gives an ellipse.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without this call the outline only shapes the shadow and the image stays rectangular.
        setClipToOutline(true);
    }
}
