/*
 * A ScrollView whose touch handling hinges on the allowScroll flag. Because the flag is fixed at
 * true, both handlers pass events to ScrollView unchanged. If it were false, both would return
 * false.
 */
package com.elbevio.ubiqask.modules.main.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class CustomTouchableScrollView : ScrollView {
    /**
     * This one constant controls both onInterceptTouchEvent and onTouchEvent.
     */
    private val allowScroll = true

    constructor(context: Context?) : super(context)

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (allowScroll) {
            super.onInterceptTouchEvent(ev)
        } else {
            allowScroll
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (allowScroll) {
            super.onTouchEvent(ev)
        } else {
            allowScroll
        }
    }
}
