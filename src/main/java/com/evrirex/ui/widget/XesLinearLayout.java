/*
 * A LinearLayout that derives one side from the other using a width-to-height ratio read from its
 * viewSelfAspect attribute. In onMeasure, an exact width yields an exact height of width divided
 * by the ratio. An exact height yields an exact width of height times the ratio. LinearLayout then
 * measures its children within those sizes.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evrirex.ui.component.R;

public class XesLinearLayout extends LinearLayout {

    /**
     * Ratio of width to height; values of 0 or below leave measuring to LinearLayout alone.
     */
    private float viewAspect;

    public XesLinearLayout(Context context) {
        super(context);
    }

    public XesLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XesLinearLayout);
        viewAspect = a.getFloat(R.styleable.XesLinearLayout_viewSelfAspect, 0f);
        a.recycle();
    }

    public XesLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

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

}
