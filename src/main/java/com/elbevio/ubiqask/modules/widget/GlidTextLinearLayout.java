/*
 * Lays out a string as a grid of square character cells that wrap into rows and are centred as a
 * block. setText builds one TextView per character. onMeasure then walks the children in order,
 * wraps a row when the running width reaches the available width, and stores a Position per child
 * in map. onLayout reads those positions back, shifts them by a centring offset and a per-column
 * overlap, and places each child. map and the extreme-edge fields are written by onMeasure and
 * read by onLayout, so a measure pass must come before layout for the current children.
 */
package com.elbevio.ubiqask.modules.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevio.ubiqask.modules.metahome.R;

import java.util.Hashtable;

public class GlidTextLinearLayout extends LinearLayout {

    private Typeface mTypeface;

    /**
     * Maps each child view to its Position from the latest measure pass; setText clears it
     * together with the children.
     */
    private Hashtable map = new Hashtable();
    int mLeft, mRight, mTop, mBottom;
    /**
     * Pixels each cell is pulled left per column index in onLayout, so neighbouring cells overlap
     * by this amount.
     */
    int linePx = 2;
    private int ySpace = dip2px(getContext(), 5);
    private int maxRightPosition;
    private int minLeftPosition;

    /**
     * Side length of every cell: 35dp, e.g. 96px at density 2.75 (35 × 2.75 + 0.5 = 96.75,
     * truncated to 96).
     */
    private int wordWH = dip2px(getContext(), 35);

    public GlidTextLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlidTextLinearLayout(Context context) {
        super(context);
    }

    /**
     * Rounds to the nearest pixel: adding 0.5 before the truncating cast turns 5dp at density 2.75
     * into 13.75 + 0.5 = 14.25, giving 14.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec size is used and the mode is ignored, so the view always reports this full
        // width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 得到控件最大容器宽度
        int allViewWidth = 0;
        int allViewHeight = 0;
        // 叠加每行的行宽
        allViewWidth += getPaddingStart() + getPaddingEnd();
        int lineViewWidth = 0;
        int lineViewHeight = 0;
        //换行的索引值
        int lineIndex = 0;
        //行索引
        int rowIndex = 0;
        mLeft = mRight = mTop = mBottom = 0;
        maxRightPosition = minLeftPosition = 0;
        int lineTop = 0;
        // 遍历每个子元素
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // An unspecified zero spec lets each cell take its own desired size, the fixed width
            // and height from setText, whatever its layout params or this view's width.
            child.measure(0, 0);
            lineViewWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            //叠加每行的行宽
            allViewWidth += lineViewWidth;
            lineViewHeight = child.getMeasuredHeight();
            Position position = new Position();
            // The left edge is paddingLeft plus the widths of the earlier cells in this row, plus
            // one, e.g. the third cell of the first row with 35px cells and no padding: 0 + 35 +
            // 35 + 1 = 71.
            mLeft =  getPosition(i-lineIndex,i) + 1;
            mRight = mLeft + child.getMeasuredWidth();
            // Wraps when the running width reaches or passes the available width: with width 300,
            // no padding and 35px cells the totals run 35 … 280 for cells 0–7 and hit 315 at cell
            // 8, so eight fit per row; an exact 300 would also wrap.
            if (allViewWidth >= width) {
                lineIndex = i;
                // The next row starts lower by this cell's height, top margin and ySpace; the
                // restarted running width omits padding, and the row's first cell starts at 0
                // rather than paddingLeft + 1.
                lineTop += lineViewHeight + lp.topMargin + ySpace;
                allViewWidth = lineViewWidth + 0;
                mLeft = 0;
                mTop = lineTop;
                mRight = mLeft + child.getMeasuredWidth();
                rowIndex++;
            }
            mTop = lineTop;
            mBottom = mTop + child.getMeasuredHeight() + lp.bottomMargin;
            position.left = mLeft;
            position.top = mTop;
            position.right = mRight;
            position.bottom = mBottom;
            position.lineIndex = i - lineIndex;
            position.rowIndex = rowIndex;
            // These extremes are fields that are reset at the start of each measure pass.
            if (minLeftPosition > position.left) {
                minLeftPosition = position.left;
            }
            if(maxRightPosition < position.right){
                maxRightPosition = position.right;
            }
            map.put(child, position);
        }
        // 保存高度
        allViewWidth = width;
        // The last child lies on the lowest row, so its bottom is the height; with no children it
        // stays 0.
        allViewHeight = mBottom;
        setMeasuredDimension(allViewWidth, allViewHeight);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // Cells added by setText get these; the 0×0 size has no effect because onMeasure measures
        // with an unspecified spec.
        return new LayoutParams(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child;
        Position position;
        Position lastPosition;
        LayoutParams lp;
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        if (map == null || map.isEmpty()) return;
        int gravity = getGravity();
        int totalWidth = getRight() - getLeft() - getPaddingLeft() - getPaddingRight();
        int allChildWidth = maxRightPosition - minLeftPosition;
        // Offset that centres the widest row inside the padded width, e.g. totalWidth 300 and
        // allChildWidth 281 give 9.5.
        float x = (totalWidth - allChildWidth) / 2.0f;
        int childCount = count;
        child = getChildAt(childCount - 1);
        // Comparing each child's top with the last child's top tells whether the child is on the
        // bottom row.
        lastPosition = (Position) map.get(child);
        //遍历所有子TextView
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            lp = (LayoutParams) child.getLayoutParams();
            position = (Position) map.get(child);
            if (position != null && lastPosition != null) {
                boolean oneLine = position.top == lastPosition.top;
                // Cell k moves left by k × linePx, so with 35px cells each cell starts 33px after
                // the previous one.
                float get = -linePx * position.lineIndex;
                float left, right;
                left = position.left;
                if (oneLine) {
                    int layoutDirect = getLayoutDirection();
                    int absGravity = Gravity.getAbsoluteGravity(gravity, layoutDirect);
                    right = lastPosition.right;
                    // With centred gravity the bottom row is centred under the block:
                    // allChildWidth 281 and a bottom row ending at 106 give 87.5; a single row
                    // ends at allChildWidth, giving 0.
                    float subSpace = (allChildWidth - right) / 2.0f;
                    if (((absGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL)) {
                        child.layout((int) (left + subSpace + x + get), position.top, (int) (position.right + subSpace + x + get), position.bottom);
                    } else {
                        child.layout((int) (left + x + get), position.top, (int) (position.right + x + get), position.bottom);
                    }
                    continue;
                }
                // Rows above the bottom one ignore gravity and get only the centring offset and
                // the overlap shift.
                child.layout((int) (left + x + get), position.top, (int) (position.right + x + get), position.bottom);

            } else {
                Log.i("MyLayout", "error");
            }
        }
    }



    /**
     * Returns paddingLeft plus the measured widths of the location children just before index j,
     * recursing one cell back per call, e.g. getPosition(2, 5) = paddingLeft + width(3) +
     * width(4).
     */
    public int getPosition(int location,int j){
        if(location > 0) {
            return getPosition(location-1, j-1) + getChildAt(j - 1).getMeasuredWidth();
        } else {
            return getPaddingLeft();
        }
    }

    public void setText(String text){
        removeAllViews();
        map.clear();
        // Splitting on the empty pattern yields one element per char, so each character gets its
        // own cell.
        String[] texts = text.split("");
        int size = texts.length;
        for (int i = 0 ; i < size ; i ++){
            TextView textView = new TextView(getContext());
            textView.setWidth(wordWH);
            textView.setHeight(wordWH);
            textView.setBackgroundResource(R.drawable.shape_glid_text);
            textView.setGravity(Gravity.CENTER);
            textView.setTypeface(Typeface.MONOSPACE);
            textView.setTextSize(22f);
            textView.setTextColor(0xff1a1a1a);
            textView.setText(texts[i]);
            // The stored typeface replaces monospace only for cells created after setTypeface, so
            // set it before setText.
            if(mTypeface != null) {
                textView.setTypeface(mTypeface);
            }
            addView(textView);
        }
    }

    public void setTypeface(Typeface typeface){
        mTypeface = typeface;
    }

    /**
     * Measured placement of one child: its edges in this view's coordinates, its column within the
     * row and its row number.
     */
    private static class Position {

        int left;
        int top;
        int right;
        int bottom;
        int lineIndex;
        int rowIndex;

        @Override
        public String toString() {
            return "{\"Position\":{"
                    + "\"left\":"
                    + left
                    + ",\"top\":"
                    + top
                    + ",\"right\":"
                    + right
                    + ",\"bottom\":"
                    + bottom
                    + ",\"lineIndex\":"
                    + lineIndex
                    + ",\"rowIndex\":"
                    + rowIndex
                    + "}" + "}";
        }
    }
}
