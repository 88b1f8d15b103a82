/*
 * An image view whose visibility, image and background overrides only forward to the parent class.
 * It adds two helpers that act on whatever drawable is currently the background: one sets a
 * background resource and starts it if it is a frame animation, the other sets the background's
 * level.
 */
package com.evrirex.ui.widget.progress;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BaseProgressImageView extends AppCompatImageView {

    public BaseProgressImageView(Context context) {
        super(context);
    }

    public BaseProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
    }

    /**
     * Only a resource that inflates to an AnimationDrawable is started; any other drawable is
     * still set but is not started.
     */
    public void setBackgroundResourceAndStart(int resId) {
        super.setBackgroundResource(resId);
        if (getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) getBackground()).start();
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    public void setBackgroundImageLevel(int level) {
        // With no background the level is not applied, so the call does nothing.
        if (getBackground() != null) {
            this.getBackground().setLevel(level);
        }
    }
}
