/*
 * Animates its own height between 0 and a height given through setmCollapseHeight, and reports the
 * end of each change to optional expand and collapse listeners. The first measure pass records the
 * natural size and reports either that size or a zero height, depending on the starting state.
 * expand and collapse flip mExpanded at once and start an ExpandAnimation, which reads the state
 * before the flip to pick its direction and resizes the view through its layout params on each
 * frame. The animation's listener then clears mAnimating and fires the callback for the new state.
 * Calls made while an animation runs are ignored.
 */
package com.evrirex.ui.widget.expandlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class ExpandableLayout extends RelativeLayout {
    private static final long DEFAULT_ANIMATION_DURATION = 400;
    private static final boolean DEFAULT_EXPANDED = false;
    private OnExpandListener mOnExpandListener;
    private OnCollapseListener mOnCollapseListener;
    private boolean mInitialized;
    /**
     * Captured once, on the first measure; the animation keeps the width pinned to this value.
     */
    private int mOriginalHeight;
    private int mOriginalWidth;
    /**
     * Height in pixels that the animation reaches when expanding. It is 0 until set, in which case
     * the animation changes nothing.
     */
    private int mCollapseHeight;
    private boolean mExpanded = DEFAULT_EXPANDED;
    private long mAnimationDuration = DEFAULT_ANIMATION_DURATION;

    public interface OnExpandListener {
        void onExpand(ExpandableLayout view);
    }

    public interface OnCollapseListener {
        void onCollapse(ExpandableLayout view);
    }

    private boolean mAnimating;


    public ExpandableLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setmCollapseHeight(int mCollapseHeight) {
        this.mCollapseHeight = mCollapseHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first pass is adjusted; later passes keep whatever the superclass measured from
        // the current layout params.
        if (!mInitialized) {
            mOriginalWidth = getMeasuredWidth();
            mOriginalHeight = getMeasuredHeight();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            mInitialized = true;

            // A collapsed layout starts at height 0, where the expand animation begins.
            if (mExpanded) {
                setMeasuredDimension(mOriginalWidth, mOriginalHeight);
            } else {
                setMeasuredDimension(mOriginalWidth, 0);
            }
        }
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean sAnimation) {
        if (mExpanded) {
            collapse(sAnimation);
        } else {
            expand(sAnimation);
        }
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean sAnimation) {

        if (mAnimating || mExpanded) {
            return;
        }

        if (sAnimation) {
            mAnimating = true;
            // Built before mExpanded becomes true, so the animation sees the collapsed state and
            // runs upward from 0.
            ExpandAnimation expandAni = new ExpandAnimation();
            startAnimation(expandAni);
        } else {
            // Without animation the listener fires at once and only the flag changes.
            toggleOnExpandListener();
        }

        mExpanded = true;
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean sAnimation) {

        if (mAnimating || !mExpanded) {
            return;
        }

        if (sAnimation) {
            mAnimating = true;
            // The layout still counts as expanded at this point, so the animation runs from
            // mCollapseHeight down to 0.
            ExpandAnimation expandAni = new ExpandAnimation();
            startAnimation(expandAni);
        } else {
            toggleOnCollapseListener();
        }
        mExpanded = false;
    }

    private void toggleOnExpandListener() {
        if (mOnExpandListener != null) {
            mOnExpandListener.onExpand(this);
        }
    }

    private void toggleOnCollapseListener() {
        if (mOnCollapseListener != null) {
            mOnCollapseListener.onCollapse(this);
        }
    }

    public ExpandableLayout setOnExpandListener(OnExpandListener listener) {
        mOnExpandListener = listener;
        return this;
    }

    public ExpandableLayout setOnCollapseListener(OnCollapseListener listener) {
        mOnCollapseListener = listener;
        return this;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Sets the state without resizing the view or calling listeners. It also clears mAnimating, so
     * the next expand or collapse is not ignored.
     */
    public void setExpanded(boolean expand) {
        mExpanded = expand;
        mAnimating = false;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    /**
     * Given in milliseconds and read when each animation is built, so a change applies to the next
     * expand or collapse.
     */
    public void setAnimationDuration(long animationDuration) {
        this.mAnimationDuration = animationDuration;
    }

    private void init(Context context, AttributeSet attrs) {
    }

    private class ExpandAnimation extends Animation {

        private final int mStartHeight;
        private final int mDistance;

        public ExpandAnimation() {

            if (mExpanded) {
                mStartHeight = mCollapseHeight;
                mDistance = (0 - mStartHeight);
            } else {
                mStartHeight = 0;
                mDistance = mCollapseHeight;
            }

            setDuration(mAnimationDuration);
            setAnimationListener(new ExpandAnimationListener());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // With mCollapseHeight 300 at half time, expanding gives 0 + 150 = 150 and collapsing
            // gives 300 + round(-150) = 150.
            int newHeight = mStartHeight + Math.round(mDistance * interpolatedTime);
            changeExpanderHeight(newHeight);
        }
    }

    private void changeExpanderHeight(int height) {
        // Relies on layout params from a parent, so the view must be attached before it animates.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = mOriginalWidth;
        layoutParams.height = height;
        this.setLayoutParams(layoutParams);
    }

    private class ExpandAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            mAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // mExpanded already holds the new state, so it decides which listener fires.
            mAnimating = false;

            if (!mExpanded) {
                toggleOnCollapseListener();
            } else {
                toggleOnExpandListener();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
