/*
 * ViewPager that can be locked against touch: while canSwipe is false both touch handlers return
 * false, so drags never turn pages or steal events from child views.
 */
package com.elbevio.ubiqask.modules.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * desc  : 自定义不可滑动的[ViewPager]
 */
class NoSwipeViewPager @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null,
) : ViewPager(context!!, attrs) {

    /**
     * Starts false, so a newly inflated pager ignores swipes until this is set to true.
     */
    var canSwipe: Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean = if (canSwipe) super.onTouchEvent(event) else false


    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = if (canSwipe) super.onInterceptTouchEvent(event) else false
}
