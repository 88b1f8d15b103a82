/*
 * Cubic Bezier command: transform moves its points into glyph space, applyPath appends it to a
 * Path, and pathPoints samples it through the shared helper.
 */
package com.evrirex.ui.widget.chinese.font;

import android.graphics.Path;

import java.util.List;

/**
 * Cubic curve from (x, y) through controls (x1, y1) and (x2, y2) to (x3, y3).
 */
public class FontLabelC extends FontLabel {
    public float x;
    public float y;
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    public float x3;
    public float y3;

    public FontLabelC(float x, float y, float x1, float y1, float x2, float y2, float x3, float y3) {
        this.x = x;
        this.y = y;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
    }

    @Override
    public void transform(float origX, float origY, float dimenY) {
        // Changes the fields in place, so each call shifts and flips again. For example, y 900
        // with origY 100 and dimenY 1000 becomes 200.
        x -= origX;
        y = dimenY - (y - origY);
        x1 -= origX;
        y1 = dimenY - (y1 - origY);
        x2 -= origX;
        y2 = dimenY - (y2 - origY);
        x3 -= origX;
        y3 = dimenY - (y3 - origY);
    }

    @Override
    public void applyPath(Path path, float ratio) {
        // The start point is not passed, so the path's current point must already be (x, y) scaled
        // by ratio.
        path.cubicTo(x1 * ratio, y1 * ratio, x2 * ratio, y2 * ratio, x3 * ratio, y3 * ratio);
    }

    @Override
    public List<FontPoint> pathPoints() {
        return samplePoints(new Curve() {
            @Override
            public void at(float t, float[] out) {
                float u = 1 - t;
                // In this Bernstein form, t = 0 gives (x, y) and t = 1 gives (x3, y3).
                out[0] = u * u * u * x + 3 * u * u * t * x1 + 3 * u * t * t * x2 + t * t * t * x3;
                out[1] = u * u * u * y + 3 * u * u * t * y1 + 3 * u * t * t * y2 + t * t * t * y3;
            }
        }, x, y);
    }
}
