/*
 * Lays children out left to right in rows, and starts a new row once the running width, padding
 * included, reaches the available width. onMeasure works out a box for every child, stores it in a
 * per-view map and sets its own height to the last child's bottom. onLayout only places children
 * at those stored boxes, so it depends on a measure pass having run first. getPosition gives a
 * child's left edge from the widths of the children before it in the same row.
 */
package com.elbevio.ubiqask.modules.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.elbevio.ubiqask.modules.widget.discussionavatarview.DensityUtil;

import java.util.Hashtable;

public class AutoWrappingLinearLayout extends LinearLayout {

    /**
     * Scratch values for the child being placed; they are overwritten for each child, and only
     * mBottom is used after the loop, as the measured height.
     */
    int mLeft, mRight, mTop, mBottom;

    /**
     * Keyed by child view; filled by onMeasure and read by onLayout.
     */
    private Hashtable map = new Hashtable();

    private static class Position {

        int left, top, right, bottom;

    }

    /**
     * Gap placed between neighbouring children in a row, computed once at construction.
     */
    private int xSpace = DensityUtil.dip2px(getContext(),5);

    public AutoWrappingLinearLayout(Context context) {
        super(context);

    }

    public AutoWrappingLinearLayout(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public AutoWrappingLinearLayout(Context context, int arg1, int arg2) {

        super(context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);

        int count = getChildCount();

        int xpos = getPaddingStart() + getPaddingEnd();

        mLeft = 0;

        mRight = 0;

        mTop = 5;

        mBottom = 0;

        int line = 0;
        int nextTop = 0;
        int rowHeight = 0;

        for (int j = 0; j < count; j++) {

            View child = this.getChildAt(j);

            LayoutParams lp = (LayoutParams) child
                    .getLayoutParams();

            // A spec of 0 is UNSPECIFIED with size 0, so each child takes its preferred size
            // whatever this layout's width is.
            child.measure(0, 0);

            int width_tmp = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + (j == 0 ? 0 : xSpace);

            int height_tmp = child.getMeasuredHeight();

            xpos += width_tmp;

            Position position = new Position();

            // 设置每一个小孩的位置

            mLeft = getPosition(j - line, j);
            // The left edge from getPosition counts measured widths and gaps but not margins, and
            // the right edge is that left plus the measured width.
            mRight = mLeft + child.getMeasuredWidth();

            // Example with width 300, no padding and a gap of 10: children of 120 and 120 bring
            // xpos to 120 and then 250, and a third child of 60 brings it to 320, which is at
            // least 300, so that child starts a new row at paddingLeft.
            if (xpos >= width) {

                mLeft = getPaddingLeft();

                mRight = mLeft + child.getMeasuredWidth() ;

                // Next row starts the previous row's tallest child height below the previous row's
                // top, plus this child's top margin.
                mTop = nextTop + lp.topMargin + rowHeight;

                // Restarts the running width at the padding plus this child's share, which includes
                // the gap unless it is the first child.
                xpos = getPaddingStart() + getPaddingEnd() + width_tmp;

                line = j;

                rowHeight = 0;

            }
            // Tallest child so far in the current row; it sets how far down the next row starts.
            rowHeight = Math.max(rowHeight, height_tmp);
            mBottom = mTop + child.getMeasuredHeight() + lp.bottomMargin;

            nextTop = mTop;

            position.left = mLeft;

            position.top = mTop + 3;

            position.right = mRight;

            position.bottom = mBottom;

            map.put(child, position);

        }

        // 保存自己的宽高

        setMeasuredDimension(width, mBottom);

    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {

        // onMeasure measures children as UNSPECIFIED whatever these sizes are, so only the margins
        // read from these params matter.
        return new LayoutParams(0, 0);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();

        for (int i = 0; i < count; i++) {

            View child = this.getChildAt(i);

            Position position = (Position) map.get(child);

            // A child with no stored box, such as one added after the last measure, is only logged
            // and not laid out.
            if (position != null)

                child.layout(position.left, position.top, position.right,

                        position.bottom);

            else

                Log.i("MyLayout", "error");

        }

    }

    /**
     * Recursive: i is the child's index within its row and indexChild its index among all
     * children, and each step adds the previous child's measured width plus the gap. Example with
     * paddingLeft 0, a gap of 10 and widths 40 and 60: the third child in a row gets 0 + 40 + 10 +
     * 60 + 10 = 120.
     */
    public int getPosition(int i, int indexChild){

        if(i > 0){

            return getPosition(i - 1, indexChild - 1) + getChildAt(indexChild - 1).getMeasuredWidth() + xSpace;

        }

        return getPaddingLeft();

    }

}
