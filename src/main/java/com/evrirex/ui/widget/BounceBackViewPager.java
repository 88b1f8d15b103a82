/*
 * Adds an elastic edge to ViewPager. While the first page is dragged right or the last page left
 * and the pager cannot scroll that way, move events are consumed and turned into one horizontal
 * translation shared by all child views. On release the children animate back to zero over 200 ms.
 * Other events go to ViewPager, and an IllegalArgumentException from its touch handling is treated
 * as an unhandled event.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that lets the first and last pages be pulled past the edge and springs them back.
 */
public class BounceBackViewPager extends ViewPager {
    /**
     * Share of finger travel applied as offset: a 100 px drag moves the pages 30 px.
     */
    private static final float OVERSCROLL_RATE = 0.3f;
    private float lastX;
    private float overscroll;

    public BounceBackViewPager(Context context) {
        super(context);
    }

    public BounceBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - lastX;
                lastX = ev.getX();
                // Once overscrolled, moves against the pull still count as edge moves, so the
                // offset can shrink back to 0 before normal paging resumes.
                boolean atStart = getCurrentItem() == 0 && (dx > 0 || overscroll > 0);
                boolean atEnd = getCurrentItem() == count - 1 && (dx < 0 || overscroll < 0);
                // canScrollHorizontally(-1) asks whether the pager can move back toward earlier
                // pages, the direction a rightward finger move (dx > 0) would take it.
                if (count > 0 && (atStart || atEnd) && (overscroll != 0 || !canScrollHorizontally(dx > 0 ? -1 : 1))) {
                    overscroll += dx * OVERSCROLL_RATE;
                    if (atStart) {
                        // Clamped at 0 so pushing back past rest does not shift the first page the
                        // other way.
                        overscroll = Math.max(0, overscroll);
                    } else {
                        overscroll = Math.min(0, overscroll);
                    }
                    setPageTranslation(overscroll);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release is consumed here and not passed on to ViewPager.
                if (overscroll != 0) {
                    overscroll = 0;
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).animate().translationX(0).setDuration(200).start();
                    }
                    return true;
                }
                break;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private void setPageTranslation(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(offset);
        }
    }
}
