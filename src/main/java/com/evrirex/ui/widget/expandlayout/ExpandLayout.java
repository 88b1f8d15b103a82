/*
 * Shows or hides a relative layout by changing its visibility and keeps an isExpand flag in step.
 * It can also scroll its content smoothly with a Scroller, which computeScroll advances on each
 * frame.
 */
package com.evrirex.ui.widget.expandlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class ExpandLayout extends RelativeLayout {

    public boolean isExpand = false;
    private Scroller mScroller;

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        mScroller = new Scroller(context);
    }

    public ExpandLayout(Context context) {
        this(context, null);
    }

    /**
     * Converts an absolute target into a delta from where the last scroll ends; for example, a
     * final x of 100 and an fx of 250 give a dx of 150.
     */
    public void smoothScrollTo(int fx, int fy) {
        int dx = fx - mScroller.getFinalX();
        int dy = fy - mScroller.getFinalY();
        smoothScrollBy(dx, dy);
    }

    public void smoothScrollBy(int dx, int dy) {
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
        invalidate();
    }

    public void toggle() {
        if (isExpand) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        this.isExpand = !isExpand;
    }

    /**
     * Changes only the visibility; isExpand keeps its old value, so a later toggle() still decides
     * from the old flag.
     */
    public void toggle(boolean visi) {
        if (visi) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void expand() {
        isExpand = true;
        setVisibility(VISIBLE);
    }

    public void collpand() {
        isExpand = false;
        setVisibility(GONE);
    }

    @Override
    public void computeScroll() {
        // Each step moves to the scroller's current point and requests another frame until the
        // scroll finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

}
