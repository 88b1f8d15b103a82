/*
 * Keeps vertical drags inside a scrollable text field instead of letting an enclosing scrolling
 * parent take them.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class GestureScrollEditText extends EditText {

    public GestureScrollEditText(Context context) {
        super(context);
        init();
    }

    public GestureScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GestureScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GestureScrollEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the text can scroll, the parent is asked not to intercept until the finger
                // lifts; returning false still lets EditText handle the touch as usual.
                if (canVerticalScroll()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    private boolean canVerticalScroll() {
        int scrollY = getScrollY();
        // Scroll range is the laid-out text height minus the visible text area; e.g. text 500 px
        // tall in a 300 px view with 20 px compound padding top and bottom gives 240.
        int scrollRange = getLayout().getHeight() - (getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        // True when not at the top or not within a pixel of the bottom; a negative range (text
        // shorter than the area) with scrollY 0 gives false.
        return scrollY > 0 || (scrollY < scrollRange - 1);
    }
}
