/*
 * Returning true from onInterceptTouchEvent sends each gesture, from ACTION_DOWN on, to this
 * layout's own onTouchEvent. Children still lay out and draw normally.
 */
package com.elbevio.ubiqask.modules.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 覆盖层：拦截所有触摸，子 View 收不到触摸事件
 */
public class InterceptTouchFrameLayout extends FrameLayout {

    public InterceptTouchFrameLayout(Context context) {
        super(context);
    }

    public InterceptTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because the DOWN is intercepted, no child becomes a touch target. Whether the touch is
        // consumed is left to this view's own clickable state or touch listener.
        return true;
    }
}
