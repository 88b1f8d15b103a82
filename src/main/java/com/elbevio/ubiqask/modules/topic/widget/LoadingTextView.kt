/*
 * Shows an animated run of one, two or three dots while the view is visible, replacing any text it
 * had. onVisibilityChanged starts or stops a Runnable posted on the view's Handler every 500 ms,
 * and the Runnable reposts itself through doNext. dotCount is the only state and wraps modulo 3.
 */
package com.elbevio.ubiqask.modules.topic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

class LoadingTextView : AppCompatTextView {
    private var dotCount = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            startLoadingAnimation()
        } else {
            stopLoadingAnimation()
        }
    }

    private fun init() {
    }

    private val runnable = Runnable {
        setTextWithDots(dotCount + 1)
        // dotCount goes 0, 1, 2, 0, so the text cycles ".", "..", "..." and back to ".".
        dotCount = (dotCount + 1) % 3
        doNext()
    }

    private fun doNext() {
        val mHandler = handler
        // When the view is not attached, handler is null and nothing is posted, which ends the
        // loop.
        mHandler?.postDelayed(runnable, 500)
    }

    private fun startLoadingAnimation() {
        val mHandler = handler
        // Removing pending callbacks first keeps repeated VISIBLE events from running two loops at
        // once.
        mHandler?.removeCallbacks(runnable)
        mHandler?.postDelayed(runnable, 500)
    }

    private fun setTextWithDots(dotCount: Int) {
        val stringBuilder = StringBuilder()
        for (i in 0 until dotCount) {
            stringBuilder.append(".")
        }
        text = stringBuilder.toString()
        invalidate()
    }

    private fun stopLoadingAnimation() {
        handler?.removeCallbacks(runnable)
    }
}
