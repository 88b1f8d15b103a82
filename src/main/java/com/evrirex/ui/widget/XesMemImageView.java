/*
 * An ImageView that overrides its bitmap and background setters, each of which only hands its
 * argument to the ImageView implementation. For these calls the view therefore behaves exactly
 * like a plain ImageView, drawing and sizing as ImageView does.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class XesMemImageView extends ImageView {

    public XesMemImageView(Context context) {
        super(context);
    }

    public XesMemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XesMemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

}
