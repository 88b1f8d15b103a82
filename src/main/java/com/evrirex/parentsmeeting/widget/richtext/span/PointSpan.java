/*
 * Replacement span that takes no width and draws nothing, so the characters it covers vanish from
 * the laid-out text.
 */
package com.evrirex.parentsmeeting.widget.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class PointSpan extends ReplacementSpan {

    /**
     * Returning 0 leaves the font metrics untouched, so the line height is not affected.
     */
    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        return 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }
}
