/*
 * Draws each spectrum value as a vertical bar mirrored about the view's horizontal centre. One
 * line rises and one falls by mSpectrumRatio times the value, and no extra attributes are read.
 */
package com.seltavex.audiovisualize.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class ReflectVisualizeView extends AudioVisualizeView {
    public ReflectVisualizeView(Context context) {
        super(context);
    }

    public ReflectVisualizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReflectVisualizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void handleAttr(TypedArray ta) {

    }

    @Override
    protected void drawChild(Canvas canvas) {
        // The width left after the (count - 1) gaps is shared evenly among the bars; for example,
        // width 100, 5 bars and margin 5 give (100 - 20) / 5 = 16.
        mStrokeWidth = (((mRect.width() - (mSpectrumCount - 1) * mItemMargin) / (mSpectrumCount)) * 1);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mSpectrumCount; i++) {
            canvas.drawLine(mRect.width() * i / mSpectrumCount, mRect.height() / 2, mRect.width() * i / mSpectrumCount, mRect.height() / 2 + 2 - mSpectrumRatio * mRawAudioBytes[i], mPaint);
            canvas.drawLine(mRect.width() * i / mSpectrumCount, mRect.height() / 2, mRect.width() * i / mSpectrumCount, mRect.height() / 2 + 2 + mSpectrumRatio * mRawAudioBytes[i], mPaint);
        }
    }
}
