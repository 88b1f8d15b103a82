/*
 * An AppCompatTextView that can hold a width-to-height ratio, read through the XesFrameLayout
 * styleable's viewSelfAspect entry. When one measure spec is exact and the other is not, onMeasure
 * replaces the loose spec with an exact size derived from the ratio. The text view then measures
 * itself within those sizes.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evrirex.ui.component.R;

public class XesTextView extends AppCompatTextView {
    public XesTextView(Context context) {
        super(context);
    }

    /**
     * Set only from XML; with no attribute it stays 0, and onMeasure leaves both specs untouched.
     */
    private float viewAspect;

    public XesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XesFrameLayout);
        viewAspect = a.getFloat(R.styleable.XesFrameLayout_viewSelfAspect, 0f);
        a.recycle();
    }

    public XesTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XesFrameLayout);
        viewAspect = a.getFloat(R.styleable.XesFrameLayout_viewSelfAspect, 0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (viewAspect > 0) {
            // Both sides exact, or neither, skips the ratio entirely, so the parent's specs win.
            if (widthMode == MeasureSpec.EXACTLY) {
                if (heightMode != MeasureSpec.EXACTLY) {
                    int width = MeasureSpec.getSize(widthMeasureSpec);
                    // Text content does not affect this height: ratio 2 on an exact width of 500
                    // forces exactly 250, whatever the line count.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / viewAspect), MeasureSpec.EXACTLY);
                }
            } else if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * viewAspect), MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
