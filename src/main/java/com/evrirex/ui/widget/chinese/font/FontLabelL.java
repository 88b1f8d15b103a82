/*
 * A straight outline segment from (x1, y1) to (x2, y2). It can be shifted into the glyph's
 * zero-based frame, appended to an Android Path, and sampled into evenly spaced points.
 */
package com.evrirex.ui.widget.chinese.font;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class FontLabelL extends FontLabel {

    /*
     * === X,Y ===
     */
    public float x1;
    public float y1;

    public float x2;
    public float y2;

    public FontLabelL(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /*
     * === zero Bound ===
     */
    @Override
    public void transform(float origX, float origY, float dimenY) {
        x1 -= origX;
        // Y is mirrored: with origY 10 and dimenY 100, a source y of 30 becomes 80.
        y1 = dimenY - (y1 - origY);
        x2 -= origX;
        y2 = dimenY - (y2 - origY);
    }

    /*
     * === Paint ===
     */
    @Override
    public void applyPath(Path path, float ratio) {
        // Only the end is drawn, so the path's current point must already sit at (x1, y1).
        path.lineTo(x2 * ratio, y2 * ratio);
    }

    @Override
    public List<FontPoint> pathPoints() {
        final int count = 50;
        float lastX, lastY;
        float x = lastX = x1;
        float y = lastY = y1;
        float progress = 0;
        float d;
        List<FontPoint> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            progress = (i + 1) / (float) count;
            x = (x2 - x1) * progress + x1;
            y = (y2 - y1) * progress + y1;
            d = getLength(lastX, lastY, x, y);
            // A sample is kept only once it is at least 2 from the last kept one, and the start
            // itself is never added; a 200-long line yields all 50 samples, 4 apart.
            if (d >= 2) {
                lastX = x;
                lastY = y;
                list.add(new FontPoint(lastX, lastY));
            }
        }
        return list;
    }

}
