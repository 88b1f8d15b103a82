package org.scilab.forge.jlatexmath.core;

import android.graphics.Paint;

/**
 * Stand-in for jlatexmath's Box (library not served): carries the paint a formula is drawn with.
 */
public class Box {

    private final Paint paint;

    Box(Paint paint) {
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }
}
