/*
 * Image span that draws its drawable centered on the middle of the text line's ascent-to-descent
 * box, then shifts it by fixed pixel offsets. Only draw is overridden; measuring the span is left
 * to VericalImageSpan.
 */
package com.evrirex.parentsmeeting.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.evrirex.lib.frameutils.image.configfile.VericalImageSpan;

public class SpacingVericalImageSpan extends VericalImageSpan {
    /**
     * Extra horizontal and vertical shift in pixels, applied after centering; positive mDy moves
     * the image down.
     */
    private int mDx, mDy;

    public SpacingVericalImageSpan(Drawable drawable, int dx, int dy) {
        super(drawable);
        mDx = dx;
        mDy = dy;
    }

    public SpacingVericalImageSpan(Context context, Bitmap bitmap, int dx, int dy) {
        super(context, bitmap);
        mDx = dx;
        mDy = dy;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable draw = getDrawable();
        // save/restore wraps the translate, so the shift does not leak into whatever the canvas
        // draws next.
        canvas.save();
        int transY = 0;
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int ch = fm.descent - fm.ascent;
        // Baseline y plus descent minus half the text height gives the text's vertical middle;
        // half the drawable height is then subtracted. Example: y=100, ascent=-40, descent=10
        // gives ch=50 and middle 85; a 20px-tall drawable gets transY=75 and spans 75 to 95.
        // Integer division truncates odd halves.
        transY = y + fm.descent - ch / 2 - (draw.getBounds().bottom - draw.getBounds().top) / 2;

        canvas.translate(x + mDx, transY + mDy);
        draw.draw(canvas);
        canvas.restore();
    }
}
