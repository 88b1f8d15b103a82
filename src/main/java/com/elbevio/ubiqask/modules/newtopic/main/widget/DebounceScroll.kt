/*
 * A NestedScrollView that tells its listener once that its content can scroll, and tracks whether
 * a finger is on it so that a scroll to the bottom can be held back. The scroll-change listener
 * fires the one-shot canScroll call, and clearState re-arms it. dispatchTouchEvent keeps the
 * dragging flag that scrollToBottomIfIdle reads, together with the one-shot counter.
 */
package com.elbevio.ubiqask.modules.newtopic.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import com.evrirex.lib.log.Loger

class DebounceScroll @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                     defStyleAttr: Int = 0) : NestedScrollView(context, attrs, defStyleAttr) {
  private var listener: DebounceScrollListener? = null
  /**
   * Stays 0 until a scroll change is seen while the content can scroll, then becomes 1. At 1 it
   * blocks further canScroll calls until clearState sets it back to 0.
   */
  private var sendCanScrollCount = 0
  private var isUserScrolling = false//是否正在拖动滑条

  init {
    this.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
      val canScroll = canScrollVertically(1) || canScrollVertically(-1)
      Loger.i(" scrollView.canScroll  -->${canScroll}")
      // The check runs only when the scroll position changes, so content that becomes scrollable
      // without moving reports nothing until the next scroll.
      if (canScroll && sendCanScrollCount == 0) {
        sendCanScrollCount++
        // 结果可以滑动，通知监听
        listener?.canScroll()
      }
    })
  }

  /**
   * Runs before the superclass handles the touch, so the flag is set even when a child consumes
   * the event; the event is always passed on unchanged.
   */
  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        isUserScrolling = true
      }
      MotionEvent.ACTION_MOVE -> {
        isUserScrolling = true
      }
      MotionEvent.ACTION_UP -> {
        isUserScrolling = false
      }
      MotionEvent.ACTION_CANCEL -> {
        isUserScrolling = false
      }
    }
    Loger.i(" scrollView.setOnTouchListener  -->$isUserScrolling")
    return super.dispatchTouchEvent(event)
  }

  /**
   * 重置状态，以接收list多次更新
   */
  fun clearState() {
    sendCanScrollCount = 0
  }

  /**
   * Scrolls when no finger is down. While the user drags, it scrolls only if canScroll has not
   * been sent since the last clearState. post delays the scroll until after layout work already
   * queued.
   */
  fun scrollToBottomIfIdle() {
    // 如果用户没有拖动，或者有可滚动的
    if (!isUserScrolling || sendCanScrollCount == 0) {
      post {
        fullScroll(View.FOCUS_DOWN)
      }
    }
  }

  fun setListener(listener: DebounceScrollListener) {
    this.listener = listener
  }

}
