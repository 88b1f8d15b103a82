/*
 * Paints the gradient shape and then one line of text centered over it, using the drawable's
 * intrinsic width and height rather than its bounds.
 */
package com.evrirex.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * 一个可以画字体的背景
 */

public class TextDrawable extends GradientDrawable {
    private String mText;
    private Rect bounds = new Rect();
    private Paint mTextPaint;

    public TextDrawable() {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置要绘制的字符串
     *
     * @param text
     */
    public void setDrawText(String text) {
        mText = text;
    }

    /**
     * 设置要绘制的字符串的颜色
     *
     * @param color
     */
    public void setDrawTextColor(int color) {
        mTextPaint.setColor(color);
    }

    public void setDrawTextSize(float size) {
        mTextPaint.setTextSize(size);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        //绘制过程中需要对其基线进行校准
        mTextPaint.getTextBounds(mText, 0, mText.length(), bounds);
        Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
        // Centers the font's full top-to-bottom box: with intrinsic height 100, fm.top -40 and
        // fm.bottom 10, the box is 50 tall, its top sits at 25 and the baseline at 25 + 40 = 65.
        int baseline = (getIntrinsicHeight() - fm.bottom + fm.top) / 2 -
                fm.top;
        canvas.drawText(mText, getIntrinsicWidth() / 2, baseline, mTextPaint);
    }

    public Paint getTextPaint() {
        return mTextPaint;
    }
}
