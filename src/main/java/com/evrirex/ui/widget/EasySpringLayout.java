/*
 * Lays out the visible children in one row between the left and right padding. The unused width is
 * shared out evenly into the gaps between children, so the first child starts at the left padding
 * and the last ends at the right padding. Measuring is inherited from FrameLayout and only
 * placement changes here. Each child's vertical position follows the vertical bits of its gravity.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

public class EasySpringLayout extends FrameLayout {
    public EasySpringLayout(Context context) {
        super(context);
    }

    public EasySpringLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasySpringLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int childCenterLeft = 0;
        int actualWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight();
        int visibleCount = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                visibleCount++;
                childCenterLeft += child.getMeasuredWidth();
            }
        }
        // Gap between neighbours is the unused width divided by the number of gaps. With 300 px of
        // content and children 50, 60 and 70 px wide, space is (300 - 180) / 2 = 60, giving lefts
        // at padding + 0, 110 and 230. A single child gets no gap and sits at the left. Children
        // wider than the content make space negative, and then neighbours overlap. Integer
        // division leaves any remainder at the right end.
        int space = 0;
        if (visibleCount > 1) {
            space = (actualWidth - childCenterLeft) / (visibleCount - 1);
        }

        childCenterLeft = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int withChild = child.getMeasuredWidth();
                int heightChild = child.getMeasuredHeight();

                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childTop = 0;
                // Gravity -1 means unset and falls back to top. Only the vertical bits are read
                // below, so horizontal gravity and side margins never move a child.
                int gravity = lp.gravity;
                if (gravity == -1) {
                    gravity = Gravity.TOP | Gravity.START;
                }
                switch (Gravity.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this))
                        & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.CENTER_VERTICAL:
                        childTop = (height - getPaddingTop() - getPaddingBottom() - heightChild) / 2
                                + getPaddingTop() + lp.topMargin;
                        break;
                    case Gravity.BOTTOM:
                        childTop = height - getPaddingBottom() - lp.bottomMargin - heightChild;
                        break;
                    case Gravity.TOP:
                    default:
                        childTop = getPaddingTop() + lp.topMargin;
                        break;

                }
                child.layout(childCenterLeft, childTop, childCenterLeft + withChild, childTop + heightChild);
                childCenterLeft = childCenterLeft + withChild + space;
            }
        }
    }
}
