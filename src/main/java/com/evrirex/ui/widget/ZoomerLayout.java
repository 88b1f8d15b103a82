/*
 * Lays out children against a fixed design canvas of designWidth by designHeight pixels, scaled
 * uniformly to fit the space the parent gives. onMeasure settles the layout's own size, optionally
 * trimming it to the design ratio, then computes layoutScaled, the one factor shared with
 * onLayout, and measures the children. TYPE_SCALE children get sizes and margins multiplied by
 * that factor and are placed inside the scaled canvas, which is centred in the padded area. Any
 * other child is measured and placed like a FrameLayout child over the whole padded area. onLayout
 * relies on onMeasure having set layoutScaled.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrirex.ui.component.R;

/**
 * 该LayoutView有两种模式
 * SCALE 等比缩放，用于在一定的区域内等比例显示
 *
 */
public class ZoomerLayout extends FrameLayout {
    /**
     * Values of LayoutParams.layoutType; only TYPE_SCALE is tested, so every other value,
     * TYPE_FRAME included, takes the frame path.
     */
    public static final int TYPE_SCALE = 0;
    public static final int TYPE_FRAME = 1;

    /**
     * When true, onMeasure trims one side so the layout itself matches the design ratio.
     */
    private boolean designAspect;
    /**
     * Upper bound for layoutScaled; the default -1, or any value of 0 or below, means no bound.
     */
    private float maxScaled;

    private int designWidth;
    private int designHeight;

    /**
     * Design-to-real pixel factor, written in onMeasure and read by onLayout and layoutScale.
     */
    private float layoutScaled;

    public ZoomerLayout(Context context) {
        this(context,null);
    }

    public ZoomerLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ZoomerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ZoomerLayout);
        // Missing design sizes default to 0, which makes onMeasure report a 0 by 0 size.
        designWidth = typedArray.getDimensionPixelSize(R.styleable.ZoomerLayout_designWidth,0);
        designHeight = typedArray.getDimensionPixelSize(R.styleable.ZoomerLayout_designHeight,0);
        designAspect = typedArray.getBoolean(R.styleable.ZoomerLayout_designAspect,false);
        maxScaled = typedArray.getFloat(R.styleable.ZoomerLayout_designMaxScale,-1f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a valid canvas nothing can be scaled, so the layout takes no space and its
        // children are not measured.
        if(designWidth<=0||designHeight<=0){
            setMeasuredDimension(0,0);
            return ;
        }
        int wwMode = MeasureSpec.getMode(widthMeasureSpec);
        int hhMode = MeasureSpec.getMode(heightMeasureSpec);
        // Spec sizes are used whatever their mode. For example, design 400 by 200 (ratio 2)
        // offered 1000 by 400 gives preA 2.5, so the width drops to 400 times 2 = 800 and the
        // height stays 400. Offered 300 by 400, the height becomes 300 / 2 = 150.
        if(designAspect){
            int preWidth = MeasureSpec.getSize(widthMeasureSpec);
            int preHeight = MeasureSpec.getSize(heightMeasureSpec);
            float a = designWidth/(float)designHeight;
            float preA = preWidth/(float)preHeight;
            if(preA>=a){
                //高度不变，宽度自动获取
                preWidth = (int) (preHeight*a);
            }else {
                preHeight = (int) (preWidth/a);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(preWidth,MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(preHeight,MeasureSpec.EXACTLY);
        }
        // Without designAspect the spec sizes become the final size directly, even for AT_MOST or
        // UNSPECIFIED specs.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width,height);
        int exactWidth = width -getPaddingLeft() -getPaddingRight();
        int exactHeight = height - getPaddingTop() -getPaddingBottom();
        // The smaller factor keeps the whole canvas visible. For an 800 by 400 inner area and a
        // 400 by 200 design both factors are 2, and a designMaxScale of 1.5 then caps it at 1.5.
        layoutScaled = Math.min(exactWidth/(float)designWidth,exactHeight/(float)designHeight);
        if(layoutScaled>maxScaled&&maxScaled>0){
            layoutScaled=maxScaled;
        }

        int childCount = getChildCount();
        for(int i=0;i<childCount;i++){
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                LayoutParams lp = (LayoutParams) childView.getLayoutParams();
                if(lp.layoutType == TYPE_SCALE){
                    int cw = 0;
                    int ch = 0;
                    // Only positive design sizes are scaled. MATCH_PARENT and WRAP_CONTENT are
                    // negative, so such a child is measured at exactly 0 on that side. A width of
                    // 100 at factor 1.5 becomes 150.
                    if(lp.width > 0){
                        cw = (int)(layoutScaled*lp.width);
                    }
                    if(lp.height > 0){
                        ch = (int)(layoutScaled*lp.height);
                    }
                    int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY);
                    int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY);
                    childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                }else{
                    // Frame children measure against the layout's own specs, which are the trimmed
                    // exact specs when designAspect is on.
                    measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
                }

            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        int lWidth = getMeasuredWidth();
        int lHeight = getMeasuredHeight();
        int exactWidth = lWidth -getPaddingLeft() -getPaddingRight();
        int exactHeight = lHeight - getPaddingTop() -getPaddingBottom();
        Rect rect = new Rect();
        // Centres the scaled canvas in the padded area. With an inner width of 800, a design width
        // of 400 and a factor of 1.5, the canvas is 600 wide, so 100 is added on the left and
        // taken off the right.
        rect.left = getPaddingLeft()+(int)(exactWidth -(designWidth*layoutScaled))/2;
        rect.top = getPaddingTop() +(int)(exactHeight - (designHeight*layoutScaled))/2;
        rect.right = lWidth-getPaddingRight() -(int)(exactWidth -(designWidth*layoutScaled))/2;
        rect.bottom = lHeight -getPaddingBottom() -(int)(exactHeight - (designHeight*layoutScaled))/2;

        for(int i=0;i<childCount;i++){
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }

            LayoutParams lp = (LayoutParams) childView.getLayoutParams();
            if(lp.layoutType == TYPE_SCALE){
                layoutScale(childView,rect.left,rect.right,rect.top,rect.bottom);
            }else{
                layoutFrame(childView);
            }
        }

    }


    /**
     * 处理比例缩放区域的布局
     * @param view
     */
    protected void layoutScale(View view,int childLeft,int childRight,int childTop,int childBottom){
        final LayoutParams lp = (LayoutParams) view.getLayoutParams();

        final int width = view.getMeasuredWidth();
        final int height = view.getMeasuredHeight();
        int gravity = lp.gravity;
        // FrameLayout params hold -1 when no gravity is set, and both layout methods then fall
        // back to top-start.
        if (gravity == -1) {
            gravity = Gravity.TOP | Gravity.START;
        }
        // START and END are not resolved for layout direction: masking leaves LEFT for START and
        // RIGHT for END, so they act as left and right.
        int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

        // Margins are in design pixels too, so they scale with the canvas; a leftMargin of 20 at
        // factor 1.5 shifts the child by 30.
        int topMargin = (int)(lp.topMargin * layoutScaled);
        int leftMargin = (int)(lp.leftMargin * layoutScaled);
        int rightMargin = (int)(lp.rightMargin * layoutScaled);
        int bottomMargin = (int)(lp.bottomMargin * layoutScaled);
        switch (horizontalGravity) {
            case Gravity.CENTER_HORIZONTAL:
                // Centring splits the leftover width, then nudges by the margin difference, so
                // equal left and right margins cancel out.
                childLeft = childLeft+((childRight -childLeft-width)/2) +leftMargin -rightMargin;
                break;
            case Gravity.RIGHT:
                childLeft = childRight - width - rightMargin;
                break;
            case Gravity.LEFT:
            default:
                childLeft = childLeft+leftMargin;
                break;
        }
        switch (verticalGravity) {
            case Gravity.TOP:
                childTop = childTop + topMargin;
                break;
            case Gravity.CENTER_VERTICAL:
                childTop = childTop + ((childBottom -childTop - height)/2) + topMargin - bottomMargin;
                break;
            case Gravity.BOTTOM:
                childTop = childBottom - height - bottomMargin;
                break;
            default:
                childTop = childTop + topMargin;
                break;
        }
        view.layout(childLeft,childTop,childLeft+width,childTop+height);
    }

    /**
     * 处理普通帧布局区域的布局
     * @param view
     */
    protected void layoutFrame(View view){
        // Same gravity rules as layoutScale, but against the padded bounds of the whole layout,
        // with margins used unscaled.
        final LayoutParams lp = (LayoutParams) view.getLayoutParams();
        final int width = view.getMeasuredWidth();
        final int height = view.getMeasuredHeight();
        int childLeft;
        int childTop;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        int pr = getMeasuredWidth()-getPaddingRight();
        int pb = getMeasuredHeight()-getPaddingBottom();
        int gravity = lp.gravity;
        if (gravity == -1) {
            gravity = Gravity.TOP | Gravity.START;
        }
        int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        switch (horizontalGravity) {
            case Gravity.CENTER_HORIZONTAL:
                childLeft = paddingLeft+((pr -paddingLeft-width)/2) +lp.leftMargin -lp.rightMargin;
                break;
            case Gravity.RIGHT:
                childLeft = pr - width - lp.rightMargin;
                break;
            case Gravity.LEFT:
            default:
                childLeft = paddingLeft+lp.leftMargin;
                break;
        }
        switch (verticalGravity) {
            case Gravity.TOP:
                childTop = paddingTop + lp.topMargin;
                break;
            case Gravity.CENTER_VERTICAL:
                childTop = paddingTop + ((pb -paddingTop - height)/2) + lp.topMargin - lp.bottomMargin;
                break;
            case Gravity.BOTTOM:
                childTop = pb - height - lp.bottomMargin;
                break;
            default:
                childTop = paddingTop + lp.topMargin;
                break;
        }
        view.layout(childLeft,childTop,childLeft+width,childTop+height);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other params types are rejected, so addView converts them through
        // generateLayoutParams(ViewGroup.LayoutParams), which yields TYPE_SCALE.
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // A child added without params gets 0 by 0 and TYPE_SCALE, so it is measured at 0 by 0.
        return new LayoutParams(0, 0);
    }

    /**
     * Per-child layout information associated with ZoomerLayout.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * 属性标签
         */
        public int layoutType = TYPE_SCALE;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs,R.styleable.ZoomerLayout_Layout);
            // Read only when inflating from XML. Params built in code or copied from other params
            // keep TYPE_SCALE unless layoutType is assigned directly.
            layoutType = a.getInt(R.styleable.ZoomerLayout_Layout_layoutType, TYPE_SCALE);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
