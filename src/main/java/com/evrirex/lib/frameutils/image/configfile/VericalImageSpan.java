/*
 * An ImageSpan that centres its drawable vertically on the text line, with an optional extra
 * vertical shift. getSize reports the line metrics the image needs and uses the drawable's bounds
 * as its width. draw then places the image midway between the line's top and bottom.
 */
package com.evrirex.lib.frameutils.image.configfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * @desc:垂直居中对齐文字的图片
 */
public class VericalImageSpan extends ImageSpan {

    private int offsetY;//添加偏移量

    public VericalImageSpan(Drawable b) {
        super(b);
    }

    public VericalImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * 设置文本内的图片大小，底部margin在-1/4
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int lineHeight = fmPaint.bottom - fmPaint.top;
            int highPercent = (rect.bottom - rect.top) / 2;
            int bottomPercent = lineHeight / 4;
            int bottom = highPercent - bottomPercent;
            // Half the image height lies on each side of a centre raised by a quarter of the line
            // height: a 40 px image on a 48 px line gives ascent -32 and descent 8.
            fm.ascent = -(highPercent + bottomPercent);
            fm.descent = bottom;
            fm.top = fm.ascent;
            fm.bottom = bottom;
        }
        // The right edge equals the width only when the bounds start at zero.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int drawableHeight = b.getBounds().bottom;
        int painHeight = bottom - top;
        // This centres using bounds bottom as the height; the offset then shifts the image, moving
        // it down when positive.
        int transY = top + (painHeight - drawableHeight) / 2;
        canvas.translate(x, transY + offsetY);//添加偏移量
        b.draw(canvas);
        canvas.restore();
    }


}
