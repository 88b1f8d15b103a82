/*
 * Moves a content child down by a spinner offset while the user drags, with the header laid out
 * just above the content and translated along with it. Interception starts a drag only when the
 * content cannot scroll up and the state is None or Refreshing. Moves set the spinner to half the
 * finger travel, capped at 2.5 header heights, and switch between PullDownToRefresh and
 * ReleaseToRefresh at one header height. Release either starts a refresh, holding the spinner at
 * the header height, or springs back to 0. finishRefresh waits the delay the header returns, then
 * animates back to None. Every state change goes through notifyStateChanged, which tells the
 * header.
 */
package com.evrirex.ui.smartrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.evrirex.ui.smartrefresh.api.RefreshHeader;
import com.evrirex.ui.smartrefresh.api.RefreshKernel;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.constant.RefreshState;
import com.evrirex.ui.smartrefresh.constant.SpinnerStyle;
import com.evrirex.ui.smartrefresh.impl.RefreshContentWrapper;
import com.evrirex.ui.widget.helper.OnRefreshListener;

/**
 * Pull-down refresh layout: a header child sits above the content child; pulling the content down
 * past the header height and letting go starts a refresh that lasts until finishRefresh.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /**
     * The spinner moves half as far as the finger: a 200 px pull gives a 100 px offset.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * The spinner cap as a multiple of header height: an 80 px header allows at most 200 px.
     */
    private static final float MAX_DRAG_RATE = 2.5f;

    protected RefreshContentWrapper mRefreshContent;
    protected RefreshHeader mRefreshHeader;
    protected RefreshState mState = RefreshState.None;
    protected OnRefreshListener mOnRefreshListener;
    /**
     * The current offset of content and header in px, never below 0.
     */
    protected int mSpinner;
    /**
     * The measured header height, 0 until the header has been measured.
     */
    protected int mHeaderHeight;
    private final int mTouchSlop;
    /**
     * Stored shifted back by mSpinner / DRAG_RATE, so a drag that starts while the spinner is open
     * continues from the current offset instead of jumping.
     */
    private float mDownY;
    private boolean mIsBeingDragged;
    private ValueAnimator reboundAnimator;
    /**
     * Lets the header change state through the same notifyStateChanged path the layout itself
     * uses.
     */
    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel setState(RefreshState state) {
            notifyStateChanged(state);
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first RefreshHeader child becomes the header, and the first child not taken as the
        // header becomes the content. Any further children are not used.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mRefreshHeader == null && child instanceof RefreshHeader) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = new RefreshContentWrapper(child);
            }
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        // The header is added at index 0, so it is drawn beneath the other children. contentView
        // skips it when it looks for the content.
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    private View headerView() {
        return mRefreshHeader == null ? null : mRefreshHeader.getView();
    }

    /**
     * The content is found again when the wrapped view has left this layout or none was found,
     * taking the first child that is not the header.
     */
    private View contentView() {
        if (mRefreshContent == null || mRefreshContent.getView().getParent() != this) {
            mRefreshContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != headerView()) {
                    mRefreshContent = new RefreshContentWrapper(getChildAt(i));
                    break;
                }
            }
        }
        return mRefreshContent == null ? null : mRefreshContent.getView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = headerView();
        View content = contentView();
        if (header != null) {
            // UNSPECIFIED height gives the header its natural height. onInitialized runs again
            // only when that height changes.
            measureChild(header, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = header.getMeasuredHeight();
            if (height != mHeaderHeight) {
                mHeaderHeight = height;
                mRefreshHeader.onInitialized(mKernel, height, (int) (height * MAX_DRAG_RATE));
            }
        }
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
        }
        // This layout's own size is the content plus padding. The header lies above the top edge
        // and is not counted.
        int width = content == null ? 0 : content.getMeasuredWidth();
        int height = content == null ? 0 : content.getMeasuredHeight();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = contentView();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        View header = headerView();
        if (header != null) {
            // The header ends at the top padding, so it sits above the visible area until
            // moveSpinner translates it down.
            header.layout(left, top - mHeaderHeight, left + header.getMeasuredWidth(), top);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = contentView();
        if (mRefreshHeader == null || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY() - mSpinner / DRAG_RATE;
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // ev.getY() - mDownY is the finger travel plus mSpinner / DRAG_RATE, so
                // subtracting that again gives the raw travel since the down event.
                float dy = ev.getY() - mDownY - mSpinner / DRAG_RATE;
                // A drag is claimed only for a downward move past the touch slop, while the
                // content is at its top and the state is idle or refreshing. Once it is claimed,
                // the rest of the gesture goes to onTouchEvent.
                if (!mIsBeingDragged && dy > mTouchSlop && !content.canScrollVertically(-1)
                        && (mState == RefreshState.None || mState == RefreshState.Refreshing)) {
                    mIsBeingDragged = true;
                }
                break;
            default:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshHeader == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY() - mSpinner / DRAG_RATE;
                return true;
            case MotionEvent.ACTION_MOVE:
                // With an 80 px header, a down at 300 and a move to 500 gives 200 * 0.5 = 100,
                // which means ReleaseToRefresh. The offset is capped at 200, and max(0, ...) keeps
                // an upward push from going negative.
                int spinner = (int) Math.max(0, (ev.getY() - mDownY) * DRAG_RATE);
                moveSpinner(Math.min(spinner, (int) (mHeaderHeight * MAX_DRAG_RATE)), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                onRelease();
                return true;
            default:
                return true;
        }
    }

    /**
     * Every offset is applied here: to the content wrapper, to the header translation, to the
     * header's onMoving, and, only while dragging outside a refresh, to the pull state.
     */
    protected void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        if (mRefreshContent != null) {
            mRefreshContent.moveSpinner(spinner);
        }
        View header = headerView();
        if (header != null) {
            // FixedBehind keeps the header translated by one header height, over the top strip
            // that the content uncovers, instead of following the spinner.
            if (mRefreshHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind) {
                header.setTranslationY(mHeaderHeight);
            } else {
                header.setTranslationY(spinner);
            }
            // A percent of 1 means the pull is exactly one header height. An unmeasured header
            // reports 0.
            float percent = mHeaderHeight == 0 ? 0 : spinner * 1f / mHeaderHeight;
            mRefreshHeader.onMoving(isDragging, percent, spinner, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
        }
        if (isDragging && mState != RefreshState.Refreshing) {
            // The threshold is one header height. With no measured header, the state stays
            // PullDownToRefresh.
            notifyStateChanged(spinner >= mHeaderHeight && mHeaderHeight > 0 ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            mRefreshHeader.onReleased(this, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
            notifyStateChanged(RefreshState.Refreshing);
            // The spinner rests at the header height during the refresh. The listener is called
            // after the state has already become Refreshing.
            animSpinner(mHeaderHeight, null);
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        } else if (mState == RefreshState.Refreshing) {
            // A drag during a refresh springs back to the header height and keeps the state.
            animSpinner(mHeaderHeight, null);
        } else {
            // PullDownCanceled lasts until the rebound reaches 0, where the state becomes None.
            // Rebound frames are not dragging, so they do not change the state.
            notifyStateChanged(RefreshState.PullDownCanceled);
            animSpinner(0, RefreshState.None);
        }
    }

    @Override
    public RefreshLayout finishRefresh(final boolean success) {
        // Ignored unless a refresh is running, so a second call does nothing.
        if (mState != RefreshState.Refreshing || mRefreshHeader == null) {
            return this;
        }
        // The header picks how long it stays open, and a negative value counts as 0. During that
        // delay the state is RefreshFinish, so onInterceptTouchEvent does not start a drag.
        int delay = mRefreshHeader.onFinish(this, success);
        notifyStateChanged(RefreshState.RefreshFinish);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animSpinner(0, RefreshState.None);
            }
        }, Math.max(delay, 0));
        return this;
    }

    /**
     * Each new rebound cancels the running one and starts from the current mSpinner. The end state
     * is applied on the frame that reaches fraction 1, so a cancelled rebound never applies its
     * end state.
     */
    private void animSpinner(int target, final RefreshState endState) {
        if (reboundAnimator != null) {
            reboundAnimator.cancel();
        }
        reboundAnimator = ValueAnimator.ofInt(mSpinner, target);
        reboundAnimator.setDuration(250);
        reboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                moveSpinner(value, false);
                if (animation.getAnimatedFraction() >= 1f && endState != null) {
                    notifyStateChanged(endState);
                }
            }
        });
        reboundAnimator.start();
    }

    protected void notifyStateChanged(RefreshState state) {
        RefreshState old = mState;
        // Repeated states are dropped, so the header sees each change once even though moveSpinner
        // reports the state on every move.
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
    }
}
