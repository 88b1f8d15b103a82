/*
 * Divides the content area into consecutive slots sized by a ratio string such as "1:1.5:3:1",
 * along the width or the height depending on orientation. Each child is placed inside the slot
 * picked by its spaceIndex, according to its gravity. parseFormatText turns the string into
 * per-slot weights, running starts and their total, and measuring and layout both read these three
 * values together. onMeasure gives each child its slot's share of the content size and sizes the
 * layout from the largest share-scaled child. onLayout then recomputes the slot edges from the
 * measured size, and children that are gone or whose index has no positive share are neither
 * measured nor placed.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.evrirex.ui.component.R;

/**
 * 根据{@link #orientation} 确定分割线位置，根据{@link #spaceWeight }分割空间，在分割出来Space内按照重力方向{@link LayoutParams#gravity}设置位置
 * 示例：
 * 有4个图案：
 * [朵朵] : 比例 ：1
 * [三角] : 比例 ：1.5
 * [正方] : 比例 ：3
 * [六角] : 比例 ：1
 *
 * 属性比例为：spaceWeight="1:1.5:3:1",则
 *
 * [    _(朵朵)_    /      →(三角)←      /    →→→→→(正方)←←←←←      /      ←(六角)→     ]
 * [   space0       |      space1        |          space2           |      space3       ]
 *
 * [避免float精度导致垂直分跨空间被压缩,建议使用整数或分数值来分割空间]
 */
public class EasyTabBarLayout extends ViewGroup {
    /**
     * 水平分割空间
     */
    static final int HORIZONTAL = 0;
    /**
     * 垂直分割空间
     */
    static final int VERTICAL = 1;

    /**
     * 每一份space的重要
     */
    private float[] spaceWeight;
    /**
     * 每一份space累加重要
     */
    private float[] countWeight;
    /**
     * 总权重
     */
    private float totalWeight;
    /**
     * 排布方向. 默认水平方向
     */
    private int orientation = HORIZONTAL;

    public EasyTabBarLayout(Context context) {
        this(context, null);
    }

    public EasyTabBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the orientation, defaulting to horizontal, and the ratio string from XML. With no
     * ratio the arrays are empty and totalWeight stays 0, so every child is skipped when measuring
     * and layout returns at once.
     */
    public EasyTabBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EasyTabBarLayout);
        orientation = ta.getInt(R.styleable.EasyTabBarLayout_orientation, HORIZONTAL);
        String flag = ta.getString(R.styleable.EasyTabBarLayout_spaceWeight);
        ta.recycle();

        if (flag == null) {
            spaceWeight = new float[0];
            countWeight = new float[0];
        } else {
            parseFormatText(flag);
        }
    }

    /**
     * 设置空间分配比例,合法值为>0的数字列表，使用“:”作为数据分割符
     * eg:“1:1”  表示两份空间大小相等
     * “1.5:2” 表示两份空间一个得到1.5的权限一个得到2的权限
     *
     * @param flag 比例分配参数
     */
    public void setSpaceWeight(String flag) {
        // A null ratio is ignored and keeps the current slots. A new ratio changes every slot's
        // share, so requestLayout forces a fresh measure and layout pass.
        if (flag != null) {
            parseFormatText(flag);
            requestLayout();
        }
    }

    /**
     * Splits on ':' and fills spaceWeight with each value and countWeight with the sum of all
     * weights before each slot; countWeight[0] stays 0 from array creation. For "1:1.5:3:1" this
     * gives spaceWeight [1, 1.5, 3, 1], countWeight [0, 1, 2.5, 5.5] and totalWeight 6.5. Any
     * entry that is not a number drops the whole ratio to empty arrays, leaving totalWeight 0.
     * Zero or negative entries still parse, but a slot whose share is not positive is later
     * skipped.
     */
    protected void parseFormatText(String flag) {
        String[] parts = flag.split(":");
        int len = parts.length;
        spaceWeight = new float[len];
        countWeight = new float[len];
        float everyWeight;
        for (int i = 0; i < len; i++) {
            try {
                everyWeight = Float.parseFloat(parts[i].trim());
                spaceWeight[i] = everyWeight;
                // The running sum for slot i+1 is written while slot i is handled, and the bound
                // check stops the write past the last slot.
                if (i + 1 < len) {
                    countWeight[i + 1] = countWeight[i] + everyWeight;
                }
            } catch (Exception e) {
                spaceWeight = new float[0];
                countWeight = new float[0];
                break;
            }
        }

        // The total is rebuilt from scratch, so a previous ratio's total never carries over. Empty
        // arrays leave it at 0.
        totalWeight = 0;
        for (int i = 0, count = spaceWeight.length; i < count; i++) {
            totalWeight += spaceWeight[i];
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any orientation value other than HORIZONTAL, not only VERTICAL, takes the vertical path.
        if (orientation == HORIZONTAL) {
            measureHorizontal(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureVertical(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * Measures each child against its slot's share of the content width and against the full
     * content height, then sizes this layout. EXACTLY keeps the given size, AT_MOST takes the
     * smaller of the limit and what the children need, and UNSPECIFIED takes what they need;
     * padding is included in each case.
     */
    protected void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int size = widthSize - getPaddingLeft() - getPaddingRight();
        int heightSizeSpace = heightSize - getPaddingTop() - getPaddingBottom();

        int width = 0;
        int height = 0;
        int countChild = getChildCount();

        View child;
        LayoutParams params;
        float per;
        for (int i = 0; i < countChild; i++) {
            child = getChildAt(i);
            params = (LayoutParams) child.getLayoutParams();
            int spaceIndex = params.spaceIndex;

            // per is the slot's fraction of the total weight. An index outside the ratio list, or
            // having no ratio at all, yields 0, and the child is skipped.
            per = totalWeight > 0 && spaceIndex >= 0 && spaceIndex < spaceWeight.length ? spaceWeight[spaceIndex] / totalWeight : 0;

            if (child.getVisibility() == View.GONE || per <= 0) {
                continue;
            }
            int widthSpace;
            int heightSpace;
            // A fixed width wins outright. Otherwise the slot width minus the side margins becomes
            // the limit: exact for MATCH_PARENT under an exact parent width, and at-most in every
            // other case, including WRAP_CONTENT and a width of 0. For example, 400 px of content,
            // per 0.25 and margins of 8 and 8 give 84 px.
            if (params.width > 0) {
                widthSpace = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
            } else if (params.width == LayoutParams.MATCH_PARENT && widthMode == MeasureSpec.EXACTLY) {
                widthSpace = MeasureSpec.makeMeasureSpec(Math.max((int) (size * per - params.leftMargin - params.rightMargin), 0), MeasureSpec.EXACTLY);
            } else {
                widthSpace = MeasureSpec.makeMeasureSpec(Math.max((int) (size * per - params.leftMargin - params.rightMargin), 0), MeasureSpec.AT_MOST);
            }

            // Height ignores the slot and uses the full content height minus the vertical margins.
            // When the parent height is unspecified, the child is measured with no height limit.
            if (params.height > 0) {
                heightSpace = MeasureSpec.makeMeasureSpec(Math.max(params.height, 0), MeasureSpec.EXACTLY);
            } else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
                heightSpace = MeasureSpec.makeMeasureSpec(Math.max((heightSizeSpace - params.topMargin - params.bottomMargin), 0), MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                heightSpace = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.UNSPECIFIED);
            } else {
                heightSpace = MeasureSpec.makeMeasureSpec(Math.max((heightSizeSpace - params.topMargin - params.bottomMargin), 0), MeasureSpec.AT_MOST);
            }

            child.measure(widthSpace, heightSpace);

            // Divides the child's width plus margins by its share to estimate the total width the
            // row would need for this child to fit. For example, a 50 px child with per 0.25 asks
            // for 200. This runs after child.measure, so it uses this pass's width.
            width = Math.max(width, (int) ((child.getMeasuredWidth() + params.leftMargin + params.rightMargin) / per));

            // The tallest child plus its vertical margins sets the content height this layout
            // needs.
            height = Math.max(height, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
        }

        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = Math.min(widthSize, width + getPaddingLeft() + getPaddingRight());
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = width + getPaddingLeft() + getPaddingRight();
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = Math.min(heightSize, height + getPaddingTop() + getPaddingBottom());
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = height + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Mirrors measureHorizontal: the slot share now applies to the content height, and every child
     * may use the full content width. With an unspecified parent height, the child's height limit
     * is still the share of the spec's size, passed as AT_MOST.
     */
    protected void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSizeSpcae = widthSize - getPaddingLeft() - getPaddingRight();
        int heightSizespace = heightSize - getPaddingTop() - getPaddingBottom();
        int width = 0;
        int height = 0;
        int countChild = getChildCount();

        View child;
        LayoutParams params;
        float per;
        for (int i = 0; i < countChild; i++) {
            child = getChildAt(i);
            params = (LayoutParams) child.getLayoutParams();
            int spaceIndex = params.spaceIndex;

            per = totalWeight > 0 && spaceIndex >= 0 && spaceIndex < spaceWeight.length ? spaceWeight[spaceIndex] / totalWeight : 0;

            if (child.getVisibility() == View.GONE || per <= 0) {
                continue;
            }
            int widthSpace;
            int heightSpace;
            if (params.width > 0) {
                widthSpace = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
            } else if (params.width == ViewGroup.LayoutParams.MATCH_PARENT && widthMode == MeasureSpec.EXACTLY) {
                widthSpace = MeasureSpec.makeMeasureSpec(Math.max((widthSizeSpcae - params.leftMargin - params.rightMargin), 0), MeasureSpec.EXACTLY);
            } else {
                widthSpace = MeasureSpec.makeMeasureSpec(Math.max((widthSizeSpcae - params.leftMargin - params.rightMargin), 0), MeasureSpec.AT_MOST);
            }

            if (params.height > 0) {
                heightSpace = MeasureSpec.makeMeasureSpec(Math.max(params.height, 0), MeasureSpec.EXACTLY);
            } else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
                // Gives the slot height minus the vertical margins; the share is truncated to an
                // int before the margins come off. For example, 600 px of content with per 1/3 and
                // margins of 10 and 10 gives 200 - 20 = 180 px.
                heightSpace = MeasureSpec.makeMeasureSpec(Math.max((int) (heightSizespace * per) - params.topMargin - params.bottomMargin, 0), MeasureSpec.EXACTLY);
            } else {
                heightSpace = MeasureSpec.makeMeasureSpec(Math.max((int) (heightSizespace * per) - params.topMargin - params.bottomMargin, 0), MeasureSpec.AT_MOST);
            }

            child.measure(widthSpace, heightSpace);

            width = Math.max(width, child.getMeasuredWidth() + params.leftMargin + params.rightMargin);

            // Scales the child's height plus margins back up by its share to estimate the full
            // column height it needs. A 60 px child at per 0.2 asks for 300.
            height = Math.max(height, (int) ((child.getMeasuredHeight() + params.topMargin + params.bottomMargin) / per));
        }

        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = Math.min(widthSize, width + getPaddingLeft() + getPaddingRight());
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = width + getPaddingLeft() + getPaddingRight();
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = Math.min(heightSize, height + getPaddingTop() + getPaddingBottom());
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = height + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Positions come from the measured width and height, not from l, t, r and b, and the slot
     * edges are recomputed here from the current ratios.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (orientation == HORIZONTAL) {
            layoutHorizontal(changed, l, t, r, b);
        } else {
            layoutVertical(changed, l, t, r, b);
        }
    }

    /**
     * With no positive total weight nothing is placed. Each child's slot runs from the weight of
     * all earlier slots to that plus its own weight, scaled into the content width and shifted by
     * the left padding. Vertical gravity works against the whole content height, as in a
     * FrameLayout.
     */
    public void layoutHorizontal(boolean changed, int l, int t, int r, int b) {
        if (totalWeight <= 0) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int paddingL = getPaddingLeft();
        final int size = width - paddingL - getPaddingRight();

        int countChild = getChildCount();

        View child;
        LayoutParams params;
        float per;
        for (int i = 0; i < countChild; i++) {
            child = getChildAt(i);
            params = (LayoutParams) child.getLayoutParams();
            int spaceIndex = params.spaceIndex;
            per = totalWeight > 0 && spaceIndex >= 0 && spaceIndex < spaceWeight.length ? spaceWeight[spaceIndex] / totalWeight : 0;

            if (child.getVisibility() == View.GONE || per <= 0) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int gravity = params.gravity;
            if (gravity == -1) {
                gravity = Gravity.TOP | Gravity.START;
            }
            gravity = Gravity.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
            int childL = 0;
            int childT = 0;

            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    childT = (height - getPaddingTop() - getPaddingBottom() - childHeight) / 2
                            + getPaddingTop() + params.topMargin;
                    break;
                case Gravity.BOTTOM:
                    childT = height - getPaddingBottom() - params.bottomMargin - childHeight;
                    break;
                case Gravity.TOP:
                default:
                    childT = getPaddingTop() + params.topMargin;
                    break;
            }
            float leftWeight, rightWeight;
            // Slot edges example: with 650 px of content, no padding, ratio "1:1.5:3:1" (total
            // 6.5) and spaceIndex 2, the left weight 2.5 and right weight 5.5 give edges at 250
            // and 550.
            leftWeight = spaceIndex > 0 ? countWeight[spaceIndex] : 0;
            rightWeight = leftWeight + spaceWeight[spaceIndex];

            int leftSpace = (int) (size * leftWeight / totalWeight) + paddingL;
            int rightSpace = (int) (size * rightWeight / totalWeight) + paddingL;

            // Each edge is halved separately before adding, so the result can be one pixel below
            // the exact midpoint: edges 101 and 301 give 50 + 150 = 200.
            int centerSpace = leftSpace / 2 + rightSpace / 2;

            // Gravity was resolved against the layout direction above, so START and END arrive
            // here as LEFT or RIGHT. In every case the left margin pushes the child right and the
            // right margin pushes it left within the slot.
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    childL = centerSpace - childWidth / 2 + params.leftMargin - params.rightMargin;
                    break;
                case Gravity.RIGHT:
                    childL = rightSpace - childWidth - params.rightMargin + params.leftMargin;
                    break;
                case Gravity.LEFT:
                default:
                    childL = leftSpace + params.leftMargin - params.rightMargin;
                    break;
            }

            child.layout(childL, childT, childL + childWidth, childT + childHeight);
        }
    }

    /**
     * Mirrors layoutHorizontal, with the slots stacked down the content height. Horizontal gravity
     * places each child across the whole content width.
     */
    public void layoutVertical(boolean changed, int l, int t, int r, int b) {
        if (totalWeight <= 0) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        final int size = height - paddingTop - paddingBottom;

        int countChild = getChildCount();

        View child;
        LayoutParams params;
        float per;
        for (int i = 0; i < countChild; i++) {
            child = getChildAt(i);
            params = (LayoutParams) child.getLayoutParams();
            int spaceIndex = params.spaceIndex;
            per = totalWeight > 0 && spaceIndex >= 0 && spaceIndex < spaceWeight.length ? spaceWeight[spaceIndex] / totalWeight : 0;

            if (child.getVisibility() == View.GONE || per <= 0) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int gravity = params.gravity;
            if (gravity == -1) {
                gravity = Gravity.TOP | Gravity.START;
            }
            gravity = Gravity.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
            int childL = 0;
            int childT = 0;

            float topWeight, bottomWeight;
            // The top edge is the weight of all earlier slots. For example, with a content height
            // of 600, a top padding of 20, ratio "1:2" and spaceIndex 1, the edges are 20 + 200 =
            // 220 and 20 + 600 = 620.
            topWeight = spaceIndex > 0 ? countWeight[spaceIndex] : 0;
            bottomWeight = topWeight + spaceWeight[spaceIndex];

            int topSpace = (int) (size * topWeight / totalWeight) + paddingTop;
            // Both edges are offset by paddingTop, so gravity uses them directly.
            int bottomSpace = (int) (size * bottomWeight / totalWeight) + paddingTop;
            int centerSpace = topSpace / 2 + bottomSpace / 2;
            // Top gravity adds the top margin and bottom gravity subtracts the bottom margin.
            // Center gravity does both, so a larger bottom margin shifts the child up.
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    childT = centerSpace - childHeight / 2 + params.topMargin - params.bottomMargin;
                    break;
                case Gravity.BOTTOM:
                    childT = bottomSpace - params.bottomMargin - childHeight;
                    break;
                case Gravity.TOP:
                default:
                    childT = topSpace + params.topMargin;
                    break;
            }

            // Center gravity adds only the left margin, while right gravity subtracts the right
            // margin from the far content edge.
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    childL = paddingLeft + (width - paddingLeft - paddingRight - childWidth) / 2 + params.leftMargin;
                    break;
                case Gravity.RIGHT:
                    childL = width - paddingRight - params.rightMargin - childWidth;
                    break;
                case Gravity.LEFT:
                default:
                    childL = paddingLeft + params.leftMargin;
                    break;
            }

            child.layout(childL, childT, childL + childWidth, childT + childHeight);
        }
    }

    /**
     * Returning false for foreign params makes ViewGroup convert them through
     * generateLayoutParams(ViewGroup.LayoutParams) when a child is added.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Children added without params fill both directions, with slot index 0 and gravity unset.
     */
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Keeps the margins when the source carries them; plain params copy only the width and height.
     */
    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams
                ? new LayoutParams((LayoutParams) p)
                : p instanceof MarginLayoutParams
                ? new LayoutParams((MarginLayoutParams) p)
                : new LayoutParams(p);
    }

    /**
     * Margin params plus the slot a child belongs to and its gravity. Both are read from XML, with
     * defaults of 0 and -1.
     */
    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Value for gravity used to indicate that a gravity has not been explicitly specified.
         */
        public static final int UNSPECIFIED_GRAVITY = -1;
        /**
         * The gravity to apply with the View to which these layout parameters
         * are associated.
         *
         * @see android.view.Gravity
         */
        public int gravity = UNSPECIFIED_GRAVITY;
        /**
         * 使用在{@link EasyTabBarLayout} 父控件后子控件使用 分割空间索引
         */
        public int spaceIndex = 0;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Slot index and gravity come from the TabBarLayout_Layout styleable, which is
            // separate from the EasyTabBarLayout styleable the container reads.
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.TabBarLayout_Layout);
            spaceIndex = a.getInt(R.styleable.TabBarLayout_Layout_spaceIndex, 0);
            gravity = a.getInt(R.styleable.TabBarLayout_Layout_layout_gravity, UNSPECIFIED_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
