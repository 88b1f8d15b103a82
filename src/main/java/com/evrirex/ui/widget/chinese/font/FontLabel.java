package com.evrirex.ui.widget.chinese.font;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * One drawing command of a glyph outline (line, quadratic or cubic curve) that starts where the
 * previous one ended.
 */
public abstract class FontLabel {

    /**
     * Moves the command into the glyph box: x from origX, y flipped within dimenY.
     */
    public abstract void transform(float origX, float origY, float dimenY);

    public abstract void applyPath(Path path, float ratio);

    /**
     * Points sampled along the command, at least 2 units apart.
     */
    public abstract List<FontPoint> pathPoints();

    protected float getLength(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Samples a curve given as a function of progress 0..1, keeping points at least 2 units
     * apart; the start point is not included.
     */
    protected List<FontPoint> samplePoints(Curve curve, float startX, float startY) {
        final int count = 50;
        float lastX = startX;
        float lastY = startY;
        float[] xy = new float[2];
        List<FontPoint> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            curve.at((i + 1) / (float) count, xy);
            if (getLength(lastX, lastY, xy[0], xy[1]) >= 2) {
                lastX = xy[0];
                lastY = xy[1];
                list.add(new FontPoint(lastX, lastY));
            }
        }
        return list;
    }

    protected interface Curve {
        void at(float t, float[] out);
    }
}
