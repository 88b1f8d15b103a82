/*
 * Turns another view into a refresh header by delegation. The layout is handed getView(), which is
 * the wrapped view when one was given and this view otherwise. Each header callback is forwarded
 * to mWrappedInternal when that is set and is not this object itself. The one-argument constructor
 * uses the wrapped view as the delegate only when it already is a RefreshHeader, so a plain view
 * is shown but gets no callbacks. With no delegate the callbacks do nothing, onFinish returns 0,
 * horizontal drag is reported unsupported and the spinner style falls back to Translate.
 */
package com.evrirex.ui.smartrefresh.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evrirex.ui.smartrefresh.api.RefreshHeader;
import com.evrirex.ui.smartrefresh.api.RefreshKernel;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.constant.RefreshState;
import com.evrirex.ui.smartrefresh.constant.SpinnerStyle;

/**
 * Base of headers built around another view: the wrapped view is what the layout shows, and every
 * callback goes on to it when it is a header itself.
 */
public abstract class InternalAbstract extends RelativeLayout implements RefreshHeader {
    /**
     * Null only after the Context constructor; getView then returns this view.
     */
    protected View mWrappedView;
    protected RefreshHeader mWrappedInternal;
    protected SpinnerStyle mSpinnerStyle;

    protected InternalAbstract(View wrapped) {
        // A wrapped view that is not a RefreshHeader gets a null delegate, so every forwarding
        // check below skips it.
        this(wrapped, wrapped instanceof RefreshHeader ? (RefreshHeader) wrapped : null);
    }

    /**
     * wrappedView must not be null, because its Context is read before anything else.
     */
    protected InternalAbstract(View wrappedView, RefreshHeader wrappedInternal) {
        super(wrappedView.getContext(), null, 0);
        mWrappedView = wrappedView;
        mWrappedInternal = wrappedInternal;
    }

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return mWrappedView == null ? this : mWrappedView;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        if (mSpinnerStyle != null) {
            return mSpinnerStyle;
        }
        // The != this test stops a subclass that passes itself as delegate from calling back into
        // this same method without end.
        if (mWrappedInternal != null && mWrappedInternal != this) {
            return mWrappedInternal.getSpinnerStyle();
        }
        // Only the no-delegate case caches its default. With a delegate, mSpinnerStyle stays null
        // and the delegate is asked again on each call.
        return mSpinnerStyle = SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (mWrappedInternal != null && mWrappedInternal != this) {
            mWrappedInternal.setPrimaryColors(colors);
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        if (mWrappedInternal != null && mWrappedInternal != this) {
            mWrappedInternal.onInitialized(kernel, height, maxDragHeight);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (mWrappedInternal != null && mWrappedInternal != this) {
            mWrappedInternal.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (mWrappedInternal != null && mWrappedInternal != this) {
            mWrappedInternal.onReleased(refreshLayout, height, maxDragHeight);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (mWrappedInternal != null && mWrappedInternal != this) {
            mWrappedInternal.onStartAnimator(refreshLayout, height, maxDragHeight);
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (mWrappedInternal != null && mWrappedInternal != this) {
            return mWrappedInternal.onFinish(refreshLayout, success);
        }
        // 0 is returned when nothing handles the finish.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        if (mWrappedInternal != null && mWrappedInternal != this) {
            mWrappedInternal.onHorizontalDrag(percentX, offsetX, offsetMax);
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return mWrappedInternal != null && mWrappedInternal != this && mWrappedInternal.isSupportHorizontalDrag();
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mWrappedInternal != null && mWrappedInternal != this) {
            mWrappedInternal.onStateChanged(refreshLayout, oldState, newState);
        }
    }
}
