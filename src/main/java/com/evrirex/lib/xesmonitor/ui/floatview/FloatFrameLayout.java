/*
 * A FrameLayout that can be dragged inside its parent. Each touch event goes to a FloatViewHelper,
 * which moves the view; when the helper reports a short tap, the stored click listener is called
 * directly. Touches are always consumed here without calling the superclass, so View's own click
 * handling never runs.
 */
package com.evrirex.lib.xesmonitor.ui.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 可以移动的FloatView
 */
public class FloatFrameLayout extends FrameLayout {

    private FloatViewHelper mFloatViewHelper;
    private OnClickListener mOnClickListener;

    public FloatFrameLayout(@NonNull Context context) {
        super(context);
    }

    public FloatFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // Kept because onTouchEvent invokes this listener itself instead of relying on the
        // superclass.
        mOnClickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Created on the first touch, so all three constructors share this path.
        if (mFloatViewHelper == null) {
            mFloatViewHelper = new FloatViewHelper(this);
        }
        if (mFloatViewHelper.onTouchEvent(event)) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(this);
            }
        }
        return true;
    }
}
