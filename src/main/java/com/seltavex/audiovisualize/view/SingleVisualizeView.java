/*
 * Draws each spectrum value as one unscaled vertical bar starting at the view's horizontal centre.
 * The bar goes up or down according to the visualize_orientation attribute that handleAttr stores.
 */
package com.seltavex.audiovisualize.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.seltavex.audiovisualize.R;

public class SingleVisualizeView extends AudioVisualizeView {

    private int mOrientation;

    public SingleVisualizeView(Context context) {
        super(context);
    }

    public SingleVisualizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleVisualizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void handleAttr(TypedArray ta) {
        // Defaults to 1 (upward bars) when the attribute is absent; drawChild handles only 1 and
        // 2, so any other value draws nothing.
        mOrientation = ta.getInteger(R.styleable.AudioVisualizeView_visualize_orientation, 1);
    }


    @Override
    protected void drawChild(Canvas canvas) {
        // The free width after the (count - 1) gaps is divided by the bar count, so width 100, 5
        // bars and margin 5 give 16.
        mStrokeWidth = (mRect.width() - (mSpectrumCount - 1) * mItemMargin) / (mSpectrumCount) * 1;
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mSpectrumCount; i++) {
            switch (mOrientation) {
                case 1:
                    // Upward bar: the end point is 2 units below centre minus the raw value, so
                    // larger values reach higher.
                    canvas.drawLine(mRect.width() * i / mSpectrumCount, mRect.height() / 2, mRect.width() * i / mSpectrumCount, mRect.height() / 2 + 2 - mRawAudioBytes[i], mPaint);
                    break;
                case 2:
                    canvas.drawLine(mRect.width() * i / mSpectrumCount, mRect.height() / 2, mRect.width() * i / mSpectrumCount, mRect.height() / 2 + 2 + mRawAudioBytes[i], mPaint);
                    break;
            }
        }
    }
}
