/*
 * ImageSpan that centres its bitmap vertically on the line and pushes the line's font metrics out
 * to the image's height. getSize reports the drawable's bounds and rewrites ascent, descent, top
 * and bottom. draw then translates so the image sits midway between the line's top and bottom.
 * Clicks are passed to an XUrlImageSpan.OnImageClick callback with the position the caller
 * supplies.
 */
package com.evrirex.parentsmeeting.widget.richtext.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

import com.evrirex.parentsmeeting.widget.richtext.entity.MutuallyTextEntity;

public class MyImageSpan extends ImageSpan {


    XUrlImageSpan.OnImageClick mOnImageClick;

    /**
     * 图片宽度
     */
    public int imgWidth;

    /**
     * 图片高度
     */
    public int imgHeight;

    /**
     * Public coordinates that no code in this class reads or writes.
     */
    public int x, y;

    public MyImageSpan(Drawable d) {
        super(d);
    }

    public MyImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public MyImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    /**
     * Width and height are copied from the entity; getSize and draw use the drawable's bounds
     * instead.
     */
    public MyImageSpan(Context context, Bitmap real, int verticalAlignment, MutuallyTextEntity mTextEntity,
                       XUrlImageSpan.OnImageClick mOnImageClick) {
        super(context, real, verticalAlignment);
        this.imgWidth = mTextEntity.getWidth();
        this.imgHeight = mTextEntity.getHeight();
        this.mOnImageClick = mOnImageClick;
    }

    /**
     * Width is rect.right, which equals the image width only when the bounds start at 0. Example:
     * drawable height 60 and font height 40 give ascent -30-10 = -40 and descent 30-10 = 20, so
     * the image spans 60 px, shifted up by a quarter of the font height.
     */
    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();//得到drawable的矩形大小
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            fontMetricsInt.ascent = -drHeight / 2 - fontHeight / 4;
            fontMetricsInt.descent = drHeight / 2 - fontHeight / 4;
            fontMetricsInt.bottom = fontMetricsInt.descent;
            fontMetricsInt.top = fontMetricsInt.ascent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        int transY;
        // Centres the image in the line box. Example: top 0, bottom 100, drawable bottom 60 gives
        // (100-60)/2 = 20.
        transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);//绘制图片位置
        drawable.draw(canvas);
        canvas.restore();//重置
    }

    /**
     * The widget argument is not passed on; only the position reaches the callback.
     */
    public void onClick(View widget, int position) {
        if (mOnImageClick != null) {
            mOnImageClick.onclick(position);
        }
    }
}
