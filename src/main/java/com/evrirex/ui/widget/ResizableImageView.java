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
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // width from the spec, height scaled to keep the drawable's aspect ratio
        	final int width = View.MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth()));
        } else {
            // With no drawable or no intrinsic size, ImageView measures normally.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
