/*
 * Quadratic counterpart of the cubic command: the same in-place transform, appended with quadTo
 * and sampled through samplePoints.
 */
package com.evrirex.ui.widget.chinese.font;

import android.graphics.Path;

import java.util.List;

/**
 * Quadratic curve from (x, y) through control (x1, y1) to (x2, y2).
 */
public class FontLabelQ extends FontLabel {
    public float x;
    public float y;
    public float x1;
    public float y1;
    public float x2;
    public float y2;

    public FontLabelQ(float x, float y, float x1, float y1, float x2, float y2) {
        this.x = x;
        this.y = y;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public void transform(float origX, float origY, float dimenY) {
        // Changes the fields in place, so it must run once per command; x 350 with origX 50
        // becomes 300, and the y values are flipped within dimenY.
        x -= origX;
        y = dimenY - (y - origY);
        x1 -= origX;
        y1 = dimenY - (y1 - origY);
        x2 -= origX;
        y2 = dimenY - (y2 - origY);
    }

    @Override
    public void applyPath(Path path, float ratio) {
        // Relies on the path's current point being this command's start, scaled by ratio.
        path.quadTo(x1 * ratio, y1 * ratio, x2 * ratio, y2 * ratio);
    }

    @Override
    public List<FontPoint> pathPoints() {
        return samplePoints(new Curve() {
            @Override
            public void at(float t, float[] out) {
                float u = 1 - t;
                // At t = 0.5 this is a quarter of each end point plus half of the control point.
                out[0] = u * u * x + 2 * u * t * x1 + t * t * x2;
                out[1] = u * u * y + 2 * u * t * y1 + t * t * y2;
            }
        }, x, y);
    }
}
