/*
 * Wraps NestedScrollView so a host can tell it has reached the bottom, and can switch off or force
 * touch interception. After each draw it compares the visible bottom edge with its first child's
 * height and calls either scrollBottom or scroll on the registered listener. Three flags steer
 * touch handling: layoutIn (set by setLayoutIn), interceptTouch (set by setInterceptEvent) and
 * scrollAble (set by setScrollAble). Each is read on every event, so they can be flipped at any
 * time.
 */
package com.evrirex.parentsmeeting.widget.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 监听scrollview滑动到底部
 */
public class NewMyScrollview extends NestedScrollView {

    /**
     * Empty means normal handling; setLayoutIn sets "fillBlank", and no method here sets it back.
     */
    private String layoutIn = "";
    private boolean interceptTouch;

    public NewMyScrollview(Context context) {
        super(context);
    }

    public NewMyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewMyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In fill-blank mode the view scrolls itself through onTouchEvent but never intercepts, so
        // children keep getting every event, including moves.
        if ("fillBlank".equals(layoutIn)) {
            onTouchEvent(ev);   //空白填空布局中自己处理Touch事件，不拦截
            return false;
        } else {
            // Move events are intercepted only when setInterceptEvent(true) was called;
            // the flag starts false.
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                return interceptTouch;
            }
            return super.onInterceptTouchEvent(ev);
        }
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The listener fires on every draw, not once per arrival, so it can be called many times.
        // The first child must exist. Example: height 800, scrollY 1200, child 2000 gives 2000 >=
        // 2000, so scrollBottom is called; at scrollY 1100 scroll is called instead.
        if (getHeight() + getScrollY() >= getChildAt(0).getHeight()) {
            if (scrollBottomListener != null) {
                scrollBottomListener.scrollBottom();
            }
        } else {
            if (scrollBottomListener != null) {
                scrollBottomListener.scroll();
            }
        }
    }

    /**
     * 滚动到底部的接口
     */
    private ScrollBottomListener scrollBottomListener;

    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

    public interface ScrollBottomListener {
        public void scrollBottom();

        public void scroll();
    }

    /**
     * 对外提供方法用于控制事件拦截
     */
    public void setInterceptEvent(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }


    /**
     * 标记为空白填空布局，此时不拦截Touch事件
     */
    public void setLayoutIn() {
        layoutIn = "fillBlank";
    }

    /**
     * When false, onTouchEvent returns false without calling super, so dragging does not scroll.
     * This also covers the fill-blank path, which routes events through onTouchEvent.
     */
    private boolean scrollAble = true;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollAble && super.onTouchEvent(ev);
    }

    public void setScrollAble(boolean scrollAble) {
        this.scrollAble = scrollAble;
    }
}
