/*
 * Reports scroll offsets and a coarse scroll state to one listener. Touch down and move report
 * DRAG. After the finger lifts, a background thread samples the scroll offset every 50 ms, posts
 * SCROLLING while it changes, posts IDLE once two samples match, and then stops. A generation
 * counter makes an older polling thread exit when a new one starts. Scroll changes arrive through
 * this class's own NestedScrollView listener, which can also hold the view at the top.
 */
package com.elbevio.ubiqask.modules.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import com.evrirex.lib.framework.utils.AppMainHandler;

public class CustomNestedScrollView extends NestedScrollView implements NestedScrollView.OnScrollChangeListener{
    private OnScrollChangeListener mScrollChangeListener;
    /**
     * Loop flag for the polling thread; touch handling writes it and the poller reads it.
     */
    private volatile boolean isStart  = false;
    /**
     * Raised on every start, and a polling thread keeps running only while its generation matches.
     */
    private volatile int pollGeneration;
    private long lastTime;
    /**
     * Scroll offset at the previous sample; it carries over between polling runs.
     */
    private int lastScrollY;
    private boolean isForbidScroll = false;

    public CustomNestedScrollView(Context context) {
        super(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnScrollChangeListener{
        void onScrollChange(int x, int y, int oldX, int oldY);

        void onScrollState(ScrollState scrollState);
    }

    public enum ScrollState {
        DRAG, SCROLLING, IDLE
    }

    /**
     * Replaces any previous listener and registers this view as its own scroll listener;
     * onScrollChange, including the scroll block, only runs once this has been called.
     */
    public void addScrollChangeListener(OnScrollChangeListener scrollChangeListener){
        this.mScrollChangeListener = scrollChangeListener;
        this.setOnScrollChangeListener(this);
    }

    public void setScrollEnable(boolean enable){
        isForbidScroll = !enable;
    }

    public void smoothScrollToTop(){
        this.smoothScrollTo(0, 0);
    }

    public void scrollToTop(){
        this.scrollTo(0,0);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // While scrolling is blocked, any scroll is undone by jumping to the top and the listener
        // is not told.
        if (isForbidScroll) {
            scrollToTop();
            return;
        }
        if (mScrollChangeListener != null) {
            mScrollChangeListener.onScrollChange(scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Clearing the flag ends any poller still running from an earlier lift.
                isStart = false;
                if (mScrollChangeListener != null) {
                    mScrollChangeListener.onScrollState(ScrollState.DRAG);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                isStart = true;
                start();
                break;
            default:
        }
        return super.onTouchEvent(ev);
    }

    private void start() {
        // Example: one lift starts generation 3 and a second lift starts 4, so thread 3 leaves its
        // loop at the next check because 3 is not 4.
        final int generation = ++pollGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(isStart && generation == pollGeneration){
                    // Example: samples of 300 and then 420 post SCROLLING, and a following 420
                    // posts IDLE and ends the loop.
                    if (System.currentTimeMillis() - lastTime > 50) {
                        int y = getScrollY();
                        lastTime = System.currentTimeMillis();
                        if (y - lastScrollY == 0) {
                            // Only the current generation clears the flag, so a stale thread
                            // cannot stop a newer poller.
                            if (generation == pollGeneration) {
                                isStart = false;
                            }
                            // Callbacks go out through AppMainHandler.post instead of being called
                            // on the polling thread.
                            AppMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mScrollChangeListener != null) {
                                        mScrollChangeListener.onScrollState(ScrollState.IDLE);
                                    }
                                }
                            });
                        } else {
                            AppMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mScrollChangeListener != null) {
                                        mScrollChangeListener.onScrollState(ScrollState.SCROLLING);
                                    }
                                }
                            });

                        }
                        lastScrollY = y;
                    }
                }
            }
        }).start();
    }
}
