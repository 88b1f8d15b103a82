/*
 * Clips the image to a rounded rectangle whose four corners can differ. setCornerRadius stores the
 * radii and invalidates. Each onDraw rebuilds clipPath from the current width and height, so a
 * size change needs no extra call. Until setCornerRadius is called every radius is zero and the
 * image draws as a plain rectangle.
 */
package com.elbevio.ubiqask.modules.usersettings.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView clipped to a rounded rectangle with its own radius per corner.
 */
public class CustomImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * Eight values, an x and a y radius per corner, in the order Path.addRoundRect reads them.
     */
    private final float[] radii = new float[8];

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Corner radii in px, clockwise from the top left.
     */
    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // The x and y radii are set equal, so each corner is a circular arc; e.g. (16, 16, 0, 0)
        // rounds only the top edge.
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        // The background, drawn by View before onDraw, is not clipped. save and restore keep the
        // clip from reaching later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
