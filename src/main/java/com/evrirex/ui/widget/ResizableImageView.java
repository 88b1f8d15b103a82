package com.evrirex.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {

    public ResizableImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(final Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
    	final Drawable d = getDrawable();
        if (d != null) {
            // width from the spec, height from the drawable's intrinsic height
        	final int width = View.MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, d.getIntrinsicHeight());
        } else {
            // With no drawable, ImageView measures normally.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
