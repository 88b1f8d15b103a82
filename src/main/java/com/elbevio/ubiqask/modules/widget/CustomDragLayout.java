/*
 * Keeps the first child as a floating view that ViewDragHelper lets the user drag, and that slides
 * to the left or right edge when released. Every other child is laid out to fill the layout. The
 * dragged view's position is held in mViewLeft and mViewTop, which onLayout applies on each pass,
 * and until a position is set the view starts in the bottom-right corner above the bottom margin.
 * Touch events go to the helper, and computeScroll drives the settle animation frame by frame. A
 * listener receives the position after each layout and each release.
 */
package com.elbevio.ubiqask.modules.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.customview.widget.ViewDragHelper;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * basic view drag container
 **/
public class CustomDragLayout extends ConstraintLayout {

    private ViewDragHelper viewDragHelper;

    /**
     * When false, the child can't be captured and releases are ignored.
     */
    private boolean isDragEnable = true;

    /**
     * cache the current X Y point of the draged view
     */
    private int mViewLeft = 0;
    private int mViewTop = 0;

    /**
     * Position saved by the first updateViewPosition call and restored by resetViewPosition; -1
     * marks the slot as empty.
     */
    private int mLastLeft = -1;
    private int mLastTop = -1;

    /**
     * Extra room kept above and below the dragged view by the vertical clamp and the first
     * placement.
     */
    private int mDraggedMarginTop = 0;
    private int mDraggedMarginBottom = 0;
    /**
     * Strips along the dragged view's top and right edges where onTouchEvent does not consume
     * events.
     */
    private float mTouchSpaceTop = 0;
    private float mTouchSpaceRight = 0;

    private onPositionChangeListener mListener;

    public void setListener(onPositionChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * the childWidth of the draged view
     */
    private int childWidth = 0;

    /**
     * False until a position is set; while false, onLayout computes the default corner.
     */
    private boolean isInited = false;
    /**
     * Last state the helper reported, used to tell whether a drag or a settle is under way.
     */
    private int mDragState;

    public CustomDragLayout(Context context) {
        this(context, null);
    }

    public CustomDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
        initViewDragHelper();
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomDragView);
            mDraggedMarginTop = (int) ta.getDimension(R.styleable.CustomDragView_draggedMarginTop, 0);
            mDraggedMarginBottom = (int) ta.getDimension(R.styleable.CustomDragView_draggedMarginBottom, 0);
            // The touch spaces are cut to whole pixels before being stored as float.
            mTouchSpaceTop = (int) ta.getDimension(R.styleable.CustomDragView_touchSpaceTop, 0);
            mTouchSpaceRight = (int) ta.getDimension(R.styleable.CustomDragView_touchSpaceRight, 0);
            ta.recycle();
        }
    }

    /**
     * Sets the position for the next layout pass in place of the default corner; it does not
     * request a layout itself.
     */
    public void initPosition(int x, int y) {
        this.mViewLeft = x;
        this.mViewTop = y;
        isInited = true;
    }

    private void initViewDragHelper() {
        viewDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return isDragEnable && child == getChildAt(0);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                final int leftBound = getPaddingLeft();
                // Example: width 1080, child 200 and no padding keep left between 0 and 880.
                final int rightBound = getWidth() - child.getWidth() - getPaddingRight();
                return Math.min(Math.max(left, leftBound), rightBound);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Example: height 1000, child 100, no padding and a bottom margin of 50 keep top
                // at most 850; a positive top margin lets the view go that far above the top
                // padding.
                final int topBound = getPaddingTop() - mDraggedMarginTop;
                final int bottomBound = getHeight() - child.getHeight() - getPaddingBottom() - mDraggedMarginBottom;
                return Math.min(Math.max(top, topBound), bottomBound);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth() - child.getWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getHeight() - child.getHeight();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (!isDragEnable) return;

                mViewLeft = releasedChild.getLeft();
                mViewTop = releasedChild.getTop();

                // The width is taken on the first release only and reused after that.
                if (childWidth == 0) {
                    childWidth = releasedChild.getWidth();
                }

                // Example: width 1080 and child 200 give a threshold of 540 - 100 = 440, so left
                // 500 snaps to 880 and left 300 snaps to 0. mViewLeft is set to the destination at
                // once, so layouts and getCurrentPosition during the animation already use the end
                // point.
                if (mViewLeft > getWidth() / 2 - childWidth / 2) {
                    viewDragHelper.settleCapturedViewAt(getWidth() - childWidth, mViewTop);
                    mViewLeft = getWidth() - childWidth;
                } else {
                    viewDragHelper.settleCapturedViewAt(0, mViewTop);
                    mViewLeft = 0;
                }
                onPositionChanged();
                // Starts frames so that computeScroll runs the settle animation.
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                mDragState = state;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return viewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        viewDragHelper.processTouchEvent(event);
        // The helper sees every event, but the event counts as consumed only while a drag or
        // settle is under way and the touch is inside the view's touch zone.
        return isMoving() && isDraggingAllowed(event);
    }

    private boolean isMoving() {
        return mDragState == ViewDragHelper.STATE_DRAGGING || mDragState == ViewDragHelper.STATE_SETTLING;
    }

    private boolean isDraggingAllowed(MotionEvent event) {
        int[] location = new int[2];
        View draggedView = getChildAt(0);
        // Compares the view's bounds within this layout with event coordinates relative to this
        // layout.
        location[0] = draggedView.getLeft();
        location[1] = draggedView.getTop();
        int left = location[0];
        int right = left + draggedView.getWidth();
        int top = location[1];
        int bottom = top + draggedView.getHeight();
        float x = event.getX();
        float y = event.getY();
        // Example: a view at x 0 to 200 and y 800 to 900, with a top space of 20 and a right space
        // of 30, rejects x 190 because the right limit is 170, and rejects y 810 because the top
        // limit is 820.
        return x >= left && x <= right - mTouchSpaceRight && y >= top + mTouchSpaceTop && y <= bottom;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i == 0) {
                View draggedView = getChildAt(0);
                if (isInited) {
                    draggedView.layout(mViewLeft, mViewTop,
                            mViewLeft + draggedView.getMeasuredWidth(), mViewTop + draggedView.getMeasuredHeight());
                } else {
                    // The first layout places the view against the right edge with its bottom
                    // mDraggedMarginBottom above the layout's bottom, ignoring padding; isInited
                    // then keeps later passes at the stored position.
                    mViewLeft = getWidth() - draggedView.getMeasuredWidth();
                    mViewTop = getHeight() - draggedView.getMeasuredHeight() - mDraggedMarginBottom;
                    draggedView.layout(mViewLeft, mViewTop, getWidth(), getHeight() - mDraggedMarginBottom);
                    isInited = true;
                }
                // The listener is told on every layout pass, whether or not the position changed.
                onPositionChanged();
            } else {
                // Fills the whole layout, using bounds relative to this layout.
                getChildAt(i).layout(0, 0, r - l, b - t);
            }
        }
    }

    @Override
    public void computeScroll() {
        // True while the settle still has distance to cover; invalidate keeps frames coming until
        // the view lands.
        if (viewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * Only the first call since the last reset saves the current spot. Example: a view at (880,
     * 600) moved to (880, 300) and then to (880, 200) returns to (880, 600) on reset.
     */
    public void updateViewPosition(int left, int top) {
        if (mLastLeft == -1 || mLastTop == -1) {
            mLastLeft = mViewLeft;
            mLastTop = mViewTop;
        }
        mViewLeft = left;
        mViewTop = top;
        requestLayout();
    }

    public void resetViewPosition() {
        if (mLastLeft != -1 && mLastTop != -1) {
            mViewLeft = mLastLeft;
            mViewTop = mLastTop;
            mLastLeft = -1;
            mLastTop = -1;
            requestLayout();
        }
    }

    public void setDragEnable(boolean dragEnable) {
        isDragEnable = dragEnable;
        // Only an active drag is aborted; a settle already running goes on.
        if (!isDragEnable && mDragState == ViewDragHelper.STATE_DRAGGING) {
            viewDragHelper.abort();
        }
    }

    public boolean isDragEnable() {
        return isDragEnable;
    }

    public void setDraggedMarginTop(int draggedMarginTop) {
        this.mDraggedMarginTop = draggedMarginTop;
    }

    public void setDraggedMarginBottom(int draggedMarginBottom) {
        this.mDraggedMarginBottom = draggedMarginBottom;
        // Moves the view up when its bottom lies inside the new margin; a first child must exist.
        // Example: height 1000, child bottom 980 and a margin of 50 give 950 < 980, so top becomes
        // 1000 - measured height - 50.
        if (getHeight() - draggedMarginBottom < getChildAt(0).getBottom()) {
            mViewTop = getHeight() - getChildAt(0).getMeasuredHeight() - draggedMarginBottom;
            requestLayout();
        }
    }

    public void setTouchSpaceTop(float touchSpaceTop) {
        this.mTouchSpaceTop = touchSpaceTop;
    }

    public Pair<Integer, Integer> getCurrentPosition() {
        return new Pair<>(mViewLeft, mViewTop);
    }

    private void onPositionChanged() {
        if (mListener != null) {
            mListener.onPositionChanged(mViewLeft, mViewTop);
        }
    }

    public interface onPositionChangeListener {
        void onPositionChanged(int left, int top);
    }
}
