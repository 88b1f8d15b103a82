/*
 * Measures views at a fixed width with unbounded height, giving content height before any layout
 * pass.
 */
package com.elbevio.ubiqask.modules.main.home.error.widget

import android.view.View
import android.view.ViewGroup

/**
 * Returns the sum of all children's measured heights; with no children it is 0.
 */
fun ViewGroup.getChildCountByAnswer(width: Int): Int {
    val childCount: Int = this.childCount
    var height: Int = 0
    for (i in 0 until childCount) {
        val temp = this.getChildAt(i)
        height += temp.getMeasureHeight(width)
    }
    return height
}

fun View.getMeasureHeight(width: Int): Int {
    measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    return View.MeasureSpec.getSize(measuredHeight)
}
