/*
 * A FrameLayout that can keep its own width-to-height ratio. The ratio comes from the
 * viewSelfAspect attribute or from setViewSelfAspect. onMeasure turns whichever side is not fixed
 * into an exact size derived from the fixed side, then lets FrameLayout measure as usual.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evrirex.ui.component.R;

public class XesFrameLayout extends FrameLayout {
    public XesFrameLayout(Context context) {
        super(context);
    }

    /**
     * Width divided by height. A value of 0 or below, the default when the attribute is absent,
     * switches the ratio rule off.
     */
    private float viewAspect;

    public XesFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XesFrameLayout);
        viewAspect = a.getFloat(R.styleable.XesFrameLayout_viewSelfAspect, 0f);
        a.recycle();
    }

    public XesFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XesFrameLayout);
        viewAspect = a.getFloat(R.styleable.XesFrameLayout_viewSelfAspect, 0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The ratio applies only when exactly one side is exact; with both exact, or neither, the
        // specs pass through unchanged. For example, width 300 exact at ratio 1.5 gives height
        // 200, and the (int) cast truncates, so width 100 at ratio 3 gives 33.
        if (viewAspect > 0) {
            if (widthMode == MeasureSpec.EXACTLY) {
                if (heightMode != MeasureSpec.EXACTLY) {
                    int width = MeasureSpec.getSize(widthMeasureSpec);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / viewAspect), MeasureSpec.EXACTLY);
                }
            } else if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * viewAspect), MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setViewSelfAspect(float viewAspect) {
        // requestLayout makes the new ratio reach onMeasure, and a value of 0 or below restores
        // plain FrameLayout sizing.
        this.viewAspect = viewAspect;
        requestLayout();
    }
}
