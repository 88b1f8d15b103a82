/*
 * Lays children out as a vertical column that scrolls by its own scrollY. HEADER, FOOTER and
 * STATIC children are held in place on screen, and STICKY children stop at stickyMargin below the
 * visible top. onMeasure fills headerHeight and footerHeight, and onLayout uses them to store each
 * child's unscrolled top in its LayoutParams and to derive contentHeight and maxScrollY. Every
 * scrollTo or setContentOffset moves children to the tops that getChildLayoutTop maps from those
 * stored values. A scroll delta from a touch move, a fling frame or a nested child runs through a
 * chain: special header and footer hooks, nested-scroll ancestors, the optional ScrollDispatcher,
 * this view's clamped scroll, the end-scroll hooks, and finally any nested-scroll parent.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.ui.component.R;
import com.evrirex.ui.widget.helper.SpecialFooter;
import com.evrirex.ui.widget.helper.SpecialHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a nested-scroll parent to descendants such as lists, and as a nested-scroll child toward
 * its own ancestors, so leftover distance can travel in both directions.
 */
public class EasyScrollLayout extends ViewGroup implements NestedScrollingParent2,NestedScrollingChild2{
    /**普通样式，默认样式*/
    public final static int NORMAL_STYLE      = 0;
    /**粘性样式，当滑动到一定高度时固定于顶部*/
    public final static int STICKY_STYLE      = 1;
    /**头部固定样式，不随内容滑动*/
    public final static int HEADER_STYLE      = 2;
    /**底部固定样式，不随内容滑动*/
    public final static int FOOTER_STYLE      = 3;
    /**静态样式 按gravity固定于容器的位置，不随内容滑动*/
    public final static int STATIC_STYLE      = 4;

    /**
     * Dispatches this view's nested scrolls and flings to ancestors; the constructor turns it on.
     */
    private NestedScrollingChildHelper mChildHelper;
    /**
     * Records the axes accepted from a descendant; getNestedScrollAxes reads it back.
     */
    private NestedScrollingParentHelper mParentHelper;
    private OnScrollListener scrollListener;
    /**
     * Optional; when set, it is offered the delta before this view scrolls itself in nestScrollBy,
     * touch moves, fling frames and nested scrolls.
     */
    private ScrollDispatcher mDispatcher;
    /**
     * Set by addView or addViewInLayout when a child implements the interface; if several such
     * children are added, the last one is kept.
     */
    private SpecialHeader specialHeader;
    private SpecialFooter specialFooter;

    /**
     * Y of the active pointer at the last processed move, corrected by window offsets reported
     * during nested dispatch.
     */
    private float mLastTouchY;
    private int mPointerId;
    /**
     * Extra shift added to NORMAL and STICKY children's tops on top of scrolling; it changes
     * neither scrollY nor maxScrollY.
     */
    private int contentOffset;

    /**
     * Lower scroll bound; set to 0 in the constructor and not changed elsewhere in this class.
     */
    private int minScrollY;
    /**
     * Upper scroll bound, recomputed on every onLayout from contentHeight minus this view's
     * measured height.
     */
    private int maxScrollY;
    /**
     * Scratch [left, top] pair that the special header or footer fills in onFillLocation.
     */
    private int[] location;
    /**
     * Summed height plus vertical margins of the HEADER children (headerHeight) and FOOTER
     * children (footerHeight), set in onMeasure and read by onLayout.
     */
    private int headerHeight;
    private int footerHeight;
    /**
     * Full column height, top padding and header block included, built in onLayout and later
     * extended by the footer block and bottom padding.
     */
    private int contentHeight;

    /**
     * True once the gesture has passed touch slop or has landed on a running fling;
     * onInterceptTouchEvent returns it.
     */
    private boolean mHaveSlop;
    /**
     * Set when the intercept claims a gesture during a move; onTouchEvent then starts a touch
     * nested scroll, since this view never saw that gesture's ACTION_DOWN.
     */
    private boolean restartNest;
    /**
     * Ensures onSlideStarted reaches the special views once per gesture; dispatchTouchEvent clears
     * it on ACTION_DOWN.
     */
    private boolean startCall;
    private int[] nestConsumed;
    private int[] windowOffset;
    /**
     * Total window shift of this view during the gesture, caused by ancestors consuming nested
     * scroll; it is added to copied events so that velocity is measured in a steady frame.
     */
    private int[] mNestOffsets;
    /**
     * Last OverScroller Y already handled by computeScroll; each frame's delta is measured from
     * it.
     */
    private int mScrollerY;

    /**
     * Fling thresholds and touch slop, scaled to this device's pixels.
     */
    private int minVelocity;
    private int maxVelocity;
    private int mTouchSlop;

    private OverScroller overScroller;
    private VelocityTracker velocityTracker;
    /**
     * unlayoutList holds STICKY children with a stickyBelow id, which are placed after the main
     * pass; layoutedList holds all other non-special children in child order, and the deferred
     * ones are appended to it later.
     */
    private List<View> unlayoutList = new ArrayList<>();
    private List<View> layoutedList = new ArrayList<>();

    public EasyScrollLayout(Context context) {
        this(context, null);
    }

    public EasyScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the debug attributes are read here; per-child options come from LayoutParams.
        TypedArray start = context.obtainStyledAttributes(attrs, R.styleable.EasyScrollLayout);
        debug_name = start.getString(R.styleable.EasyScrollLayout_debug_name);
        drawOutline = start.getBoolean(R.styleable.EasyScrollLayout_drawOutline, false);
        start.recycle();
        location = new int[2];
        minScrollY = 0;
        nestConsumed = new int[2];
        windowOffset = new int[2];
        mNestOffsets = new int[2];
        overScroller = new OverScroller(context);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        minVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        maxVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        mTouchSlop = viewConfiguration.getScaledTouchSlop();
        mChildHelper = new NestedScrollingChildHelper(this);
        // Enabled from the start, so touch scrolling reaches nested-scroll ancestors without extra
        // setup.
        mChildHelper.setNestedScrollingEnabled(true);
        mParentHelper = new NestedScrollingParentHelper(this);
    }

    /**
     * 设置外层滚动消费调度器
     * @param dispatcher 滚动调度器
     * @return 布局本身
     */
    public EasyScrollLayout setScrollDispatcher(ScrollDispatcher dispatcher){
        // The dispatcher gets a back-reference to this layout only when it is non-null; passing
        // null simply removes it.
        this.mDispatcher = dispatcher;
        if(dispatcher != null) dispatcher.owner = this;
        return this;
    }

    /** 设置滑动监听器*/
    public EasyScrollLayout setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        return this;
    }

    /** 是否是特殊的控制View */
    public boolean isSpecialViewer(View child){
        return child instanceof SpecialFooter || child instanceof SpecialHeader;
    }

    /**
     * 滑动当前布局
     * @param dy 建议的滚动距离
     * @return 实际的滚动距离
     */
    public int nestScrollBy(int dy, int nestType){
        // Consumption order is dispatcher, then this view's own range, then the footer. For
        // example, with dy = 100, the dispatcher taking 30, 50 px of room left before maxScrollY
        // and the footer taking 0, the method returns 80.
        int originalDy = dy;
        //优先外层滚动
        if(mDispatcher != null){
            dy -= mDispatcher.dispatchParentOnScroll(this, this, dy, nestType);
        }
        //滚动自己
        dy -= viewScrollCompat(dy);
        //最后滚动底部
        if(specialFooter != null){
            dy -= specialFooter.catchEndScroll(dy, nestType);
        }
        return originalDy - dy;
    }

    /**
     * Clamps to [minScrollY, maxScrollY] and keeps the current X, so dx is ignored; when the
     * clamped Y equals the current one, nothing moves and the listener is not called.
     */
    @Override
    public void scrollBy(int dx, int dy) {
        final int oldX = getScrollX();
        final int oldY = getScrollY();
        int newY = oldY + dy;
        if (newY < minScrollY) newY = minScrollY;
        if (newY > maxScrollY) newY = maxScrollY;
        if(newY != oldY) scrollTo(oldX, newY);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll re-places the children, which keeps header, footer, static and sticky
        // children fixed on screen; the listener is called after that. No clamping is done at this
        // level.
        super.scrollTo(x, y); updateViewOffset(); if(scrollListener!=null) scrollListener.onScrollChange(this, x, y);
    }

    /**
     * Returns the distance actually scrolled so callers can pass the rest on. For example, scrollY
     * 40, maxScrollY 100 and dy 80 give a target of 100 and a return of 60, leaving 20. scrollTo
     * is called even when nothing changes, so the listener fires anyway.
     */
    protected int viewScrollCompat(int dy){
        final int oldY = getScrollY();
        final int oldX = getScrollX();
        int scrollY = oldY + dy;
        if (scrollY < minScrollY) scrollY = minScrollY;
        if (scrollY > maxScrollY) scrollY = maxScrollY;
        scrollTo(oldX, scrollY);
        return scrollY - oldY;
    }

    /** 子View解决高度限制 */
    private boolean shouldLimitHeight(View child){
        return  ((LayoutParams)child.getLayoutParams()).limit_height||
                child instanceof RecyclerView ||
                child instanceof AdapterView  ||
                child instanceof EasyScrollLayout;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWMode = MeasureSpec.getMode(widthMeasureSpec);
        int parentHMode = MeasureSpec.getMode(heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // An UNSPECIFIED parent size counts as Integer.MAX_VALUE, so the min() in
        // setMeasuredDimension ends up choosing the content size.
        parentWidth = parentWMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE:parentWidth;
        parentHeight = parentHMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE:parentHeight;

        int paddingLeft  = getPaddingLeft();
        int paddingTop   = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom= getPaddingBottom();

        //先测量头部固定 底部固定和滚动控制这
        if(specialHeader != null){
            View child = (View)specialHeader;
            LayoutParams childParams = (LayoutParams) child.getLayoutParams();
            int childMeasureW =
                    childParams.width > 0 ? MeasureSpec.makeMeasureSpec(childParams.width, MeasureSpec.EXACTLY):
                    (parentWMode == MeasureSpec.EXACTLY && childParams.width == LayoutParams.MATCH_PARENT) ? MeasureSpec.makeMeasureSpec(parentWidth- paddingLeft      - paddingRight, MeasureSpec.EXACTLY):
                            MeasureSpec.makeMeasureSpec(parentWidth - paddingLeft - paddingRight, MeasureSpec.AT_MOST);
            int childMeasureH =
                    childParams.height > 0 ? MeasureSpec.makeMeasureSpec(childParams.height, MeasureSpec.EXACTLY) :
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childMeasureW, childMeasureH);
        }
        if(specialFooter != null){
            View child = (View)specialFooter;
            LayoutParams childParams = (LayoutParams) child.getLayoutParams();
            int childMeasureW =
                    childParams.width > 0 ? MeasureSpec.makeMeasureSpec(childParams.width, MeasureSpec.EXACTLY):
                    (parentWMode == MeasureSpec.EXACTLY && childParams.width == LayoutParams.MATCH_PARENT) ? MeasureSpec.makeMeasureSpec(parentWidth- paddingLeft      - paddingRight, MeasureSpec.EXACTLY):
                            MeasureSpec.makeMeasureSpec(parentWidth - paddingLeft - paddingRight, MeasureSpec.AT_MOST);
            int childMeasureH =
                    childParams.height > 0 ? MeasureSpec.makeMeasureSpec(childParams.height, MeasureSpec.EXACTLY) :
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childMeasureW, childMeasureH);
        }

        // The first pass measures only the pinned children (HEADER, FOOTER, STATIC), because the
        // second pass needs headerHeight and footerHeight to limit list heights.
        headerHeight = footerHeight = 0;
        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++){
            View child = getChildAt(i);
            LayoutParams childParams = (LayoutParams) child.getLayoutParams();
            if(child.getVisibility() == GONE) continue;
            if(childParams.scrollBehavior == NORMAL_STYLE || childParams.scrollBehavior == STICKY_STYLE) continue;
            if(isSpecialViewer(child)) continue;

            int childMeasureW =
                    childParams.width > 0 ? MeasureSpec.makeMeasureSpec(childParams.width, MeasureSpec.EXACTLY):
                    (childParams.width == LayoutParams.MATCH_PARENT)? (parentWMode == MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(Math.max(parentWidth - paddingLeft - paddingRight - childParams.leftMargin - childParams.rightMargin, 0), MeasureSpec.EXACTLY):
                                                                                                                       MeasureSpec.makeMeasureSpec(Math.max(parentWidth - paddingLeft - paddingRight - childParams.leftMargin - childParams.rightMargin, 0), MeasureSpec.AT_MOST)):
                            MeasureSpec.makeMeasureSpec(Math.max(parentWidth - paddingLeft - paddingRight - childParams.leftMargin - childParams.rightMargin, 0), MeasureSpec.AT_MOST);
            // Height choice: an explicit size, then the aspect ratio against the exact available
            // width, then MATCH_PARENT, then AT_MOST. For example, a 1080 px wide slot with aspect
            // 1.5 becomes exactly 720 px tall.
            int childMeasureH =
                    childParams.height > 0 ? MeasureSpec.makeMeasureSpec(childParams.height, MeasureSpec.EXACTLY):
                    (childParams.aspect > 0 && parentWMode == MeasureSpec.EXACTLY)? MeasureSpec.makeMeasureSpec((int)(Math.max(parentWidth - paddingLeft - paddingRight- childParams.leftMargin - childParams.rightMargin, 0)/childParams.aspect), MeasureSpec.EXACTLY):
                    (childParams.height == LayoutParams.MATCH_PARENT) ? (MeasureSpec.makeMeasureSpec(Math.max(parentHeight - paddingTop - paddingBottom - childParams.topMargin - childParams.bottomMargin, 0), parentHMode == MeasureSpec.EXACTLY ?MeasureSpec.EXACTLY: MeasureSpec.AT_MOST)):
                    MeasureSpec.makeMeasureSpec(Math.max(parentHeight - paddingTop - paddingBottom - childParams.topMargin - childParams.bottomMargin, 0), MeasureSpec.AT_MOST);

            child.measure(childMeasureW, childMeasureH);
            // A child shorter than its minHeight is measured again at exactly minHeight.
            if(childParams.minHeight > 0 && childParams.minHeight > child.getMeasuredHeight())
                child.measure(childMeasureW, MeasureSpec.makeMeasureSpec(childParams.minHeight, MeasureSpec.EXACTLY));

            // STATIC children are measured but add to neither block, because they overlay the
            // viewport.
            if(childParams.scrollBehavior == HEADER_STYLE)
                headerHeight += (child.getMeasuredHeight() + childParams.topMargin + childParams.bottomMargin);
            if(childParams.scrollBehavior == FOOTER_STYLE)
                footerHeight += (child.getMeasuredHeight() + childParams.topMargin + childParams.bottomMargin);
        }

        // The second pass measures scrolling content (NORMAL and STICKY); their heights are summed
        // because they stack.
        int usedH = 0; int usedW = 0;
        for(int i = 0; i < childCount; i++){
            View child = getChildAt(i);
            LayoutParams childParams = (LayoutParams) child.getLayoutParams();
            if(child.getVisibility() == GONE) continue;
            if(isSpecialViewer(child)) continue;
            if(childParams.scrollBehavior != NORMAL_STYLE && childParams.scrollBehavior != STICKY_STYLE) continue;

            int childMeasureW =
                    childParams.width > 0 ? MeasureSpec.makeMeasureSpec(childParams.width, MeasureSpec.EXACTLY):
                    (childParams.width == LayoutParams.MATCH_PARENT) ? (parentWMode == MeasureSpec.EXACTLY? MeasureSpec.makeMeasureSpec(Math.max(parentWidth - paddingLeft - paddingRight - childParams.leftMargin - childParams.rightMargin, 0), MeasureSpec.EXACTLY):
                                                                                                                   MeasureSpec.makeMeasureSpec(Math.max(parentWidth - paddingLeft - paddingRight - childParams.leftMargin - childParams.rightMargin, 0), MeasureSpec.AT_MOST)):
                                                                     MeasureSpec.makeMeasureSpec(Math.max(parentWidth - paddingLeft - paddingRight - childParams.leftMargin - childParams.rightMargin, 0), MeasureSpec.AT_MOST);
            // Content children have no MATCH_PARENT case. For example, with a parent height of
            // 2000, a header of 200 and a footer of 100, a RecyclerView gets AT_MOST 1700.
            int childMeasureH =
                    childParams.height > 0 ? MeasureSpec.makeMeasureSpec(childParams.height, MeasureSpec.EXACTLY):
                    (childParams.aspect > 0 && parentWMode == MeasureSpec.EXACTLY)? MeasureSpec.makeMeasureSpec((int)(Math.max(parentWidth - paddingLeft - paddingRight- childParams.leftMargin - childParams.rightMargin, 0)/childParams.aspect), MeasureSpec.EXACTLY):
                    shouldLimitHeight(child)?                           MeasureSpec.makeMeasureSpec(parentHeight                                 - headerHeight - footerHeight, MeasureSpec.AT_MOST):
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            child.measure(childMeasureW, childMeasureH);
            if(childParams.minHeight > 0 && childParams.minHeight > child.getMeasuredHeight())
                child.measure(childMeasureW, MeasureSpec.makeMeasureSpec(childParams.minHeight, MeasureSpec.EXACTLY));

            // Heights add up because the children stack vertically; the width is that of the
            // widest child with its margins.
            usedH += (childParams.topMargin + childParams.bottomMargin + child.getMeasuredHeight());
            usedW = Math.max(usedW, (child.getMeasuredWidth() + childParams.leftMargin + childParams.rightMargin));

        }

        // Each non-exact dimension becomes the content size plus padding, capped at what the
        // parent offers; an exact dimension is taken as given.
        usedH = usedH + headerHeight + footerHeight;
        setMeasuredDimension(
                parentWMode != MeasureSpec.EXACTLY  ? Math.min(parentWidth  , usedW + paddingLeft + paddingRight) : parentWidth,
                parentHMode != MeasureSpec.EXACTLY  ? Math.min(parentHeight , usedH + paddingTop  + paddingBottom): parentHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int parentHeight = getMeasuredHeight();
        int childCount = getChildCount();
        // Scrolling content starts below the top padding and the header block.
        contentHeight = headerHeight + paddingTop;
        // Footers are anchored to the bottom of the viewport and not to the end of the content.
        int footerTopHeight = parentHeight - paddingBottom - footerHeight;

        //区分出正常区域的View
        unlayoutList.clear();
        layoutedList.clear();
        for(int i = 0; i < childCount; i++){
            View child = getChildAt(i);
            LayoutParams childParams = (LayoutParams) child.getLayoutParams();
            if(child.getVisibility() == GONE) continue;
            if(isSpecialViewer(child)) continue;
            // STICKY children with a stickyBelow id wait for a second pass; STICKY children
            // without one flow in place like NORMAL ones.
            if(childParams.scrollBehavior == STICKY_STYLE && childParams.stickyBelow != 0)
                unlayoutList.add(child);
            else layoutedList.add(child);
        }

        //正常流式布局
        int currentHeaderHeight = 0, currentFooterHeight = 0;
        // This pass stores unscrolled tops in childViewTop; getChildLayoutTop later turns each one
        // into a real top.
        for(View child: layoutedList){
            int usedW = child.getMeasuredWidth();
            int usedH = child.getMeasuredHeight();

            LayoutParams childParams = (LayoutParams) child.getLayoutParams();
            if(child.getVisibility() == GONE) continue;
            if(isSpecialViewer(child)) continue;

            //过渡值
            childParams.childViewLeft = getChildLayoutLeft(child);

            switch (childParams.scrollBehavior){
                case HEADER_STYLE:
                    // Headers stack downward from the top padding, and footers from
                    // footerTopHeight.
                    childParams.childViewTop = paddingTop + currentHeaderHeight + childParams.topMargin;
                    currentHeaderHeight += (usedH + childParams.topMargin + childParams.bottomMargin);
                    break;
                case FOOTER_STYLE:
                    childParams.childViewTop = footerTopHeight + currentFooterHeight + childParams.topMargin;
                    currentFooterHeight += (usedH + childParams.topMargin + childParams.bottomMargin);
                    break;
                case STICKY_STYLE:
                    { childParams.childViewTop = contentHeight + childParams.topMargin;
                      contentHeight += (usedH + childParams.topMargin + childParams.bottomMargin);}break;
                case STATIC_STYLE:
                    // STATIC children take their top from vertical gravity only.
                    childParams.childViewTop = getChildStaticTop(child); break;
                default:
                    childParams.childViewTop = contentHeight + childParams.topMargin;
                    contentHeight += (usedH + childParams.topMargin + childParams.bottomMargin);
            }

            // Children are placed here only when nothing is deferred; otherwise the stored tops
            // may still move, so placement waits for the final pass.
            if(unlayoutList.isEmpty()){
                int viewTop = getChildLayoutTop(child);
                child.layout(childParams.childViewLeft, viewTop, childParams.childViewLeft + usedW, viewTop + usedH);
            }
        }

        //处理粘性布局
        int stickyLen = unlayoutList.size();
        // Each deferred child is inserted directly after the first laid-out sibling whose id
        // equals stickyBelow. Every NORMAL or STICKY child after that sibling moves down by the
        // inserted child's full height. For example, a target at top 300 with height 100 and
        // bottom margin 10, plus a sticky topMargin of 5, gives a sticky top of 415.
        if(stickyLen > 0){
            for(int i = 0; i < stickyLen; i++){
                View child = unlayoutList.get(i);
                LayoutParams childParams = (LayoutParams) child.getLayoutParams();
                int minOffset = child.getMeasuredHeight() + childParams.topMargin + childParams.bottomMargin;

                //查找插入点
                int     inserIndex= 0; int size = layoutedList.size();
                for(inserIndex = 0; inserIndex < size; inserIndex++){
                    if(layoutedList.get(inserIndex).getId() == childParams.stickyBelow) break;
                }
                //未找到插入点
                if(inserIndex >= size) inserIndex = -1;
                //向其之后的所有正常流式 View 进行偏移
                if(inserIndex >= 0){
                    for(int o = inserIndex + 1; o < size; o++){
                        LayoutParams otherParams = (LayoutParams) layoutedList.get(o).getLayoutParams();
                        if(otherParams.scrollBehavior != STICKY_STYLE && otherParams.scrollBehavior != NORMAL_STYLE) continue;
                        otherParams.childViewTop += minOffset;
                    }

                    View target =  layoutedList.get(inserIndex);
                    LayoutParams targetParams = (LayoutParams) target.getLayoutParams();
                    childParams.childViewTop = targetParams.childViewTop + target.getMeasuredHeight() + targetParams.bottomMargin + childParams.topMargin;
                }else{
                    childParams.childViewTop = contentHeight + childParams.topMargin;
                }

                // Appending lets later deferred children name this one in stickyBelow, and
                // includes it in the final placement pass.
                layoutedList.add(child);
                contentHeight += minOffset;
            }
            //再处理正常布局
            for(View child: layoutedList){
                LayoutParams childParams = (LayoutParams) child.getLayoutParams();
                int usedW = child.getMeasuredWidth();
                int usedH = child.getMeasuredHeight();
                int viewTop = getChildLayoutTop(child);
                child.layout(childParams.childViewLeft, viewTop, childParams.childViewLeft + usedW, viewTop + usedH);
            }
        }
        //计算总体滑动长度
        maxScrollY = Math.max((contentHeight += footerHeight + paddingBottom) - parentHeight, 0);
        //处理专用特殊行为View布局
        if(specialHeader != null){
            View child = (View)specialHeader;
            LayoutParams childParams = (LayoutParams)child.getLayoutParams();
            int usedW = child.getMeasuredWidth();
            int usedH = child.getMeasuredHeight();
            int viewTop = getChildLayoutTop(child);
            child.layout(childParams.childViewLeft, viewTop, childParams.childViewLeft + usedW, viewTop + usedH);
        }
        if(specialFooter != null){
            View child = (View)specialFooter;
            LayoutParams childParams = (LayoutParams)child.getLayoutParams();
            int usedW = child.getMeasuredWidth();
            int usedH = child.getMeasuredHeight();
            int viewTop = getChildLayoutTop(child);
            child.layout(childParams.childViewLeft, viewTop, childParams.childViewLeft + usedW, viewTop + usedH);
        }
    }

    /**
     * 设置子View的最小高度
     * @param child 子View
     * @param minHeight 最小高度
     */
    public void setMinHeightFor(View child, int minHeight){
        // Applies only to direct children. A new layout is requested only if this view has already
        // been measured and the child is currently shorter than the new minimum; a lower value
        // waits for the next layout.
        if(child.getParent() != this) return;
        final LayoutParams childParams = (LayoutParams) child.getLayoutParams();
        if(childParams.minHeight != minHeight) childParams.minHeight = minHeight;

        if(getMeasuredHeight()> 0 && child.getMeasuredHeight() < minHeight){
            requestLayout();
        }
    }

    //填入当前的偏移量
    public void updateViewOffset(){
        int childCount = getChildCount();

        if(specialHeader != null){
            View child = (View) specialHeader;
            int viewTop = getChildLayoutTop(child);
            if(child.getTop() != viewTop) child.offsetTopAndBottom(viewTop-child.getTop());
        }
        if(specialFooter != null){
            View child = (View) specialFooter;
            int viewTop = getChildLayoutTop(child);
            if(child.getTop() != viewTop) child.offsetTopAndBottom(viewTop-child.getTop());
        }

        for(int i = 0; i < childCount; i++){
            View child = getChildAt(i);
            if(child.getVisibility() == GONE) continue;
            if(isSpecialViewer(child)) continue;
            int viewTop = getChildLayoutTop(child);
            if(child.getTop() != viewTop) child.offsetTopAndBottom(viewTop-child.getTop());
        }
    }

    /**
     * Same re-offset as updateViewOffset, but for one child; GONE children are skipped.
     */
    public void updateChildLayout(View child){
        if(child.getVisibility() == GONE) return;
        LayoutParams childParams = (LayoutParams) child.getLayoutParams();
        int viewTop = getChildLayoutTop(child);
        if(child.getTop() != viewTop) child.offsetTopAndBottom(viewTop-child.getTop());
    }

    //获取目标View的在映射上的最终位置
    public int getChildLayoutTop(View child){

        if(child == specialHeader) {
            LayoutParams childParams = (LayoutParams) child.getLayoutParams();
            specialHeader.onFillLocation(contentHeight, location);
            childParams.childViewLeft = location[0];
            childParams.childViewTop  = location[1];
        }
        if(child == specialFooter) {
            LayoutParams childParams = (LayoutParams) child.getLayoutParams();
            specialFooter.onFillLocation(contentHeight, location);
            childParams.childViewLeft = location[0];
            childParams.childViewTop  = location[1];
        }

        int viewTop = 0;
        LayoutParams childParams = (LayoutParams) child.getLayoutParams();
        int scrollY = getScrollY();

        switch (childParams.scrollBehavior){
            case HEADER_STYLE: //不随容器发生滚动
            case FOOTER_STYLE:
                viewTop = childParams.childViewTop + scrollY; break;
            case STICKY_STYLE:
                // A sticky child follows the content but never rises above stickyMargin below the
                // visible top. For example, a stored top of 500, contentOffset 0, scrollY 600 and
                // stickyMargin 20 give 620.
                int minTop = scrollY + childParams.stickyMargin;
                viewTop = childParams.childViewTop + contentOffset;
                if(viewTop < minTop) viewTop = minTop;
                break;
            case STATIC_STYLE:
                viewTop = childParams.childViewTop + scrollY; break;
            default:
                // NORMAL children need only contentOffset, because View scrolling already shifts
                // them by scrollY.
                viewTop = childParams.childViewTop + contentOffset;
        }
        return viewTop;
    }

    /**获取目标控件在原始布局中的top*/
    public int getTopWithNoOffset(View child){
        // Adds getTop values up the parent chain until this layout is reached, then removes
        // contentOffset. If the chain ends before reaching this layout, the partial sum is
        // returned.
        View parent = child; int viewTop = child.getTop();
        while (parent.getParent() != this){
            parent = (View)parent.getParent();
            if(parent == null) return viewTop-contentOffset;
            viewTop += parent.getTop();
        }
        return viewTop - contentOffset;
    }

    //获取目标View的在映射上的最终位置
    public int getChildStaticTop(View child){
        LayoutParams childParams = (LayoutParams) child.getLayoutParams();
        final int paddingTop= getPaddingTop(),
                  pdbt      = getPaddingBottom();
        final int parentH   = getMeasuredHeight(),
                  childH    = child.getMeasuredHeight();

        int viewTop = 0;
        switch (childParams.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            //居中垂直
            case Gravity.CENTER_VERTICAL:
                // In the center case, topMargin pushes the child down and bottomMargin pulls it
                // up.
                viewTop = paddingTop+ (parentH - paddingTop - pdbt - childH)/2 + childParams.topMargin - childParams.bottomMargin;
                break;
            //底部固定
            case Gravity.BOTTOM:
                viewTop = parentH - pdbt - childH - childParams.bottomMargin;
                break;
            case Gravity.TOP:
            default:
                viewTop = paddingTop + childParams.topMargin;
        }
        return  viewTop;
    }

    //获取目标View的在映射上的最终位置
    public int getChildLayoutLeft(View child){
        LayoutParams childParams = (LayoutParams) child.getLayoutParams();
        final int paddingLeft    = getPaddingLeft(),
                  pdRight        = getPaddingRight();
        final int parentW        = getMeasuredWidth(),
                  childW         = child.getMeasuredWidth();

        int viewLeft = 0;
        switch (Gravity.getAbsoluteGravity(childParams.gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK){
            //居中水平
            case Gravity.CENTER_HORIZONTAL:
                viewLeft = paddingLeft + (parentW - paddingLeft - pdRight - childW)/2 + childParams.leftMargin - childParams.rightMargin;
                break;
            //右侧固定
            case Gravity.RIGHT:
                viewLeft = parentW - pdRight - childW - childParams.rightMargin;
                break;
            //左侧固定
            case Gravity.LEFT:
            default:
                viewLeft = paddingLeft + childParams.leftMargin;
        }
        return  viewLeft;
    }

    public int getContentOffset() {
        return contentOffset;
    }

    /**
     * Shifts NORMAL and STICKY children without touching scrollY, then reports the unchanged
     * scroll position to the listener so observers still learn of the move.
     */
    public void setContentOffset(int contentOffset) {
        this.contentOffset = contentOffset;
        int oldSX = getScrollX();
        int oldSY =  getScrollY();
        updateViewOffset();
        if(scrollListener != null)scrollListener.onScrollChange(this, oldSX,oldSY);
    }

    protected boolean allowScrollY(float currentY){
        // The distance must strictly exceed the slop; a move of exactly mTouchSlop does not count.
        return Math.abs(mLastTouchY - currentY) > mTouchSlop;
    }

    /**
     * Called on the first real scroll of a gesture, whether from a touch move or a nested touch
     * pre-scroll, and lets the header and footer react once.
     */
    protected void noticeSlideStart() {
        if(startCall) return;
        if(specialHeader != null) specialHeader.onSlideStarted();
        if(specialFooter != null) specialFooter.onSlideStarted();
        startCall = true;
    }

    /**
     * Once this view takes a gesture, ancestors are stopped from intercepting it.
     */
    protected void lockupTouchEvent(){
        ViewParent parent = getParent();
        if(parent != null) parent.requestDisallowInterceptTouchEvent(true);
    }

    protected void onTouchPointerUp(MotionEvent ev){
        // The mask and shift take the pointer index from the action, the same as
        // ACTION_POINTER_INDEX_MASK and ACTION_POINTER_INDEX_SHIFT.
        final int actionIndex = (ev.getAction() & 0xff00) >> 8;
        final int pointerId = ev.getPointerId(actionIndex);
        // When the active finger lifts, the other one takes over. For example, if index 0 lifts,
        // index 1 becomes active. Its Y resets mLastTouchY so the next move does not jump, and
        // both the tracker and the nest offsets restart.
        if (pointerId == mPointerId) {
            int newIndex = (actionIndex == 0) ? 1 : 0;
            if(velocityTracker != null) velocityTracker.clear();
            mNestOffsets[0] = 0;
            mNestOffsets[1] = 0;
            mPointerId = ev.getPointerId(newIndex);
            mLastTouchY = ev.getY(newIndex);
        }
    }

    // --- Debug ----
    public  String debug_name;
    /**
     * drawOutline comes from XML; the paint is created on first use.
     */
    private boolean drawOutline;
    private Paint   outlinePaint;
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(drawOutline){
            if(outlinePaint == null){
                outlinePaint = new Paint();
                outlinePaint.setStyle(Paint.Style.STROKE);
                // Each rectangle is inset by 6, half the 12 px stroke, so the outline stays inside
                // the child's bounds.
                outlinePaint.setStrokeWidth(12);
                outlinePaint.setColor(0xFF3F31F4);
            }
            int childCount = getChildCount();
            for(int i = 0; i < childCount; i++){
                View child = getChildAt(i);
                if(child.getVisibility() == GONE) continue;
                int viewTop = child.getTop();
                int viewLeft= child.getLeft();
                canvas.drawRect(viewLeft + 6, viewTop + 6, viewLeft + child.getMeasuredWidth() - 6, viewTop + child.getMeasuredHeight() - 6, outlinePaint) ;
            }
        }
    }

    // --- Touch Event Handle ---
    public boolean shouldInterceptTouch(View target, boolean fromParent, int dy, int xPoint, int yPoint) {
        if(fromParent && target instanceof EasyScrollLayout) return false;
        if(target instanceof ViewGroup){
            final ViewGroup targetGroup = (ViewGroup)target;
            int childCount= targetGroup.getChildCount();
            int scrollX   = target.getScrollX();
            int scrollY   = target.getScrollY();
            for(int i = childCount - 1; i >= 0; i--){
                View child = targetGroup.getChildAt(i);
                final int childX = xPoint + scrollX;
                //不在范围内的点跳过
                if(childX < child.getLeft() || childX >= child.getRight()) continue;
                final int childY = yPoint + scrollY;
                if(childY < child.getTop()  || childY >= child.getBottom()) continue;
                if(!shouldInterceptTouch(child, true, dy, childX - child.getLeft(), childY - child.getTop())) return false;
            }
        }
        return true;
    }

    /**
     * @return 是否消费了事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //在事件开始时，准备状态
        if(ev.getActionMasked() == MotionEvent.ACTION_DOWN){
            mNestOffsets[0] = 0;
            mNestOffsets[1] = 0;
            restartNest = false;
            startCall = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    //事件拦截器
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();

        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();

        velocityTracker.addMovement(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPointerId = ev.getPointerId(0);
                mLastTouchY = ev.getY();
                windowOffset[0] = windowOffset[1] = 0;
                mHaveSlop = false;
                // A down on a running fling is claimed right away; onTouchEvent then aborts the
                // fling, so the finger stops it.
                if (!overScroller.isFinished()){
                    mHaveSlop = true; lockupTouchEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onTouchPointerUp(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // If the tracked pointer is no longer in the event, the move is not intercepted.
                int mActivePointerId = ev.findPointerIndex(mPointerId);
                if (mActivePointerId >= 0) {
                    float x = ev.getX(mActivePointerId);
                    float y = ev.getY(mActivePointerId);
                    float dy = mLastTouchY - y;
                    // mLastTouchY is kept at its down value here, so the first move handled by
                    // onTouchEvent scrolls by the full distance, slop included.
                    if (allowScrollY(y) && shouldInterceptTouch(this, false, (int)dy, (int) x, (int) y)) {
                        restartNest = true;
                        mHaveSlop = true;
                        lockupTouchEvent();
                        break;
                    }
                    break;
                }
                return false;
        }
        // For events not handled above, the answer depends on whether slop was already passed.
        return mHaveSlop;
    }

    //事件对滑动的响应器
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();

        boolean pushEventChain = false;
        MotionEvent pushEvent = MotionEvent.obtain(ev);
        pushEvent.offsetLocation(mNestOffsets[0], mNestOffsets[1]);

        int controlY = ev.getActionMasked();

        // startNestedScroll is called again for every event of a gesture claimed mid-move; the
        // call has no effect while a parent is already attached.
        if(restartNest) startNestedScroll(SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);

        // A down on a running fling aborts it and claims the gesture.
        if(controlY == MotionEvent.ACTION_DOWN) {
            windowOffset[0] = windowOffset[1] = 0;
            mHaveSlop = false;
            if (!overScroller.isFinished()){
                overScroller.abortAnimation();
                mHaveSlop = true;
                lockupTouchEvent();
            }
            mPointerId = ev.getPointerId(0);
            mLastTouchY = ev.getY();
            startNestedScroll(SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        }else if(controlY == MotionEvent.ACTION_MOVE){
            int mActivePointerId = ev.findPointerIndex(mPointerId);
            // If the tracked pointer is missing, dy becomes 0 for this event.
            float currentY = mActivePointerId < 0 ? mLastTouchY: ev.getY(mActivePointerId);
            // dy is positive when the finger moves up, which increases scrollY.
            int dy = (int)(mLastTouchY - currentY);
            // Until slop is passed, events are only tracked; mLastTouchY is reset at that moment
            // so the slop distance itself does not scroll.
            if(!mHaveSlop){
                mHaveSlop = Math.abs(dy) > mTouchSlop;
                if(mHaveSlop) { lockupTouchEvent(); mLastTouchY = currentY;}
                velocityTracker.addMovement(pushEvent);
                pushEvent.recycle();
                return true;
            }
            //启动滚动的处理
            noticeSlideStart();

            //预滚动处理
            if(dy > 0 && specialHeader != null) dy -= specialHeader.onBounceScroll(dy, ViewCompat.TYPE_TOUCH);
            // Downward drags are offered to the footer's catchPreScroll before ancestors see them.
            if(dy < 0 && specialFooter != null) dy -= specialFooter.catchPreScroll(dy, ViewCompat.TYPE_TOUCH);
            windowOffset[1] = 0;
            // Ancestors may consume part of dy and move this view in the window; that window shift
            // is added to the nest offsets.
            if(dispatchNestedPreScroll(0, dy, nestConsumed, windowOffset, ViewCompat.TYPE_TOUCH)){
                //需要将嵌套滚动位移增量进行新建中
                pushEvent.offsetLocation(windowOffset[1], windowOffset[1]);
                //更新当前嵌套滚动区域总体偏移
                mNestOffsets[0] += windowOffset[0];
                mNestOffsets[1] += windowOffset[1];
                //滚动消耗掉的不再进行滚动处理
                dy -= nestConsumed[1];
            }
            // Subtracting the window shift stops movement caused by ancestors from showing up as
            // finger movement on the next event.
            mLastTouchY = currentY - windowOffset[1];
            // Snapshot taken after the pre-scroll, so the later dispatchNestedScroll reports only
            // what this view's own chain consumed.
            int originalDy = dy;
            //存在手指反向或快速拖动进行直接滚动
            if(dy < 0 && specialHeader != null) dy -= specialHeader.catchPreScroll(dy, ViewCompat.TYPE_TOUCH);
            if(dy > 0 && specialFooter != null) dy -= specialFooter.catchPreScroll(dy, ViewCompat.TYPE_TOUCH);
            //外层先进行滚动处理
            if(mDispatcher != null) dy -= mDispatcher.dispatchParentOnScroll(this, this, dy, ViewCompat.TYPE_TOUCH);
            // For example, dy = 50 at scrollY 980 with maxScrollY 1000 consumes 20 and leaves 30
            // for the end-scroll hooks and the nested parent.
            dy -= viewScrollCompat(dy);
            // The special views get whatever passes the content's scroll range.
            if(specialHeader != null) dy -= specialHeader.catchEndScroll(dy, ViewCompat.TYPE_TOUCH);
            if(specialFooter != null) dy -= specialFooter.catchEndScroll(dy, ViewCompat.TYPE_TOUCH);

            //剩余的滚动交给父层
            if(dispatchNestedScroll(0, originalDy - dy, 0, dy, windowOffset, ViewCompat.TYPE_TOUCH)){
                //要改起始点的起始值
                mLastTouchY -= windowOffset[1];
                // If the nested parent moved this view, the copy used for velocity is shifted the
                // same way.
                pushEvent.offsetLocation(0, windowOffset[1]);
            }
        }else if(controlY == MotionEvent.ACTION_POINTER_UP){
            onTouchPointerUp(ev);
        }else if(controlY == MotionEvent.ACTION_CANCEL) {
            // The tracker is recycled and set to null; the next event creates a new one.
            velocityTracker.addMovement(pushEvent);
            velocityTracker.computeCurrentVelocity(1000, maxVelocity);
            int yVelocity = (int) velocityTracker.getYVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
            // A cancelled gesture is released with no velocity, so no fling starts.
            onTouchFinish(0);
            stopNestedScroll(ViewCompat.TYPE_TOUCH);
            pushEventChain = true;
        }else if( controlY == MotionEvent.ACTION_UP){
            // computeCurrentVelocity(1000, maxVelocity) gives pixels per second, capped.
            velocityTracker.addMovement(pushEvent);
            velocityTracker.computeCurrentVelocity(1000, maxVelocity);
            int yVelocity = (int)velocityTracker.getYVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
            // Negated because tracker velocity is positive for a downward finger while scrollY
            // grows upward. For example, a finger flung up at -3000 gives onTouchFinish(3000) and
            // scrolls toward maxScrollY.
            onTouchFinish(-yVelocity);
            stopNestedScroll(ViewCompat.TYPE_TOUCH);
            pushEventChain = true;
        }
        // On UP and CANCEL the tracker has already been released, so the copy is not added.
        if(!pushEventChain) velocityTracker.addMovement(pushEvent);
        pushEvent.recycle();
        // Returns true for every event so the whole gesture keeps coming here.
        return true;
    }

    //手指离开状态，决定快滚动和弹动
    protected void onTouchFinish(int yVelocity){
        if( (Math.abs(yVelocity) <= minVelocity && ( (specialHeader!=null && specialHeader.catchUserSlide (yVelocity) ) ||
                                                     (specialFooter!=null && specialFooter.catchUserSlide (yVelocity) )))
          || (Math.abs(yVelocity) >  minVelocity && ( (specialHeader!=null && specialHeader.catchUserFling(yVelocity) ) ||
                                                     (specialFooter!=null && specialFooter.catchUserFling(yVelocity) )))) return;
        //父接口优先
        if(!mChildHelper.dispatchNestedPreFling(0f, yVelocity))
            quickFlingScroll(yVelocity);
    }

    /**
     * Handles a fling that came up from a nested child; the special views are offered
     * catchNestFling first, then ancestors, then this view's own fling.
     */
    protected void onCatchFling(int yVelocity){
        if( ( specialHeader!=null && specialHeader.catchNestFling(yVelocity))
        || ( specialFooter!=null && specialFooter.catchNestFling(yVelocity))) return;
        //父接口优先
        if(!mChildHelper.dispatchNestedPreFling(0f, yVelocity))
            quickFlingScroll(yVelocity);
    }

    /**
     * mScrollerY is set to the start position so the first frame's delta is relative to it. The
     * fling has no bounds, so OverScroller never stops at this view's range; computeScroll clamps
     * through viewScrollCompat and passes on the rest.
     */
    protected void quickFlingScroll(int yVelocity){
        int oldX = getScrollX();
        int oldY = getScrollY();
        mScrollerY = getScrollY();
        // A non-touch nested scroll lets ancestors share the fling frames.
        startNestedScroll(SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH);
        overScroller.fling(oldX, oldY, 0, yVelocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        invalidate();
    }

    /**
     * Each frame's delta goes through the same chain as a touch move. Whenever the delta is used
     * up, the frame only redraws and returns while the fling keeps running.
     */
    @Override
    public void computeScroll() {
        if(overScroller.computeScrollOffset()){
            int dy =  overScroller.getCurrY() - mScrollerY;
            // The raw frame delta is kept to check whether nothing at all was consumed.
            int originY = overScroller.getCurrY() - mScrollerY;
            mScrollerY = overScroller.getCurrY();

            //是否需要父层预滚动
            if(dispatchNestedPreScroll(0, dy, nestConsumed, null, ViewCompat.TYPE_NON_TOUCH)) dy-=nestConsumed[1];
            if(dy == 0){ invalidate(); return; }
            int originalDy = dy;

            //弹动处理
            if(specialHeader != null) dy -= specialHeader.onBounceScroll(dy, ViewCompat.TYPE_NON_TOUCH);
            if(specialFooter != null) dy -= specialFooter.catchPreScroll(dy, ViewCompat.TYPE_NON_TOUCH);
            if(dy == 0){ invalidate(); return; }
            //外层先进行滚动处理
            if(mDispatcher != null) dy -= mDispatcher.dispatchParentOnScroll(this, this, dy, ViewCompat.TYPE_NON_TOUCH);
            if(dy == 0){ invalidate(); return; }
            //快速滚动处理自身
            dy -= viewScrollCompat(dy);
            if(dy == 0){ invalidate(); return; }

            if(specialHeader != null) dy -= specialHeader.catchEndScroll(dy, ViewCompat.TYPE_NON_TOUCH);
            if(specialFooter != null) dy -= specialFooter.catchEndScroll(dy, ViewCompat.TYPE_NON_TOUCH);
            if(dy == 0){ invalidate(); return; }

            //嵌套惯性滚动
            if(dispatchNestedScroll(0, originalDy - dy, 0, dy, windowOffset, ViewCompat.TYPE_NON_TOUCH)){
                dy -= windowOffset[1];
            }

            // If the whole frame delta came back unused, the fling is aborted. For example, at
            // maxScrollY with no taker, a 40 px frame returns 40. Otherwise a redraw schedules the
            // next frame.
            if(originY != 0 && dy == originY){
                overScroller.abortAnimation();
            }else{
                invalidate();
            }
        }else{
            //手动关闭的可能性
            if(hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH))
                stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        }
    }

    // ------ 子View嵌套滑动 ------
    @Override
    public int getNestedScrollAxes() {
        // Reports the axes recorded when a descendant's nested scroll was accepted.
        return mParentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type) {
        mChildHelper.startNestedScroll(nestedScrollAxes, type);
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        // Besides recording the child, this restarts a vertical nested scroll upward with the
        // child's type.
        mParentHelper.onNestedScrollAccepted(child, target, axes);
        startNestedScroll(SCROLL_AXIS_VERTICAL, type);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        onCatchFling((int)velocityY);
        return true;
    }

    /**
     * 子View预滚动时，由EasyScrollLayout处理后再向父层转发嵌套滚动
     * @param target 触发嵌套滚动的View
     * @param dx 横向滚动量
     * @param dy 纵向滚动量
     * @param consumed 被消费的滚动量
     * @param type 滚动类型
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // Only touch pre-scrolls count as a slide start; fling frames do not.
        if(type == ViewCompat.TYPE_TOUCH) noticeSlideStart();

        //弹动处理
        if(dy > 0 && specialHeader != null) dy -= specialHeader.onBounceScroll(dy, type);
        if(dy < 0 && specialFooter != null) dy -= specialFooter.catchPreScroll(dy, type);

        // Ancestors see the child's delta before this layout, and what they take is written into
        // the child's consumed array.
        dispatchNestedPreScroll(dx, dy, consumed, null, type);
        dy -= consumed[1];
        //快速滚动，可能需要消耗掉头部或底部添加布局空间
        if(dy < 0 && specialHeader != null){
            int insertOffset = specialHeader.catchPreScroll(dy, type);
            consumed[1] += insertOffset; dy-=insertOffset;
        }
        if(dy > 0 && specialFooter != null){
            int insertOffset = specialFooter.catchPreScroll(dy, type);
            consumed[1] += insertOffset; dy-=insertOffset;
        }

        // The dispatcher receives the dy left after all earlier consumption.
        if(mDispatcher != null) consumed[1] += mDispatcher.dispatchChildPreScroll(this, target, dy, type);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        int dy = dyUnconsumed;
        //先向父层转发查看
        if(mDispatcher != null) dy -= mDispatcher.dispatchParentOnScroll(this, target, dy, type);
        if(dy == 0) return;
        //如果父层不消费，则自己滚动
        dy -= viewScrollCompat(dy);
        if(dy == 0) return;

        // Reached only when this view could not absorb the rest itself.
        if(type == ViewCompat.TYPE_TOUCH) noticeSlideStart();

        if(specialHeader != null) dy -= specialHeader.catchEndScroll(dy, type);
        if(dy == 0) return;
        if(specialFooter != null) dy -= specialFooter.catchEndScroll(dy, type);
        if(dy == 0) return;

        // The child's own consumed values are forwarded unchanged, with only the final remainder
        // as unconsumed.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dy, windowOffset, type);
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        // Clears the recorded child and ends this view's nested scroll of the same type toward
        // ancestors.
        mParentHelper.onStopNestedScroll(target, type);
        stopNestedScroll(type);
    }

    // ------- 滚动传递 -------------------
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Affects only dispatching to ancestors; onStartNestedScroll still accepts vertical
        // scrolls from children either way.
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        // The type is passed through to the helper.
        return mChildHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        mChildHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return mChildHelper.hasNestedScrollingParent(type);
    }

    /**
     * The overloads without a type are handled by the helper as touch scrolls.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Special views are recorded before being added; a view implementing both interfaces fills
        // both fields.
        if(child instanceof SpecialHeader) specialHeader = (SpecialHeader)child;
        if(child instanceof SpecialFooter) specialFooter = (SpecialFooter)child;
        super.addView(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        // addViewInLayout does not go through addView, so special views have to be recorded here
        // as well.
        if(child instanceof SpecialHeader) specialHeader = (SpecialHeader)child;
        if(child instanceof SpecialFooter) specialFooter = (SpecialFooter)child;
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    /**
     * Together with checkLayoutParams, this ensures every child carries this LayoutParams, so the
     * casts in measure and layout succeed.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // A child with any other params type is given new ones through generateLayoutParams(p).
        return p instanceof LayoutParams;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // A positive direction asks whether scrollY can still grow. For example, at scrollY 0 a
        // negative direction is false for this view's own range and then depends on the
        // dispatcher.
        boolean canScroll = (direction > 0 && getScrollY() < maxScrollY);
        canScroll = canScroll || (direction < 0 && getScrollY() > minScrollY);
        return canScroll || (mDispatcher != null && mDispatcher.canScrollVertically(direction));
    }

    /**
     * Per-child options read from XML, plus the unscrolled positions computed during layout.
     */
    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Matches none of the vertical gravity cases, so getChildStaticTop treats it as top.
         */
        public final static int UNSPECIFIED_GRAVITY = -1;
        public int gravity             = UNSPECIFIED_GRAVITY;
        /**
         * Width-to-height ratio, used only when positive and the parent width is exact.
         */
        public float aspect            = 0;
        /**
         * One of the five style constants declared above.
         */
        public int scrollBehavior      = NORMAL_STYLE;
        /**
         * Distance below the visible top at which a STICKY child stops rising.
         */
        public int stickyMargin        = 0;
        /**
         * Id of a sibling this STICKY child is inserted after; 0 means it stays in its own place
         * in the flow.
         */
        public int stickyBelow         = 0;
        /**
         * Unscrolled position written by onLayout, or by getChildLayoutTop for special views, and
         * turned into real tops when children are offset.
         */
        private int childViewTop       = 0;
        private int childViewLeft      = 0;
        /**
         * Set only through setMinHeightFor; onMeasure re-measures a shorter child at this height.
         */
        private int     minHeight      = 0;
        /**
         * When true, the child is height-limited like a list even if it is not one.
         */
        public boolean limit_height = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.EasyScrollLayout_Layout);
            aspect = a.getFloat(R.styleable.EasyScrollLayout_Layout_layout_aspect, 0);
            gravity = a.getInt(R.styleable.EasyScrollLayout_Layout_layout_gravity, UNSPECIFIED_GRAVITY);
            scrollBehavior = a.getInt(R.styleable.EasyScrollLayout_Layout_actionBehavior, NORMAL_STYLE);
            stickyMargin  = a.getDimensionPixelSize(R.styleable.EasyScrollLayout_Layout_stickyMargin, 0);
            stickyBelow = a.getResourceId(R.styleable.EasyScrollLayout_Layout_stickyBelow, 0);
            limit_height = a.getBoolean(R.styleable.EasyScrollLayout_Layout_limit_height, false);
            a.recycle();
        }

        /**
         * Copying keeps the base sizes but leaves every custom field of this class at its default.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }

}
