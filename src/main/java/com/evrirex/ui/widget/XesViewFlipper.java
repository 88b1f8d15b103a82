/*
 * A ViewFlipper that reports each showNext or showPrevious call to one optional listener. The
 * listener is told after the flipper has switched children, so it already sees the newly displayed
 * child. Setting a new listener replaces the old one, and null stops the notifications.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class XesViewFlipper extends ViewFlipper {

    private OnFlipListener mFlipListener;

    public XesViewFlipper(Context context) {
        this(context, null);
    }

    public XesViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showPrevious() {
        super.showPrevious();
        if (null != mFlipListener) {
            mFlipListener.onShowPrevious(this);
        }
    }

    @Override
    public void showNext() {
        super.showNext();
        if (null != mFlipListener) {
            mFlipListener.onShowNext(this);
        }
    }

    public void setOnFlipListener(OnFlipListener l) {
        mFlipListener = l;
    }

    public static interface OnFlipListener {
        /**
         * 向前的监听
         */
        void onShowPrevious(XesViewFlipper container);

        /**
         * 向后看的监听
         */
        void onShowNext(XesViewFlipper container);
    }
}
