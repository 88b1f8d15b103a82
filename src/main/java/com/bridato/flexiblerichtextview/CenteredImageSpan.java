/*
 * An ImageSpan that centres its drawable vertically on the text line and, in single-line mode,
 * centres it horizontally inside a fixed width. getSize reserves the horizontal space and rewrites
 * the line's font metrics so the line is as tall as the image. draw then moves the canvas so the
 * image's middle sits on the text's middle. Both methods read isDrawOnSingleLine and maxWidth, so
 * setDrawOnSingleLine should be called before layout for the reserved width and the drawn offset
 * to agree.
 */
package com.bridato.flexiblerichtextview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    boolean isDrawOnSingleLine = false;
    /**
     * Default reserved width, 60% of the screen width from Constants; it only matters when
     * isDrawOnSingleLine is true.
     */
    private int maxWidth = Constants.MAX_IMAGE_WIDTH;

    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    public CenteredImageSpan(Drawable d, String source) {
        super(d, source);
    }

    public CenteredImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public CenteredImageSpan(Drawable d, String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }

    public CenteredImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public CenteredImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenteredImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public CenteredImageSpan(Bitmap b) {
        super(b);
    }

    public CenteredImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public CenteredImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public CenteredImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }


    /**
     * 将Spannable对象经过Canvas绘制到TextView上
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        //x 用于指定图片绘制的起始x坐标
        //y 图片绘制的底部（bottom）所在位置的y坐标
        Drawable d = null;
        try {
            d = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // y is the baseline and ascent is negative, so (descent + ascent) / 2 is the text's
            // middle and subtracting half the drawable height centres the image on it. For
            // example, ascent -40, descent 10 and bounds bottom 60 give y - 45, so the image spans
            // y-45 to y+15 with its centre at y-15, the text's middle.
            int transY = y + (fm.descent + fm.ascent - d.getBounds().bottom) / 2;
            float transX = x;
            if (isDrawOnSingleLine) {
                // The offset splits the leftover reserved width evenly, e.g. maxWidth 600 and
                // bounds right 400 shift the image right by 100.
                transX = x + (maxWidth - d.getBounds().right) / 2f;
            }
            // Saving and restoring keeps the translation from leaking into later drawing on the
            // same canvas.
            canvas.save();
            canvas.translate(transX, transY);
            d.draw(canvas);
            canvas.restore();
        } catch (Throwable t) {
            //获取或绘制图片失败时不绘制
        }

    }

    /**
     * 设置Spannable对象的矩形大小
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // fm is null when the caller only wants the width, so the metrics are changed only when
        // asked for.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // The new ascent and descent add up to the drawable height, so the line fits the
            // image; e.g. drHeight 60 and fontHeight 40 give top 20 and bottom 40, so ascent -40
            // and descent 20.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // This must match the width draw centres within, or the image would overlap neighbouring
        // text.
        if (isDrawOnSingleLine) {
            return maxWidth;
        }
        return rect.right;
    }

    public boolean isDrawOnSingleLine() {
        return isDrawOnSingleLine;
    }

    /**
     * Both values are set together because getSize and draw use them as a pair.
     */
    public void setDrawOnSingleLine(boolean drawOnSingleLine, int maxWidth) {
        this.isDrawOnSingleLine = drawOnSingleLine;
        this.maxWidth = maxWidth;
    }
}
