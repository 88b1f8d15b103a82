/*
 * A gradient drawable that also paints one line of centred text over its background. The setters
 * configure the text, colour and size, and the text must be set to a non-null string before draw
 * runs, because draw measures it.
 */
package com.evrirex.lib.frameutils.image.configfile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

public class TextGradientDrawable extends GradientDrawable{

    private Rect bounds = new Rect();
    private String mText;
    private Paint mTextPaint;

    public TextGradientDrawable() {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDrawText(String text){
        mText = text;
    }

    public void setDrawTextColor(int color){
        mTextPaint.setColor(color);
    }

    public void setDrawTextSize(float sizePx){
        mTextPaint.setTextSize(sizePx);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // 在固有尺寸内居中绘制文字
        mTextPaint.getTextBounds(mText, 0, mText.length(), bounds);
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        // This baseline vertically centres the text box within the intrinsic height: height 40,
        // top -30 and bottom 8 give (40-8-30)/2+30 = 31.
        int testY = (getIntrinsicHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2
                - fontMetricsInt.top;

        // The paint is centre-aligned, so x is the horizontal midpoint.
        canvas.drawText(mText, getIntrinsicWidth() / 2, testY, mTextPaint);
    }

    public Paint getTextPaint(){
        return mTextPaint;
    }
}
